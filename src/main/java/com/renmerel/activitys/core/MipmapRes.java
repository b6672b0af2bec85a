/*
 * Holds four int ids; renmerel alone is a blank final, set to 2131623939 when the class
 * initializes.
 */
package com.renmerel.activitys.core;

/**
 * Mipmap resource ids.
 */
public final class MipmapRes {

    public static final int check = 2131623936;
    public static final int ic_launcher = 2131623937;
    public static final int ic_launcher_round = 2131623938;
    public static final int renmerel;


    static {
        renmerel = 2131623939;
    }


}
