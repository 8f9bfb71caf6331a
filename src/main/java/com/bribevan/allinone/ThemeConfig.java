package com.bribevan.allinone;

/**
 * Colors of a theme mode, as "#RRGGBB" strings for Color.parseColor.
 */
public class ThemeConfig {

    public enum ThemeMode {
        CLASSIC, DARK
    }

    ThemeMode mode;

    public ThemeConfig(ThemeMode mode) {
        this.mode = mode;
    }

    public String getNavColor() {
        return mode == ThemeMode.DARK ? "#212121" : "#1976D2";
    }

    public String getIconColor() {
        return mode == ThemeMode.DARK ? "#FFFFFF" : "#455A64";
    }
}
