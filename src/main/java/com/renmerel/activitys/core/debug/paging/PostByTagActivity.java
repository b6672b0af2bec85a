package com.renmerel.activitys.core.debug.paging;

import android.arch.lifecycle.p;
import android.arch.lifecycle.x;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import c.a.b.h_2;

import com.renmerel.activitys.core.LayoutRes;
import com.renmerel.activitys.core.LayoutRes2;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;

import i.b0.d.k_2;

import java.util.HashMap;

public final class PostByTagActivity extends android.support.v7.app.e_2 {

    private ViewModel viewModel;
    /**
     * Views found by id are kept here, and a null lookup result is cached as well.
     */
    private HashMap<Integer, View> _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        // If the cached value is null, findViewById runs again for that id.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_post_by_tag);

        // The ViewModel outlives configuration changes, so the chosen tag and the list survive
        // rotation.
        viewModel = x.a(this).a(ViewModel.class);
        viewModel.getTag().a(this, new p<PostCategory>() {
            @Override
            public final void a(PostCategory postCategory) {
                android.support.v7.app.a_2 supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    // Shows the category name as the title; a null category clears the title.
                    supportActionBar.a(postCategory != null ? postCategory.displayname : null);
                }
            }
        });


        // Called after the ViewModel is set, because setupList observes viewModel.getList().
        setupList();
    }

    public final void setupList() {
        RecyclerView rvList = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        k_2.a((Object)rvList, "recyclerView");
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        GlideRequests with = GlideApp.with(this);
        k_2.a((Object)with, "GlideApp.with(this)");
        PostAdapter adapter = new PostAdapter(with);
        RecyclerView adapterRvList = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        k_2.a((Object)adapterRvList, "recyclerView");
        adapterRvList.setAdapter(adapter);

        viewModel.getList().a(this, new p<h_2<Post>>() {
            @Override
            public final void a(h_2<Post> posts) {
                // Hands each new paged list to the adapter, which diffs it against the current
                // one.
                adapter.b(posts);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(LayoutRes2.activity_post_by_tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        k_2.b(item, "item");
        if (item.getItemId() == ViewIds.selectTag) {
            CategoryPickerDialog dialog = new CategoryPickerDialog();
            Bundle args = new Bundle();
            // Passes the current tag name so the dialog can mark it as checked; the value is null
            // before any tag is set.
            PostCategory value = viewModel.getTag().a();
            args.putString("CHECKED", value != null ? value.displayname : null);
            dialog.setArguments(args);
            dialog.a(getSupportFragmentManager(), null);
        }
        // Every menu item counts as handled, including ones other than selectTag.
        return true;
    }


}
