/*
 * ARouter injector for FullscreenWebViewActivity: inject copies the "FULLSCREEN_WEBVIEW_URI"
 * string extra from the activity's launch Intent into its url field, which stays null when the
 * extra is absent.
 */
package com.renmerel.activitys.core.post.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullscreenWebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        // obj must be a FullscreenWebViewActivity, or the cast throws.
        FullscreenWebViewActivity fullscreenWebViewActivity = (FullscreenWebViewActivity) obj;
        fullscreenWebViewActivity.url = fullscreenWebViewActivity.getIntent().getStringExtra("FULLSCREEN_WEBVIEW_URI");
    }
}
