/*
 * Debug screen that lists posts for a chosen category. It gets the activity-scoped ViewModel,
 * titles the action bar from the current category and feeds each PagedList that the ViewModel
 * emits into a PostAdapter. The menu opens a CategoryPickerDialog preset with the current
 * category's display name. Changing the ViewModel's category LiveData drives both the title and a
 * fresh list.
 */
package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PostByTagActivity extends android.support.v7.app.AppCompatActivity {

    private ViewModel viewModel;
    /**
     * Created lazily; maps a view id to its view so repeated lookups skip findViewById.
     */
    private HashMap<Integer, View> _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        // get returns null for a stored null, so a missing view is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_by_tag);

        // Scoped to this activity, so the ViewModel and its category survive configuration
        // changes. It must be assigned before setupList, which observes its list.
        viewModel = ViewModelProviders.of(this).get(ViewModel.class);
        viewModel.getTag().observe(this, new Observer<PostCategory>() {
            @Override
            public final void onChanged(PostCategory postCategory) {
                android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    // Before any category exists, the title is set to null.
                    supportActionBar.setTitle(postCategory != null ? postCategory.displayname : null);
                }
            }
        });


        setupList();
    }

    public final void setupList() {
        RecyclerView rvList = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull((Object)rvList, "recyclerView");
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        GlideRequests with = GlideApp.with(this);
        Intrinsics.checkExpressionValueIsNotNull((Object)with, "GlideApp.with(this)");
        PostAdapter adapter = new PostAdapter(with);
        RecyclerView adapterRvList = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull((Object)adapterRvList, "recyclerView");
        adapterRvList.setAdapter(adapter);

        // Until a category is set, the switchMap source has no value and no list arrives, so the
        // screen stays empty.
        viewModel.getList().observe(this, new Observer<PagedList<Post>>() {
            @Override
            public final void onChanged(PagedList<Post> posts) {
                // submitList diffs the new list against the current one on a background thread,
                // using the adapter's callback.
                adapter.submitList(posts);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_post_by_tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // true is returned for every item, so other menu items are reported as handled too.
        if (item.getItemId() == ViewIds.selectTag) {
            CategoryPickerDialog dialog = new CategoryPickerDialog();
            Bundle args = new Bundle();
            PostCategory value = viewModel.getTag().getValue();
            // The dialog receives the display name under the CHECKED key, or null when no category
            // has been chosen.
            args.putString("CHECKED", value != null ? value.displayname : null);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), null);
        }
        return true;
    }


}
