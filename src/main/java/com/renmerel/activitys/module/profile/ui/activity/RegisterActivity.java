/*
 * Registration form screen with email, password, confirm and nickname fields, each paired with a
 * delete icon that empties it, plus a back button and an email format check when that field loses
 * focus.
 */
package com.renmerel.activitys.module.profile.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renmerel.activitys.module.profile.R;
import app.util.StringUtils;

public class RegisterActivity extends BaseInputActivity {

    InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        inputMethodManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initViews() {

        // All four delete icons share onDeleteClick, which works out the matching field from the
        // clicked icon's id.
        setClickListener((View.OnClickListener)this::onBackClick, new int[]{R.id.register_back_iv});
        setClickListener((View.OnClickListener)this::onDeleteClick, new int[]{R.id.register_email_delete_iv});
        setClickListener((View.OnClickListener)this::onDeleteClick, new int[]{R.id.register_pwd_delete_iv});
        setClickListener((View.OnClickListener)this::onDeleteClick, new int[]{R.id.register_sure_delete_iv});
        setClickListener((View.OnClickListener)this::onDeleteClick, new int[]{R.id.register_nickname_delete_iv});
        bindClearButton(R.id.register_email_et, R.id.register_email_delete_iv);
        bindClearButton(R.id.register_pwd_et, R.id.register_pwd_delete_iv);
        bindClearButton(R.id.register_nickname_et, R.id.register_nickname_delete_iv);
        bindClearButton(R.id.register_sure_et, R.id.register_sure_delete_iv);

        setFocusChangeListener(new EmailFocusListener(this), new int[]{R.id.register_email_et});

    }

    /**
     * Static nested listener holding an explicit reference to the activity; it forwards focus
     * changes on the email field to onEmailFocusChange.
     */
    static class EmailFocusListener  implements  View.OnFocusChangeListener {
        RegisterActivity activity;

        public EmailFocusListener(RegisterActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            activity.onEmailFocusChange(v, hasFocus);
        }
    }

    protected void onBackClick(View v) {
        this.onBackPressed();
    }


    /**
     * Clears the notice whenever the email field gains focus. On losing focus it shows the format
     * error when the trimmed input is null or rejected by StringUtils.isEmail.
     */
    protected void onEmailFocusChange(View v, Boolean hasFocus) {
        if (v.getId() == R.id.register_email_et) {
            TextView noticeTextView = findView(R.id.register_email_modify_tv);
            String  notice = null;
            if (!hasFocus) {
                String email = StringUtils.trim(getInputText(R.id.register_email_et));
                // 邮箱格式正确时保留当前提示
                if (email != null && StringUtils.isEmail(email)) {
                    return;
                }
                notice = "邮箱格式不正确";
            }
            // Null here only when the field has just gained focus, so the notice is wiped rather
            // than left showing an earlier error.
            if (notice == null)
                notice = "";
            noticeTextView.setText(notice);
        }

    }

    protected void onDeleteClick(View v) {
        int id = v.getId();
        // 0 marks an unknown icon. Android resource ids are never 0, so the check below skips only
        // clicks from views not listed here.
        int editTextId = 0;
        if (id == R.id.register_email_delete_iv) {
            editTextId = R.id.register_email_et;
        } else if (id == R.id.register_nickname_delete_iv) {
            editTextId = R.id.register_nickname_et;
        } else if (id == R.id.register_pwd_delete_iv) {
            editTextId = R.id.register_pwd_et;
        } else if (id == R.id.register_sure_delete_iv) {
            editTextId = R.id.register_sure_et;
        }
        if (editTextId != 0) {
            ((EditText)findView(editTextId)).setText("");
        }
    }
}
