/*
 * Fixed integer ids of data-binding variables, passed to calls such as setVariable or
 * notifyPropertyChanged. The values must stay in step with the binding layouts' variables.
 */
package com.renmerel.activitys.core;

/**
 * The data-binding variables' ids (the "BR" the data-binding compiler makes): `_all` first, then the
 * variables of the app's binding layouts in name order.
 */
public final class BindingIds {
    /**
     * Data binding uses 0 to mean that every property changed.
     */
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int listener = 2;
    public static final int model = 3;
    public static final int post = 4;
    public static final int postTitle = 5;
    public static final int searchHistory = 6;
    public static final int searchViewModel = 7;
    public static final int text = 8;
    public static final int viewModel = 9;

    private BindingIds() {
    }
}
