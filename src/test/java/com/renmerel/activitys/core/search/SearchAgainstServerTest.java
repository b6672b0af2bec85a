/*
 * Builds the search stack the way the app's modules do and runs it against a local ApiServer.
 * RetrofitRegistry.setBaseUrl points the app's requests at that server, and SearchHistoryModule
 * makes the history repository over a writable DbOpenHelper database. SearchRepositoryModule then
 * combines a search-client index named articles with that history. A search both returns results
 * and, for a non-empty word, records it, so tests check results and history through the same
 * calls. The paging sources are driven by calling loadInitial directly with hand-made callbacks,
 * or through LiveData while idling the main looper.
 */
package com.renmerel.activitys.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;
import android.os.Looper;

import com.algolia.search.saas.Client;
import com.renmerel.activitys.core.database.DbOpenHelper;
import com.renmerel.activitys.core.model.PagedList2;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.ui.search.history.SearchHistoryModule;
import com.renmerel.activitys.core.ui.search.history.data.HistoryDataSourceFactory;
import com.renmerel.activitys.core.ui.search.history.data.HistoryRepository;
import com.renmerel.activitys.core.ui.search.history.model.SearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/**
 * The search job below the screen: SearchRepositoryImpl (as SearchRepositoryModule makes it) over the
 * search client's stand-in, pointed at the server stand-in by the app's one base-URL setting, and the
 * search history kept in the app's database (DbOpenHelper) by HistoryRepositoryImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAgainstServerTest {

    /**
     * A new server for each test, shut down in tearDown.
     */
    private ApiServer server;
    private HistoryRepository history;
    private SearchRepository search;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Set before any request is made, so every request reaches this test's server.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        history = new SearchHistoryModule().provideRepository(new DbOpenHelper(app).getWritableDatabase());
        search = new SearchRepositoryModule().createSearchRepository(new Client("", "").initIndex("articles"), history);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void queryGivesMatchingArticlesPageByPageWithoutTheExcludedCategories() {
        // The second and third arguments select a page. Here page 0 of up to 25 holds the single
        // hit.
        PagedList2<Post> one = search.search("telescope", 0, 25).blockingGet();
        assertEquals(1, one.getMeta().getTotalCount());
        assertEquals("A quieter telescope mount", one.getObjects().get(0).getTitle());
        assertEquals("science", one.getObjects().get(0).getCategory());
        assertEquals("Ada Lindqvist", one.getObjects().get(0).getAuthorName());

        // "timetable" is in two articles and in a buzz item, which the app's facet filter leaves out
        List<String> titles = new ArrayList<>();
        // The upper-case query still finds both articles, so matching ignores case. The total
        // counts every hit, not just the one on this page.
        PagedList2<Post> first = search.search("TIMETABLE", 0, 1).blockingGet();
        PagedList2<Post> second = search.search("timetable", 1, 1).blockingGet();
        assertEquals(2, first.getMeta().getTotalCount());
        // Titles are collected without relying on order; the two pages of one item each must cover
        // both articles between them.
        for (PagedList2<Post> page : new PagedList2[]{first, second}) {
            assertEquals(1, page.getObjects().size());
            titles.add(page.getObjects().get(0).getTitle());
        }
        assertTrue(titles.contains("Night trains return to the timetable"));
        assertTrue(titles.contains("Reading a timetable like a map"));
        // A broad query with a large page. Each result's category is checked, and the assertion
        // message names any offending category.
        for (Post post : search.search("the", 0, 100).blockingGet().getObjects()) {
            assertFalse(post.getCategory(), post.getCategory().equals("buzz") || post.getCategory().equals("video"));
        }
    }

    @Test
    public void searchesGoIntoTheHistoryNewestFirstAndClearingEmptiesIt() {
        search.search("telescope", 0, 25).blockingGet();
        search.search("kettle", 0, 25).blockingGet();
        search.search("", 0, 25).blockingGet();  // an empty word is not recorded
        // getAll returns the newest first, so kettle, searched after telescope, sits at index 0.
        List<SearchHistory> all = history.getAll().blockingGet();
        assertEquals(2, all.size());
        assertEquals("kettle", all.get(0).getContent());
        assertEquals("telescope", all.get(1).getContent());

        // the history list shows a header item first, then the past queries
        List<SearchHistory> shown = loadAll(new HistoryDataSourceFactory(history).create());
        // 3 is the header item plus the two queries; the header is the entry with null content.
        assertEquals(3, shown.size());
        assertNull(shown.get(0).getContent());
        assertEquals("kettle", shown.get(1).getContent());

        // Deleting the newest row by id leaves one row; deleteAll then empties the table.
        history.deleteById(all.get(0).getId()).blockingAwait();
        assertEquals(1, history.getAll().blockingGet().size());
        history.deleteAll().blockingAwait();
        assertTrue(history.getAll().blockingGet().isEmpty());
    }

    // a history of more than five queries shows them all, paged in as the app's paged list does
    @Test
    public void aLongHistoryShowsEveryQuery() throws Exception {
        // Six different words give six history rows.
        for (String word : new String[]{"telescope", "kettle", "timetable", "train", "map", "mount"}) {
            search.search(word, 0, 25).blockingGet();
        }
        // observeForever makes the LiveData active so it starts loading. The observer is empty
        // because only getValue is read.
        LiveData<android.arch.paging.PagedList<SearchHistory>> live = history.getPagedList();
        live.observeForever(list -> {});
        // Polls up to 100 rounds of 20 ms, about 2 s in all. Each round idles the main looper so
        // delivered results are applied, then asks for more around the last row, until the list
        // has 7 items.
        for (int i = 0; i < 100 && (live.getValue() == null || live.getValue().size() < 7); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // the adapter binding the last row asks for the next page
            if (live.getValue() != null) live.getValue().loadAround(live.getValue().size() - 1);
        }
        assertEquals(7, live.getValue().size()); // the header placeholder and the six queries
        // The oldest query, telescope, comes last at index 6, after the header at 0 and five newer
        // queries.
        assertEquals("telescope", live.getValue().get(6).getContent());
    }

    @Test
    public void noMatchGivesOneBlankItemAndNoNextPage() {
        PagedList2<Post> none = search.search("zebra crossing", 0, 25).blockingGet();
        assertEquals(0, none.getMeta().getTotalCount());
        assertTrue(none.getObjects().isEmpty());

        final List<Object> result = new ArrayList<>();
        // LoadInitialParams(25, false) asks for 25 items without placeholders.
        new SearchDataSource(search, "zebra crossing").loadInitial(new PageKeyedDataSource.LoadInitialParams<Long>(25, false),
                new PageKeyedDataSource.LoadInitialCallback<Long, Post>() {
                    @Override
                    public void onResult(List<Post> data, int position, int totalCount, Long previous, Long next) {
                        // Forwards to the plain variant, so whichever onResult the source calls is
                        // captured the same way.
                        onResult(data, previous, next);
                    }

                    @Override
                    public void onResult(List<Post> data, Long previous, Long next) {
                        // result holds the data at index 0 and the next page key at index 1.
                        result.add(data);
                        result.add(next);
                    }
                });
        List<Post> items = (List<Post>) result.get(0);
        assertEquals(1, items.size());
        // With no hits the source still gives one Post, without a title. The null next key below
        // means no further page is asked for.
        assertNull(items.get(0).getTitle());
        assertNull(result.get(1));
    }

    /**
     * Captures whatever the first page's onResult delivers, asking for up to 100 items; later
     * pages are never requested, so it suits short lists. It relies on loadInitial calling back
     * before it returns, and the cast assumes the source is page-keyed.
     */
    private static <T> List<T> loadAll(DataSource<Integer, T> source) {
        final List<T> out = new ArrayList<>();
        ((PageKeyedDataSource<Integer, T>) source).loadInitial(new PageKeyedDataSource.LoadInitialParams<Integer>(100, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, T>() {
                    @Override
                    public void onResult(List<T> data, int position, int totalCount, Integer previous, Integer next) {
                        out.addAll(data);
                    }

                    @Override
                    public void onResult(List<T> data, Integer previous, Integer next) {
                        out.addAll(data);
                    }
                });
        return out;
    }
}
