/*
 * Drives one splash ad from request to click. The constructor sends an encoded request, and
 * onReqSuccess decodes the JSON reply into adData and calls buildAdView. buildAdView lays out the
 * image, the skip view and either a hotspot or a shake prompt, then loadImage hands the first
 * item's picture to Glide with this object as its listener. When the image is ready,
 * onResourceReady reports the load and shows the splash, unless GlobalConstants.IS_LOADSHOW_SPLIT
 * is set, in which case the caller must call showSplash. Failures at each stage put a message and
 * code on chooseBean and go to AdFailureReporter, and a tap or shake ends in onAdClicked.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bum.glide.Glide;
import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.DiskCacheStrategy;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.RequestListener;
import com.bum.glide.request.RequestOptions;
import com.bum.glide.request.target.Target;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.Utils.ShakeDetector;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.network.AdRequester;
import com.bravonor.adsdk.view.roundView;

public class SplashAdController implements ReqCallBack, RequestListener, View.OnClickListener {
    public KjSplashAdListener listener;
    public Activity activity;
    public ViewGroup splashContainer;
    public ImageView adImage;
    public roundView skipView;
    public RelativeLayout adContainer;
    public com.bravonor.adsdk.bean.AdData adData;
    public TextView hotspotText;
    public ShakeDetector shakeDetector;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String zoneId;
    /**
     * Cleared by the first shake, so later shake events cannot trigger a second click.
     */
    public boolean canShake = true;
    /**
     * Hotspot geometry in dp, converted with TypedValue in buildAdView: the hotspot is
     * GlobalConstants.Width minus left plus right (60 dp by default) wide, height dp tall, and
     * sits bottomMargin dp above the bottom.
     */
    public int bottomMargin = 85;
    public int left = 30;
    public int right = 30;
    public int height = 60;
    /**
     * Copied from chooseBean; 1 selects the hotspot layout in buildAdView and turns the shake path
     * off entirely, including pauseShake and the detector start in showSplash.
     */
    public int regionClick;
    public int confirmAgain;
    /**
     * When 1, only the hotspot or the shake-click view takes taps; otherwise the whole
     * splashContainer does.
     */
    public int onlyClick;

    /**
     * 1 enables the shake prompt and ShakeDetector, but only when regionClick is not 1.
     */
    public int shake;

    /**
     * All six arguments must be non-null; otherwise nothing is stored and no request is sent,
     * leaving the object inert. The request starts straight from the constructor.
     */
    public SplashAdController(Activity activity, ViewGroup splashContainer, roundView skipView, KjSplashAdListener listener, BaseAgainAssignAdsListener againListener, LocalChooseBean chooseBean) {
        if (activity != null && splashContainer != null && skipView != null && listener != null && againListener != null && chooseBean != null) {
            this.activity = activity;
            this.splashContainer = splashContainer;
            this.skipView = skipView;
            this.listener = listener;
            this.againListener = againListener;
            this.chooseBean = chooseBean;
            this.zoneId = this.chooseBean.getAdZoneId();
            this.regionClick = this.chooseBean.getRegionClick();
            this.confirmAgain = this.chooseBean.getConfirmAgain();
            this.onlyClick = this.chooseBean.getOnlyRegionClick();
            this.shake = this.chooseBean.getIsShake();
            loadSplash();
        }
    }

    /**
     * 记录失败信息并交给失败处理
     *
     * @param msg  错误信息
     * @param code 错误码
     */
    private void reportError(String msg, String code) {
        // With no chooseBean, which happens only when the constructor skipped its setup, the
        // failure is not reported at all.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
            AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
        }
    }

    /**
     * Handles both taps and shakes. The click callback and the CLICK event are sent only while
     * AdUtils reports the countdown as not cancelled, and the countdown is cancelled first;
     * onAdDismiss and the navigation below run either way.
     */
    private void onAdClicked() {
        pauseShake();
        if (checkActivityDestroyed()) return;
        if (this.adData == null) return;
        if (!AdUtils.isCountdownCancelled()) {
            AdUtils.cancelCountdown();
            listener.onAdClick();
            com.bravonor.adsdk.dispatch.AdFailureReporter.handleAction(activity, chooseBean, com.bravonor.adsdk.Utils.AdEvent.CLICK);
        }
        listener.onAdDismiss();
        // Only the first item in the bean list is used; buildAdView has already refused an empty
        // list. Its ad id is stored on chooseBean.
        com.bravonor.adsdk.bean.AdResponse adResponse = this.adData.getBeanList().get(0);
        chooseBean.setAdId(this.adData.getBeanList().get(0).getAdId());
        // isDownApp "1" marks a download ad, which needs a target package; without one the click
        // stops here, after the dismiss has already been sent.
        if ("1".equals(adResponse.isDownApp())) {
            if (TextUtils.isEmpty(adResponse.getTargetPack())) return;
            com.bravonor.adsdk.bean.FileInfo fileInfo = new com.bravonor.adsdk.bean.FileInfo(
                    adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(),
                    0, 0, adResponse.getTargetPack(), adResponse.getBrandName(),
                    adResponse.getIconUrl(), adResponse.getAppVersionName(),
                    adResponse.getPermissions(), adResponse.getPrivacy());
            fileInfo.setMsg(zoneId, "kj", "splash");
            // confirmAgain from chooseBean is passed through to the download helper unchanged.
            com.bravonor.adsdk.Utils.download.down(activity, fileInfo, confirmAgain);
        } else {
            // Any other value opens the click URL and title in AppActivity, with
            // FLAG_ACTIVITY_NEW_TASK set on the intent.
            Intent intent = new Intent(activity, com.bravonor.adsdk.activity.AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Stops the detector under the same conditions that start it at the end of showSplash.
     */
    private void pauseShake() {
        if (regionClick == 1) return;
        if (shake != 1) return;
        if (shakeDetector != null) shakeDetector.stop();
    }

    private void loadSplash() {
        // The URL is built from the application context with the "splash" type and this zone id.
        String url = AdConfigReader.buildUrl(this.activity.getApplicationContext(), "splash", this.zoneId);
        // The URL is encrypted before sending. The answer comes back through onReqSuccess or
        // onReqFailed, which act only on CODE_AD.
        AdRequester.request(this.activity, CodecUtils.encode(url), this);
    }

    /**
     * 展示开屏，回调listener.onAdShow()并开启计时
     */
    public void showSplash() {
        // Needs adContainer from buildAdView. It clears any earlier parent and the container's
        // other children, attaches the ad, sends the show and exposure callbacks and events, then
        // starts a skip countdown of 5 on skipView.
        if (checkActivityDestroyed()) return;
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeAllViews();
        }
        splashContainer.removeAllViews();
        splashContainer.addView(adContainer);
        listener.onAdShow();
        listener.onADExposure();
        com.bravonor.adsdk.dispatch.AdFailureReporter.handleAction(activity, chooseBean, com.bravonor.adsdk.Utils.AdEvent.EXPOSURE);
        com.bravonor.adsdk.dispatch.AdFailureReporter.handleAction(activity, chooseBean, com.bravonor.adsdk.Utils.AdEvent.SHOW);
        AdUtils.startSkipCountdown(5, listener, activity, skipView);

        // The detector starts only once the ad is on screen, and only in the shake layout.
        if (regionClick == 1) return;
        if (shake != 1) return;
        if (shakeDetector != null) shakeDetector.start();
    }

    public final void loadImage(ImageView img) {
        // The image is fitted to center and the decoded resource is cached on disk; the result
        // comes back to this object through onLoadFailed or onResourceReady.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (checkActivityDestroyed()) return;
        Glide.with(activity).load(adData.getBeanList().get(0).getPicUrl()).listener(this).apply(options).into(img);
    }

    /**
     * Any time it reports the activity as gone (null, destroyed or finishing) it also cancels the
     * countdown, so every caller that bails out on true stops the timer too.
     */
    public final boolean checkActivityDestroyed() {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            return false;
        } else {
            AdUtils.cancelCountdown();
            return true;
        }
    }

    public void buildAdView() {
        // A null adData or an empty list is reported as a failure with an empty code.
        if (adData == null || adData.getBeanList().isEmpty()) {
            chooseBean.setExcpType("getAD");
            reportError("未匹配到合适广告,请稍后重试", "");
            return;
        }
        if (checkActivityDestroyed()) return;
        // The container is GlobalConstants.Width wide and fills its parent's height; the image
        // takes the display width and splashContainer's measured height, which is 0 if the
        // container has not been measured yet.
        adContainer = new RelativeLayout(activity);
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT));
        adImage = new ImageView(activity);
        adImage.setLayoutParams(new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), splashContainer.getMeasuredHeight()));
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.addView(adImage);

        if (regionClick == 1) {
            // Example: with GlobalConstants.Width 1080 and density 3, the hotspot is 1080 - 180 =
            // 900 px wide and 180 px tall, with a 255 px bottom margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalConstants.Width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left + right, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics()));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin, activity.getResources().getDisplayMetrics()));
            // Inflated without a parent, so the hotspot text still sits inside its own inflated
            // root; clearing that root frees it to join adContainer.
            View rl = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot, null);
            hotspotText = rl.findViewById(R.id.tv_hotspot);
            hotspotText.setLayoutParams(layoutParams);
            if (hotspotText.getParent() != null) {
                ((ViewGroup) hotspotText.getParent()).removeAllViews();
            }
            adContainer.addView(hotspotText);
            // onlyClick 1 makes only the hotspot tappable; otherwise the whole splashContainer
            // listens.
            if (onlyClick == 1) {
                hotspotText.setOnClickListener(this);
            } else {
                splashContainer.setOnClickListener(this);
            }
        } else {
            if (checkActivityDestroyed()) return;
            // Shake layout: a GIF prompt at the bottom center and a ShakeDetector that is
            // registered with AdUtils here but started only in showSplash.
            if (shake == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                View layout = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_shaketx, null);
                RelativeLayout rl_shake = layout.findViewById(R.id.rl_shake);
                RelativeLayout rl_shakeClick = layout.findViewById(R.id.rl_shakeClick);
                ImageView view_shake = layout.findViewById(R.id.iv_shake);
                Glide.with(activity).asGif().load(R.drawable.yaoyiyao).into(view_shake);
                if (rl_shake.getParent() != null) {
                    ((ViewGroup) rl_shake.getParent()).removeAllViews();
                }
                adContainer.addView(rl_shake);
                shakeDetector = new ShakeDetector(activity);
                //放进AdUtils去管
                AdUtils.bindShakeDetector(shakeDetector);
                shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
                    @Override
                    public void onShake() {
                        // The detector is stopped and canShake cleared before onAdClicked, so only
                        // the first shake counts.
                        pauseShake();
                        if (canShake) {
                            if (SplashAdController.this.checkActivityDestroyed()) return;
                            canShake = !canShake;
                            onAdClicked();
                        }
                    }
                });
                if (onlyClick == 1) {
                    rl_shakeClick.setOnClickListener(this);
                } else {
                    splashContainer.setOnClickListener(this);
                }
            } else {
                // Plain layout: the whole container is the tap target.
                splashContainer.setOnClickListener(this);
            }
        }

        // skipView comes from the caller and may already sit in another layout, so it is detached
        // before being added on top of the image.
        if (skipView.getParent() != null) {
            ((ViewGroup) skipView.getParent()).removeView(skipView);
        }
        adContainer.addView(skipView);
        // The image load comes last; showing waits for onResourceReady.
        loadImage(adImage);
    }

    @Override
    public void onClick(View v) {
        onAdClicked();
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // The container is emptied and the failure reported with Glide's message or a fixed
        // fallback, typed with chooseBean's source; returning false lets Glide run its own failure
        // handling on the target.
        if (splashContainer != null) splashContainer.removeAllViews();
        String msg = e != null ? e.getMessage() : "开屏素材加载失败";
        chooseBean.setExcpType(chooseBean.getSource());
        reportError(msg, "");
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // onADLoaded fires before any show, and returning false lets Glide still set the image on
        // adImage.
        if (checkActivityDestroyed()) return false;
        if (this.listener != null) this.listener.onADLoaded();
        if (!GlobalConstants.IS_LOADSHOW_SPLIT) showSplash();
        return false;
    }

    @Override
    public void onReqSuccess(int requestCode, Object result) {
        if (requestCode == AdRequester.CODE_AD) {
            if (checkActivityDestroyed()) return;
            // The reply is decoded by CodecUtils and parsed with Gson. Code "200" builds the view;
            // any other code is reported with its message, falling back to a fixed text and code
            // "0" when either is null.
            String str = result.toString();
            Gson gson = new Gson();
            String json = com.bravonor.adsdk.Utils.CodecUtils.decode(str);
            this.adData = gson.fromJson(json, com.bravonor.adsdk.bean.AdData.class);
            // A null parse result goes to buildAdView too, which reports it as a failure.
            if (this.adData != null) {
                if ("200".equals(this.adData.getCode())) {
                    buildAdView();
                } else {
                    String msg = this.adData.getMsg() != null ? this.adData.getMsg() : "未知错误";
                    String code = this.adData.getCode() != null ? this.adData.getCode() : "0";
                    chooseBean.setExcpType("getAD");
                    reportError(msg, code);
                }
            } else {
                buildAdView();
            }
        }
    }

    @Override
    public void onReqFailed(int requestCode, String msg) {
        // Network failures are reported with the requester's message and an empty code; other
        // request codes are ignored.
        if (requestCode == AdRequester.CODE_AD) {
            chooseBean.setExcpType("getAD");
            reportError(msg, "");
        }
    }
}
