/*
 * Shared table of status and error codes for the SDK, plus a few fixed strings: the success code
 * of a request and the file names of two native libraries. The codes fall into numeric groups: SDK
 * errors, camera, sensors, native threading, start and stop state, and AR engine states.
 * getCodeContent turns a code into a short English message for display or logging. Codes without a
 * case there get a generic message.
 */
package com.netease.insightar.utils;

/**
 * Constant of INSIGHT-AR, including returnings of underlying tracking model
 */

public class Constants {
    /**
     * Kept as a String because an int would drop the leading zeros.
     */
    public static final String REQUEST_OK = "000000";
    /**
     * These are full file names, with the lib prefix and the .so suffix.
     */
    public static final String LIB_AR_ENGINE = "libAREngine.so";
    public static final String LIB_AR_RENDER = "libARRender.so";
    /**
     * NPreferences appends this number to its preferences file name. If it changes, settings
     * stored under the old name can no longer be read through NPreferences.
     */
    public static final int VERSION_NUM = 147;
    /**
     * SDK-level errors run from 100001 to 100016 in steps of one. None of them has a case in
     * getCodeContent, so each one maps to "Unknown Error".
     */
    public static final int ACCOUNT_ERROR = 100001;
    public static final int PRODUCTS_ERROR = 100002;
    public static final int DOWNLOAD_ERROR = 100003;
    public static final int NETWORK_ERROR = 100004;
    public static final int PRODUCT_ID_ERROR = 100005;
    public static final int ALGO_INIT_ERROR = 100006;
    public static final int PERMISSION_ERROR = 100007;
    public static final int NO_LOCAL_RESOURCE_ERROR = 100008;
    public static final int DOWNLOAD_CANCELED = 100009;
    public static final int GET_PACKAGE_UPDATE_TIME_ERROR = 100010;
    public static final int WRONG_MODEL_ID_INPUT_ERROR = 100011;
    public static final int INVALIDATE_EVENT_ID_OR_MODEL_NAME = 100012;
    public static final int NO_LOCAL_SPECIFIED_URL = 100013;
    public static final int ACCOUNT_TIMESTAMP_ERROR = 100014;
    public static final int LOAD_LIBRARY_FAILED_ERROR = 100015;
    public static final int ILLEGAL_RESOURCE_ERROR = 100016;
    /**
     * 500 and 503 sit outside the other groups, but getCodeContent gives both a message.
     */
    public static final int AR_OK = 500;
    public static final int PACKAGE_NAME_ERROR = 503;

    /**
     * Camera codes use 100 to 106, and each one has its own message.
     */
    public static final int PERMISSION_NOT_ALLOWED = 100;
    public static final int CAMERA_WAIT_TIME_OUT = 101;
    public static final int CAMERA_OPEN_FAILED = 102;
    public static final int CAMERA_DISCONNECTED = 103;
    public static final int CAMERA_PREVIEW_ERROR = 104;
    public static final int CAMERA_HAS_CLOSED = 105;
    public static final int CAMERA_STOP_ERROR = 106;

    /**
     * Sensor codes use 200 to 204: one for reaching the SensorManager, then one per missing sensor
     * type.
     */
    public static final int IMU_ACCESS_FAILED = 200;
    public static final int NO_ACCELERATOR_SENSOR = 201;
    public static final int NO_GYROSCROPE_SENSOR = 202;
    public static final int NO_GRAVITY_SENSOR = 203;
    public static final int NO_ROTATION_SENSOR = 204;

    /**
     * Codes for native code that cannot reach the JVM or attach its thread.
     */
    public static final int COULD_NOT_FIND_JVM = 300;
    public static final int COULD_NOT_ATTATCH_THREAD = 301;

    /**
     * Start and stop state codes. NOT_READY is 401, although it is declared after 402 and 403.
     */
    public static final int HAS_STARTED = 402;
    public static final int HAS_STOPPED = 403;
    public static final int NOT_READY = 401;

    /**
     * Sits just above the 0 to 9 state range, so it cannot clash with a state value.
     */
    public static final int AR_NOT_DEFINE = 10;

    /**
     * AR engine states 0 to 9, in order from uninitialised through init, detecting and tracking to
     * stopped.
     */
    public static final int AR_UNINIT = 0;
    public static final int AR_INIT_FAIL = 1;
    public static final int AR_INITING = 2;
    public static final int AR_INIT_SUCCESS = 3;
    public static final int AR_DETECTING = 4;
    public static final int AR_DETECTING_SUCCESS = 5;
    public static final int AR_TRACKING_SUCCESS = 6;
    public static final int AR_TRACKING_FAIL = 7;
    public static final int AR_TRACKING_LOST = 8;
    public static final int AR_TRACKING_STOP = 9;

    /**
     * Looks up the message with a switch in which every case returns, so no case falls through. A
     * value with no case, such as 100003 or a negative number, leaves the switch and takes the
     * final return.
     */
    public static String getCodeContent(int code) {
        switch (code) {
            case Constants.AR_NOT_DEFINE:
                return "Initialising InsightAR Error";
            case Constants.AR_UNINIT:
                return "InsightAR has not been Inited";
            case Constants.AR_INIT_FAIL:
                return "Initialising InsightAR Failed";
            case Constants.AR_INITING:
                return "InsightAR is initialising";
            case Constants.AR_INIT_SUCCESS:
                return "Initialising InsightAR Successed";
            case Constants.AR_DETECTING:
                return "InsightAR Detecting";
            case Constants.AR_DETECTING_SUCCESS:
                return "InsightAR Detecting Successfully";
            case Constants.AR_TRACKING_SUCCESS:
                return "InsightAR Tracking Successfully";
            case Constants.AR_TRACKING_FAIL:
                return "InsightAR Tracking Failed";
            case Constants.AR_TRACKING_LOST:
                return "InsightAR Tracking Nothing";
            case Constants.AR_TRACKING_STOP:
                return "InsightAR has Stoped";

            case Constants.PERMISSION_NOT_ALLOWED:
                return "Permission Error:\nplease checkout Camera/Read_Storage Permission";
            case Constants.CAMERA_WAIT_TIME_OUT:
                return "Time out to access Camera";
            case Constants.CAMERA_OPEN_FAILED:
                return "open Camera Failed";
            case Constants.CAMERA_DISCONNECTED:
                return "Camera is disconnected";
            case Constants.CAMERA_PREVIEW_ERROR:
                return "Camera preview Failed";
            case Constants.CAMERA_HAS_CLOSED:
                return "Camera has been Closed";
            case Constants.CAMERA_STOP_ERROR:
                return "Stopping camera Failed";

            case Constants.IMU_ACCESS_FAILED:
                return "Access SensorManager Failed";
            case Constants.NO_ACCELERATOR_SENSOR:
                return "Device has no Sensor Accelerometer";
            case Constants.NO_GYROSCROPE_SENSOR:
                return "Device has no Sensor Gyroscrope";
            case Constants.NO_GRAVITY_SENSOR:
                return "Device has no Sensor Gravity";
            case Constants.NO_ROTATION_SENSOR:
                return "Device has no Sensor Rotation";

            case Constants.COULD_NOT_FIND_JVM:
                return "Native code could not find current JVM";
            case Constants.COULD_NOT_ATTATCH_THREAD:
                return "Native code could not Attatch current Thread";

            case Constants.HAS_STARTED:
                return "InsightAR has been started";
            case Constants.HAS_STOPPED:
                // HAS_STOPPED and NOT_READY return their own constant names as the message text.
                return "HAS_STOPPED";
            case Constants.NOT_READY:
                return "NOT_READY";
            case Constants.PACKAGE_NAME_ERROR:
                return "This Application is not allowd to run InsightAR";
            case Constants.AR_OK:
                return "OK";
        }
        // The shared result for every unmatched code, including all codes in the 1000xx group.
        return "Unknown Error";
    }
}
