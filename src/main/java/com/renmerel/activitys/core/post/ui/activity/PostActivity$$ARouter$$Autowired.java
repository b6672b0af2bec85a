/*
 * Copies intent extras into a PostActivity's routed fields. The target must be a PostActivity.
 * Both long IDs keep their current field value when the extra is absent, while the asset file name
 * is read with no fallback.
 */
package com.renmerel.activitys.core.post.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class PostActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.c.a_2.a().a(SerializationService.class);
    PostActivity substitute = (PostActivity)target;
    substitute.ssoId = substitute.getIntent().getLongExtra("POST_SSO_ID", substitute.ssoId);
    substitute.wordPressId = substitute.getIntent().getLongExtra("POST_WORD_PRESS_ID", substitute.wordPressId);
    substitute.assetFile = substitute.getIntent().getStringExtra("POST_ASSET_FILE");
  }
}
