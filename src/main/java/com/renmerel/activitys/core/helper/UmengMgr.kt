/*
 * Sets up analytics in a background coroutine that first reads the install channel and then
 * switches to the main thread. There it initializes the SDK with that channel, turns on
 * encryption, turns off SDK logging and routes Logger errors to error reporting. It also logs an
 * error when no channel was found.
 */
package com.renmerel.activitys.core.helper

import android.content.Context
import app.log.Logger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.meituan.android.walle.WalleChannelReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UmengMgr(private val ctx: Context) {
    fun register() {
        // The channel is read off the main thread, the SDK is set up on it
        GlobalScope.launch {
            val channel = WalleChannelReader.getChannel(ctx)
            withContext(Dispatchers.Main) {
                UMConfigure.init(ctx, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null)
                MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL)
                UMConfigure.setEncryptEnabled(true)
                UMConfigure.setLogEnabled(false)
                // The handler ignores its first argument and passes only the throwable to
                // reportError.
                Logger.setLogger { _, e ->
                    MobclickAgent.reportError(ctx, e)
                }
                // Checked after init, so the SDK is still initialized with a null or empty channel
                // and only an error is logged.
                if (channel == null || channel.isEmpty()) {
                    Logger.error("UmengMgr", ContextAware(ctx))
                }
            }
        }
    }

    companion object
}
