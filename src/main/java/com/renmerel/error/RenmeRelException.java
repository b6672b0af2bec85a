/*
 * Checked exception carrying a message plus an optional numeric error code or extra string.
 */
package com.renmerel.error;

public class RenmeRelException extends Exception {

    private static final long serialVersionUID = 1L;

    private int mErrorCode;

    private String mExtra;

    public RenmeRelException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * The code only becomes the message here; getErrorCode still returns 0, as with every
     * constructor that takes no code.
     */
    public RenmeRelException(int errorCode) {

        super(String.valueOf(errorCode));
    }

    public RenmeRelException(String detailMessage, int errorCode) {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public RenmeRelException(String detailMessage, String extra) {
        super(detailMessage);
        mExtra = extra;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getExtra() {
        return mExtra;
    }
}
