/*
 * Fills a FullscreenWebViewActivity's uri field from its launching intent when ARouter injects it.
 */
package com.renmerel.activitys.core.ui.post.article.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullscreenWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullscreenWebViewActivity substitute = (FullscreenWebViewActivity)target;
    // The target must be a FullscreenWebViewActivity or the cast throws; a missing extra leaves
    // uri null.
    substitute.uri = substitute.getIntent().getStringExtra("FULLSCREEN_WEBVIEW_URI");
  }
}
