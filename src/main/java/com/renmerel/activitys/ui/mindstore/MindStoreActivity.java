/*
 * Shows the mind store screen. After the NightOwl create hooks and a black status bar, it reuses
 * or adds a MindStoreFragment in content_fl and binds a MindStorePresenter to the account and mind
 * store sources. A share dialog registered through setShareDialogFragment receives each new intent
 * the activity gets.
 */
package com.renmerel.activitys.ui.mindstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.fragment.ShareDialogFragment;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.mindstore.MindStoreSourceImpl;

public class MindStoreActivity extends BaseActivity {

    private final String tag = "MindStore";

    private ShareDialogFragment shareDialogFragment;

    /**
     * Called from outside this class; until it is called, onNewIntent forwards nothing.
     */
    public void setShareDialogFragment(ShareDialogFragment shareDialogFragment) {
        this.shareDialogFragment = shareDialogFragment;
    }

    private MindStoreFragment mindStoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mind_store);
        NightOwl.owlAfterCreate(this);

        // Set only once at creation; onResume does not reapply it.
        setStatusBarColor(R.color.black);
        mindStoreFragment = (MindStoreFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (mindStoreFragment == null) {
            mindStoreFragment = MindStoreFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, mindStoreFragment).c();
        }

        new MindStorePresenter(AccountDataSourceImpl.getInstance(), MindStoreSourceImpl.getInstance(), mindStoreFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is handed on only while a dialog is registered; otherwise only the superclass
        // sees it.
        if (shareDialogFragment != null){
            shareDialogFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
