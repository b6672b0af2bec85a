// Stand-in for the AR SDK's OnInsightARCallback: tracking states, AR errors and 3D scene messages from the player.
package com.netease.insightar.callback;

import com.netease.insightar.ar.InsightARMessage;

public interface OnInsightARCallback {
    void onTracking(int state);

    void onARError(int errorCode, String message);

    void on3DEventMessage(InsightARMessage message);
}
