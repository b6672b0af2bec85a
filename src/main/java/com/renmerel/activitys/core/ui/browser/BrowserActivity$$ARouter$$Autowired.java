/*
 * Copies the browser page's launch extras into BrowserActivity's fields in one inject call, made
 * with the activity as target.
 */
package com.renmerel.activitys.core.ui.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/** Fills BrowserActivity's @Autowired fields from its intent's extras (what ARouter's Autowired processor writes). */
public class BrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BrowserActivity, or this cast throws ClassCastException.
    BrowserActivity substitute = (BrowserActivity)target;
    // An absent extra leaves the field null, since getStringExtra and getByteArrayExtra return
    // null for missing keys.
    substitute.argTitle = substitute.getIntent().getStringExtra("BROWSER_TITLE");
    substitute.argUrl = substitute.getIntent().getStringExtra("BROWSER_URL");
    substitute.disableBlock = substitute.getIntent().getStringExtra("disable_block");
    substitute.httpMethod = substitute.getIntent().getStringExtra("browser_method");
    substitute.httpPostData = substitute.getIntent().getByteArrayExtra("browser_method_post_data");
  }
}
