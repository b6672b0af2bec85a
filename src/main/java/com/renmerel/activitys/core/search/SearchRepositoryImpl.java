/*
 * Searches an Algolia index for posts. Hits are mapped into post objects and wrapped in a paged
 * list whose meta holds the limit, offset and total hit count. The search runs inside a Single
 * only when it is subscribed, and a non-empty word is also recorded in search history. searchPaged
 * wires this repository into a data source factory and a LivePagedListBuilder. It returns the
 * paged LiveData together with the LiveData of the sources created.
 */
package com.renmerel.activitys.core.search;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import com.renmerel.activitys.core.model.Meta;
import com.renmerel.activitys.core.model.PagedList2;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.mvvm.paging.PagingBundle;
import com.renmerel.activitys.core.mvvm.paging.PagingConfig;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;
import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;

import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchRepositoryImpl implements SearchRepository {
    private final Index index;
    private final HistoryRepository historyRepository;

    /**
     * Static accessors that the anonymous callable in search uses to reach the private fields.
     */
    public static final HistoryRepository getHistoryRepository(SearchRepositoryImpl repository) {
        return repository.historyRepository;
    }

    public static final Index getIndex(SearchRepositoryImpl repository) {
        return repository.index;
    }

    @Override
    public Single<PagedList2<Post>> search(final String word, final long offset, final long limit) {
        // fromCallable defers the blocking searchSync call until subscription, and it runs on
        // whatever scheduler the subscriber uses; this method sets none.
        Single<PagedList2<Post>> single = Single.fromCallable(new Callable<PagedList2<Post>>() {
            @Override
            public final PagedList2<Post> call() {
                try {
                    // Meta carries the requested limit and offset, which are read back below to
                    // build the query. The total starts at zero and is filled in from the
                    // response.
                    PagedList2<Post> resp = new PagedList2<>(new Meta(limit, null, offset, null, 0L), new ArrayList<Post>());
                    // 非空关键词记入搜索历史
                    if (word.length() > 0) {
                        // The history insert is subscribed without being waited on, so the search
                        // goes ahead alongside it. An empty word skips the insert.
                        getHistoryRepository(SearchRepositoryImpl.this).insert(new SearchHistory(0L, word)).subscribe();
                    }

                    Index algoliaIndex = getIndex(SearchRepositoryImpl.this);
                    Query query = new Query(word);
                    query.setHitsPerPage(Integer.valueOf((int) resp.getMeta().getLimit()));

                    long pageOffset = resp.getMeta().getOffset();
                    Integer hitsPerPage = query.getHitsPerPage();
                    // Algolia takes a zero-based page index, so the offset is divided by the page
                    // size. Offset 50 with 25 per page gives page 2. An offset that is not a
                    // multiple of the page size rounds down, and a limit of zero would throw an
                    // ArithmeticException here.
                    query.setPage(Integer.valueOf((int) (pageOffset / hitsPerPage.intValue())));
                    // Excludes hits whose category is any of these four values, using Algolia's
                    // negated facet filter syntax.
                    query.setFacetFilters(new JSONArray(new String[]{"category:-weizhizao", "category:-video", "category:-buzz", "category:-digest"}));

                    JSONObject response = algoliaIndex.searchSync(query);
                    // optInt yields 0 when nbHits is absent.
                    resp.getMeta().setTotalCount(response.optInt("nbHits"));
                    // getJSONArray throws if hits is absent or is not an array. That error goes
                    // through the catch below and fails the Single.
                    JSONArray hits = response.getJSONArray("hits");
                    if (hits != null) {
                        List<JSONObject> objects = new ArrayList<>(hits.length());
                        for (int i = 0; i < hits.length(); i++) {
                            objects.add(hits.getJSONObject(i));
                        }
                        List<Post> items = new ArrayList<>(objects.size());
                        for (JSONObject object : objects) {
                            // Each hit is mapped field by field. Absent fields fall back to the
                            // opt defaults of 0 or an empty string, and every post gets the type
                            // post.
                            Post item = new Post();
                            item.setId(object.optLong("ID"));
                            item.setTitle(object.optString("title"));
                            item.setCategory(object.optString("category"));
                            item.setType("post");
                            item.setCreatedAt(object.optLong("pubTimestamp"));
                            item.setCoverImg(object.optString("image"));
                            item.setAuthorName(object.optString("author"));
                            item.setContent(object.optString("content"));
                            items.add(item);
                        }
                        resp.setObjects(items);
                    }

                    return resp;
                } catch (Throwable thrown) {
                    // Any throwable, checked or not, leaves call unwrapped and reaches the
                    // Single's error path.
                    throw rethrow(thrown);
                }
            }

            // The generic cast lets a checked throwable be thrown without being declared. The
            // RuntimeException return type exists only so the call site can be written as a throw.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        return single;
    }

    @Override
    public PagingBundle<Post, SearchDataSource> searchPaged(String word) {
        // The factory receives this repository, so every data source it makes searches through the
        // same index and history.
        SearchDataSourceFactory factory = new SearchDataSourceFactory(word, this);
        // 根据建造类、分页的相关参数，创建 LivePagedListBuilder
        PagedList.Config config = PagingConfig.Companion.getGLOBAL();
        // Paging uses the shared global config, and its sizes reach the data source as
        // requestedLoadSize.
        LiveData<PagedList<Post>> data = new LivePagedListBuilder<>(factory, config).build();

        MutableLiveData<SearchDataSource> sourceLiveData = factory.getSourceLiveData();
        // Pairs the paged list with the LiveData of created sources, so callers can reach the
        // current source's state and retry.
        PagingBundle<Post, SearchDataSource> bundle = new PagingBundle<>(data, sourceLiveData);
        return bundle;
    }

    public SearchRepositoryImpl(Index index, HistoryRepository historyRepository) {
        this.index = index;
        this.historyRepository = historyRepository;
    }
}
