// Stand-in for cn.leancloud.AVInstallation: this device's installation, with a fixed id derived from the app's package name; saving it succeeds at once (no network).
package cn.leancloud;

import android.app.ActivityThread;
import android.app.Application;

import io.reactivex.Observable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AVInstallation extends AVObject {
    private static AVInstallation current;
    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            Application app = ActivityThread.currentApplication();
            String pkg = app != null ? app.getPackageName() : "unknown";
            byte[] seed = ("installation:" + pkg).getBytes(StandardCharsets.UTF_8);
            // The same id results on every run and every device for one package. The SDK creates a
            // random id per install and keeps it in a file.
            current = new AVInstallation(UUID.nameUUIDFromBytes(seed).toString().replace("-", ""));
        }
        return current;
    }

    /** Where the SDK keeps the installation between runs: nothing is kept here. */
    private static File getCacheFile() {
        return null;
    }

    public String getInstallationId() {
        return installationId;
    }

    public Observable<AVObject> saveInBackground() {
        return Observable.just((AVObject) this);
    }
}
