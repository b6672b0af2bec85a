/*
 * Hides or shows the soft keyboard for a view through the system InputMethodManager, and does
 * nothing when that service is unavailable.
 */
package com.renmerel.activitys.core.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodHelper {

    public final static InputMethodHelper instance = new InputMethodHelper();

    private InputMethodHelper() {

    }

    public final void hideKeyboard(View view, Context ctx) {
        Object inputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service, or one of another type, becomes null, which skips the call.
        inputMethodManager = inputMethodManager instanceof InputMethodManager ? inputMethodManager : null;
        InputMethodManager imm = (InputMethodManager) inputMethodManager;
        if (imm != null) {
            // Hiding uses the view's window token with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final Boolean showKeyboard(View view, Context ctx) {
        Object inputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager = inputMethodManager instanceof InputMethodManager ? inputMethodManager : null;
        InputMethodManager imm = (InputMethodManager) inputMethodManager;
        // Returns null when no manager is available; otherwise returns whether showSoftInput
        // accepted the request.
        return imm != null ? imm.showSoftInput(view, 0) : null;
    }
}
