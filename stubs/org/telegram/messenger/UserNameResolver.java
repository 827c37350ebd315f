// Stand-in for the host app (the messenger): resolves a username to a user id among the users the
// account's MessagesController knows; Long.MAX_VALUE means not found.
package org.telegram.messenger;

import com.google.android.exoplayer2.util.Consumer;
import org.telegram.tgnet.TLRPC;

public class UserNameResolver {

    private final int currentAccount;

    UserNameResolver(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    public void resolve(String username, String referrer, Consumer<Long> resolveConsumer) {
        for (TLRPC.User user : MessagesController.getInstance(currentAccount).users.values()) {
            if (username != null && username.equalsIgnoreCase(user.username)) {
                resolveConsumer.accept(user.id);
                return;
            }
        }
        resolveConsumer.accept(Long.MAX_VALUE);
    }
}
