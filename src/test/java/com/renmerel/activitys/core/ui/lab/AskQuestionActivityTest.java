package com.renmerel.activitys.core.ui.lab;

import static com.renmerel.activitys.core.ui.lab.LabIndexFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.ui.lab.ui.activity.AskQuestionActivity;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;

/** Asking a question on a lab Q&A post (/app/send_question with post_id), signed in as the seeded reader. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    private static final long QA_POST = 303;

    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        server = ApiServer.start();
        RetrofitRegistry.setBaseUrl(server.baseUrl());
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        PrefsHelper.putValue("user_token", AppComponent.get().provideRepositoryComponent()
                .requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123")
                .execute().body().getAccessToken());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static AskQuestionActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class).putExtra("post_id", QA_POST);
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        waitFor(() -> false); // the entrance animation
        return activity;
    }

    @Test
    public void aQuestionSentAppearsInThePostsQuestions() throws Exception {
        AskQuestionActivity activity = open();
        ((EditText) activity.findViewById(R.id.content_et)).setText("Why do kettles sing?");
        activity.findViewById(R.id.send_fl).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        ApiRepository api = AppComponent.get().provideRepositoryComponent();
        Post newest = api.loadFeatureQuestions(QA_POST).blockingGet().getObjects().get(0);
        assertEquals("Why do kettles sing?", newest.getTopicContent());
    }

    @Test
    public void backAsksBeforeDroppingADraftAndClosesAtOnceWithout() throws Exception {
        AskQuestionActivity activity = open();
        ((EditText) activity.findViewById(R.id.content_et)).setText("half a question");
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.content_et)).setText("  ");
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
