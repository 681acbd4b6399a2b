package com.bravonor.adsdk.Utils;

import android.content.Context;

/**
 * Conversions between dp and px, and the screen size, from the context's display metrics.
 */
public class DensityUtil {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px to dp, rounded.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return getScreenWidth(context) / scale;
    }

    /**
     * Screen height in dp.
     */
    public static float getScreenHeightDp(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().heightPixels / scale;
    }
}
