/*
 * Styles are stored by name, so renaming a constant turns saved settings into DARK.
 */
package com.renmerel.activitys.core.statusbar;

public enum ThemeStyle {
    LIGHT,
    DARK
}
