/*
 * Uncaught-exception handler that logs the crash at error level and then passes it on to the
 * handler that was in place on the constructing thread.
 */
package app.log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured once, so a handler set on the thread later is not part of the chain.
        defaultHandler = Thread.currentThread().getUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error("common.app", throwable);
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
