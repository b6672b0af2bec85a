/*
 * Covers the question page for lab post QA_POST, with a token fetched from the server before each
 * test. The first test builds the Q&A page the way the post screen would, from the post and its
 * questions loaded through IKtCoreService, then sends a question from AskQuestionActivity and
 * expects the page's list to gain a row and the server's list to start with the new text. The
 * second checks back presses: a non-blank draft raises an AlertDialog and keeps the activity open,
 * a blank one finishes it. waitFor comes from ServerRule.
 */
package com.renmerel.activitys.core.ui.lab;

import static com.renmerel.activitys.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.lab.ui.activity.AskQuestionActivity;
import com.renmerel.activitys.core.ui.lab.ProductQuestionFragment;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A lab Q&A post's page and asking a question on it (/app/send_question with post_id), signed in as the seeded reader. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    /**
     * The lab post both the page and the asked question refer to.
     */
    private static final long QA_POST = 303;

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // Binds PrefsHelper to the current Application before the token is stored.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // The password-grant call runs synchronously; its access token is stored as user_token so
        // the activity's requests go out signed in. A failed request leaves body() null and stops
        // setUp here.
        PrefsHelper.putValue("user_token", AppComponent.get().provideRepositoryComponent()
                .requestPasswordToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "password", "reader@example.com", "secret123")
                .execute().body().getAccessToken());
    }

    private static AskQuestionActivity open() throws InterruptedException {
        // post_id is passed as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class).putExtra("post_id", QA_POST);
        AskQuestionActivity activity = Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the entrance animation
        return activity;
    }

    @Test
    public void aQuestionAskedFromTheQaPageAppearsUnderItsQuestions() throws Exception {
        // the Q&A page as PostActivity opens a "qa" lab post
        IKtCoreService core = ARouter.getInstance().navigation(IKtCoreService.class);
        Bundle args = new Bundle();
        // BUNDLE_KEY_ENTITY carries the post and BUNDLE_KEY_SECONDARY its questions, both loaded
        // before the page is built.
        args.putParcelable("BUNDLE_KEY_ENTITY", core.loadPost(QA_POST).blockingGet());
        args.putParcelableArrayList("BUNDLE_KEY_SECONDARY", core.loadQuestions(QA_POST).blockingGet());
        ProductQuestionFragment page = new ProductQuestionFragment();
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches synchronously, so getView below is already inflated.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LinearLayout questions = page.getView().findViewById(R.id.content);
        assertEquals(5, questions.getChildCount()); // two answered and one open question, each group under its heading

        AskQuestionActivity activity = open();
        ((EditText) activity.findViewById(R.id.content_et)).setText("Why do kettles sing?");
        // Sending must add one row to the page's list, 5 to 6, and finish the activity.
        activity.findViewById(R.id.send_fl).performClick();
        // Both conditions are awaited together, since the new row and the finish may come in
        // either order.
        waitFor(() -> questions.getChildCount() == 6 && activity.isFinishing());
        assertTrue(activity.isFinishing());
        // Child 5 is the new last row, under the open questions.
        TextView asked = questions.getChildAt(5).findViewById(R.id.ask_content_tv);
        assertEquals("Why do kettles sing?", asked.getText().toString());
        // The server lists the new question first among the post's questions.
        assertEquals("Why do kettles sing?", AppComponent.get().provideRepositoryComponent()
                .loadFeatureQuestions(QA_POST).blockingGet().getObjects().get(0).getTopicContent());
    }

    @Test
    public void backAsksBeforeDroppingADraftAndClosesAtOnceWithout() throws Exception {
        AskQuestionActivity activity = open();
        ((EditText) activity.findViewById(R.id.content_et)).setText("half a question");
        // A non-blank draft makes back show a dialog instead of closing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.content_et)).setText("  ");
        // Whitespace only counts as no draft, so back finishes without a dialog.
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
