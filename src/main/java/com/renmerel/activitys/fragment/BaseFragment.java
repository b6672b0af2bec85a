/*
 * Base list fragment that subclasses extend by overriding initVariables, addHeaderView, initData,
 * refresh and loadMore. onCreate calls initVariables. The first onCreateView inflates the layout,
 * and initView wires the list's scroll handling, clicks, header and adapter, then calls initData
 * once; later onCreateView calls reuse that same view. Each created view registers with EventBus
 * and gets a fresh CompositeDisposable, and onDestroyView releases both. Scroll callbacks trigger
 * paging with a footer and post scroll direction events, while scale animation events swap the
 * list for a bitmap snapshot shown in a mask view.
 */
package com.renmerel.activitys.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.jakewharton.disklrucache.DiskLruCache;
import com.google.gson.Gson;
import com.renmerel.activitys.R;
import com.renmerel.activitys.api.ApiHelper;
import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.util.CacheManager;
import com.renmerel.activitys.util.DisplayUtil;
import com.renmerel.activitys.util.Logger;
import com.renmerel.activitys.util.NetworkUtil;
import com.renmerel.activitys.event.FragmentClickEvent;
import com.renmerel.activitys.event.ListViewScrollEvent;
import com.renmerel.activitys.event.RefreshEvent;
import com.renmerel.activitys.event.RefreshMaskViewEvent;
import com.renmerel.activitys.event.ScaleAnimEvent;
import com.renmerel.activitys.event.ThemeChangedEvent;
import com.renmerel.activitys.model.bean.Article;
import com.renmerel.activitys.service.GetUnreadMsgCountService;
import com.renmerel.activitys.ui.homepage.MainActivity;
import com.renmerel.activitys.widget.ScrollCalculator;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class BaseFragment extends Fragment {

    private final String TAG = "base_fragment";
    /**
     * Simple class name of the concrete subclass, set in initVariables; refresh events carry it,
     * and subclasses derive cache keys from it.
     */
    protected String className;

    protected ApiHelper apiHelper;
    protected ApiService ssoApiService;
    protected MainActivity mainActivity;
    protected DiskLruCache lruCache;

    protected ListView listView;
    protected LinearLayout headerLL;
    protected TextView headerTitleTV, headerSubtitleTV;
    protected BaseAdapter adapter;

    /**
     * hasMore and isLoadingMore gate paging in the scroll listener; hasDataInitialed stops
     * initView from calling initData a second time.
     */
    protected boolean hasMore = true, isLoadingMore = false, hasDataInitialed = false;
    protected int latestPage = 0;
    /**
     * True until the first refresh, so the initial load does not start the unread count service.
     */
    private boolean isInitRefresh = true;

    private ImageView maskView;
    /**
     * Snapshot of the list shown in maskView while scaling; it is recycled when scaling up ends.
     */
    private Bitmap bitmap;
    /**
     * Kept across onCreateView calls so the list, adapter and loaded rows survive when the view is
     * rebuilt.
     */
    protected FrameLayout rootView;

    protected ScrollCalculator calculator = new ScrollCalculator() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // Fires when the last row is visible, where the count includes the header and any
            // footer; lists with fewer than 3 rows, header included, never page.
            if (view.getLastVisiblePosition() == totalItemCount - 1 && totalItemCount >= 3) {
                if (hasMore && !isLoadingMore && NetworkUtil.isNetworkAvailable(getActivity())) {
                    // Set before loadMore so repeated scroll callbacks cannot start a second
                    // request; hideLoadingMoreAnim clears it again.
                    isLoadingMore = true;
                    listView.addFooterView(loadingMoreFooterView, null, false);
                    loadMore();
                }
            }
        }
    };

    private ScrollCalculator.ScrollDistanceListener distanceListener = new ScrollCalculator.ScrollDistanceListener() {
        @Override
        public void onScrollDistanceChanged(int delta, int scrollDistance) {
            // Direction events fire only after the accumulated scroll passes 10 dp either way: a
            // positive delta posts SCROLL_DOWN and a negative one posts SCROLL_UP.
            if (delta > 0 && scrollDistance > DisplayUtil.dipToPx(getActivity(), 10f)) {
                EventBus.getDefault().post(new ListViewScrollEvent(ListViewScrollEvent.SCROLL_DOWN));
            } else if (delta < 0 && scrollDistance < -DisplayUtil.dipToPx(getActivity(), 10f)) {
                EventBus.getDefault().post(new ListViewScrollEvent(ListViewScrollEvent.SCROLL_UP));
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicks count only when the mask is fully transparent, which SCALE_DOWN_END sets;
            // while the mask is opaque they are ignored.
            if (maskView.getAlpha() <= 0f) {
                EventBus.getDefault().post(new FragmentClickEvent(className));
            }
        }
    };

    protected View headerView;
    protected View loadingMoreFooterView;

    protected Gson gson;
    /**
     * Created in onCreateView and disposed in onDestroyView, so addDisposable works only while a
     * view exists.
     */
    private CompositeDisposable disposable;

    protected void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    protected void addHeaderView() {
        // Inflated without a parent and added as a non-selectable header, which shifts every list
        // position by one.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_sub_page_common_header, null);
        headerLL = (LinearLayout) headerView.findViewById(R.id.header_ll);
        headerTitleTV = (TextView) headerView.findViewById(R.id.header_title_tv);
        headerSubtitleTV = (TextView) headerView.findViewById(R.id.header_sub_title_tv);
        listView.addHeaderView(headerView, null, false);
    }

    public boolean checkCanDoRefresh() {
        // True when the list is at its top and cannot scroll further up; false before initView
        // creates the list.
        return listView != null && !listView.canScrollVertically(-1);
    }

    /**
     * Returns null when there is no activity or cache, no entry for the key, or reading fails;
     * otherwise it parses entry 0 as JSON into the given type.
     */
    protected List<?> getCacheData(String key, Type type) {
        List<?> cacheData = null;
        if (getActivity() == null || lruCache == null) {
            return cacheData;
        }
        try {
            DiskLruCache.Snapshot snapshot = lruCache.get(key);
            cacheData = snapshot == null ? null : (List<?>) gson.fromJson(snapshot.getString(0), type);
        } catch (IOException e) {
            Logger.d(TAG, e.getMessage());
        }
        return cacheData;
    }

    /**
     * Returns the last article's id as a string, e.g. 42 for a list ending with id 42, or null for
     * a null or empty list.
     */
    protected String getLastId(List<Article> data) {
        String lastId = null;
        if (data == null || data.size() <= 0)
            return lastId;
        lastId = data.get(data.size() - 1).getId() + "";
        return lastId;
    }

    /**
     * Removing the footer and clearing isLoadingMore re-arms the end-of-list trigger in the scroll
     * listener.
     */
    protected void hideLoadingMoreAnim() {
        listView.removeFooterView(loadingMoreFooterView);
        isLoadingMore = false;
    }

    protected void hideRefreshAnim() {
        // The event carries className so that it names the fragment whose refresh finished.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_COMPLETE, className));
    }

    protected void initData() {

    }

    protected void initVariables() {
        // Uses the runtime subclass, so an AppSoFragment instance gets AppSoFragment.
        className = getClass().getSimpleName();
        apiHelper = ApiHelper.getInstance();
        ssoApiService = ServiceFactory.createService(ApiService.class);
        // The host must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();
        lruCache = CacheManager.getInstance();
        gson = new Gson();
    }

    protected void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // The drawing cache is enabled so the mask snapshots can copy the list's rendered bitmap.
        listView.setDrawingCacheEnabled(true);
        listView.setOnScrollListener(calculator);
        calculator.setScrollDistanceListener(distanceListener);
        // adapter and itemClickListener must already be set by initVariables, since they are read
        // here.
        listView.setOnItemClickListener(itemClickListener);
        maskView = (ImageView) rootView.findViewById(R.id.mask_view);
        loadingMoreFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_list_footer_loading_more, null);
        maskView.setOnClickListener(clickListener);
        // The header goes in before setAdapter, which older Android ListView versions require.
        addHeaderView();
        listView.setAdapter(adapter);
        if (!hasDataInitialed) {
            initData();
        }
    }

    /**
     * The default does nothing; subclasses replace it in initVariables, which runs before initView
     * reads this field.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }
    };

    /**
     * Subclasses request the next page here and must call hideLoadingMoreAnim when it finishes, or
     * paging stays blocked.
     */
    protected void loadMore() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so setup done in initVariables cannot touch views.
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires the view; later calls reuse it and only match the mask
        // width to the home fragment's current scale.
        if (rootView == null) {
            rootView = (FrameLayout) inflater.inflate(R.layout.fragment_common, container, false);
            initView(rootView);
        } else {
            maskView.setScaleX(mainActivity.homeFragment.scaleHelper.getScale());
        }
        // Registered for each created view and unregistered in onDestroyView, so the two calls
        // stay paired across rebuilds.
        EventBus.getDefault().register(this);
        disposable = new CompositeDisposable();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        disposable.dispose();
    }

        /* Event Bus */

    public void onEventMainThread(RefreshEvent event) {
        // Only a start event naming this fragment triggers a reload; completion events, including
        // the ones this fragment posts, are ignored.
        if (event.flag == RefreshEvent.REFRESH_START && TextUtils.equals(className, event.className)) {
            refresh();
        }
    }

    public void onEventMainThread(RefreshMaskViewEvent event) {
        // Copies the list's drawing cache into a mutable RGB_565 bitmap, shows it in the mask and
        // replaces the reference held in bitmap.
        bitmap = Bitmap.createBitmap(listView.getDrawingCache().copy(Bitmap.Config.RGB_565, true));
        maskView.setImageBitmap(bitmap);
    }

    // 根据缩放动画状态切换列表与遮罩图的显示
    public void onEventMainThread(ScaleAnimEvent event) {
        switch (event.scaleAnimStatus) {
            // Scaling up begins: hide the live list, restore its full width and make the mask
            // opaque.
            case ScaleAnimEvent.SCALE_UP_START: {
                listView.setVisibility(View.GONE);
                listView.setScaleX(1f);
                maskView.setAlpha(1f);
                break;
            }
            // Scaling up is done: show the list, clear and hide the mask, and free the snapshot
            // bitmap.
            case ScaleAnimEvent.SCALE_UP_END: {
                listView.setVisibility(View.VISIBLE);
                maskView.setImageResource(android.R.color.transparent);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                maskView.setVisibility(View.GONE);
                break;
            }
            // Scaling down begins: snapshot the list into the mask and show the mask in place of
            // the list.
            case ScaleAnimEvent.SCALE_DOWN_START: {
                bitmap = Bitmap.createBitmap(listView.getDrawingCache().copy(Bitmap.Config.RGB_565, true));
                maskView.setImageBitmap(bitmap);
                maskView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            }
            // Scaling down is done: show the list at 45 percent width with a transparent mask,
            // which lets mask clicks through.
            case ScaleAnimEvent.SCALE_DOWN_END: {
                listView.setVisibility(View.VISIBLE);
                listView.setScaleX(0.45f);
                maskView.setAlpha(0f);
                break;
            }
            default:
                break;
        }
    }

    public void onEventMainThread(ThemeChangedEvent event) {
        onThemeChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onThemeChanged() {
        // Rebinds the rows so they pick up the new theme; skipped when no adapter has been set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void refresh() {
        // The first call only clears isInitRefresh; each later call also starts
        // GetUnreadMsgCountService before the subclass sends its own request.
        if (!isInitRefresh) {
            getActivity().startService(new Intent(getActivity(), GetUnreadMsgCountService.class));
        } else {
            isInitRefresh = false;
        }
    }

    protected void writeToCache(String key, List<?> dataToWriteInCache) {
        // Returns without writing when there is no activity, no cache or no data.
        if (getActivity() == null || lruCache == null || dataToWriteInCache == null) return;
        try {
            // The list is stored as JSON in entry 0, which is what getCacheData reads; keys must
            // fit DiskLruCache's pattern of lowercase letters, digits, underscore and dash.
            DiskLruCache.Editor editor = lruCache.edit(key);
            editor.set(0, gson.toJson(dataToWriteInCache));
            editor.commit();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
