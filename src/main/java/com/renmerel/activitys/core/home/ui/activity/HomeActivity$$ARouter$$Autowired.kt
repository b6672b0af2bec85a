/*
 * Fills a HomeActivity's homeTarget field from the "HOME_TARGET" Uri extra of its intent, after
 * fetching ARouter's serialization service.
 */
package com.renmerel.activitys.core.home.ui.activity

import android.net.Uri

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeActivity$$ARouter$$Autowired`: ISyringe{

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Any target that is not a HomeActivity, null included, makes this cast throw.
        val substitute: HomeActivity = target as HomeActivity
        substitute.homeTarget = substitute.intent.getParcelableExtra<Uri>("HOME_TARGET")
    }

}
