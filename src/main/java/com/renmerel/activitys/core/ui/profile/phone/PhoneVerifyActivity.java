/*
 * Screen for entering and verifying a phone number: the user picks a country code from a popup
 * menu, types the number and a code, and PhoneVerifyViewModel decides when a code can be requested
 * and when submit is allowed. onCreate creates and binds the model first, then attaches LiveData
 * observers that redraw views and text watchers that feed every edit back into the model. Data
 * thus runs from views to the model and back through observers. The popup menu is rebuilt each
 * time the codes list changes and kept in codePopupMenu, which the code box's tap handler reads
 * later. Every way out ends in finish, so all closes share the slide-down exit animation.
 */
package com.renmerel.activitys.core.ui.profile.phone;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.mvvm.ViewModelBinder;

import app.util.StatusBarUtils;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;

/**
 * 手机号验证界面
 * 
 */
@Route(path = "/app/phone_verify")
public final class PhoneVerifyActivity extends BaseActivity {

    /**
     * Lazily created map from view id to view, emptied by _$_clearFindViewByIdCache, after which
     * views are looked up again.
     */
    private HashMap<Integer, View> _$_findViewCache;

    private PhoneVerifyViewModel viewModel;

    /**
     * Null until the first codes list arrives; replaced by a new menu on each later value.
     */
    private PopupMenu codePopupMenu;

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
        // A miss, or a stored null, falls through to findViewById.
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
        // Set after super.finish so this exit animation replaces the default one for every close
        // path.
        overridePendingTransition(0, R.anim.fade_down_out);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish so it shares the exit animation.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation replaces the default transition.
        overridePendingTransition(R.anim.fade_up_in, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        StatusBarUtils.setStatusBar(Color.TRANSPARENT, false, true, this);

        // ViewModelProviders hands back the same model after a configuration change of this
        // activity, so entered values survive a rotation.
        ViewModel vm = ViewModelProviders.of(this, PhoneVerifyViewModel.Companion.getFactory())
                .get(PhoneVerifyViewModel.class);
        viewModel = (PhoneVerifyViewModel) vm;
        ViewModelBinder.bind(viewModel, this);
        viewModel.getPhoneCodes().observe(this, codes -> {
            // A fresh menu anchored to the code selector is built for each list; a null list
            // yields an empty menu.
            PopupMenu popupMenu = new PopupMenu(this, (TextView) _$_findCachedViewById(ViewIds.codeSelector));
            if (codes != null) {
                int index = 0;
                for (Pair<String, String> item : codes) {
                    // Item id and order are the list index, which the click handler uses to find
                    // the pair again; only the pair's first element is shown as the title.
                    popupMenu.getMenu().add(0, index, index, item.getFirst());
                    index++;
                }
            }

            popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
                MutableLiveData<String> phoneCode = viewModel.getPhoneCode();
                if (codes != null) {
                    // Example: with codes [(a, "1"), (b, "44")], tapping item 1 reads index 1 and
                    // sets the phone code to "44", which the observer below shows as "+44"; an id
                    // out of range gives null.
                    Pair<String, String> codePair = CollectionsKt.getOrNull(codes, item.getItemId());
                    phoneCode.setValue(codePair == null ? null : codePair.getSecond());
                } else {
                    phoneCode.setValue(null);
                }
                return true;
            });

            codePopupMenu = popupMenu;
        });

        viewModel.getPhoneCode().observe(this, (phoneCode) -> {
            // A null code leaves the previous selector text in place.
            if (phoneCode != null) {
                TextView codeSelector = (TextView) _$_findCachedViewById(ViewIds.codeSelector);
                codeSelector.setText("+" + phoneCode);
            }
        });

        viewModel.getEnableCodeSelector().observe(this, (isEnable) -> {
            LinearLayout codeBox = (LinearLayout) _$_findCachedViewById(ViewIds.codeBox);
            int viewVisibility;
            if (Boolean.TRUE.equals(isEnable)) {
                codeBox.setOnClickListener(null);
                viewVisibility = View.GONE;
            } else {
                codeBox.setOnClickListener((v) -> {
                    // The null check covers taps that come before the first codes list has
                    // arrived.
                    if (codePopupMenu != null) {
                        codePopupMenu.show();
                    }
                });
                viewVisibility = View.VISIBLE;
            }
            TextView codeSelector = (TextView) _$_findCachedViewById(ViewIds.codeSelector);
            codeSelector.setVisibility(viewVisibility);
            ImageView codeDropdownIv = (ImageView) _$_findCachedViewById(ViewIds.codeDropdownIv);
            codeDropdownIv.setVisibility(viewVisibility);
        });

        viewModel.getEnableSubmit().observe(this, (aBoolean) -> {
            // A null value counts as not valid.
            boolean isValid = Boolean.TRUE.equals(aBoolean);
            refreshSubmitButton(isValid);
        });

        // 输入手机号
        EditText phoneEt = (EditText) _$_findCachedViewById(ViewIds.phoneEt);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including an empty field, is pushed into the model's phone value.
                viewModel.getPhone().setValue(s.toString());
            }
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
                // Every edit, including an empty field, is pushed into the model's code value.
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

        FrameLayout closeBtn = (FrameLayout) _$_findCachedViewById(ViewIds.closeBtn);
        closeBtn.setOnClickListener(v -> finish());
    }

    private void refreshReceiveCodeButton(int remain) {
        TextView codeTv = (TextView) _$_findCachedViewById(ViewIds.codeTv);
        // For example, a remain of 30 shows the delay text with "30" in grey and blocks taps; 0 or
        // less restores the primary-colour label and a listener that asks the model to send a
        // code.
        if (remain > 0) {
            codeTv.setText(getString(StringRes.phone_verify_code_delay, String.valueOf(remain)));
            codeTv.setTextColor(ContextCompat.getColor(this, ColorRes.blackDA));
            codeTv.setOnClickListener(null);
            codeTv.setClickable(false);
        } else {
            codeTv.setText(getString(StringRes.phone_verify_get_code));
            codeTv.setTextColor(ContextCompat.getColor(this, ColorRes.colorPrimary));
            // Setting a listener makes the view clickable again, undoing setClickable(false) from
            // the countdown branch.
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
