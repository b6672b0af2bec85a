/*
 * Declares the one create call an ARouter provider implements to hand out a RealHttpRepository.
 */
package com.renmerel.activitys.core.repository.http;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Makes the RealHttpRepository that HttpRepositoryImpl wraps when ARouter builds it without one.
 */
public interface RealHttpRepositoryFactory extends IProvider {

    RealHttpRepository create();
}
