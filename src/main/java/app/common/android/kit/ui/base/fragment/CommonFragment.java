/*
 * Keeps a per-fragment map of findViewById results, so a repeated lookup of the same id reads the
 * map instead of walking the view tree.
 */
package app.common.android.kit.ui.base.fragment;

import android.view.View;

import app.ui.base.BaseFragment2;

import java.util.HashMap;

/**
 * BaseFragment2 with a cache of the views found in the fragment's view by id.
 */
public abstract class CommonFragment extends BaseFragment2 {
    /**
     * Made on first use. Its views belong to the view tree they were found in, so the cache needs
     * clearing when the fragment's view is replaced.
     */
    private HashMap<Integer, View> findViewCache;

    /**
     * Caches findViewById results by id; null while the fragment has no view.
     */
    public View _$_findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        // A missing entry and a stored null look the same here, so an id that is not in the view
        // is looked up again on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
