// Stand-in for com.tencent.tauth.UiError: a QQ share error.
package com.tencent.tauth;

public class UiError {
    /**
     * Private here, though public in the QQ SDK's UiError.
     */
    private final int errorCode;
    private final String errorMessage;
    private final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
