// Stand-in for com.avos.avoscloud.AVInstallation (the older LeanCloud SDK): this device's installation, with a fixed id derived from the app's package name.
package com.avos.avoscloud;

import android.app.ActivityThread;
import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AVInstallation {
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
            // The real SDK makes a random id for each install and saves it; this id is the same on
            // every device that runs a given package.
            current = new AVInstallation(UUID.nameUUIDFromBytes(seed).toString().replace("-", ""));
        }
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }
}
