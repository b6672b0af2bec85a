/*
 * Injector that copies the "post_id" long extra from the activity's intent into its mPostId field,
 * keeping the field's current value when the extra is absent.
 */
package com.renmerel.activitys.core.ui.lab.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AskQuestionActivity$$ARouter$$Autowired  implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AskQuestionActivity substitute = (AskQuestionActivity)target;
    substitute.mPostId = substitute.getIntent().getLongExtra("post_id", substitute.mPostId);
  }
}
