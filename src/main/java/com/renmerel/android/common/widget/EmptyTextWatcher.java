/*
 * No-op TextWatcher base class, so a subclass needs to override only the callbacks it uses.
 */
package com.renmerel.android.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing, for callers that override only the callback they need.
 */
public class EmptyTextWatcher implements TextWatcher {

    /**
     * All three bodies are empty on purpose, so calling super from an override is harmless.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
