/*
 * Returns true when the SIM operator code starts with "460" or the SIM country ISO equals "CN"
 * ignoring case. Any exception, such as a failed cast to TelephonyManager, gives false.
 */
package com.renmerel.activitys.core.util

import android.content.Context
import android.telephony.TelephonyManager

object SimUtils {
    fun isChinaSim(ctx: Context): Boolean {
        try {
            return (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let {
                it.simOperator.startsWith("460") || it.simCountryIso.equals("CN", true)
            }
        } catch (e: Exception) {

        }
        return false
    }
}
