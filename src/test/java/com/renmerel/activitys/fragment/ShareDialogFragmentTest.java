/*
 * Checks two entries of the share sheet. show() places a ShareDialogFragment over a bare
 * AppCompatActivity, and tap() clicks one grid position. The WeChat test reads the last WeChat
 * request and checks that the sheet was removed. The Evernote test gives the session a token first
 * and then inspects the note content built from the article HTML.
 */
package com.renmerel.activitys.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;
import com.renmerel.activitys.R;
import com.renmerel.activitys.model.bean.ShareContentModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    private ShareDialogFragment show(ShareContentModel content) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gives the host activity an AppCompat Light NoActionBar theme before the sheet is shown
        // from it.
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(content);
        dialog.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tap(ShareDialogFragment dialog, int position) {
        // SystemClock.sleep advances Robolectric's clock by 600 ms before each click.
        SystemClock.sleep(600);
        GridView grid = dialog.getDialog().findViewById(R.id.share_dialog_grid_view);
        // The click is made with a null view, and the index serves as both position and id.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatFriendGetsTheLinkAndTheSheetCloses() {
        ShareDialogFragment dialog = show(new ShareContentModel(1, "https://news.example/1", "Title", null, "Excerpt", null));
        tap(dialog, 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // Scene 0 is the friend chat, and the request must carry the article URL.
        assertEquals(0, req.scene);
        assertEquals("https://news.example/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void evernoteNoteKeepsOnlyWhatANoteMayHold() {
        // Sets the session's granted token and authenticates, so the Evernote entry has a
        // signed-in session to use.
        EvernoteSession.grantedToken = "token";
        EvernoteSession.getInstance().authenticate(null);
        ShareDialogFragment dialog = show(new ShareContentModel(0, "https://news.example/2", "Title",
                "<section class=\"x\"><p id=\"a\">Text</p><script>run()</script><img src=\"i.png\" height=\"9\"></section>",
                "", null));
        // Position 4 is the Evernote entry; its note is read as the last one the note-store client
        // received.
        tap(dialog, 4);
        String note = EvernoteNoteStoreClient.lastNote.getContent();
        // The section becomes a div and the paragraph keeps its text but loses its id. The script
        // and the class attributes are dropped, the image loses its height and gains width 100%,
        // and a link back to the article URL is added.
        assertTrue(note, note.contains("<div>") && note.contains("<p>Text</p>"));
        assertTrue(note, note.contains("<img src=\"i.png\" width=\"100%\" />"));
        assertFalse(note, note.contains("script") || note.contains("class=") || note.contains("id="));
        assertTrue(note, note.contains("<a href=\"https://news.example/2\">"));
    }
}
