/*
 * Full-screen activity, routed at /app/center_video, that plays one video URL. onCreate injects
 * the uri extra, wires the close button and the web view, then builds the player HTML on an IO
 * thread and loads it into the AppWebView on the main thread.
 */
package com.renmerel.activitys.core.ui.centervideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ActivityExtKt;
import com.renmerel.activitys.core.ext.ObservableExtKt;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/center_video")
public final class CenterVideoActivity extends AppCompatActivity {

    private static final String[] URI_EXAMPLES = {
            "https://player.bilibili.com/player.html?aid=81929293&cid=140192405&page=1",
            "https://v.qq.com/iframe/player.html?vid=b3011xycha0&tiny=0&auto=0",
            "https://v.qq.com/txp/iframe/player.html?vid=s30064u0fx6",
            "https://www.iqiyi.com/kszt/huaweimate30.html"
    };

    @Autowired(name = "uri")
    public String uri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_video);
        // Must run before BuildHtml.build below, which reads uri at call time; otherwise uri would
        // still hold "".
        ARouter.getInstance().inject(this);
        ActivityExtKt.setImmersed(this, false, true);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((AppWebView) findViewById(R.id.webView)).attachActivity(this);
        // The background callable captures the application context rather than the activity.
        Single<String> html = BuildHtml.build(uri, getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription goes through autoDisposeSingle with this activity, and only a success
        // consumer is supplied.
        ObservableExtKt.autoDisposeSingle(html, this)
                .subscribe(new Consumer<String>() {
                    // A null base URL loads the document as about:blank, so relative links in the
                    // template have nothing to resolve against; UTF-8 is declared in the MIME
                    // type.
                    @Override
                    public void accept(String it) {
                        ((AppWebView) findViewById(R.id.webView))
                                .loadDataWithBaseURL(null, it, "text/html;charset=UTF-8", null,
                                        null);
                    }
                });
    }
}
