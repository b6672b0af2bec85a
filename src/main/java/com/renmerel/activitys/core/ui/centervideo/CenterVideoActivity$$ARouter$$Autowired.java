/*
 * ARouter injector for CenterVideoActivity: inject copies the intent's "uri" string extra into the
 * activity's uri field, and onCreate reaches it through ARouter.getInstance().inject.
 */
package com.renmerel.activitys.core.ui.centervideo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class CenterVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CenterVideoActivity substitute = (CenterVideoActivity)target;
    // getStringExtra returns null when the extra is missing, so the "" default is overwritten with
    // null.
    substitute.uri = substitute.getIntent().getStringExtra("uri");
  }
}
