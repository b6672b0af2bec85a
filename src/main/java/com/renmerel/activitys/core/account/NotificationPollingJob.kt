/*
 * While a user is logged in, a coroutine loop on the IO dispatcher asks the API for the count of
 * "comment_replied" and "comment_voted" notifications since a stored baseline, then posts each
 * count to a LiveData from UserRepository. The logged-in observer starts one loop per login and
 * cancels its Job on logout. Baselines are kept in SharedPreferences and are never advanced here,
 * so counts cover everything since they were first stored.
 */
package com.renmerel.activitys.core.account

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.SharedPreferences
import com.renmerel.activitys.core.api.ApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

private const val LAST_NOTI_COMMENT = "LAST_NOTI_COMMENT"
private const val LAST_NOTI_NOTIFICATION = "LAST_NOTI_NOTIFICATION"

/**
 * 通知的轮询策略如下：
 * 登录后开始轮询，退出登录后停止
 * 每两分钟轮询一次，失败后改成半分钟轮询一次，如果成功仍然恢复两分钟间隔
 */
class NotificationPollingJob(
    private val profileRepository: UserRepository,
    private val httpRepository: ApiRepository,
    private val sp: SharedPreferences
) {

    /**
     * Non-null exactly while a loop for the current login runs. The init observer reads and writes
     * it only under the class lock.
     */
    var job: Job? = null

    init {

        // observeForever keeps this observer for the instance's lifetime. Each change takes a
        // class-wide lock so a quick login and logout cannot start two loops or leave a stale job.
        profileRepository.observeLoggedIn().observeForever(Observer<Boolean> { loggedIn ->
            GlobalScope.launch {
                synchronized(NotificationPollingJob::class) {
                    // A login while a loop already runs does nothing. Null counts as logged out.
                    if (loggedIn == true && job == null) {
                        job = Job()
                        startPolling(job!!)
                    } else if (loggedIn != true) {
                        job?.cancel()
                        job = null
                    }
                }
            }
        })
    }

    @SuppressLint("ApplySharedPref")
    fun startPolling(job: Job) = CoroutineScope(Dispatchers.IO + job).launch {
        while (isActive) {
            var pollDelay = 2 * 60 * 1000L
            var lastTime = sp.getLong(LAST_NOTI_COMMENT, 0L)
            // On the first pass with no baseline, this only stores the current time and skips the
            // request.
            if (lastTime == 0L) {
                // Saved in seconds, e.g. 1700000000123 ms becomes 1700000000, the same as the
                // notification baseline below.
                lastTime = System.currentTimeMillis() / 1000
                sp.edit().putLong(LAST_NOTI_COMMENT, lastTime).commit()
            } else {
                val goal = "comment_replied"
                // runCatching turns network errors, and a missing meta or totalCount (the !!
                // throws), into a failure. That failure only shortens the wait.
                val comment = runCatching {
                    httpRepository.myNotification(0, 1, lastTime, goal)
                        .blockingGet().meta?.totalCount!!
                }
                if (comment.isFailure) pollDelay = 30 * 1000L
                // The isActive check stops a count from being posted after logout has cancelled
                // the job.
                if (comment.isSuccess) comment.getOrThrow()
                    .let { if (isActive) profileRepository.getUserProfile().postValue(it.toLong()) }
            }

            // Repeats the same steps with its own baseline key. A failure in either request sets
            // the 30-second wait.
            lastTime = sp.getLong(LAST_NOTI_NOTIFICATION, 0L)
            if (lastTime == 0L) {
                lastTime = System.currentTimeMillis() / 1000
                sp.edit().putLong(LAST_NOTI_NOTIFICATION, lastTime).commit()
            } else {
                val goal = "comment_voted"
                val notice = runCatching {
                    httpRepository.myNotification(0, 1, lastTime, goal)
                        .blockingGet().meta?.totalCount!!
                }
                if (notice.isFailure) pollDelay = 30 * 1000L
                if (notice.isSuccess) notice.getOrThrow()
                    .let { if (isActive) profileRepository.observeLoggedUserId().postValue(it.toLong()) }
            }

            // delay is cancellable, so a logout ends the wait at once.
            delay(pollDelay)
        }
    }
}
