/*
 * Drives the comment composer end to end against the ServerRule server: each test signs in, opens
 * a post's comment list or routes to the composer, types text and taps send, then polls until the
 * row shows up in the list or the server's comment count changes. The static helpers work in
 * order: started() picks up the intent ARouter fired, write() fills the text box and taps send,
 * and count() reads the server's comments for a post. Shared state is the class-wide server and
 * the sign-in done before each test.
 */
package com.renmerel.activitys.core.ui.comment.send;

import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.open;
import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.row;
import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.signIn;
import static com.renmerel.activitys.core.ui.comment.list.CommentsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ui.comment.list.holder.BaseCommentHolder;
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder;
import com.renmerel.activitys.core.util.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** /app/send_comment against the server stand-in: a comment and a reply reach the list; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {

    /**
     * Annotated both ways so one server serves the whole class and is also applied around each
     * test.
     */
    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Prefs must be initialised before signIn(), which depends on them for the signed-in
        // state.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        signIn();
    }

    /** The composer that ARouter started, made by Robolectric from its intent. */
    private static SendCommentActivity started() throws Exception {
        // ARouter starts the composer through the application context, so the intent is read from
        // the application's shadow rather than from the list activity; waitFor polls until one
        // appears.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(SendCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is replayed into a new controller because Robolectric only records the start;
        // setup() runs the lifecycle up to resumed.
        return Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();
    }

    private static void write(SendCommentActivity send, String text) throws Exception {
        ((EditText) send.findViewById(ViewIds.content_et)).setText(text);
        // Tapping send is what posts; the text must be set first or the composer sees the old
        // content.
        send.findViewById(ViewIds.send_fl).performClick();
    }

    private static int count(long postId) {
        // Asks the repository directly and blocks, so the count reflects the server and not the
        // on-screen list; it counts only what this one call returns for its arguments.
        return AppComponent.get().commentRepository().getComments(postId, 0, null, 20, false).blockingGet().getObjects().size();
    }

    @Test
    public void aCommentWrittenFromTheListIsPostedAndShowsInIt() throws Exception {
        int before = count(101);
        RecyclerView list = open(101, "Would like a follow-up");
        ((Activity) list.getContext()).findViewById(ViewIds.comment_box).performClick();
        SendCommentActivity send = started();
        write(send, "Read it twice on the train.");
        // The composer finishes itself after a successful post, so finishing is the signal that
        // the send went through.
        waitFor(() -> send.isFinishing() ? send : null);
        waitFor(() -> row(list, "Read it twice on the train."));
        // The server must hold exactly one more comment, so a doubled send would fail here.
        assertEquals(before + 1, count(101));
    }

    @Test
    public void aReplyShowsUnderItsCommentAsPartOfTheThread() throws Exception {
        RecyclerView list = open(101, "Would like a follow-up");
        row(list, "Would like a follow-up").itemView.findViewById(ViewIds.reply).performClick();
        SendCommentActivity send = started();
        // Tapping reply on that row must hand the composer that comment's id, 3 in the server's
        // data, as the comment being answered.
        assertEquals(3, send.replyId);
        write(send, "Seconded, a follow-up would help.");
        BaseCommentHolder reply = waitFor(() -> row(list, "Seconded, a follow-up"));
        // A reply is drawn by the sub-comment holder, not the top-level one, which shows it joined
        // the thread.
        assertTrue(reply instanceof SubCommentViewHolder);
        // The reply's text is prefixed with an @ mention of the author it answers.
        assertTrue(reply.getContentText().getText().toString().startsWith("@Noor"));
    }

    @Test
    public void aPicturePickedIsUploadedAndTheCommentShowsIt() throws Exception {
        RecyclerView list = open(101, "Would like a follow-up");
        ((Activity) list.getContext()).findViewById(ViewIds.comment_box).performClick();
        SendCommentActivity send = started();
        File png = File.createTempFile("photo", ".png");
        // Only a few bytes are written; the test needs a non-empty file to upload, not a full
        // image.
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Granted before the tap, otherwise the picker would not be opened and no activity result
        // would be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView tiles = send.findViewById(ViewIds.rv);
        // The first tile of a fresh composer is the one that opens the picker.
        tile(tiles, 0).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the file URI back as the picker's result, which starts the upload.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // uploaded: the tile offers removal, no longer the spinner
        waitFor(() -> tile(tiles, 0).findViewById(ViewIds.remove_fl).getVisibility() == View.VISIBLE ? tiles : null);

        // Sent only after the upload finished, so the posted comment carries the picture.
        write(send, "The mount, as it stands in my garden.");
        BaseCommentHolder posted = waitFor(() -> row(list, "The mount, as it stands"));
        // The image table in the list row is visible only when the comment has a picture.
        assertEquals(View.VISIBLE, posted.itemView.findViewById(ViewIds.imgTable).getVisibility());
    }

    private static View tile(RecyclerView tiles, int index) {
        // The tile list is never attached to a real window, so it is measured and laid out by hand
        // at 1080 by 1000 so that getChildAt returns bound rows.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1000);
        return tiles.getChildAt(index);
    }

    @Test
    public void blankTextIsRefusedAndNothingIsSent() throws Exception {
        // Routes straight to the composer with post 102 and no list open, so nothing on screen
        // could hide a stray send.
        ARouter.getInstance().build("/app/send_comment").withLong("post_id", 102).navigation(RuntimeEnvironment.getApplication());
        SendCommentActivity send = started();
        int before = count(102);
        // Whitespace and a newline only, which the composer must treat as empty.
        write(send, "   \n ");
        // Two seconds of main-looper time give any request a send would have made time to finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The send label stays disabled for blank text, and the activity stays open.
        assertFalse(send.findViewById(ViewIds.send_tv).isEnabled());
        assertFalse(send.isFinishing());
        assertEquals(before, count(102));
    }
}
