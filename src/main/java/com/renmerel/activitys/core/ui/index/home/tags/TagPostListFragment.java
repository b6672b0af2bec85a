/*
 * Shows a paged list of posts for one tag, identified by the entity string read from the fragment
 * arguments. The paging base class asks nextPage for each page. Two mapper singletons turn the
 * service's page of Post into a page of CategoryPost before it reaches the list. When the view is
 * created, a header marker is appended to the item list, and the adapter gives one view type a
 * search layout whose click opens the search route. Once the activity is created, the screen is
 * logged to analytics under the tag name.
 */
package com.renmerel.activitys.core.ui.index.home.tags;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;
import com.renmerel.activitys.core.ui.paging.PagedRecyclerFragment;
import com.renmerel.android.common.model.PagedList;
import com.renmerel.android.common.widget.rv.BaseViewHolder;
import com.renmerel.android.common.widget.rv.FooterType;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class TagPostListFragment extends PagedRecyclerFragment<CategoryPost> {

    /**
     * Tag identifier sent to the service and used in the analytics screen name. It is assigned in
     * onCreate and stays null when the fragment has no arguments.
     */
    private String entity;
    /**
     * Resolved through ARouter when the fragment instance is constructed, before any lifecycle
     * callback runs.
     */
    private final ICoreService coreService = ARouter.getInstance().navigation(ICoreService.class);

    @Override
    protected Single<PagedList<CategoryPost>> nextPage(int page) {
        // Example: page 2 of tag "x" requests postByCategory("x", 2), and the resulting
        // PagedList<Post> is mapped to PagedList<CategoryPost>.
        return coreService.postByCategory(entity, page).map(PagedPostMapper.INSTANCE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With entity "x" the screen name is "TagPage_x"; a missing entity gives "TagPage_null".
        String pageTitle = String.format("TagPage_%s", new Object[]{entity});
        AnalyticsHelper.logScreen(requireActivity(), pageTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            entity = bundle.getString("BUNDLE_KEY_ENTITY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Appends a header marker to the inherited item list each time the view is created, after
        // the base class has built the view.
        items.add(FooterType.HEADER);
        return view;
    }

    @Override
    protected RecyclerView.Adapter<?> onCreateAdapter(List<Object> data, RecyclerView rv) {
        // The raw List cast hands the same item list to HomeListAdapter, so the header marker and
        // the paged CategoryPost items live in one list.
        return new HomeListAdapter((List) data, rv, getContext()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                // search entry item: opens the search page
                if (viewType == 2147482647) {
                    // The same view type value picks adapter_tag_search in getLayoutRes, so the
                    // two checks must change together. The route is opened with whatever activity
                    // hosts the fragment at click time.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ARouter.getInstance().build("/app/search").navigation(TagPostListFragment.this.getActivity());
                        }
                    });
                    View view = viewHolder.itemView;
                    // Only the bottom padding is cleared; left, top and right keep whatever the
                    // inflated layout set.
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
                }
                return viewHolder;
            }

            @Override
            public int getLayoutRes(int viewType) {
                int layout;
                switch (viewType) {
                    case 2147482647:
                        layout = R.layout.adapter_tag_search;
                        break;
                    default:
                        // Every other view type keeps HomeListAdapter's own layout.
                        layout = super.getLayoutRes(viewType);
                }
                return layout;
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Converts one page of Post into one page of CategoryPost, and is used as an RxJava Function
     * through the shared INSTANCE.
     */
    static final class PagedPostMapper implements Function {
        public static final PagedPostMapper INSTANCE;

        @SuppressWarnings("unchecked")
        public final PagedList<CategoryPost> toCategoryPage(PagedList<Post> resp) {
            PagedList<CategoryPost> list = new PagedList<CategoryPost>();
            list.setMeta(resp.getMeta());
            // Each post is wrapped by PostToCategoryPostMapper, and toList().blockingGet()
            // collects the results synchronously on the calling thread in their original order. A
            // null object list becomes an empty list. Meta is copied unchanged, so the paging
            // information carries over.
            list.setObjects(resp.getObjects() != null ? (List) Observable.fromIterable(resp.getObjects()).map(PostToCategoryPostMapper.INSTANCE).toList().blockingGet() : new ArrayList<CategoryPost>());
            return list;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object apply(Object o) {
            return toCategoryPage((PagedList) o);
        }

        static {
            PagedPostMapper mapper = new PagedPostMapper();
            INSTANCE = mapper;
        }
    }

    static final class PostToCategoryPostMapper implements Function {
        public static final PostToCategoryPostMapper INSTANCE;

        public final CategoryPost toCategoryPost(Post post) {
            // Every converted post gets the type string "post".
            return new CategoryPost(post, "post");
        }

        @Override
        public Object apply(Object o) {
            return toCategoryPost((Post) o);
        }

        static {
            PostToCategoryPostMapper mapper = new PostToCategoryPostMapper();
            INSTANCE = mapper;
        }
    }
}
