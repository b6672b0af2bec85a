package com.renmerel.activitys.core.ui.lab.widget;

import com.renmerel.activitys.core.theme.Theme;

public final class ThemeSwitchMap {
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$Theme = new int[Theme.values().length];
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$Theme$;

    static {
        $SwitchMap$com$renmerel$activitys$core$theme$Theme[Theme.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$Theme[Theme.DARK.ordinal()] = 2;
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$ = new int[Theme.values().length];
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$[Theme.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$Theme$[Theme.DARK.ordinal()] = 2;
    }
}
