/*
 * Shared string constants for the biz package: preference keys, key prefixes and suffixes that are
 * joined with event and model identifiers, and fixed path parts. Members without public are
 * visible only inside this package.
 */
package com.netease.insightar.biz;

public class BizConstants {
    static final String SP_VERSION_NO = "sp_version_no";
    static final String APP_PACKAGE_NAME = "app_package_name";
    static final String LAST_SO_UPDATE_TIME_PREFIX = "last_so_update_time_";
    static final String SO_LIB_VERSION_PREFIX = "so_lib_version_";
    public static final String IS_LOAD_SO_SUCCESS = "is_load_so_success_";

    static final String CODE_ONE = "001";
    static final String CODE_ZERO = "000";
    /**
     * DynamicPresenter tests names with contains() for this suffix and then drops the last four
     * characters, the length of this suffix, to get the unzipped folder path.
     */
    static final String ZIP_SUFFIX = ".zip";
    /**
     * Name of the folder that model files go under, below the SDK key and event id folders.
     */
    static final String MODEL_TYPE_DIR = "3";
    public static final String AR_LOCAL_RESOURCE_JSON_PATH = "local_resources_json_path_";
    public static final String MODEL_LOCAL_PATH = "_path";
    public static final String AR_SDK_KEY = "ar_sdk_key";//SDK Key
    public static final String AR_SDK_TOKEN = "ar_sdk_token";//SDK Token
    public static final String AR_SDK_SECRET = "ar_sdk_secret";//SDK Secret
    public static final String AR_SDK_SECRET_KEY = "ar_sdk_secret_key";//SDK Secret Key
    public static final String AR_SDK_GROUP_ID = "ar_sdk_group_id";//SDK group id
    public static final String AR_RECO_PACKAGE_FILE_NAME = "base";
    public static final String AR_PACKAGE_SCENE_PATH = "ar_package_scene_path";
    public static final String AR_PACKAGE_CONFIG_PATH = "ar_package_config_path";
    static final String LAST_SWITCH_STATE = "last_switch_state";
}
