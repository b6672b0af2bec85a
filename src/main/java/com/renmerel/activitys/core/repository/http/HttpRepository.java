/*
 * Merges the ARouter provider contract with RealHttpRepository's request methods into one routable
 * type.
 */
package com.renmerel.activitys.core.repository.http;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HttpRepository extends IProvider, com.renmerel.activitys.core.repository.http.RealHttpRepository {
}
