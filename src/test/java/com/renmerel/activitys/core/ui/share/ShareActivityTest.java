/*
 * Checks that the share panel hands a post to each target and that the post's card is rendered to
 * a file. Before each test it loads post 101 and registers a resolver for text/plain ACTION_SEND,
 * so the "more" button finds a target app. Each share test opens ShareActivity with the post, taps
 * a grid button by index, then reads what the target received from static fields on WXAPIFactory,
 * WbShareHandler and Tencent, or from the next started intent. The card test renders with native
 * graphics, opens ShareCardActivity, saves a screenshot under target and checks that the card
 * page's "more" button hands the image to a viewer while the page stays open.
 */
package com.renmerel.activitys.core.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.ServerRule;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.ui.share.card.ShareCardActivity;
import com.renmerel.activitys.core.ui.share.common.ShareActivity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The share panel hands a post to each target, and the post's card is drawn to a file that the card page shows. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @ClassRule
    @Rule
    public static final ServerRule server = new ServerRule();
    /**
     * Loaded fresh per test; its share count is the baseline for the server-count test.
     */
    private Post post;

    @Before
    public void setUp() throws Exception {
        post = load();
        // Without a registered ResolveInfo, no activity would answer a text/plain ACTION_SEND, and
        // "more" would have no target.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "other.app";
        chooser.activityInfo.name = "other.app.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, chooser);
    }

    private static Post load() {
        // Each call refetches post 101 from the server, so a second call reflects server-side
        // changes such as the share count.
        return ARouter.getInstance().navigation(IKtCoreService.class).loadPost(101).blockingGet();
    }

    private ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("SHARE_PARCELABLE", post);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();  // closed after the test by ServerRule
    }

    private static void settle() throws InterruptedException {
        // A fixed wait with no exit condition: 100 rounds of 20 ms, about two seconds, each
        // draining the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Grid order: card, WeChat, Moments, Weibo, QQ zone, more; each laid out within the panel's width. */
    private static void tap(ShareActivity activity, int index) throws InterruptedException {
        // Idles first so layout is done. The assertion then checks that the button was measured
        // and does not extend past the grid's right edge.
        shadowOf(Looper.getMainLooper()).idle();
        GridLayout grid = activity.findViewById(ViewIds.grid);
        View button = grid.getChildAt(index);
        assertTrue(button.getWidth() > 0 && button.getRight() <= grid.getWidth());
        button.performClick();
        settle();
    }

    @Test
    public void eachTargetGetsThePost() throws Exception {
        tap(open(), 1);
        SendMessageToWX.Req wechat = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(post.getTitle(), wechat.message.title);
        assertEquals(post.getPostUrl(), ((WXWebpageObject) wechat.message.mediaObject).webpageUrl);
        // The WeChat button targets the chat session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wechat.scene);

        tap(open(), 2);
        // The Moments button sends the same kind of request with scene value 1.
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene); // Moments

        tap(open(), 3);
        assertEquals(post.getPostUrl(), WbShareHandler.lastMessage.mediaObject.actionUrl);

        tap(open(), 4);
        assertEquals(post.getTitle(), Tencent.lastParams.getString("title"));
        assertEquals(post.getPostUrl(), Tencent.lastParams.getString("targetUrl"));

        ShareActivity more = open();
        tap(more, 5);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title followed by a fixed site tag with the post URL in parentheses.
        assertEquals(post.getTitle() + " @示例站(" + post.getPostUrl() + ")", send.getStringExtra(Intent.EXTRA_TEXT));
        // After handing off to the system share, the panel finishes itself.
        assertTrue(more.isFinishing());
    }

    @Test
    public void eachShareIsCountedOnTheServer() throws Exception {
        tap(open(), 1);
        // One WeChat share raises the server count by exactly one over the count loaded in setUp.
        assertEquals(post.getShareCount() + 1, load().getShareCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardIsDrawnToAFileThatTheCardButtonOpens() throws Exception {
        // With an empty parameter map, the renderer returns a file Uri for the card. The file must
        // be non-empty and decode to an image 1080 pixels wide.
        Uri card = AppComponent.get().shareCardRenderer()
                .createCardUriWithParams(post, Collections.emptyMap()).blockingGet();
        File file = new File(card.getPath());
        assertTrue(file.length() > 0);
        assertEquals(1080, BitmapFactory.decodeFile(file.getPath()).getWidth());

        ShareActivity activity = open();
        settle();
        // Index 0 is the card button; it starts ShareCardActivity and shows the card view in the
        // panel.
        tap(activity, 0);
        Intent cardPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name is compared as a string.
        assertEquals("com.renmerel.activitys.core.ui.share.card.ShareCardActivity", cardPage.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.shareCard).getVisibility());

        // the card page shows the card over its panel; its screen is drawn to target/share_card.png
        Activity page = Robolectric.buildActivity(ShareCardActivity.class, cardPage).setup().get();
        FrameLayout root = page.findViewById(ViewIds.root);
        // The shown card is added as root's last child once it loads. Up to 100 settle rounds wait
        // for that child to be an ImageView.
        for (int i = 0; i < 100 && !(root.getChildAt(root.getChildCount() - 1) instanceof ImageView); i++) {
            settle();
        }
        ImageView shown = (ImageView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        View decor = page.getWindow().getDecorView();
        // Draws the whole window into a bitmap the size of the decor view, so the PNG captures the
        // page as rendered.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/share_card.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // "more" hands the card to a viewer and the page stays, so the card it reads is not deleted under it
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "other.app";
        viewer.activityInfo.name = "other.app.View";
        // The card's Uri comes from the intent's "image" extra; a viewer is registered for
        // ACTION_VIEW with that Uri and type image/jpeg.
        Uri image = cardPage.getParcelableExtra("image");
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(image, "image/jpeg"), viewer);
        // The storage permission is granted so the "more" button is not stopped by a permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent[] viewed = new Intent[1];
        // The click is repeated until a start appears, because one click may not start anything at
        // once. The one-element array lets the lambda hand the intent out.
        ServerRule.waitFor(() -> {
            page.findViewById(ViewIds.more).performClick();
            return (viewed[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        assertEquals(image, viewed[0].getData());
        // The page stays open after handing off the image.
        assertTrue(!page.isFinishing());
    }
}
