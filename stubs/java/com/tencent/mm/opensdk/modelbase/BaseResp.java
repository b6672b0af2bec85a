// Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp: the WeChat app's answer to a request.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /**
     * Always 0 here; in the WeChat SDK each response type reports its own.
     */
    public int getType() {
        return 0;
    }
}
