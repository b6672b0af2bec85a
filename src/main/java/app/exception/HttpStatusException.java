package app.exception;

/**
 * 携带 http 状态码的异常 <br/>
 */
public class HttpStatusException extends ApiException {

    /**
     * Message carries the code, e.g. 404 gives "http exception, status code : 404".
     */
    public HttpStatusException(int httpStatusCode) {
        super(String.format("http exception, status code : %s", httpStatusCode));
    }

    public HttpStatusException(String message, int httpStatusCode) {
        // The message is passed as an argument, so a "%" in it is kept as is.
        super(String.format("%s, status code : %s", message, httpStatusCode));
    }
}
