// Stand-in for the host app (the messenger): per account, the users it knows (in memory, seeded with the
// wallet bot that SolXNavigator names) and the input objects made from them.
package org.telegram.messenger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.telegram.tgnet.TLRPC;

public class MessagesController {

    public static final long WALLET_BOT_ID = 7000000001L;
    public static final String WALLET_BOT_USERNAME = "example_wallet_bot";

    private static final Map<Integer, MessagesController> instances = new HashMap<>();

    final Map<Long, TLRPC.User> users = new ConcurrentHashMap<>();
    private final UserNameResolver userNameResolver;

    public static synchronized MessagesController getInstance(int num) {
        return instances.computeIfAbsent(num, MessagesController::new);
    }

    private MessagesController(int num) {
        userNameResolver = new UserNameResolver(num);
        TLRPC.User bot = new TLRPC.User();
        bot.id = WALLET_BOT_ID;
        bot.access_hash = 0x5eed0001L;
        bot.username = WALLET_BOT_USERNAME;
        bot.bot = true;
        putUser(bot);
    }

    public void putUser(TLRPC.User user) {
        users.put(user.id, user);
    }

    public TLRPC.User getUser(Long id) {
        return users.get(id);
    }

    public UserNameResolver getUserNameResolver() {
        return userNameResolver;
    }

    /**
     * This always copies the id and the access hash, whereas the messenger gives an empty input
     * user for null and a self input user for the signed-in account.
     */
    public TLRPC.InputUser getInputUser(TLRPC.User user) {
        TLRPC.InputUser inputUser = new TLRPC.InputUser();
        inputUser.user_id = user.id;
        inputUser.access_hash = user.access_hash;
        return inputUser;
    }

    public static TLRPC.InputPeer getInputPeer(TLRPC.User user) {
        TLRPC.InputPeer inputPeer = new TLRPC.InputPeer();
        inputPeer.user_id = user.id;
        inputPeer.access_hash = user.access_hash;
        return inputPeer;
    }
}
