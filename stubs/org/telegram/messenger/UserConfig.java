// Stand-in for the host app (the messenger): its per-account settings; only the selected account and the
// signed-in user's id. Tests may set either.
package org.telegram.messenger;

import java.util.HashMap;
import java.util.Map;

public class UserConfig {

    public static int selectedAccount;

    private static final Map<Integer, UserConfig> instances = new HashMap<>();

    /** The signed-in user of this account. */
    public long clientUserId = 100200300L;

    public static synchronized UserConfig getInstance(int num) {
        return instances.computeIfAbsent(num, n -> new UserConfig());
    }

    public long getClientUserId() {
        return clientUserId;
    }
}
