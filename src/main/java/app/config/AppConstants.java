package app.config;

/**
 * 工程相关常量, 如版本号等
 */

public final class AppConstants {
    /**
     * 是否开始调试
     */
    public static final boolean DEBUG = false;
    /**
     * release / debug
     */
    public static final String BUILD_TYPE = "release";
    /**
     * 版本渠道
     */
    public static final String FLAVOR = "";

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.alvevel.usercommon";
    /**
     * 包名
     */
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.alvevel.usercommon";

    /**
     * 内部版本号(越高版本号越大)
     */
    public static final int VERSION_CODE = 5;
    /**
     * 版本号(对外)
     */
    public static final String VERSION_NAME = "0.0.5";
}
