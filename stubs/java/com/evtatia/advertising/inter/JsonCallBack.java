// Stand-in for the ad SDK's JsonCallBack: the callback that receives a built JSON object.
package com.evtatia.advertising.inter;

import org.json.JSONObject;

public interface JsonCallBack {
    void json(JSONObject json);
}
