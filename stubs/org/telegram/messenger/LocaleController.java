// Stand-in for the host app (the messenger): its language settings; the current locale is the device's.
package org.telegram.messenger;

import java.util.Locale;

public class LocaleController {

    private static LocaleController instance;

    public static synchronized LocaleController getInstance() {
        if (instance == null) instance = new LocaleController();
        return instance;
    }

    public Locale getCurrentLocale() {
        return Locale.getDefault();
    }
}
