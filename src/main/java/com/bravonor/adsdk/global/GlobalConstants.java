package com.bravonor.adsdk.global;

/**
 * SDK-wide values. The screen size and the OAID are filled in at init; the JH_* and KJ_API_*
 * fields are written by the aggregated splash (KjSplashLoader) and the API splash
 * (nativeapi.SplashAdLoader) while they run.
 */
public class GlobalConstants {

    /**
     * 屏幕宽高（px），初始化时赋值
     */
    public static int Width;
    /**
     * Filled from DisplayMetrics in AdCenter.init and 0 before that.
     */
    public static int Height;

    /**
     * 加载和展示分离：true 时开屏只加载，由调用方再调用展示
     */
    public static boolean IS_LOADSHOW_SPLIT = false;

    /**
     * 模板开屏截图的延迟（毫秒）。每次渲染前重置为 TIME_SECOND_VALUE
     */
    public static final long TIME_SECOND_VALUE = 1000;
    /**
     * Writable copy. The delay is changed through this field, and TIME_SECOND_VALUE restores it.
     */
    public static long TIME_SECOND = TIME_SECOND_VALUE;

    /**
     * 横幅左右留白（dp）
     */
    public static final int LEFT_AND_RIGHT_SPACE_DP = 0;

    /**
     * 设备 OAID，初始化时赋值
     */
    public static String OAID = "";

    /**
     * 聚合开屏请求的路径，拼在后端地址（R.string.bravonor_adsdk_server）之后
     */
    public static final String JH_REQUEST_URL = "/sdk/jh";

    /**
     * 聚合开屏上报时使用的应用 id
     */
    public static String JH_APPID = "";

    /**
     * 聚合开屏下载类广告的包名
     */
    public static String JH_INSTALL_PACKAGENAME = "";

    /**
     * 聚合开屏素材宽高
     */
    public static String JH_RW = "";
    /**
     * Used by reportNoticeUrls for the __RW__ and __RH__ macros. Null is replaced by an empty
     * string.
     */
    public static String JH_RH = "";

    /**
     * 聚合开屏视频时长，上报前清空
     */
    public static String JH_VD = "";

    /**
     * API 开屏容器的宽高（px），用于点击监测链接的宏替换
     */
    public static int KJ_API_WIDTH;
    /**
     * 0 until the API splash has measured its container.
     */
    public static int KJ_API_HEIGHT;
}
