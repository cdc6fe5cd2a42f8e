package co.alvinor.www;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "co.sampleapp.www";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "2.0.3-release";
    public static final String SEALTALK_APP_DUG_KEY = "";
    public static final String SEALTALK_APP_NAME = "sampleapp";
    public static final String SEALTALK_FILE_SERVER = "";
    public static final String SEALTALK_MIZU_PUSH_APPID = "";
    public static final String SEALTALK_MIZU_PUSH_APPKEY = "";
    public static final String SEALTALK_MI_PUSH_APPID = "";
    public static final String SEALTALK_MI_PUSH_APPKEY = "";
    public static final String SEALTALK_NAVI_SERVER = "";
    public static final String SEALTALK_APP_KEY = "";
    public static final String SEALTALK_SERVER_DEBUG = "https://app.sampleapp.example";
    public static final String SEALTALK_SERVER_RELEASE = "https://app.sampleapp.example";
}
