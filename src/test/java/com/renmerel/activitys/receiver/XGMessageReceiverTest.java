/*
 * Delivers clicked XG pushes to XGMessageReceiver and checks what each one starts. A valid payload
 * must start ArticleActivity, which is then run until its loaded data show: article HTML in the
 * WebView, author scripts, a comment count of 3 and likes ending "(7)". The comments button must
 * then start AllCommentsActivity for the same post with three rows. Payloads that are not JSON, or
 * whose id is not numeric, must start nothing.
 */
package com.renmerel.activitys.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.activitys.R;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.activity.AllCommentsActivity;
import com.renmerel.activitys.activity.ArticleActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tapped XG push opens the older article page on the pushed article, which it loads from the server with its
 * likes, author and comments; its comments button opens the older comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class XGMessageReceiverTest {
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Test
    public void tappedPushOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XGPushBaseReceiver.deliver(app, new XGMessageReceiver(), new XGPushClickedResult("{\"id\":\"5001\"}"));
        // getNextStartedActivity consumes the start, so the later call returns the comments page
        // intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());

        ArticleActivity page = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.id_webview);
        TextView likes = page.findViewById(R.id.id_text_like_count);
        TextView commentCount = page.findViewById(R.id.id_text_comment_count);
        StringBuilder scripts = new StringBuilder();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The page loads in several asynchronous steps. The loop waits up to 300 rounds of 20 ms,
        // about six seconds, until the author, comment count and like count have all appeared.
        for (int i = 0; i < 300 && !(scripts.indexOf("Ada Lindqvist") >= 0 && "3".contentEquals(commentCount.getText())
                && likes.getText().toString().endsWith("(7)")); i++) {
            Thread.sleep(20);
            // A zero time from getNextScheduledTaskTime means no task is queued. Running tasks one
            // at a time and recording the last loaded URL after each captures every script, even
            // one that a later load would replace.
            for (int task = 0; task < 50 && !looper.getNextScheduledTaskTime().isZero(); task++) {
                looper.runOneTask(); // one at a time, to see each script that the page is given
                scripts.append(shadowOf(web).getLastLoadedUrl());
            }
        }
        // The article body is read from the loadDataWithBaseURL call, where it is passed as plain
        // HTML.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data; // as HTML text, not URL-encoded data
        assertTrue(html, html.contains("A quieter telescope mount") && html.contains("<p>Notes from a visit"));
        assertTrue(scripts.toString(), scripts.indexOf("renderAuthor") >= 0 && scripts.indexOf("Ada Lindqvist") >= 0);
        assertTrue(likes.getText().toString(), likes.getText().toString().endsWith("(7)"));

        page.findViewById(R.id.id_btn_more).performClick();
        Intent all = shadowOf(app).getNextStartedActivity();
        // The post id from the push payload reaches the comments intent; 0, the default, would
        // mean the extra is missing.
        assertEquals(5001L, all.getLongExtra("key_post_id", 0));
        AllCommentsActivity list = Robolectric.buildActivity(AllCommentsActivity.class, all).setup().get();
        ListView rows = list.findViewById(R.id.id_comment_list);
        assertEquals(3, rows.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for position 0, whose content text is
        // then read.
        assertEquals("Would like a follow-up next year.", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.all_comment_content)).getText().toString());
    }

    @Test
    public void unreadablePushOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        XGPushBaseReceiver.deliver(app, new XGMessageReceiver(), new XGPushClickedResult("not json"));
        // A payload that is not JSON starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // a push whose id is no number opens nothing
    @Test
    public void pushWhoseIdIsNoNumberOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        XGPushBaseReceiver.deliver(app, new XGMessageReceiver(), new XGPushClickedResult("{\"id\":\"abc\"}"));
        // An id that does not parse as a number also starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
