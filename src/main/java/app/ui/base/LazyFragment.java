/*
 * Tracks whether the fragment is actually visible by combining its hidden flag, its
 * userVisibleHint, pause and resume, and its parent's visibility, and reports changes through
 * onFirstVisible, onVisible and onInvisible. Every change passes through setVisible. setVisible
 * ignores repeats, refuses to become visible under a hidden parent, and forwards the new state to
 * eligible child LazyFragments. viewCreated holds back hint and hidden changes until
 * onActivityCreated has run. onDestroyView resets firstVisit, so a recreated view reports
 * onFirstVisible again.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

public class LazyFragment extends BaseFragment2 {

    /**
     * onCreateView 调用之后会调用 onActivityCreated
     */
    private boolean viewCreated = false;

    /**
     * 是否可见
     */
    private boolean visible = false;

    /**
     * 是否初次可见
     */
    private boolean firstVisit = true;

    /**
     * 把可见性分发给未隐藏且 userVisibleHint 为 true 的子 LazyFragment
     */
    private void dispatchVisibility(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof LazyFragment
                    && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                ((LazyFragment) fragment).setVisible(visible);
            }
        }
    }

    /**
     * 只有当 hidden == false && userVisibleHint == visible 的情况下，才会
     * 自动分发
     * <p>
     * 如果 parent fragment 是一个处于隐藏的状态，那么 child fragment 不应该触发生命周期更改
     */
    private void setVisible(boolean visible) {
        if (visible) {
            if (isParentHidden()) {
                return;
            }
        }

        // Ignoring an unchanged state keeps onVisible and onInvisible alternating, and stops a
        // child from being notified twice when both its own lifecycle and its parent report the
        // same change.
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;

        if (this.visible) {
            if (firstVisit) {
                firstVisit = false;
                onFirstVisible();
            }
            onVisible();
            dispatchVisibility(true);
        } else {
            onInvisible();
            dispatchVisibility(false);
        }
    }

    private boolean isParentHidden() {
        Fragment pF = getParentFragment();

        // A LazyFragment parent is judged by its own tracked visibility, which already reflects
        // that parent's ancestors; any other parent is judged by its hidden flag and user-visible
        // hint. No parent counts as not hidden.
        if (pF instanceof LazyFragment) {
            return !((LazyFragment) pF).isVisibleNow();
        }

        return pF != null && (pF.isHidden() || !pF.getUserVisibleHint());
    }

    /**
     * 返回当前 Fragment 是否是可见的
     */
    private boolean isVisibleNow() {
        return visible;
    }


    /**
     * 首次可见时回调
     * <p>
     * 如果在初次可见之前，Fragment 的 userVisibleHint 是 false，此时不会调用 {@code onFirstVisible} 生命周期回调
     */
    public void onFirstVisible() {
    }

    /**
     * 可见时回调
     */
    public void onVisible() {
    }

    /**
     * 不可见时回调
     */
    public void onInvisible() {

    }

    /**
     * setUserVisibleHint 可以在任意时候被调用，包括在 onCreateView 之前
     * 所以当设置可见时要检查一下 onActivityCreated 是否已经被调用过，
     * 如果没调用过就先不分发
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            setVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        firstVisit = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated) {
            setVisible(!hidden);
        }
    }

    /**
     * 如果 Fragment 之前的状态是可见的，需要保存状态，然后不可见，这种情况需要
     * 手动调用 setVisible(false);
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing while tracked as visible reports onInvisible; onResume below reverses this when
        // the fragment comes back.
        if (visible && getUserVisibleHint()) {
            setVisible(false);
        }
    }

    /**
     * 如果 Fragment 之前的状态是不可见的，需要重置状态，然后可见才需要手动分发，这种情况需要
     * 手动调用 setVisible(true);
     * <p>
     * 注意，需保证 getUserVisibleHint() 的状态为 true
     */
    @Override
    public void onResume() {
        super.onResume();
        // The firstVisit check limits this to resumes after the fragment has already been shown
        // once, leaving the initial show to onActivityCreated and setUserVisibleHint. For example,
        // on returning from another activity, onPause has set visible to false, so this sets it to
        // true and onVisible fires again.
        if (!firstVisit && !isHidden() && !visible && getUserVisibleHint()) {
            setVisible(true);
        }
    }

    /*
     * 由于 onActivityCreated 的调用顺序在 {@link Fragment#setUserVisibleHint} 之后，
     * 所以生命周期需要拆分到 onActivityCreated 进行
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            // Only real transitions are forwarded; a hint that matches the tracked state changes
            // nothing.
            if (isVisibleToUser && !visible) {
                setVisible(true);
            } else if (!isVisibleToUser && visible) {
                setVisible(false);
            }
        }
    }
}
