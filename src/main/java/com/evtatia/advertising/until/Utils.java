/*
 * Static helpers for the advertising code. The helpers build ad-request parameters either as a
 * string map or, through a callback, as JSON. They also convert dip to pixels, read manifest
 * metadata, make MD5 hex strings and random strings, and report a view's size after layout. The
 * JSON path shares the static phoneInfo cache: the first request asks LocationInfoHandler for a
 * location and then builds and caches the JSON, and later requests write their ad fields into that
 * same cached object.
 */
package com.evtatia.advertising.until;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evtatia.advertising.info.LocationInfoHandler;
import com.evtatia.advertising.inter.JsonCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class Utils {

    /**
     * Holds the map from the most recent map-building getPostInfo call; each call replaces it with
     * a new map.
     */
    private static Map<String, String> postInfo;

    /**
     * Set only when getPhoneInfo finishes without throwing. Ad fields written by the callback form
     * of getPostInfo stay in this object until a later request overwrites them.
     */
    private static JSONObject phoneInfo;

    /**
     * 构造设备参数
     * @return 参数集合
     */
    private static Map<String, String> buildDeviceParams(Context context) {

        // Every value is a string, with numbers and booleans turned into text by concatenation
        // with "".
        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_width", "" + BuildUtil.getScreenWidth(context));
        params.put("screen_height", "" + BuildUtil.getScreenHeight(context));
        params.put("app_name", BuildUtil.getAppName(context.getApplicationContext()));
        params.put("app_pkg", BuildUtil.getAppPackage(context.getApplicationContext()));
        params.put("app_version", BuildUtil.getVersionName(context.getApplicationContext()));
        params.put("sdk_version", "1.2.1");
        params.put("os", BuildUtil.getSV());
        params.put("net", ""+BuildUtil.getNetString(context));
        params.put("brand", BuildUtil.getBRAND());
        params.put("model", BuildUtil.getModel());
        params.put("device_type", "" + BuildUtil.isTablet(context));
        params.put("carrier", BuildUtil.getNetworkOperator(context));
        params.put("api_version", "1.0.1");
        params.put("imei", BuildUtil.getIMEI(context));
        params.put("aaid", BuildUtil.getAndroidId(context));
        params.put("mac", BuildUtil.getLocalMacAddress(context));
        return params;
    }

    /**
     * createNewDir:创建文件目录.
     *
     * @param state 文件夹路径
     * @return 外部存储是否已挂载
     */
    public static boolean createNewDir(String state) {

        // The directory is made only when external storage is mounted, and true is returned
        // whether or not mkdirs succeeds.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(state);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * dip转pix
     * @param context 上下文
     * @param dipValue dip值
     * @return px值
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = BuildUtil.getDensity(context);
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 33 dip at density
        // 1.5 gives 49.5 + 0.5 = 50 px.
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * 获取AndroidManifest.xml meta标签中的值
     * @param context 上下文
     * @param metaKey meta的Key
     * @return 标签的值
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        // Null arguments, missing application info and an absent metadata bundle all throw, while
        // a key absent from the bundle yields null.
        if (context == null || metaKey == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ne) {
            throw new RuntimeException("fail to get application info", ne);
        }
        if (appInfo != null) {
            metaData = appInfo.metaData;
        }
        if (metaData == null) {
            throw new RuntimeException("appid can not be nil");
        }
        metaValue = metaData.getString(metaKey);
        return metaValue;
    }

    /**
     * 获取手机信息
     */
    public static JSONObject getPhoneInfo(Context context, String lat, String lon) {

        JSONObject info = new JSONObject();

        try {

            info.put("os", BuildUtil.getSV());
            info.put("device", BuildUtil.getMANUFACTURER() + BuildUtil.getBRAND() + BuildUtil.getModel());

            String deviceNum;
            // Picks the first non-empty identifier in order: IMEI (did_type 0), Android ID (2),
            // then MAC (3); if all are empty, neither key is written.
            if (!CheckUtil.isEmpty(deviceNum = BuildUtil.getIMEI(context))) {
                info.put("did", deviceNum);
                info.put("did_type", "0");
            } else if (!CheckUtil.isEmpty(deviceNum = BuildUtil.getAndroidId(context))) {
                info.put("did", deviceNum);
                info.put("did_type", "2");
            } else if (!CheckUtil.isEmpty(deviceNum = BuildUtil.getLocalMacAddress(context))) {
                info.put("did", deviceNum);
                info.put("did_type", "3");
            }

            info.put("app_name", BuildUtil.getAppName(context.getApplicationContext()));
            info.put("app_version", BuildUtil.getVersionName(context.getApplicationContext()));
            info.put("sdk_version", "1.2.1");

            // Totals available() of each cached image file and of the database file, then stores
            // kilobytes as a float, e.g. 3072 bytes gives 3.0.
            float fileLength = 0;
            String dir = context.getFilesDir().getAbsolutePath() + "/inad_src/img_flu";
            File fluDir = new File(dir);
            File[] fluFiles = fluDir.listFiles();
            // the directory may not exist yet
            if (fluFiles != null) {
                for (File file : fluFiles) {
                    FileInputStream fis = new FileInputStream(file);
                    fileLength += fis.available();
                }
            }

            File dbFile = context.getDatabasePath("iand.db");
            if (dbFile.exists()) {
                FileInputStream dfis = new FileInputStream(dbFile);
                fileLength += dfis.available();
            }
            info.put("fileSize", fileLength / 1024);

            info.put("app_pkg", BuildUtil.getAppPackage(context.getApplicationContext()));
            // The cache is assigned only here, so when an earlier step throws, the partly filled
            // object is returned but not cached.
            phoneInfo = info;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return info;
    }

    public static void getPhoneInfo(Context context, JsonCallBack callBack) {
        // With no cached JSON the callback is never invoked.
        if (!CheckUtil.isEmpty(phoneInfo))
            callBack.json(phoneInfo);
    }

    /**
     * 获取请求数据信息
     * @param context 上下文
     * @param width 宽度
     * @param height 高度
     * @param adtype 广告类型
     * @param unit 广告代码
     * @param ip ip地址
     * @param showId 展示代码
     * @param target 目标地址
     * @return 数据集合
     */
    public static Map<String, String> getPostInfo(Context context, int width, int height, int adtype, String unit, String ip, String showId, String target) {

        postInfo = buildDeviceParams(context);

        if (postInfo == null)
            return null;
        long time = System.currentTimeMillis();
        postInfo.put("ts", "" + time);
        // The bid is the MD5 of ip, unit, package name and millisecond timestamp concatenated, so
        // requests differing in any of these get different ids.
        postInfo.put("bid", stringToMd5String(ip + unit + BuildUtil.getAppPackage(context) + time));
        postInfo.put("unit", unit);
        postInfo.put("width", "" + width);
        postInfo.put("height", "" + height);
        postInfo.put("adtype", "" + adtype);
        // show_id is sent only when it is exactly 12 characters long.
        if (showId.length() == 12) {
            postInfo.put("show_id", showId);
        }
        if (!CheckUtil.isEmpty(target)) {
            postInfo.put("target", target);
        }
        return postInfo;
    }

    public static void getPostInfo(final Context context, final int adSizeWidth, final int adSizeHeight, final int adType, final int adPid, final int isTest, final JsonCallBack callBack) {

        // Cached path: the shared object is changed in place and handed to the callback at once on
        // the calling thread, and channelid is always 0.
        if (!CheckUtil.isEmpty(phoneInfo)) {

            try {
                phoneInfo.put("channelid", 0);
                phoneInfo.put("adsizewidth", "" + adSizeWidth);
                phoneInfo.put("adsizeheight", "" + adSizeHeight);
                phoneInfo.put("adtype", "" + adType);
                phoneInfo.put("adpid", "" + adPid);
                phoneInfo.put("istest", "" + isTest);
                callBack.json(phoneInfo);
            } catch (Throwable throwable) {
                InLog.e("get post info error", throwable);
            }

            return;
        }

        // Uncached path: the callback fires only after LocationInfoHandler reports a location, and
        // building the JSON there also fills the cache for later calls.
        LocationInfoHandler.newInstance(context).getLocation(new LocationInfoHandler.GetLocationCallBack() {
            @Override
            public void location(String lat, String lon) {
                try {

                    JSONObject postObject = getPhoneInfo(context, lat, lon);
                    postObject.put("channelid", 0);
                    postObject.put("adsizewidth", "" + adSizeWidth);
                    postObject.put("adsizeheight", "" + adSizeHeight);
                    postObject.put("adtype", "" + adType);
                    postObject.put("adpid", "" + adPid);
                    postObject.put("istest", "" + isTest);
                    callBack.json(postObject);
                } catch (Throwable throwable) {
                    InLog.e("get post info error", throwable);
                }
            }
        });
    }

    public static String getRandomString(int length) {
        // Draws each character from 62 letters and digits, and a length of 0 or less gives an
        // empty string.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static void getViewSize(final View view, final SizeCallBack callBack) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener on the first layout pass makes the callback run once, with
                // the measured size.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int viewWidth = view.getMeasuredWidth();
                int viewHeight = view.getMeasuredHeight();
                InLog.d("ViewSize", "width: " + viewWidth + " height: " + viewHeight);
                callBack.size(viewWidth, viewHeight);
            }
        });

    }

    public static String stringToMd5String(String str) {
        if (CheckUtil.isEmpty(str)) return "";

        try {
            MessageDigest ma = MessageDigest.getInstance("MD5");
            ma.update(str.getBytes());
            byte[] bytes = ma.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xFF treats the byte as unsigned, and single digits get a leading
                // zero, e.g. byte -1 gives "ff" and 5 gives "05", so the result is 32 lowercase
                // hex characters.
                String temp = Integer.toHexString(0xFF & b);
                if (temp.length() == 1)
                    stringBuffer.append('0');
                stringBuffer.append(temp);
            }
            return stringBuffer.toString();
        } catch (Throwable throwable) {
            // Any failure, like empty input, yields an empty string instead of an exception.
            InLog.e("md5 error");
            return "";
        }
    }

    /**
     * Receives the measured width and height from getViewSize.
     */
    public interface SizeCallBack {
        void size(int width, int height);
    }
}
