/*
 * Holds process-wide objects behind static methods. application() asks ApplicationHolder on every
 * call. The logger is one fixed instance that writes debug lines under the tag AppGlobals. The
 * media cache is built on the first mediaCache call and then shared by every caller.
 */
package app;

import android.app.Application;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.renmerel.activitys.core.di.ApplicationHolder;

import java.io.File;

import app.log.Logger;

/**
 * The app's shared objects for code that has no Context at hand: the Application, a logger and the
 * media cache that players read network video through (core/ext/ExoPlayerKt).
 */
public final class AppGlobals {

    /** A line logger. */
    public interface AppLogger {
        void log(String message);
    }

    /**
     * Holds no state, so this one instance serves all callers.
     */
    private static final AppLogger LOGGER = new AppLogger() {
        @Override
        public void log(String message) {
            Logger.debug("AppGlobals", message);
        }
    };

    /**
     * Stays null until mediaCache first runs. It is only read and written inside the synchronized
     * mediaCache, which stops two threads from each building a SimpleCache on the same folder.
     */
    private static Cache mediaCache;

    private AppGlobals() {
    }

    public static Application application() {
        return ApplicationHolder.INSTANCE.getApplication();
    }

    public static AppLogger logger() {
        return LOGGER;
    }

    /** One cache for the whole app (a folder may back only one), made on first use under the cache folder. */
    public static synchronized Cache mediaCache() {
        if (mediaCache == null) {
            // Evicts the least recently used content once the folder passes 100 × 1024 × 1024 =
            // 104,857,600 bytes. The folder sits under the app's cache directory.
            mediaCache = new SimpleCache(new File(application().getCacheDir(), "media"),
                    new LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024));
        }
        return mediaCache;
    }
}
