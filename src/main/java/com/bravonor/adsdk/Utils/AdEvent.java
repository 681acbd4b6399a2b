package com.bravonor.adsdk.Utils;

/**
 * Event names sent to the back end as the "action" of AdFailureReporter.handleAction.
 */
public class AdEvent {
    /**
     * 展示
     */
    public static final String SHOW = "show";
    /**
     * 曝光
     */
    public static final String EXPOSURE = "exposure";
    /**
     * 点击
     */
    public static final String CLICK = "click";
    /**
     * 开屏视图放入容器（模板开屏）
     */
    public static final String SPLASH_SHOW = "splashShow";
    /**
     * 联盟展示（联盟开屏视图放入容器）
     */
    public static final String UNION_SHOW = "unionShow";
}
