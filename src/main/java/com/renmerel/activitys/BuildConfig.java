package com.renmerel.activitys;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
