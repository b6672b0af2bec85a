/*
 * Builds ApiRepository by hand from the same factory methods ApiModule uses, and
 * HttpRepositoryImpl over RetrofitRealHttpRepositoryFactory. Both repositories point at a fresh
 * ApiServer per test through RetrofitRegistry. The tests cover feed paging by offset, a refused
 * and then a granted password grant, and a comment post that raises the post's count. The access
 * token is stored under "user_token" before the authorised comment calls.
 */
package com.renmerel.activitys.core.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renmerel.activitys.core.api.ApiModule;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiRepositoryFactory;
import com.renmerel.activitys.core.api.ApiServiceFactory;
import com.renmerel.activitys.core.cache2.CacheModule;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.model.AppAccessToken;
import com.renmerel.activitys.core.model.CategoryPost;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.SendCommentReq;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.repository.http.HttpRepositoryImpl;
import com.renmerel.activitys.core.repository.http.RetrofitRealHttpRepositoryFactory;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.model.PagedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;
import stubs.server.ApiServer;

/**
 * The app's repositories (ApiRepository as ApiModule builds it, and the routed HttpRepositoryImpl)
 * against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesAgainstServerTest {

    /**
     * A new server per test, started in setUp and shut down in tearDown.
     */
    private ApiServer server;
    private ApiRepository apiRepository;
    private HttpRepositoryImpl httpRepository;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Set before either repository is built.
        RetrofitRegistry.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationHolder gets the app before ApiModule and the factories are created.
        ApplicationHolder.INSTANCE.setApplication(app);
        ApiModule module = new ApiModule();
        apiRepository = ApiRepositoryFactory.provideRepository(module, ApiServiceFactory.provideApiService(module, app),
                app.getSharedPreferences("renmerel_data", 0), new CacheModule().createCache());
        RetrofitRealHttpRepositoryFactory factory = new RetrofitRealHttpRepositoryFactory();
        // init(app) runs before create().
        factory.init(app);
        httpRepository = new HttpRepositoryImpl(factory.create());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * execute() returns the raw Response, so a refused grant can be inspected through its code
     * instead of surfacing as an error.
     */
    private Response<AppAccessToken> signIn(String password) throws Exception {
        return apiRepository.requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password",
                "reader@example.com", password).execute();
    }

    @Test
    public void feedPagesByOffset() {
        PagedList<CategoryPost> first = apiRepository.loadFeed(0).blockingGet();
        // The server serves the first page with 25 items, and a next link shows that more pages
        // follow.
        assertEquals(25, first.getObjects().size());
        assertNotNull(first.getMeta().getNext());

        // Offset 25 equals the first page's size, so the second page should begin right after it.
        PagedList<CategoryPost> second = apiRepository.loadFeed(25).blockingGet();
        assertEquals(25, second.getMeta().getOffset());
        assertFalse(second.getObjects().isEmpty());
        // No id may appear on both pages.
        Set<Long> firstIds = new HashSet<>();
        for (CategoryPost p : first.getObjects()) firstIds.add(p.getId());
        for (CategoryPost p : second.getObjects()) assertFalse(firstIds.contains(p.getId()));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneGivesAToken() throws Exception {
        Response<AppAccessToken> refused = signIn("not-the-password");
        // A wrong password gives HTTP 400.
        assertEquals(400, refused.code());

        Response<AppAccessToken> granted = signIn("secret123");
        assertTrue(granted.isSuccessful());
        assertFalse(granted.body().getAccessToken().isEmpty());
    }

    @Test
    public void postedCommentComesBackInItsListWithTheCountRaised() throws Exception {
        PrefsHelper.putValue("user_token", signIn("secret123").body().getAccessToken());
        long postId = 101;
        // The count is read before sending, so the check is relative to whatever earlier tests
        // left.
        int countBefore = httpRepository.getPost(postId).blockingGet().getCommentCount();

        // The response is the created comment, whose id is used to find it in the list.
        Comment sent = httpRepository.sendComment(new SendCommentReq("Posted from the test", null, null), postId).blockingGet();

        boolean listed = false;
        // Only the first page is read, ordered newest first by "-created_at", so the new comment
        // must be there; |= accepts a match anywhere on it.
        for (Comment c : httpRepository.getComments(postId, 0, "-created_at").blockingGet().getObjects()) {
            listed |= c.getId() == sent.getId() && "Posted from the test".equals(c.getContent());
        }
        assertTrue(listed);
        // The count rises by exactly one.
        assertEquals(countBefore + 1, httpRepository.getPost(postId).blockingGet().getCommentCount());
    }
}
