// Stand-in for the AR SDK's OnGetEventInfoListener: receives the events' information, or an SDK error code.
package com.netease.insightar.callback;

import com.netease.insightar.entity.EventInformation;

import java.util.ArrayList;

public interface OnGetEventInfoListener {
    void onGetEventInfo(ArrayList<EventInformation> events);

    void onGetSingleEventInfo(EventInformation event);

    void onGetEventInfoError(int code);
}
