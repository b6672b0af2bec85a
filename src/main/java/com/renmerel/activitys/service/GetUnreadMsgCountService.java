/*
 * Fetches the user's unread message count and broadcasts it on the default EventBus as an
 * UnreadMsgEvent. onHandleIntent only enqueues the Retrofit call. The count reaches subscribers
 * later from the callback, after the service's own work has finished. The lifecycle overrides only
 * log and defer to IntentService.
 */
package com.renmerel.activitys.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.renmerel.activitys.api.ApiService;
import com.renmerel.activitys.api.ServiceFactory;
import app.log.Logger;
import com.renmerel.activitys.event.UnreadMsgEvent;
import com.renmerel.activitys.model.bean.UnreadMsgCount;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUnreadMsgCountService extends IntentService {

  private final String logTag = "GetUnreadCount";

  public GetUnreadMsgCountService() {
    super("GetUnreadMsgCountService");
  }

  @Override
  public void onCreate() {
    Logger.info(logTag, "----- GetUnreadMsgCountService onCreate -----");
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.info(logTag, "----- GetUnreadMsgCountService onStartCommand -----");
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    Logger.info(logTag, "----- GetUnreadMsgCountService onDestroy -----");
    super.onDestroy();
  }

  private void fetchUnreadCount() {
    Call<UnreadMsgCount> unreadMsgCountCall =
        ServiceFactory.create(ApiService.class).getUnreadMsgCount();

    unreadMsgCountCall.enqueue(new Callback<UnreadMsgCount>() {
      @Override public void onResponse(Call<UnreadMsgCount> call,
          Response<UnreadMsgCount> response) {
        if (response.isSuccessful()) {
          // Subscribers get an event only on success; a failed request leaves whatever count they
          // last received.
          EventBus.getDefault().post(new UnreadMsgEvent(response.body().getCount()));
          Logger.info(logTag, "getUnreadMsgCount success:" + response.body().getCount());
        } else {
          // Non-2xx codes are logged and no event is posted.
          Logger.error(logTag, "getUnreadMsgCount failure:" + response.code());
        }
      }

      @Override public void onFailure(Call<UnreadMsgCount> call, Throwable t) {
        Logger.error(logTag, "getUnreadMsgCount failure:" + t.getMessage());
      }
    });
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    fetchUnreadCount();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service can only be started, never bound.
    return null;
  }
}
