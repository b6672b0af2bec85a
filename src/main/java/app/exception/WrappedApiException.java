/*
 * Carries another throwable as the cause of an API failure.
 */
package app.exception;

/**
 * 此异常是对其他异常的一种包装 <br/>
 */
public class WrappedApiException extends ApiException {

    public WrappedApiException(Throwable cause) {
        super(cause);
    }
}
