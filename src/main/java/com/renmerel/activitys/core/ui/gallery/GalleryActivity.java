/*
 * Shows a full-screen image gallery. The routing injector fills in the image list and start index,
 * and onCreate builds a FrameLayout container in code and hosts a GalleryFragment in it, passing
 * both values as fragment arguments. The container id is saved in onSaveInstanceState and read
 * back on recreation, so the restored fragment finds its container.
 */
package com.renmerel.activitys.core.ui.gallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.ui.widget.gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ViewUtils;

@Route(path = "/app/gallery")
public final class GalleryActivity extends BaseActivity {
    /**
     * Caches looked-up views by id for this activity; _$_clearFindViewByIdCache empties it.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    @Autowired(name = "GALLERY_IMAGES")
    public ArrayList<String> images;
    @Autowired(name = "GALLERY_INDEX", required = false)
    public int index;
    private int containerId;

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View findViewById = map.get(Integer.valueOf(id));
        // On a miss the view is looked up and cached only if it is found, so an absent id is
        // searched again on every call and null is returned.
        if (findViewById == null) {
            View findViewById2 = findViewById(id);
            if (findViewById2 != null) {
                map.put(Integer.valueOf(id), findViewById2);
            }
            findViewById = findViewById2;
        }
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh id is generated because the container is built in code, with no layout file to
        // supply one; a recreated activity reuses the id it saved.
        int v = bundle != null ? bundle.getInt("GALLERY_CONTAINER_ID", 0) : 0;
        if (v == 0) {
            v = ViewUtils.generateViewId();
        }
        containerId = v;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(v);
        // -1 for both width and height means MATCH_PARENT, so the container fills the window.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(frameLayout);
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle2 = new Bundle();
        ArrayList<String> arrayList = this.images;
        // A missing image list becomes an empty one, so the fragment is never given a null list.
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        bundle2.putStringArrayList("BUNDLE_KEY_ENTITY", arrayList);
        bundle2.putInt("BUNDLE_KEY_SECONDARY", this.index);
        galleryFragment.setArguments(bundle2);
        // On recreation the fragment manager restores the earlier fragment itself, and adding the
        // new one as well would stack a duplicate; in that case the new fragment is simply
        // discarded.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(v, galleryFragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("GALLERY_CONTAINER_ID", containerId);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }
}
