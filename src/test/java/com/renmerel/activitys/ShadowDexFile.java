/*
 * A Robolectric shadow for DexFile: the constructor and close do nothing. entries() returns the
 * dotted names of the classes found in the ARouter routes package folders on the test class path.
 * ARouter's init reads these names in place of the dex entries to find the classes that load its
 * route tables.
 */
package com.renmerel.activitys;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The host's part of ARouter's start: on a device ARouter.init lists the route tables by reading the
 * APK's dex; under Robolectric there is no dex, so this lists the route classes on the class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * This is the package path of the route classes, and its dotted form prefixes each name
     * returned.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * No file is opened and the given path is ignored.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> folders = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            // Only file: URLs are listed, so a routes folder found inside a jar adds no names.
            File[] files = "file".equals(folder.getProtocol()) ? new File(folder.toURI()).listFiles() : null;
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    // For example, routes/Foo.class becomes
                    // com.alibaba.android.arouter.routes.Foo.
                    names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
