/*
 * Hosts profile editing and makes the fragment's onExit run when the user leaves, both on back
 * press and through the b callback of the listener registered with c_2. Otherwise it follows the
 * shared pattern: NightOwl hooks around layout creation, reuse or creation of a
 * ProfileEditFragment in content_fl, and a ProfileEditPresenter bound to the account source and
 * that fragment.
 */
package com.renmerel.activitys.ui.profileedit;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.e.a.c_2;
import com.e.a.f;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;

public class ProfileEditActivity extends BaseActivity {

    private final String tag = "profile_edit";

    private ProfileEditFragment profileEditFragment;

    @Override
    public void onBackPressed() {
        // onExit runs before super.onBackPressed, so the fragment is told before the default back
        // handling takes place.
        if (profileEditFragment != null){
            profileEditFragment.onExit();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);

        // Registered before setContentView and before profileEditFragment is assigned, so the null
        // check in b covers a callback that arrives that early; both a callbacks are left empty.
        c_2.a(this).a(new f() {
            @Override
            public void a() {

            }

            @Override
            public void a(float fractionAnchor, int fractionScreen) {

            }

            @Override
            public void b() {
                if (profileEditFragment != null) {
                    profileEditFragment.onExit();
                }
            }
        });

        setContentView(R.layout.activity_profile_edit);
        NightOwl.owlAfterCreate(this);

        profileEditFragment = (ProfileEditFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (profileEditFragment == null) {
            profileEditFragment = ProfileEditFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.a(R.id.content_fl, profileEditFragment).c();
        }

        new ProfileEditPresenter(
                AccountDataSourceImpl.getInstance(),
                profileEditFragment
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume.
        setStatusBarColor(R.color.profileToolbarColor);
        NightOwl.owlResume(this);
    }
}
