/*
 * Checks CommentRepositoryImpl against an ApiServer started once for the class and reached through
 * the URL published in a system property. The test signs in at the API level by storing a
 * password-grant access token in preferences, up-votes comment 3 of post 101, and then loads the
 * post's first page of comments. Only comment 3 may come back marked as up-voted, so the reader's
 * votes must be merged into the page.
 */
package com.renmerel.activitys.core.ui.comment.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerel.activitys.application.RenmerelApplication;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.VoteRequest;
import com.renmerel.activitys.core.ui.comment.list.repository.CommentRepositoryImpl;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

/** The comment list's repository against the server: the reader's own votes come back on the page. */
@RunWith(RobolectricTestRunner.class)
public class CommentRepositoryTest {

    /**
     * One server for the whole class, started before the first test and shut down after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        // Publishes the server's URL under BASE_URL_PROPERTY so app code reading that property
        // sends its requests to this server.
        System.setProperty(RenmerelApplication.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aSignedInReadersUpVoteIsMarkedOnItsComment() throws Exception {
        ApiRepository api = AppComponent.get().provideRepositoryComponent();
        // The access token goes into preferences under user_token; the vote and the comments
        // request below rely on it to act as the reader.
        PrefsHelper.putValue("user_token", api.requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                "password", "reader@example.com", "secret123").execute().body().getAccessToken());
        // blockingAwait makes the vote stored before the comments are read.
        api.voteComment(3, VoteRequest.up()).blockingAwait();

        CommentRepositoryImpl repository = new CommentRepositoryImpl(api, AppComponent.get().userRepository());
        // Post 101, page 0, 20 per page. Any comment other than 3 coming back up-voted fails the
        // test, as does comment 3 not being marked.
        for (Comment c : repository.getComments(101, 0, null, 20, false).blockingGet().getObjects()) {
            if (c.getId() == 3) assertTrue(c.isUpVoted());
            else assertFalse(c.isUpVoted());
        }
    }
}
