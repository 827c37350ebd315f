// Stand-in for the host app (the messenger): instead of the messenger's servers it answers, at once, the
// two bot web app requests the wallet module sends. The bot apps it knows are in memory (the wallet bot's
// app "app"); the web app URL it returns carries, in its fragment, init data for the account's user signed
// the messenger's way (hash = HMAC-SHA256 keyed by HMAC-SHA256("WebAppData", BOT_TOKEN)).
package org.telegram.tgnet;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;

public class ConnectionsManager {

    public static final String BOT_TOKEN = MessagesController.WALLET_BOT_ID + ":stand-in-bot-token";
    public static final String WEB_APP_URL = "https://webapp.example/";

    private static final Map<Integer, ConnectionsManager> instances = new HashMap<>();

    /** Bot apps by bot user id and short name. */
    private static final Map<String, TLRPC.BotApp> botApps = new HashMap<>();

    static {
        TLRPC.BotApp app = new TLRPC.BotApp();
        app.id = 1;
        app.access_hash = 0x5eed0002L;
        app.short_name = "app";
        botApps.put(MessagesController.WALLET_BOT_ID + "/" + app.short_name, app);
    }

    private final int currentAccount;
    private int lastRequestToken;

    public static synchronized ConnectionsManager getInstance(int num) {
        return instances.computeIfAbsent(num, ConnectionsManager::new);
    }

    private ConnectionsManager(int num) {
        currentAccount = num;
    }

    public int sendRequest(TLObject object, RequestDelegate completionBlock) {
        TLObject response = null;
        if (object instanceof TLRPC.TL_messages_getBotApp) {
            response = getBotApp((TLRPC.TL_messages_getBotApp) object);
        } else if (object instanceof TLRPC.TL_messages_requestAppWebView) {
            response = requestAppWebView((TLRPC.TL_messages_requestAppWebView) object);
        }
        if (response != null) {
            // The callback runs on the caller's thread before sendRequest returns its token,
            // whereas the messenger answers later from its network thread once the server replies.
            completionBlock.run(response, null);
        } else {
            TLRPC.TL_error error = new TLRPC.TL_error();
            error.code = 400;
            error.text = object instanceof TLRPC.TL_messages_getBotApp || object instanceof TLRPC.TL_messages_requestAppWebView
                ? "BOT_APP_INVALID" : "METHOD_NOT_SUPPORTED";
            completionBlock.run(null, error);
        }
        return ++lastRequestToken;
    }

    private TLRPC.TL_messages_botApp getBotApp(TLRPC.TL_messages_getBotApp req) {
        if (!(req.app instanceof TLRPC.TL_inputBotAppShortName)) return null;
        TLRPC.TL_inputBotAppShortName shortName = (TLRPC.TL_inputBotAppShortName) req.app;
        if (shortName.bot_id == null) return null;
        TLRPC.User bot = MessagesController.getInstance(currentAccount).getUser(shortName.bot_id.user_id);
        if (bot == null || bot.access_hash != shortName.bot_id.access_hash) return null;
        TLRPC.BotApp app = botApps.get(bot.id + "/" + shortName.short_name);
        if (app == null) return null;
        TLRPC.TL_messages_botApp result = new TLRPC.TL_messages_botApp();
        result.app = app;
        return result;
    }

    private TLRPC.TL_webViewResultUrl requestAppWebView(TLRPC.TL_messages_requestAppWebView req) {
        if (!(req.app instanceof TLRPC.TL_inputBotAppID) || req.peer == null) return null;
        TLRPC.TL_inputBotAppID appId = (TLRPC.TL_inputBotAppID) req.app;
        for (TLRPC.BotApp app : botApps.values()) {
            if (app.id == appId.id && app.access_hash == appId.access_hash) {
                TLRPC.TL_webViewResultUrl result = new TLRPC.TL_webViewResultUrl();
                result.url = WEB_APP_URL + "#tgWebAppData=" + encode(initData())
                    + "&tgWebAppVersion=7.0&tgWebAppPlatform=" + req.platform;
                return result;
            }
        }
        return null;
    }

    /** user=<url-encoded {"id":…}>&auth_date=…&hash=…, as the messenger gives a web app. */
    private String initData() {
        // The user object carries only the id, whereas the messenger's init data also gives the
        // user's first name and other profile fields.
        String user = "{\"id\":" + UserConfig.getInstance(currentAccount).getClientUserId() + "}";
        long authDate = System.currentTimeMillis() / 1000;
        // the data-check string: the fields but hash, sorted, "key=value" lines with decoded values
        String dataCheck = "auth_date=" + authDate + "\nuser=" + user;
        return "user=" + encode(user) + "&auth_date=" + authDate + "&hash=" + hmacHex(hmac("WebAppData".getBytes(StandardCharsets.UTF_8), BOT_TOKEN), dataCheck);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmacHex(byte[] key, String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac(key, data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
