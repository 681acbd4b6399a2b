/*
 * Requests one template-rendered splash ad for the configured zone as soon as the object is built,
 * sorts it into image or video by its image mode, and, once rendering succeeds, stacks the ad, an
 * optional bitmap snapshot, a touch layer, the skip view and an optional click hotspot inside the
 * caller's container. State moves through fields in a fixed order: the constructor reads the zone
 * and click settings, the load callback measures the container and creates rootLayout and
 * touchLayout, onRenderSuccess fills contentView, snapshotView and hotspotText, and showAd
 * assembles them. showAd runs on its own after loading unless GlobalConstants.IS_LOADSHOW_SPLIT is
 * set; in that case it needs the fields from onRenderSuccess and so belongs after onADLoaded. Each
 * failure goes through reportFailure and recordFailure to AdFailureReporter.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

import java.util.List;

/**
 * 开屏（模板渲染）
 */
public class SplashExpressAd {

    public Activity activity;
    //广告容器
    public ViewGroup adContainer;
    /**
     * Skip button that showAd moves into rootLayout and hands to AdUtils.startSkipCountdown.
     */
    public roundView skipView;
    public String zoneId;
    public TTAdNative adNative;
    public int renderMode;//1 图片，2 视频
    public 		KjSplashAdListener splashListener;//开屏广告监听
    public BaseAgainAssignAdsListener againAssignListener;
    /**
     * Supplies the zone id and click settings, and receives the failure message and code in
     * recordFailure before each report.
     */
    public LocalChooseBean chooseBean;
    /**
     * The rendered ad view from onRenderSuccess; showAd dereferences it.
     */
    public View contentView;
    /**
     * Created only for image ads (renderMode 1) and shows a bitmap drawn from the ad view.
     */
    public ImageView snapshotView;
    public RelativeLayout rootLayout;
    /**
     * Full-size layer above the ad; when onlyRegionClick is 1, whether it is clickable decides
     * which touches reach the views below it.
     */
    public RelativeLayout touchLayout;
    public TextView hotspotText;
    /**
     * A value of 1 makes showAd add the hotspot; onlyRegionClick of 1 also installs the touch
     * filter on touchLayout.
     */
    public int regionClick;
    public int onlyRegionClick;
    /**
     * These four dp sizes place the hotspot in layout and define the same rectangle in the touch
     * test in showAd; onRenderSuccess may raise bottomMarginDp.
     */
    public int bottomMarginDp = 85;
    public int leftMarginDp = 30;
    public int rightMarginDp = 30;
    public int hotspotHeightDp = 60;
    /**
     * Container height in px, set in the load callback and compared with the rendered ad height.
     */
    public int containerHeight = 0;


    /**
     * All six arguments are required; if any is null the constructor returns before assigning
     * fields, so no ad is requested. Otherwise loading starts at once.
     */
    public SplashExpressAd(final Activity activity, ViewGroup adContainer, roundView skipView,
                           KjSplashAdListener splashListener,  BaseAgainAssignAdsListener againAssignListener,LocalChooseBean chooseBean) {
        if (activity == null || adContainer == null || skipView == null || splashListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.adContainer = adContainer;
        this.skipView=skipView;
        this.splashListener = splashListener;
        this.againAssignListener=againAssignListener;
        this.chooseBean=chooseBean;
        zoneId=this.chooseBean.getUnionZoneId();
        regionClick=this.chooseBean.getRegionClick();
        onlyRegionClick = this.chooseBean.getOnlyRegionClick();
        loadAd();
    }

    /**
     * Asks for a single ad whose accepted width is the screen width in dp; only the first list
     * entry is used later.
     */
    public final void  	loadAd(){
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            // Without an ad manager the failure is reported with code 0 and no request is made.
            reportFailure(0, "TTAdManager IS NULL!");
            return;
        }
        adNative = adManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(zoneId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize((int) DensityUtil.getScreenWidthDp(activity), 0.0F)
                .setAdCount(1)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportFailure(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty() || list.size() == 0) {
                    reportFailure(0, "ad is null!");
                    return;
                }
                // The activity may have closed while the request was pending; isActivityUnusable
                // also cancels the countdown then.
                if (isActivityUnusable()) {
                    return;
                }
                // Before layout the measured height can still be 0, in which case
                // GlobalConstants.Height is used.
                containerHeight = adContainer.getMeasuredHeight();
                if (containerHeight == 0) {
                    containerHeight = GlobalConstants.Height;
                }
                rootLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT);
                rootLayout.setLayoutParams(rootParams);
                rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                touchLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT);
                touchLayout.setLayoutParams(touchParams);
                // Listeners are attached before render() so the render result reaches
                // onRenderSuccess or onRenderFail.
                bindExpressAd(list.get(0));
                bindAdCallbacks(list.get(0));
                list.get(0).render();
            }
        });
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 85 dp at density 3.0 gives 255.5, so 255
     * px.
     */
    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Turns the numeric code into a string and swaps the argument order for recordFailure; code 0
     * becomes "0".
     */
    public final void reportFailure(int code, String message) {
        recordFailure(message, "" + code);
    }

    /**
     * 绑定模板广告的交互回调
     *
     * @param ad 模板渲染广告
     */
    public final void bindExpressAd(final TTNativeExpressAd ad) {
        // Modes 2, 3, 4 and 16 count as image ads and 5, 15 and 166 as video ads; any other mode
        // is reported with the mode as code and no interaction listener is attached.
        int imageMode = ad.getImageMode();
        if (imageMode == 2 || imageMode == 3
                || imageMode == 4 || imageMode == 16) {
            renderMode = 1;
        } else if (imageMode == 5 || imageMode == 15
                || imageMode == 166) {
            renderMode = 2;
        } else {
            reportFailure(imageMode, "图片展示样式错误");
            return;
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click stops the skip countdown and closes the splash through onAdDismiss
                // before the click event is recorded.
                AdUtils.cancelCountdown();
                splashListener.onAdClick();
                splashListener.onAdDismiss();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Exposure follows the SDK's own show event, apart from the onAdShow and
                // SPLASH_SHOW that showAd sends.
                if (splashListener != null) {
                    splashListener.onADExposure();
                }
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onRenderFail(View view, String message, int type) {
                // The SDK's type value is used as the failure code.
                reportFailure(type, message);
            }

            @Override
            public void onRenderSuccess(final View view, float width, float height) {
                if (isActivityUnusable()) {
                    return;
                }
                // Unspecified specs let the view report its own desired size; the width and height
                // arguments are not used.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                final int adWidth = view.getMeasuredWidth();
                final int adHeight = view.getMeasuredHeight();
                if (adWidth == 0 || adHeight == 0) {
                    reportFailure(0, "渲染异常");
                    return;
                }
                // Rejects an ad leaving more than two fifths of the container empty; the integer
                // division runs first, so for a 2000 px container the limit is 800 px and any ad
                // shorter than 1200 px fails.
                if (containerHeight - adHeight > containerHeight / 5 * 2) {
                    reportFailure(0, "开屏容器不可见");
                    return;
                }
                // If the gap under the ad exceeds the default bottom margin, the margin grows to
                // the gap: at density 3.0, container 2000 px and ad 1700 px give 300 > 255, so
                // bottomMarginDp becomes pxToDp(300) = 100.
                if (containerHeight - adHeight > dpToPx(activity, bottomMarginDp)) {
                    bottomMarginDp = pxToDp(activity, containerHeight - adHeight);
                }
                // At density 3.0 with the default sizes the hotspot is GlobalConstants.Width minus
                // 180 px wide and 180 px high, centred and lifted bottomMarginDp above the bottom.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMarginDp + rightMarginDp, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeightDp, activity.getResources().getDisplayMetrics()));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMarginDp, activity.getResources().getDisplayMetrics()));

                // Inflated without a parent; only the tv_hotspot child is kept and given these
                // params.
                View v = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot, null);
                hotspotText = v.findViewById(R.id.tv_hotspot);
                hotspotText.setLayoutParams(params);

                contentView = view;
                // Image ads are hidden, attached to the container and drawn into a bitmap after a
                // delay; video ads count as loaded at once with no snapshot.
                if (renderMode == 1) {
                    snapshotView = new ImageView(activity);
                    ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT);
                    snapshotView.setLayoutParams(imgParams);
                    view.setVisibility(View.INVISIBLE);
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    if (adContainer == null) {
                        return;
                    }
                    adContainer.addView(view);
                    // 延迟截取广告视图的位图作为快照
                    GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND_VALUE;
                    // The no-argument Handler uses the calling thread's Looper, so the snapshot
                    // runs on the thread of this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityUnusable()) {
                                return;
                            }
                            // The bitmap matches the measured ad size, and FIT_XY stretches it to
                            // the snapshot view's full width and parent height.
                            Bitmap bitmap = Bitmap.createBitmap(adWidth, adHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            view.draw(canvas);
                            snapshotView.setImageBitmap(bitmap);
                            snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (splashListener != null) {
                                splashListener.onADLoaded();
                            }
                            // With the split flag set, the caller must call showAd itself after
                            // onADLoaded.
                            if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                                    showAd();
                            }
                        }
                    }, GlobalConstants.TIME_SECOND);
                } else if (renderMode == 2) {
                    if (splashListener != null) {
                        splashListener.onADLoaded();
                    }
                    if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                        showAd();
                    }
                }
            }
        });
    }

    /**
     * Message and code are written to chooseBean before the reporter runs so the report carries
     * them; the reporter also gets both listeners.
     */
    public final void recordFailure(String msg, String code) {
        // 广告失败上报
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
        }
        AdFailureReporter.reportFailure(activity, chooseBean, splashListener, againAssignListener);
    }

    /**
     * True for a null, destroyed or finishing activity, and in that case the skip countdown is
     * cancelled as well, so every caller that bails out also stops it.
     */
    public final boolean isActivityUnusable() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        }
        return false;
    }
    /**
     * px转dp
     */
    public final int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置不喜欢回调和视频播放回调
     *
     * @param ad 模板渲染广告
     */
    public final void bindAdCallbacks(TTNativeExpressAd ad) {
        // The dislike callbacks have empty bodies; in the video listener only the pause event does
        // anything.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onClickRetry() {

            }

            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdPaused() {
                // The cancelled state is read before cancelCountdown runs, so the check sees what
                // earlier calls such as onAdClicked left; onAdDismiss fires only when it was
                // false.
                boolean isTouchAd = AdUtils.isCountdownCancelled();
                AdUtils.cancelCountdown();
                if (!isTouchAd) {
                    splashListener.onAdDismiss();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoLoad() {

            }
        });
    }


    /**
     * 展示广告
     */
    public void showAd() {
        // Besides the activity check, this method relies on contentView, rootLayout, touchLayout
        // and hotspotText, plus snapshotView for image ads, all set during loading and rendering.
        if (isActivityUnusable()) {
            return;
        }
        if (adContainer == null) {
            reportFailure(0, "广告容器为空");
            return;
        }
        // Children are added in z-order: content, then the snapshot for image ads, then the touch
        // layer, then skipView, then the hotspot. Each later view covers the earlier ones.
        adContainer.removeAllViews();
        // Made visible again because image ads were hidden in onRenderSuccess; clearing the
        // container just before also removed that hidden copy.
        contentView.setVisibility(View.VISIBLE);
        if ((contentView.getParent()) != null) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }
        rootLayout.addView(contentView);

        if (renderMode == 1) {
            if (snapshotView.getParent() != null) {
                ((ViewGroup) snapshotView.getParent()).removeAllViews();
            }
            rootLayout.addView(snapshotView);
        }
        if (touchLayout.getParent() != null) {
            ((ViewGroup) touchLayout.getParent()).removeAllViews();
        }
        rootLayout.addView(touchLayout);
        // Non-clickable by default so touches fall through to the views below unless region-only
        // clicking is turned on.
        touchLayout.setClickable(false);
        if (skipView!=null){
            if (skipView.getParent() != null) {
                ((ViewGroup) skipView.getParent()).removeView(skipView);
            }
            rootLayout.addView(skipView);
            // The countdown starts at 5 and is cancelled elsewhere by a click, a video pause or an
            // unusable activity.
            AdUtils.startSkipCountdown(5,splashListener,activity,skipView);
        }

        if (regionClick==1){
            if (hotspotText.getParent() != null) {
                ((ViewGroup) hotspotText.getParent()).removeAllViews();
            }
            rootLayout.addView(hotspotText);
            if (onlyRegionClick ==1){
                touchLayout.setClickable(true);
                // Returning false lets the layer's own touch handling run, so while clickable it
                // consumes the gesture; a press inside the hotspot rectangle makes it
                // non-clickable and the touch passes down to the ad.
                touchLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 按下点落在热区内时放行点击，否则拦截
                        if (event.getAction() == MotionEvent.ACTION_DOWN){
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // At density 3.0 on a 2000 px tall layer with bottomMarginDp 85, a
                            // press counts as inside when y lies from 1565 to 1745 px and x is at
                            // least 90 px from both sides.
                            if (x < dpToPx(activity,leftMarginDp) || x > touchLayout.getWidth() - dpToPx(activity,rightMarginDp) || y < touchLayout.getHeight() - dpToPx(activity,bottomMarginDp+hotspotHeightDp) || y > touchLayout.getHeight() - dpToPx(activity,bottomMarginDp)){
                                touchLayout.setClickable(true);
                            }else{
                                touchLayout.setClickable(false);
                                return false;
                            }
                        }
                        return  false;
                    }
                });
            }
        }

        // Detached from any earlier parent because addView throws for a child that already has
        // one, which lets showAd run again.
        if (rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeAllViews();
        }
        adContainer.addView(rootLayout);
        // The listener learns the splash is shown before the SPLASH_SHOW event is recorded.
        splashListener.onAdShow();
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SPLASH_SHOW);
    }

}
