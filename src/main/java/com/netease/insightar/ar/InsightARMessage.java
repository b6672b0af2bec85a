package com.netease.insightar.ar;

/**
 * Description: InsightAR function message
 */
public class InsightARMessage {
    /******************************************Script CallBack Messages and Params************************************************************/

    /*
     * Callback of script
     * */
    public static final int CALLBACK_SCRIPT = 500;
    /**
     * These names go into the script callback sent with CALLBACK_SCRIPT. Each must match the
     * script's function name exactly, letter case included, or the call is not matched.
     */
    public static final String SCRIPT_SELECT_MODEL = "g_SelectModel";
    public static final String SCRIPT_DESELECT_MODEL = "g_DeSelectModel";
    public static final String SCRIPT_DELETE_MODEL = "g_DeleteModel";
    public static final String SCRIPT_SHOW_TEXT = "g_ShowText";
    public static final String SCRIPT_SHOW_MODEL_INFO = "g_ShowModelInfo";
    public static final String SCRIPT_LOAD_MODEL = "g_LoadModel";
    public static final String SCRIPT_SCREEN_SHOT = "g_ScreenShot";
    public static final String SCRIPT_SHARE = "g_Share";
    public static final String SCRIPT_SAVE_USER_INFO = "g_SaveUserInfo";
    public static final String SCRIPT_SET_USER_INFO = "g_SetUserInfo";
    public static final String SCRIPT_GIVEUP_SHARE = "g_GiveUpSharing";
    public static final String SCRIPT_FINISH_SHARE = "g_FinishSharing";
    public static final String SCRIPT_RECORED_AUDIO_RESULT = "g_RecordResult";
    public static final String SCRIPT_UNLOAD_ALL_MODEL = "g_RemoveAllModels";
    /*
     * function codes of model operations
     * */
    public static final int MODEL_LOAD = 301;
    /**
     * Model operation codes run from 301 to 307 and must stay apart from the FUNC_* codes (100 to
     * 111) and from CALLBACK_SCRIPT (500), since all of them are plain ints.
     */
    public static final int MODEL_SWITCH = 302;
    public static final int MODEL_UNLOAD = 303;
    public static final int MODEL_UNLOAD_ALL = 304;
    public static final int MODEL_SELECTED = 305;
    public static final int MODEL_DESELECTED = 306;
    public static final int MODEL_COUNT_IN_SCENE = 307;

    /********************************************Script Execution  Messages and Params*******************************************************/

    /*
     * function execute by script
     * */
    public static final int FUNC_EXCUTE_SCRIPTS = 100;

    /*
     * function code of CLOSE AR
     * */
    public static final int FUNC_CLOSE_AR = 101;

    /*
     * function code of RELOAD AR
     * */
    public static final int FUNC_RELOAD_AR = 102;

    /*
     * function code of Open Music
     * */
    public static final int FUNC_PLAY_MUSIC = 103;

    /*
     * function code of Pause Music
     * */
    public static final int FUNC_PAUSE_MUSIC = 104;

    /*
     * function code of Close Music
     * */
    public static final int FUNC_STOP_MUSIC = 105;

    /*
     * function code of Start AudioRecord
     * */
    public static final int FUNC_START_RECORD_AUDIO = 106;

    /*
     * function code of Stop AudioRecord
     * */
    public static final int FUNC_STOP_RECORD_AUDIO = 107;

    /*
     * function code of OPEN ANY URL
     * */
    public static final int FUNC_OPEN_URL = 108;

    /*
     * detect environment information
     * */
    public static final int FUNC_DETECT_ENVIRONMENT = 109;

    /*
     * function code of SCREEN SHOT
     * */
    public static final int FUNC_SCREENSHOT = 110;

    /*
     * function code of SHARE TO APP
     * */
    public static final int FUNC_SHARE = 111;
    /**
     * The Version of InsightAR Message
     */
    public int version;

    /**
     * The Type of InsightAR Message
     */
    public int type;

    /**
     * The params of InsightAR Message
     */
    public String[] params;

    /**
     * This is shared by every message. It starts at 10401, and each use of the three-argument
     * constructor replaces it for all later two-argument messages.
     */
    private static int defaultVersion = 10401;

    public InsightARMessage(int version, int type, String[] params) {
        this.version = version;
        // This side effect sets the version of every later message made without an explicit
        // version, on any thread, since the field is static and written without synchronisation.
        defaultVersion = version;
        this.type = type;
        this.params = params;
    }

    /**
     * This takes the version last passed to the three-argument constructor, or 10401 if that
     * constructor was never called.
     */
    public InsightARMessage(int type, String[] params) {
        this.version = defaultVersion;
        this.type = type;
        this.params = params;
    }
}
