/*
 * Builds the HTML page for a centred video. The asset template center_video.html is read once and
 * cached in a static field. Each call then fills the $src, $width and $height placeholders with
 * the escaped URL and a 16:9 size worked out from the screen width. All of this runs inside a
 * Single, so nothing happens until subscription, and then it runs on the subscriber's scheduler.
 */
package com.renmerel.activitys.core.ui.centervideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

public final class BuildHtml {

    private static String cachedHtml;
    private static final Object lock = new Object();

    private static Single<String> loadHtml(final String url, final Context ctx) {

        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {

                // Checked again inside the lock, so two threads racing here read the asset only
                // once.
                if (cachedHtml == null) {
                    synchronized (lock) {
                        if (cachedHtml == null) {
                            InputStream stream = ctx.getAssets().open("center_video.html");
                            cachedHtml = new String(kotlin.io.ByteStreamsKt.readBytes(stream), Charset.forName("UTF-8"));
                        }
                    }
                }

                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                float density = displayMetrics.density;
                int widthPixels = displayMetrics.widthPixels;
                // Converts pixels to density-independent units and keeps 96%: 1080 px at density
                // 3.0 gives 360, which becomes 345 after truncation; the height is then 345 × 9 /
                // 16 = 194.
                int width = (int) ((widthPixels / density) * 0.96f);
                // 16:9
                int height = (int) (width * 9f / 16f);

                // 将模板中的占位符替换为视频地址和尺寸
                String html = cachedHtml;
                if (html == null) {
                    // RxJava 2 does not allow null values, so returning null makes the Single
                    // signal an error instead of a value.
                    return null;
                }
                // replace returns new strings, so the cached template keeps its placeholders for
                // the next call.
                return html
                        .replace("$src", TextUtils.htmlEncode(url))
                        .replace("$width", width + "px")
                        .replace("$height", height + "px");
            }
        });
    }

    public static Single<String> build(String url, Context context) {
        return loadHtml(url, context);
    }
}
