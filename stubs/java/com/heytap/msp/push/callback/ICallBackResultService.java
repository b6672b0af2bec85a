// Stand-in for com.heytap.msp.push.callback.ICallBackResultService: the OPPO registration callback.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    /**
     * Only onRegister is declared here; the real interface declares further callbacks.
     */
    void onRegister(int responseCode, String registerId);
}
