/*
 * Fills H5Activity's title and url fields from the launching intent's H5_TITLE and H5_URL string
 * extras when ARouter injects a target.
 */
package com.renmerel.activitys.core.ui.lab;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class H5Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an H5Activity or the cast throws ClassCastException; absent extras leave
    // the fields null.
    H5Activity substitute = (H5Activity)target;
    substitute.title = substitute.getIntent().getStringExtra("H5_TITLE");
    substitute.url = substitute.getIntent().getStringExtra("H5_URL");
  }
}
