/*
 * Lookup tables from ThemeStyle ordinals to small case numbers: LIGHT maps to 1, DARK to 2, and
 * any other constant stays 0. A switch can index one of these arrays by ordinal, so its case
 * numbers stay fixed even if ThemeStyle's constants are reordered. The two arrays are filled
 * identically in the static block.
 */
package com.renmerel.activitys.core.ui.lab.widget;

import com.renmerel.activitys.core.statusbar.ThemeStyle;

public final class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$Theme = new int[ThemeStyle.values().length];
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$Theme$;

    static {
        $SwitchMap$com$renmerel$activitys$core$theme$Theme[ThemeStyle.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$Theme[ThemeStyle.DARK.ordinal()] = 2;
        // The second array is assigned only here, inside the static block, because its field is
        // final without an initializer.
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$ = new int[ThemeStyle.values().length];
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$[ThemeStyle.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$[ThemeStyle.DARK.ordinal()] = 2;
    }
}
