package com.netease.insightar.ar;

/**
 * Integer codes for errors and warnings. Values 1 to 19 are spread over both kinds, so the name
 * prefix, not the number, tells an error from a warning.
 */
public class InsightARError {
    /**
     * none error
     */
    public static final int NONE = 0;

    /**
     * ERROR_CAMERA_DEVICE.Camera may be in use,or maybe permission is not granted
     */
    public static final int ERROR_CAMERA_DEVICE = 1;

    /**
     * ERROR_CAMERA_PERMISSION.Camera permission is not granted
     */
    public static final int ERROR_CAMERA_PERMISSION = 2;

    /**
     * Opening camera is out of wait Time
     */
    public static final int ERROR_CAMERA_TIMEOUT = 3;

    /**
     * Camera is not available,or permission may be not granted
     */
    public static final int ERROR_CAMERA_DISABLE = 4;

    /**
     * Camera is not available with unknown reason
     */
    public static final int ERROR_CAMERA_UNKNOWN = 5;

    /**
     * This device's IMU sensor service is not available
     */
    public static final int WARNING_IMU_ACCESS = 6;

    /**
     * This device's accelerator sensor is not available
     */
    public static final int WARNING_ACCE_ACCESS = 7;

    /**
     * This device's gyroscrope sensor is not available
     */
    public static final int WARNING_GYRO_ACCESS = 8;

    /**
     * This device's gravity sensor is not available
     */
    public static final int WARNING_GRAV_ACCESS = 9;

    /**
     * This type ARScene is running with IMU sensors which is not available
     */
    public static final int ERROR_NO_IMU_DATA = 10;

    /**
     * InsightAR SDK config files is missing,please check the files configured in MR
     */
    public static final int ERROR_CONFIGFILE_NOT_FOUND = 11;

    /**
     * InsightAR SDK config files is Wrong,please check the files configured in MR
     */
    public static final int ERROR_CONFIGFILE_ERROR = 12;

    /**
     * Checking authentication work went wrong,plaese check the network, AppKey or AppSecret
     */
    public static final int ERROR_AppKey_SECRET_ERROR = 13;

    /**
     * Current ARScene is running
     */
    public static final int WARNING_AR_RUNGING = 14;

    /**
     * Sorry this device is not support by InsightAR,maybe because OS version is too low,or performace is not satisfied
     */
    public static final int ERROR_DEVICE_UNSUPPORTED = 15;

    /**
     * This environment may be too simple and lack of features for AR-Tracking
     */
    public static final int WARNING_INSUFFICIENT_FEATURES = 16;

    /**
     * Sorry ,AR is working badly right now
     */
    public static final int WARNING_TRACK_BAD = 17;

    /**
     * This environment may be too dark.Please move to somewhere brighter
     */
    public static final int WARNING_LOW_LIGHT = 18;

    /**
     * Your movement was too fast
     */
    public static final int WARNING_EXCESSIVE_MOTION = 19;

    /**
     * get error message by error code
     * @param code error code
     * @return description
     */
    public static String getErrorMessage(int code) {
        // Each text starts with the constant's name and a dot. NONE, and any code outside 1 to 19
        // such as a negative or unknown value, falls to "NONE", so an unknown code reads as no
        // error.
        switch (code) {
            case ERROR_CAMERA_DEVICE:
                return "ERROR_CAMERA_DEVICE.Camera may be in use,or maybe permission is not granted";
            case ERROR_CAMERA_PERMISSION:
                return "ERROR_CAMERA_PERMISSION.Camera permission is not granted";
            case ERROR_CAMERA_TIMEOUT:
                return "ERROR_CAMERA_TIMEOUT.Opening camera is out of wait Time";
            case ERROR_CAMERA_DISABLE:
                return "ERROR_CAMERA_DISABLE.Camera is not available,or permission may be not granted";
            case ERROR_CAMERA_UNKNOWN:
                return "ERROR_CAMERA_UNKNOWN.Camera is not available with unknown reason";
            case WARNING_IMU_ACCESS:
                return "WARNING_IMU_ACCESS.This device's IMU sensor service is not available";
            case WARNING_ACCE_ACCESS:
                return "WARNING_ACCE_ACCESS.This device's accelerator sensor is not available";
            case WARNING_GYRO_ACCESS:
                return "WARNING_GYRO_ACCESS.This device's gyroscrope sensor is not available";
            case WARNING_GRAV_ACCESS:
                return "WARNING_GRAV_ACCESS.This device's gravity sensor is not available";
            case ERROR_NO_IMU_DATA:
                return "ERROR_NO_IMU_DATA.This type ARScene is running with IMU sensors which is not available";
            case ERROR_CONFIGFILE_NOT_FOUND:
                return "ERROR_CONFIGFILE_NOT_FOUND.InsightAR SDK config files is missing,please check the files configured in MR";
            case ERROR_CONFIGFILE_ERROR:
                return "ERROR_CONFIGFILE_ERROR.InsightAR SDK config files is Wrong,please check the files configured in MR";
            case ERROR_AppKey_SECRET_ERROR:
                return "ERROR_AppKey_SECRET_ERROR.Checking authentication work went wrong,plaese check the network, AppKey or AppSecret ";
            case WARNING_AR_RUNGING:
                return "WARNING_AR_RUNGING.Current ARScene is running";
            case ERROR_DEVICE_UNSUPPORTED:
                return "ERROR_DEVICE_UNSUPPORTED.Sorry this device is not support by InsightAR,maybe because OS version is too low,or performace is not satisfied";
            case WARNING_INSUFFICIENT_FEATURES:
                return "WARNING_INSUFFICIENT_FEATURES.This environment may be too simple and lack of features for AR-Tracking";
            case WARNING_TRACK_BAD:
                return "WARNING_TRACK_BAD.Sorry ,AR is working badly right now";
            case WARNING_LOW_LIGHT:
                return "WARNING_LOW_LIGHT.This environment may be too dark.Please move to somewhere brighter";
            // The text here reads WARNING_EXCESSIVEMOTION, without the underscore that the
            // constant name has, so matching on the text prefix would not find the constant's
            // name.
            case WARNING_EXCESSIVE_MOTION:
                return "WARNING_EXCESSIVEMOTION.Your movement was too fast";
            default:
                return "NONE";
        }
    }

}
