package app.ui.base;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.AdapterLayouts;
import app.ViewIds;

/**
 * Hosts one child at a time in manager_root_fl, with a loading placeholder in between.
 */
public class ContainerFragment extends BaseFragment {

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return AdapterLayouts.fragment_manager;
    }

    protected void showLoading() {
        replaceFragment(new LoadingFragment());
    }

    protected void replaceFragment(final Fragment fragment) {
        // Does nothing while detached or for a null fragment.
        if (isAdded() && fragment != null) {
            // The replace goes through getFragmentManager(), while getCurrentFragment reads
            // getChildFragmentManager(), so the two may look at different managers.
            final FragmentTransaction fragmentTransaction =
                    getFragmentManager().a();
            fragmentTransaction.b(ViewIds.manager_root_fl, fragment, null);
            fragmentTransaction.b();
        }
    }

    protected Fragment getCurrentFragment() {
        return isAdded()
                ? getChildFragmentManager().a(ViewIds.manager_root_fl) : null;
    }


    public static class LoadingFragment extends BaseFragment {
        @LayoutRes
        @Override
        protected int getLayoutId() {
            return AdapterLayouts.fragment_manager_loading;
        }
    }
}
