/*
 * Reads a package's version code or name from the PackageManager and starts another app or the
 * store page for a package. Lookups return -1 or null for null arguments or an unknown package;
 * the launch methods return false instead of throwing when nothing can handle the intent. The
 * Context-only overloads apply the same calls to the app's own package name.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 包工具类.
 */
public class PackageUtils {

    public static int getVersionCode(Context context) {
        return context != null ? getVersionCode(context.getPackageName(), context) : -1;
    }
    
    /**
     * 获取包的版本码.
     *
     * @param packageName 包名
     * @param context 上下文
     * @return 版本码，出现异常则返回-1
     */
    public static int getVersionCode(String packageName, Context context) {
        if (packageName == null || context == null) return -1;
        try {
            // Flags 0 asks for no extra package details; only the version fields are read.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return -1;
    }
    
    @Deprecated
    public static String getVersionName(Context context) {
        return context != null ? getVersionName(context.getPackageName(), context) : null;
    }
    
    /**
     * 获取包的版本名称.
     *
     * @param packageName 包名
     * @param context 上下文
     * @return 版本名称，出现异常则返回null
     */
    @Deprecated
    public static String getVersionName(String packageName, Context context) {
        if (packageName == null || context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return null;
    }
    
    /**
     * 评价本应用.
     *
     * @param context 上下文
     * @return true 有应用商店并且成功，否则false
     */
    public static boolean rateApp(Context context) {
        // Rating just opens the store page for this app's own package.
        return context != null ? openMarket(context.getPackageName(), context) : false;
    }
    
    /**
     * 启动应用.
     *
     * @param packageName 包名
     * @param context 上下文
     * @return true 启动成功，否则false
     */
    public static boolean launchApp(String packageName, Context context) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Checking resolveActivity before starting avoids an ActivityNotFoundException when no
        // component handles the intent.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
    
    /**
     * 打开手机应用商店.
     *
     * @param packageName 包名
     * @param context 上下文
     * @return true 有应用商店并成功打开，否则false
     */
    public static boolean openMarket(String packageName, Context context) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(String.format("market://details?id=%s", packageName));
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
