// Stand-in for the host app (the messenger): its launch activity does the host's part for the wallet
// module and nothing else. It registers the software key store stand-in (devices: see
// keystore/SoftwareKeyStoreProvider), initialises the module, hands its intent to the module, and
// otherwise opens the wallet.
package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.velvofen.navigation.SolXNavigator;
import com.velvofen.notification.SolXNotificationService;
import com.velvofen.repository.SolXGlobalRepositoryScope;
import keystore.SoftwareKeyStoreProvider;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftwareKeyStoreProvider.install();
        SolXGlobalRepositoryScope.INSTANCE.initialize(this);
        SolXNotificationService.INSTANCE.checkWalletNotificationsChannel(this);
        if (savedInstanceState == null && !SolXNotificationService.INSTANCE.handleIntent(this, getIntent())) {
            SolXNavigator.INSTANCE.openWallet(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SolXNotificationService.INSTANCE.handleIntent(this, intent);
    }
}
