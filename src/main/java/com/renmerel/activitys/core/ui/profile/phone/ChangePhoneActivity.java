/*
 * Screen for changing the bound phone number. It shows the current number, passes the typed code
 * into ChangePhoneViewModel and redraws the get-code and verify buttons from the model's LiveData.
 * onCreate must create and bind the model before attaching any observer or text watcher, because
 * those lambdas read the viewModel field. Data runs from the code field into the model, and from
 * the model's submit flag and countdown back to the buttons. Taps go back to the model through
 * onReceiveCodeClick and onSubmitClick.
 */
package com.renmerel.activitys.core.ui.profile.phone;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;

import java.util.HashMap;

/**
 * 修改手机号码界面
 * 
 */
@Route(path = "/app/phone_change")
public final class ChangePhoneActivity extends BaseActivity {

    /**
     * Lazily created map from view id to view, filled on first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap<Integer, View> _$_findViewCache;

    private ChangePhoneViewModel viewModel;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        // A miss, or a stored null, falls through to findViewById, so views not found earlier are
        // looked up again.
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so this exit animation replaces the default one on every close
        // path: back, the close button and any other finish call.
        overridePendingTransition(0, R.anim.fade_down_out);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish so it gets the same exit animation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the entry animation replaces the
        // default transition.
        overridePendingTransition(R.anim.fade_up_in, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // mask 3: both flags take their default values
        StatusBarExt.setStatusBar(this);

        ViewModel vm = ViewModelProviders.of(this, ChangePhoneViewModel.Companion.factory())
                .get(ChangePhoneViewModel.class);
        viewModel = (ChangePhoneViewModel) vm;
        ViewModelBinder.bind(viewModel, this);

        viewModel.getEnableSubmit().observe(this, (aBoolean) -> {
            // A null value, as before the model sets one, counts as not valid.
            boolean isValid = Boolean.TRUE.equals(aBoolean);
            refreshSubmitButton(isValid);
        });

        EditText codeEt = (EditText) _$_findCachedViewById(ViewIds.codeEt);
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, pushes the whole text to the model,
                // which then decides through getEnableSubmit whether verify is enabled.
                viewModel.getCode().setValue(s.toString());
            }
        });
        viewModel.getReceiveCodeDelay().observe(this, delay -> {
            // A null delay is treated as 0, which shows the clickable get-code state.
            refreshReceiveCodeButton(delay == null ? 0 : delay);
        });

        // The keyboard's Go action clicks the verify button; while that button is disabled its
        // listener is null, so nothing is submitted.
        codeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                ((TextView) _$_findCachedViewById(ViewIds.verifyBtn)).performClick();
                return true;
            }
            return false;
        });

        TextView phoneTv = (TextView) _$_findCachedViewById(ViewIds.phoneTv);
        phoneTv.setText(getString(StringRes.phone_verify_phone_binded, viewModel.getPhone()));

        FrameLayout closeBtn = (FrameLayout) _$_findCachedViewById(ViewIds.closeBtn);
        closeBtn.setOnClickListener(v -> {
            finish();
        });
    }

    private void refreshReceiveCodeButton(int remain) {
        TextView codeTv = (TextView) _$_findCachedViewById(ViewIds.codeTv);
        // For example, a remain of 30 shows the delay text with "30" in grey and blocks taps; 0 or
        // less restores the primary-colour label and a listener that asks the model for a new
        // code.
        if (remain > 0) {
            codeTv.setText(getString(StringRes.phone_verify_code_delay, String.valueOf(remain)));
            codeTv.setTextColor(ContextCompat.getColor(this, ColorRes.blackDA));
            codeTv.setOnClickListener(null);
            codeTv.setClickable(false);
        } else {
            codeTv.setText(getString(StringRes.phone_verify_get_code));
            codeTv.setTextColor(ContextCompat.getColor(this, ColorRes.colorPrimary));
            // Setting a listener also makes the view clickable again, undoing setClickable(false)
            // from the countdown branch.
            codeTv.setOnClickListener((v) -> {
                // 请求获取验证码
                viewModel.onReceiveCodeClick();
            });
        }
    }

    private void refreshSubmitButton(boolean isValid) {
        TextView verifyBtn = (TextView) _$_findCachedViewById(ViewIds.verifyBtn);
        verifyBtn.setTextColor(ContextCompat.getColor(this,
                isValid ? ColorRes.black12 : ColorRes.c12_50));
        verifyBtn.setBackgroundResource(isValid ? DrawableIds.bg_accent_c4 : DrawableIds.bg_c4_da);
        // In the valid state the new listener also restores clickability; otherwise both are
        // removed, so taps and the Go key do nothing.
        if (isValid) {
            verifyBtn.setOnClickListener((v) -> viewModel.onSubmitClick());
        } else {
            verifyBtn.setOnClickListener(null);
            verifyBtn.setClickable(false);
        }
    }

}
