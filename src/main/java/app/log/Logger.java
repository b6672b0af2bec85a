/*
 * Static facade over Android's Log. It formats printf-style messages, drops verbose and debug
 * output unless debug mode is on, and forwards entries whose throwable is a LogException to a
 * pluggable LogWriter. Each helper funnels into log, which picks the output level from the
 * priority. The debug flag and the writer are static fields shared by the whole process, set
 * through setDebug and setLogger.
 */
package app.log;

import android.util.Log;

import app.log.exception.LogException;

public class Logger {

    private static boolean debug;

    private static LogWriter logger;

    /**
     * A null message becomes an empty string. With no args the message is used as is, so literal %
     * signs survive. With args String.format applies, so ("key : %s", "a") gives "key : a" and a
     * malformed pattern throws.
     */
    private static String formatMessage(String message, Object... params) {
        String target;
        if (null == message) {
            target = "";
        } else {
            target = (null == params || 0 == params.length) ? message : String.format(message, params);
        }
        return target;
    }

    public static void log(int priority, String tag, Throwable throwable, String message, Object... args) {
        message = formatMessage(message, args);
        // A priority outside VERBOSE..ERROR, such as Log.ASSERT, returns before anything is
        // printed or forwarded.
        switch (priority) {
            case Log.VERBOSE:
                // Verbose and debug entries are printed only in debug mode, but they still reach
                // the writer below.
                if (debug) {
                    Log.v(tag, message, throwable);
                }
                break;
            case Log.DEBUG:
                if (debug) {
                    Log.d(tag, message, throwable);
                }
                break;
            case Log.INFO:
                Log.i(tag, message, throwable);
                break;
            case Log.WARN:
                Log.w(tag, message, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, message, throwable);
                break;
            default:
                return;
        }
        // Only LogException throwables go to the writer, together with the already formatted
        // message; instanceof also rules out null.
        if (null != throwable && throwable instanceof LogException) {
            if (null != logger) {
                try {
                    logger.write(message, (LogException) throwable);
                } catch (Throwable t) {
                    // A writer failure is logged at error level, and it reaches the writer again
                    // only if it is itself a LogException.
                    error("logger", t);
                }
            }
        }
    }

    public static void setLogger(LogWriter impl) {
        // Null is rejected, so once set the writer can be replaced but never cleared.
        if (null == impl) {
            throw new NullPointerException("arg impl can not be null !");
        }
        Logger.logger = impl;
    }

    public static void debug(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, null, message, args);
    }

    /**
     * Logs only the throwable, with an empty message.
     */
    public static void debug(String tag, Throwable throwable) {
        log(Log.DEBUG, tag, throwable, null);
    }

    public static void error(String tag, Throwable throwable, String message, Object... args) {
        log(Log.ERROR, tag, throwable, message, args);
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void error(String tag, String message, Object... args) {
        log(Log.ERROR, tag, null, message, args);
    }

    public static void error(String tag, Throwable throwable) {
        log(Log.ERROR, tag, throwable, null);
    }

    public static void info(String tag, String message, Object... args) {
        log(Log.INFO, tag, null, message, args);
    }

    public static void warn(String tag, Throwable throwable) {
        log(Log.WARN, tag, throwable, null);
    }
}
