/*
 * Tests the home feed data source built by CategoryModule against an ApiServer started per test,
 * without the app's dependency graph. setUp points Retrofit at the server and builds the
 * ApiRepository from ApiModule, shared preferences and a cache, plus a browsing history held in
 * the read set and a UserRepository proxy that reports signed out. Each loadPage(offset) is
 * blocked on; the tests walk offsets 0, 25 and the total to check page sizes and the end marker,
 * and check the read flag on post rows and the article list on column rows.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import android.arch.lifecycle.MutableLiveData;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiModule;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiRepositoryFactory;
import com.renmerel.activitys.core.api.ApiServiceFactory;
import com.renmerel.activitys.core.cache2.CacheModule;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.android.common.model.PagedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import stubs.server.ApiServer;

/** The home feed's pages from the server: first page, the next from its offset, then the end; column rows get their articles. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDataSourceImplTest {
    /**
     * Started in setUp and shut down in tearDown, so every test gets its own server.
     */
    private ApiServer server;
    private CategoryDataSource source;
    /**
     * Backs the history double; the tests add ids here to mark posts as read.
     */
    private final Set<Long> read = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Set before the API service is created below, so the service built there targets this
        // test's server.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The holder gets the Application before the API objects are built from ApiModule.
        ApplicationHolder.INSTANCE.setApplication(app);
        ApiModule module = new ApiModule();
        // Mode 0 is Context.MODE_PRIVATE; the cache comes from a new CacheModule.
        ApiRepository api = ApiRepositoryFactory.provideRepository(module, ApiServiceFactory.provideApiService(module, app),
                app.getSharedPreferences("renmerel_data", 0), new CacheModule().createCache());
        // In-memory history: addBrowsingHistory stores the id and isRecorded checks the same set.
        BrowsingHistoryTracker history = new BrowsingHistoryTracker() {
            @Override public void addBrowsingHistory(long articleId) { read.add(articleId); }
            @Override public boolean isRecorded(long articleId) { return read.contains(articleId); }
        };
        // signed out: only observeLoggedIn is asked
        MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
        loggedIn.setValue(false);
        // Every call on the proxy returns the same LiveData holding false; a method whose return
        // type is not compatible with it would throw ClassCastException, so only observeLoggedIn
        // may be called.
        UserRepository signedOut = (UserRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UserRepository.class}, (proxy, method, args) -> loggedIn);
        source = new CategoryModule().provideDataSource(api, history, signedOut);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pagesThroughTheFeed() {
        PagedList<CategoryPost> first = source.loadPage(0).blockingGet();
        // totalCount is the feed's full size, used to size the last page.
        int total = first.getMeta().getTotalCount();
        assertTrue("the seed's feed spans two pages", total > 25);
        assertEquals(25, first.getObjects().size());
        assertNotNull(first.getMeta().getNext());

        // The next offset is the number of items already loaded, here 25.
        PagedList<CategoryPost> second = source.loadPage(first.getObjects().size()).blockingGet();
        // With a total of, say, 30, the second page holds 30 - 25 = 5 items.
        assertEquals(total - 25, second.getObjects().size());
        assertNull("the second page is the end", second.getMeta().getNext());
        // An offset equal to the total lies past the end and yields an empty page.
        assertTrue(source.loadPage(total).blockingGet().getObjects().isEmpty());
    }

    @Test
    public void marksReadPostsAndFillsColumns() {
        CategoryPost top = source.loadPage(0).blockingGet().getObjects().get(0);
        // The top post is marked read only after the first load, so the flag must come from the
        // history at load time.
        read.add(top.getId());
        boolean sawColumn = false;
        // Offsets 0 and 25 cover both pages, since the feed spans two.
        for (int offset = 0; offset < 50; offset += 25) {
            for (CategoryPost entry : source.loadPage(offset).blockingGet().getObjects()) {
                if (!"column".equals(entry.category)) {
                    // Only the marked id may report isInBrowsingHistory true; every other post row
                    // must report false.
                    assertEquals(entry.getId() == top.getId(), entry.post.isInBrowsingHistory());
                } else {
                    sawColumn = true;
                    assertNotNull("a column row carries its latest articles", entry.post.getArticle());
                }
            }
        }
        assertTrue(sawColumn);
    }
}
