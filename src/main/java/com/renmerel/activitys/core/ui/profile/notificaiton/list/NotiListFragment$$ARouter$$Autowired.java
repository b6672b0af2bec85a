/*
 * Fills NotiListFragment's action field from the string argument stored under NOTI_LIST_ACTION
 * when ARouter injection runs for that fragment.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NotiListFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NotiListFragment substitute = (NotiListFragment) target;
        // An absent key yields null, which the field allows because it is declared not required.
        substitute.action = substitute.getArguments().getString("NOTI_LIST_ACTION");
    }
}
