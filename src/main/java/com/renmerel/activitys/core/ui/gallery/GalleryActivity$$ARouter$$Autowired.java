/*
 * Injects routing extras into a GalleryActivity by reading the image list and starting index from
 * the launching intent and writing them straight into the activity's public fields.
 */
package com.renmerel.activitys.core.ui.gallery;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class GalleryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GalleryActivity substitute = (GalleryActivity)target;
    substitute.images = (java.util.ArrayList<java.lang.String>)substitute.getIntent().getSerializableExtra("GALLERY_IMAGES");
    // When the intent has no index extra, the field keeps its current value, which is 0 unless it
    // was set earlier.
    substitute.index = substitute.getIntent().getIntExtra("GALLERY_INDEX", substitute.index);
  }
}
