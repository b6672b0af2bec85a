/*
 * Exception type that Logger hands to the installed LogWriter in addition to printing it. Every
 * constructor feeds its message and cause, either of which may be null, to Exception.
 */
package app.log.exception;

public class LogException extends Exception {

    public LogException() {
        this(null, null);
    }

    public LogException(String msg) {
        this(msg, null);
    }

    public LogException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public LogException(Throwable throwable) {
        this(null, throwable);
    }
}
