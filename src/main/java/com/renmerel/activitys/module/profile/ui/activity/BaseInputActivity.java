/*
 * Adapts app.activity.BaseActivity to the input screens. The layout the base class asks for comes
 * from getLayoutId. After the base class binds its views, it calls initViews and then initData, so
 * subclasses set their views up before loading data into them. The other helpers forward to the
 * base class's listener, text and lookup methods under other names. bindClearButton ties a clear
 * button's visibility to the text of its field.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Base of the account input screens (register): the content comes from getLayoutId(); initViews()
 * and then initData() run once the views are bound. Each clear button shows while its field holds
 * text.
 */
public abstract class BaseInputActivity extends app.activity.BaseActivity {

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected int getContentLayout() {
        return getLayoutId();
    }

    @Override
    protected void afterViewBinding() {
        // The base binding runs first, so the views exist by the time initViews looks them up.
        super.afterViewBinding();
        initViews();
        initData();
    }

    /**
     * The cast is unchecked, so a view of another type fails with ClassCastException where the
     * result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    protected void setClickListener(View.OnClickListener listener, int[] viewIds) {
        setOnClickListener(listener, viewIds);
    }

    protected void setFocusChangeListener(View.OnFocusChangeListener listener, int[] viewIds) {
        setOnFocusChangeListener(listener, viewIds);
    }

    protected String getInputText(int viewId) {
        return getViewText(viewId);
    }

    /** Shows the clear button while the field holds text and hides it while the field is empty. */
    protected void bindClearButton(int editTextId, int clearButtonId) {
        EditText editText = findView(editTextId);
        View clearButton = findView(clearButtonId);
        // Sets the button once for any text already in the field, because the watcher fires only
        // on later changes.
        clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, setText included, so clearing the field from code also
                // hides the button.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
