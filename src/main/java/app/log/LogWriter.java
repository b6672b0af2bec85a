/*
 * Sink that receives the formatted message of every log entry whose throwable is a LogException.
 */
package app.log;

import app.log.exception.LogException;

public interface LogWriter {

    void write(String message, LogException throwable);
}
