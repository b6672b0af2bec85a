/*
 * Hosts a single column screen under the "/app/column" route. It reads the column from the
 * injected field and adds one fragment for it to the root container. A type of 1 selects the
 * author fragment. A type of 0 selects the video or the standard column fragment, depending on
 * columnType. Any other or missing type closes the activity. The chosen fragment receives the same
 * column under "BUNDLE_KEY_ENTITY", so column has to be set before onCreate calls navigation.
 */
package com.renmerel.activitys.core.ui.column;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.model.Column;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/app/column")
public final class ColumnActivity extends BaseActivity {
    @Autowired(name = "column_entity")
    public Column column;

    /**
     * A null column yields a null type, so it falls through to the finish branch. Example: type 0
     * with columnType "video" adds ColumnFragment2, and type 0 with any other columnType adds
     * ColumnFragment.
     */
    public final void navigation() {
        String columnType = null;
        Column current = this.column;
        Integer type;
        if (current != null) {
            type = current.type;
        } else {
            type = null;
        }

        String fragmentName;
        if (type != null && type == 1) {
            fragmentName = AuthorFragment.class.getName();
        } else if (type != null && type == 0) {
            Column currentColumn = this.column;
            if (currentColumn != null) {
                columnType = currentColumn.columnType;
            }

            // Intrinsics.areEqual is null-safe, so a column with no columnType gets the standard
            // ColumnFragment instead of throwing.
            fragmentName = Intrinsics.areEqual(columnType, "video") ? ColumnFragment2.class.getName()
                    : ColumnFragment.class.getName();
        } else {
            fragmentName = null;
        }

        if (fragmentName != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            int container = ViewIds.root;
            Bundle args = new Bundle();
            // The column is passed on as-is, so the fragment sees exactly the column that selected
            // it, including a null one.
            args.putParcelable("BUNDLE_KEY_ENTITY", this.column);

            transaction.add(container, Fragment.instantiate(this, fragmentName, args));
            transaction.commit();
        } else {
            // With no fragment to show for an unknown type, the activity closes instead of staying
            // blank.
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_column);
        // Must run after setContentView so the root container exists when the fragment is added.
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            this.navigation();
        }
    }

    /**
     * Looks each id up once and then serves it from the map. A null result is stored too, but
     * because null counts as a miss, the next call queries the view again.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Created on the first lookup; clearing empties it but keeps the map.
     */
    private HashMap _$_findViewCache;
}
