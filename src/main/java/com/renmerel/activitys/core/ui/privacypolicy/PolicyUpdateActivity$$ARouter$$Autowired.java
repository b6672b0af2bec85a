/*
 * Fills PolicyUpdateActivity's arg field from the launching intent's parcelable extra under the
 * key "arg", which matches the @Autowired name. arg stays null when the extra is absent.
 */
package com.renmerel.activitys.core.ui.privacypolicy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PolicyUpdateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Casting to any other target type fails with ClassCastException.
    PolicyUpdateActivity substitute = (PolicyUpdateActivity)target;
    substitute.arg = substitute.getIntent().getParcelableExtra("arg");
  }
}
