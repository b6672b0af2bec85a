/*
 * Checked exception for server errors; the message passed in becomes the exception message.
 */
package com.renmerel.activitys.core.exceptions;

public final class ServerException extends Exception {
    public ServerException(int code, String errorMsg) {
        super(errorMsg);
    }
}
