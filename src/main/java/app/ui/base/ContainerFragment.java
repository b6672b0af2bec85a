/*
 * Hosts one child fragment at a time in the manager_root_fl container of its layout.
 * replaceFragment swaps that child, showLoading installs the nested LoadingFragment, and
 * getCurrentFragment reads the child back. Both replaceFragment and getCurrentFragment do nothing,
 * or return null, when this fragment is not added.
 */
package app.ui.base;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.R;
import com.renmerel.activitys.core.ViewIds;

public class ContainerFragment extends BaseFragment {

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    protected void showLoading() {
        replaceFragment(new LoadingFragment());
    }

    protected void replaceFragment(final Fragment fragment) {
        if (isAdded() && fragment != null) {
            // The replace goes through getChildFragmentManager(), the same manager that
            // getCurrentFragment reads.
            final FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(ViewIds.manager_root_fl, fragment, null);
            // commitAllowingStateLoss lets the swap go through even after state has been saved;
            // the cost is that the swap may not be restored if that state is later used.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    protected Fragment getCurrentFragment() {
        return isAdded()
                ? getChildFragmentManager().findFragmentById(ViewIds.manager_root_fl) : null;
    }


    public static class LoadingFragment extends BaseFragment {
        @LayoutRes
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_manager_loading;
        }
    }
}
