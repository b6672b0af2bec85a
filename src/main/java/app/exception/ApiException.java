/*
 * Abstract base for the client's API failures, built from either a message or a wrapped cause.
 */
package app.exception;

/**
 * 客户端封装的异常基类 <br/>
 */
public abstract class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
