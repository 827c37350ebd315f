// Stand-in for the host app (the messenger): the few MTProto types the wallet module and the host
// stand-ins use, as plain objects with the messenger's public field names.
package org.telegram.tgnet;

/**
 * None of these read or write the wire format, whereas the messenger's TL classes serialize
 * themselves to and from byte buffers.
 */
public class TLRPC {

    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    public static class User extends TLObject {
        public long id;
        public long access_hash;
        public String username;
        public boolean bot;
    }

    public static class InputUser extends TLObject {
        public long user_id;
        public long access_hash;
    }

    public static class InputPeer extends TLObject {
        public long user_id;
        public long access_hash;
    }

    public static class InputBotApp extends TLObject {
    }

    public static class TL_inputBotAppShortName extends InputBotApp {
        public InputUser bot_id;
        public String short_name;
    }

    public static class TL_inputBotAppID extends InputBotApp {
        public long id;
        public long access_hash;
    }

    public static class BotApp extends TLObject {
        public long id;
        public long access_hash;
        public String short_name;
    }

    public static class TL_messages_getBotApp extends TLObject {
        public InputBotApp app;
    }

    public static class TL_messages_botApp extends TLObject {
        public BotApp app;
    }

    public static class TL_messages_requestAppWebView extends TLObject {
        public InputPeer peer;
        public InputBotApp app;
        public String platform;
    }

    public static class TL_webViewResultUrl extends TLObject {
        public String url;
    }
}
