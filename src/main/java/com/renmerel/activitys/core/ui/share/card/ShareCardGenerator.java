/*
 * Builds share cards as files and copies a card into the gallery. The create methods all end in
 * createCardUriWithParams. When its Single is subscribed, it draws the card, writes it as a JPEG
 * and returns the file's Uri. draw stacks text blocks made by text and sizes the bitmap to fit
 * them.
 */
package com.renmerel.activitys.core.ui.share.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.Vote;

import app.log.Logger;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Draws a post's share card (its title and summary, the comment or vote shared with it, and who
 * shares it) into a JPEG in the app's "share_card" files folder, where
 * DefaultCoreService.removeShareCard deletes it by name, and saves a card to the gallery.
 */
final class ShareCardGenerator implements ShareCardRenderer {

    private static final int WIDTH = 1080;
    private static final int PADDING = 72;

    private final UserRepository profileRepository;
    private final Context context;

    ShareCardGenerator(UserRepository profileRepository, Context context) {
        this.profileRepository = profileRepository;
        // Only the application context is kept; the context passed to shareCard serves that call
        // alone.
        this.context = context.getApplicationContext();
    }

    @Override
    public void shareCard(Uri cardUri, Context context) {
        // The card is decoded from the Uri and inserted with its last path segment as the title;
        // any failure is logged and the call returns normally.
        try (InputStream in = context.getContentResolver().openInputStream(cardUri)) {
            Bitmap card = BitmapFactory.decodeStream(in);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), card, cardUri.getLastPathSegment(), null);
        } catch (Exception e) {
            Logger.error("ShareCard", e);
        }
    }

    @Override
    public Single<Uri> createCommentCardUri(Post post, Comment comment) {
        // The comment goes in a single-entry map under the key that draw looks up.
        return createCardUriWithParams(post, Collections.singletonMap("comment", comment));
    }

    @Override
    public Single<Uri> createVoteCardUri(Post post, Vote vote) {
        return createCardUriWithParams(post, Collections.singletonMap("vote", vote));
    }

    @Override
    public Single<Uri> createCardUriWithParams(Post post, Map<String, ? extends Object> map) {
        return Single.fromCallable(() -> {
            // The work runs inside fromCallable, so nothing is drawn or written until
            // subscription, and a thrown exception becomes the Single's error.
            File dir = context.getExternalFilesDir("share_card");
            dir.mkdirs();
            // The time in milliseconds keeps repeated cards of one post apart, giving names such
            // as card_42_<millis>.jpg.
            File file = new File(dir, "card_" + post.getId() + "_" + System.currentTimeMillis() + ".jpg");
            Bitmap card = draw(post, map);
            try (OutputStream out = new FileOutputStream(file)) {
                card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The bitmap is recycled in finally, so it is freed whether or not the write
                // succeeds.
                card.recycle();
            }
            return Uri.fromFile(file);
        });
    }

    private Bitmap draw(Post post, Map<String, ? extends Object> map) {
        List<StaticLayout> blocks = new ArrayList<>();
        blocks.add(text(post.getTitle(), 64, Color.BLACK, true));
        Object comment = map.get("comment");
        Object vote = map.get("vote");
        // A comment wins over a vote. A vote is drawn only when its options are non-null, one line
        // per option's content and count; otherwise the excerpt fills the slot.
        if (comment instanceof Comment) {
            blocks.add(text("“" + ((Comment) comment).getContent() + "”", 48, Color.DKGRAY, false));
            blocks.add(text("—— " + ((Comment) comment).getAuthorName(), 40, Color.GRAY, false));
        } else if (vote instanceof Vote && ((Vote) vote).options != null) {
            for (Vote.Option option : ((Vote) vote).options) {
                blocks.add(text(option.option.content + "  " + option.option.voteCount, 44, Color.DKGRAY, false));
            }
        } else {
            blocks.add(text(post.getExcerpt(), 44, Color.DKGRAY, false));
        }
        Profile profile = profileRepository.getProfile();
        if (profile != null && !TextUtils.isEmpty(profile.getNickname())) {
            blocks.add(text(profile.getNickname(), 36, Color.GRAY, false));
        }
        // Height is the top padding, plus each block and a half-padding gap, plus one more half
        // padding: blocks of 150, 200, 60 and 50 px give 72 + 186 + 236 + 96 + 86 + 36 = 712.
        int height = PADDING;
        for (StaticLayout block : blocks) {
            height += block.getHeight() + PADDING / 2;
        }
        height += PADDING / 2;
        Bitmap card = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        // Translating by PADDING on both axes sets the left and top margins, and after each block
        // the canvas moves down by the same height and gap counted above.
        canvas.translate(PADDING, PADDING);
        for (StaticLayout block : blocks) {
            block.draw(canvas);
            canvas.translate(0, block.getHeight() + PADDING / 2);
        }
        return card;
    }

    private static StaticLayout text(String text, int size, int color, boolean bold) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Text wraps at WIDTH - 2 * PADDING = 936 px with 1.2 line spacing, and null text becomes
        // an empty layout.
        return new StaticLayout(text == null ? "" : text, paint, WIDTH - PADDING * 2,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
    }
}
