// Stand-in for the AR SDK's OnMethodOptionListener: the outcome of the account check that runs before an SDK request.
package com.netease.insightar.biz.bizcallback;

public interface OnMethodOptionListener {
    /** The account check passed: go on with the request. */
    void onMethodOption();

    /** No account keys are stored. */
    void onMethodErrorOption();

    /** The request time is out of the accepted window. */
    void onRequestTimestampError();
}
