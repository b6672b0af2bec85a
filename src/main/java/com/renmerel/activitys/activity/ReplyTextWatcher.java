/*
 * Keeps the activity's send button enabled exactly while the reply field holds non-blank text,
 * checked after every edit.
 */
package com.renmerel.activitys.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The send button works only while the reply holds text. */
class ReplyTextWatcher implements TextWatcher {

    private final AllCommentsActivity activity;

    ReplyTextWatcher(AllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first makes whitespace count as empty: "  " trims to length 0 and disables the
        // button, while " a " trims to "a" and enables it.
        activity.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
