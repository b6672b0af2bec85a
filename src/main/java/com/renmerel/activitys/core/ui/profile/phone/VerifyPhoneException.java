/*
 * Checked exception that always carries the same message asking that the phone be verified first;
 * its static block creates one Companion.
 */
package com.renmerel.activitys.core.ui.profile.phone;

public final class VerifyPhoneException extends Exception {

    public VerifyPhoneException() {
        super("you need to verify phone first!");
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        new Companion();
    }
}
