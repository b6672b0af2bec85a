/*
 * Each of the four arrays is indexed by ThemeMode ordinal and gives 1 for LIGHT and 2 for DARK.
 * Any other constant keeps its default 0, so a switch reading table[mode.ordinal()] falls to its
 * default branch for it.
 */
package com.renmerel.activitys.core.ui.post.article;

import com.renmerel.activitys.core.theme.ThemeMode;

// Ordinal lookup tables for switches over ThemeMode
public final class ThemeSwitchMap {
    /**
     * Only this table is allocated in its declaration. That happens before the static block runs,
     * so the block can fill it directly.
     */
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode = new int[ThemeMode.values().length];
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$;
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$;
    public static final int[] $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$$;

    static {
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode[ThemeMode.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode[ThemeMode.DARK.ordinal()] = 2;
        // The remaining three tables are allocated and filled in turn, each with the same LIGHT
        // and DARK entries.
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$ = new int[ThemeMode.values().length];
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$[ThemeMode.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$[ThemeMode.DARK.ordinal()] = 2;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$ = new int[ThemeMode.values().length];
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$[ThemeMode.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$[ThemeMode.DARK.ordinal()] = 2;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$$ = new int[ThemeMode.values().length];
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$$[ThemeMode.LIGHT.ordinal()] = 1;
        $SwitchMap$com$renmerel$activitys$core$theme$ThemeMode$$$[ThemeMode.DARK.ordinal()] = 2;
    }
}
