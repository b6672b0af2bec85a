/*
 * Hosts the debug screen. It builds a full-size FrameLayout in code with the ViewIds.content id
 * and makes it the whole content view, then puts a new DebugFragment into it on first creation
 * only. The view cache methods keep a lazily created map from view id to the found view, so
 * repeated lookups skip findViewById.
 */
package com.renmerel.activitys.core.debug.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.debug.ui.fragment.DebugFragment;

import java.util.HashMap;

@Route(path = "/app/debug", extras = 4)
public final class DebugActivity extends BaseActivity {
    /**
     * Map from view id to view; it stays null until the first call to _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            // On a miss the view comes from findViewById. A null result is stored as well, but get
            // returns null for it too, so that id is searched again on every call.
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = new FrameLayout(this);
        // -1 for both width and height is MATCH_PARENT, so the container fills the window.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.setId(ViewIds.content);
        setContentView(frameLayout);
        // A non-null bundle means the system is restoring the activity, and its fragment manager
        // brings back the earlier DebugFragment by itself. Adding one here as well would put a
        // second copy on top.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ViewIds.content, new DebugFragment());
            transaction.commit();
        }
    }
}
