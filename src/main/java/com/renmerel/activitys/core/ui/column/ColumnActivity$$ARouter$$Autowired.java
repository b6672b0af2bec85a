/*
 * Fills a ColumnActivity's column field from the Parcelable extra "column_entity" in its launching
 * intent when ARouter injection runs.
 */
package com.renmerel.activitys.core.ui.column;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ColumnActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast assumes the target is a ColumnActivity; any other object throws
        // ClassCastException.
        ColumnActivity substitute = (ColumnActivity)target;
        substitute.column = substitute.getIntent().getParcelableExtra("column_entity");
    }
}
