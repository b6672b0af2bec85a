/*
 * Hosts one fragment, which createFragment builds from the launching intent, in
 * android.R.id.content and passes activity results to it. The fragment is placed during
 * beforeViewBinding and found again by its fixed tag when a result arrives. If that fragment
 * implements ActivityResultListener and returns true, the superclass never sees the result.
 */
package app.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.result.ActivityResultListener;

public abstract class SingleFragmentActivity extends BaseActivity {
    private static final String TAG_CONTENT_FRAGMENT = "TAG_CONTENT_FRAGMENT";
    protected abstract Fragment createFragment(Intent intent);
    @Override
    protected void beforeViewBinding() {
        showContentFragment();
    }

    public void showContentFragment() {
        final Fragment fragment = createFragment(getIntent());
        if (fragment != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Replacing under one fixed tag means a repeated call swaps the fragment instead of
            // stacking another.
            ft.replace(android.R.id.content, fragment, TAG_CONTENT_FRAGMENT);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
        boolean result = false;
        if (fragment instanceof app.result.ActivityResultListener) {
            result = ((ActivityResultListener) fragment).handleResult(requestCode, resultCode, data);
        }
        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
