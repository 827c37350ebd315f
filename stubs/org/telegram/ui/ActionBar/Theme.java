// Stand-in for the host app (the messenger): its active theme (light unless a test or the start sets
// getActiveTheme().dark) and the one theme color the module reads.
package org.telegram.ui.ActionBar;

public class Theme {

    public static final int key_actionBarDefault = 0;

    private static final int[] lightColors = {0xff527da3};
    private static final int[] darkColors = {0xff212d3b};

    public static class ThemeInfo {
        public boolean dark;

        public boolean isDark() {
            return dark;
        }
    }

    private static final ThemeInfo activeTheme = new ThemeInfo();

    public static ThemeInfo getActiveTheme() {
        return activeTheme;
    }

    public static int getColor(int key) {
        return (activeTheme.isDark() ? darkColors : lightColors)[key];
    }
}
