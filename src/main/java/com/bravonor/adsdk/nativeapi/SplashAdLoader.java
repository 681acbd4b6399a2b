/*
 * Loads and shows one API-served splash ad inside a caller-supplied container. The constructor
 * copies display options from chooseBean and calls loadAd, which sends an encoded request through
 * AdRequester with this object as the callback. onReqSuccess decodes and parses the reply, stores
 * seat, and passes the data to kjAdApiListener.onAdLoadSuccessApi. That method keeps the first ad
 * item and, unless show is split from load, calls onAdShowApi, which draws the picture with Glide,
 * adds the logos, the click trigger and the skip countdown, then fires the show events. A tap or
 * shake reaches onAdClickApi at most once, through the shared clickEnable flag, while every
 * failure goes through notifyError to AdFailureReporter.
 */
package com.bravonor.adsdk.nativeapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bum.glide.Glide;
import com.bum.glide.request.target.SimpleTarget;
import com.bum.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdIdUtils;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.ShakeDetector;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.net.AdRequester;
import com.bravonor.adsdk.view.roundView;

/**
 * Receives the ad request's reply as a String, so onReqSuccess and onReqFailed are the entry
 * points for the asynchronous result of loadAd.
 */
public class SplashAdLoader implements ReqCallBack<String> {

    private Activity activity;
    private ViewGroup container;
    private roundView skipView;
    private KjSplashAdListener splashListener;
    private BaseAgainAssignAdsListener assignAdsListener;
    private ShakeDetector shakeHelper;
    private RelativeLayout adLayout;
    private AdKjApiData adData;
    /**
     * Holds the first entry of the reply's adms list; it is null until onAdLoadSuccessApi
     * succeeds, and both rendering and click handling read it.
     */
    private AdKjApiData.AdKjApiItemData adItemData;
    private String zoneId;
    private String adPlatId;
    /**
     * Used in the "i_" + seat type tags; it stays empty until a reply with code "200" arrives.
     */
    private String seat = "";
    /**
     * One-shot gate shared by the tap listeners and the shake listener; once false, no further
     * click is handled for this ad.
     */
    private boolean clickEnable = true;
    private LocalChooseBean chooseBean;
    /**
     * These four options come from chooseBean; the code treats only the value 1 as enabled.
     */
    private int confirmAgain;
    private int regionClick;
    private int isShake;
    private int onlyRegionClick;
    /**
     * Hotspot sizes in dp, converted to pixels when the hotspot is built; for example, at a
     * density of 3 the height of 60 dp becomes 180 px and the bottom margin of 85 dp becomes 255
     * px.
     */
    private int hotspotHeight = 60;
    private int hotspotMarginStart = 30;
    private int hotspotMarginBottom = 85;
    private int hotspotMarginend = 30;

    public SplashAdLoader(Activity activity, ViewGroup container, roundView skipView, KjSplashAdListener splashListener, BaseAgainAssignAdsListener assignAdsListener, LocalChooseBean chooseBean) {
        // If any argument is null the constructor returns before setting a field, so no request is
        // sent and every field keeps its default.
        if (activity == null || container == null || skipView == null || splashListener == null || assignAdsListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.container = container;
        this.skipView = skipView;
        this.splashListener = splashListener;
        this.assignAdsListener = assignAdsListener;
        this.chooseBean = chooseBean;
        zoneId = this.chooseBean.getAdZoneId();
        adPlatId = this.chooseBean.getUnionZoneId();
        regionClick = this.chooseBean.getRegionClick();
        confirmAgain = this.chooseBean.getConfirmAgain();
        onlyRegionClick = this.chooseBean.getOnlyRegionClick();
        isShake = this.chooseBean.getIsShake();
        // The request goes out as soon as the object is built, so the caller does not need to call
        // anything else to start loading.
        loadAd();

    }

    /**
     * Builds the request parameters for the "apiAd" type with this zone and platform id, encodes
     * them, and sends them; the reply arrives later in onReqSuccess or onReqFailed.
     */
    private void loadAd() {
        if (isActivityGone()) {
            return;
        }
        TextView textView = new TextView(activity);
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(widthPx, heightPx));
        // This layout is replaced by a fresh one in onAdShowApi, so only that later instance ends
        // up in the container.
        adLayout = new RelativeLayout(activity);
        adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        AdRequester.requestApiAd(activity, CodecUtils.encode(AdConfigReader.buildRequestParams(activity, "apiAd", zoneId, adPlatId)), this);
    }

    /**
     * Public field so that show can be started from outside when load and show are split; its
     * methods also call each other through this same field.
     */
    public KjApiListener kjAdApiListener = new KjApiListener() {
        @Override
        public void onAdLoadSuccessApi(AdKjApiData data) {
            if (isActivityGone()) return;
            adData = data;
            // A null list, an empty list or a null first element all count as no ad, reported with
            // an empty error code.
            if (adData.getAdms() == null || adData.getAdms().size() <= 0 || adData.getAdms().get(0) == null) {
                notifyError("", "\u6682\u65e0\u5e7f\u544a\u6570\u636e");
                return;
            }
            adItemData = adData.getAdms().get(0);
            // Recording the ad id and the type tag on chooseBean lets later show, click and
            // failure reports carry them.
            chooseBean.setAdId(AdIdUtils.formatId(adItemData.getAdId()));
            chooseBean.setAdType("i_" + seat);
            if (splashListener != null) {
                splashListener.onADLoaded();
            }
            // When the split flag is false, rendering follows straight after onADLoaded with null
            // arguments; when it is true, this method stops here and the ad appears only after a
            // separate onAdShowApi call.
            if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                kjAdApiListener.onAdShowApi(null, null);
            }
        }

        @Override
        public void onAdErrorApi(String errorCode, String errorMsg) {
            notifyError(errorCode, errorMsg);
        }

        @Override
        public void onAdShowApi(ViewGroup group, Object obj) {
            if (isActivityGone()) return;
            //渲染开屏广告
            container.removeAllViews();
            adLayout = new RelativeLayout(activity);
            // The layout is GlobalConstants.Width pixels wide and fills the container's height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.MATCH_PARENT);
            adLayout.setLayoutParams(params);
            if (adLayout.getParent() != null) {
                ViewGroup viewParent = (ViewGroup) adLayout.getParent();
                viewParent.removeAllViews();
            }
            container.addView(adLayout);
            // The empty layout is already attached at this point, but the notifyError call below
            // clears the container again.
            if (adItemData == null || TextUtils.isEmpty(adItemData.getPicUrl())) {
                notifyError("0", "\u56fe\u7247\u5730\u5740\u4e3a\u7a7a");
                return;
            }
            String picUrl = adItemData.getPicUrl();
            if (isActivityGone()) return;
            // Glide loads the picture asynchronously, so the activity check is repeated inside the
            // callbacks.
            Glide.with(activity).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed picture load is reported with code "0", which ends this ad attempt.
                    notifyError("0", "\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (isActivityGone()) return;
                    // A missing or zero-width bitmap ends rendering without an error report and
                    // without the show events below.
                    if (resource == null || resource.getWidth() == 0) {
                        return;
                    }

                    ImageView imageView = new ImageView(activity);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.MATCH_PARENT));
                    // FIT_XY stretches the bitmap to Width by the full height, regardless of its
                    // own aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(resource);
                    if (imageView.getParent() != null) {
                        ViewGroup viewParent = (ViewGroup) imageView.getParent();
                        viewParent.removeAllViews();
                    }
                    adLayout.addView(imageView);

                    // The allied logo is a 10 dp square at the bottom right with 12 dp margins,
                    // and its image loads into the view asynchronously.
                    if (!TextUtils.isEmpty(adItemData.getAlliedLogo())) {
                        RelativeLayout.LayoutParams alliedLogoParam = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));
                        alliedLogoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        alliedLogoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        alliedLogoParam.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics()));
                        ImageView alliedLogoImV = new ImageView(activity);
                        Glide.with(activity).load(adItemData.getAlliedLogo()).into(alliedLogoImV);
                        alliedLogoImV.setLayoutParams(alliedLogoParam);
                        if (alliedLogoImV.getParent() != null) {
                            ViewGroup viewParent = (ViewGroup) alliedLogoImV.getParent();
                            viewParent.removeAllViews();
                        }
                        adLayout.addView(alliedLogoImV);
                    }

                    // The SDK logo is always added, as a 10 dp square at the bottom left with 12
                    // dp margins.
                    RelativeLayout.LayoutParams BravonorLogoparams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics()));

                    BravonorLogoparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    BravonorLogoparams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics()), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics()));
                    ImageView BravonorLogoImv = new ImageView(activity);
                    BravonorLogoImv.setImageDrawable(activity.getResources().getDrawable(R.drawable.bravonor_sdk_logo));
                    BravonorLogoImv.setLayoutParams(BravonorLogoparams);

                    if (BravonorLogoImv.getParent() != null) {
                        ViewGroup viewParent = (ViewGroup) BravonorLogoImv.getParent();
                        viewParent.removeAllViews();
                    }
                    adLayout.addView(BravonorLogoImv);

                    // Region-click mode takes precedence: when regionClick is 1 the shake option
                    // is not used at all.
                    if (regionClick == 1) {

                        // The width is the screen width minus both side margins; for example, with
                        // Width 1080 and density 3 it is 1080 - 60 dp * 3 = 900 px.
                        RelativeLayout.LayoutParams hotspotLayoutParams = new RelativeLayout.LayoutParams(GlobalConstants.Width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (hotspotMarginStart + hotspotMarginend), activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeight, activity.getResources().getDisplayMetrics()));
                        hotspotLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        hotspotLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        hotspotLayoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotMarginBottom, activity.getResources().getDisplayMetrics()));
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // The layout is inflated without a root, so tv_hotspot must be detached
                        // from its inflated parent before it can join adLayout.
                        View view = inflater.inflate(R.layout.bravonor_adsdk_hotspot, null);
                        TextView hotspotTextView = view.findViewById(R.id.tv_hotspot);
                        hotspotTextView.setLayoutParams(hotspotLayoutParams);

                        if (hotspotTextView.getParent() != null) {
                            ViewGroup viewParent = (ViewGroup) hotspotTextView.getParent();
                            viewParent.removeAllViews();
                        }
                        adLayout.addView(hotspotTextView);

                        // When onlyRegionClick is 1 only the hotspot reacts to taps; otherwise the
                        // whole container does, and the hotspot serves only as a visual cue.
                        if (onlyRegionClick == 1) {
                            setClickAction(hotspotTextView);
                        } else {
                            setClickAction(SplashAdLoader.this.container);
                        }
                    } else {
                        if (isActivityGone()) return;
                        if (isShake == 1) {
                            RelativeLayout.LayoutParams shakeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            shakeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            shakeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View shakeView = inflater.inflate(R.layout.bravonor_adsdk_shaketx, null);
                            RelativeLayout rlShake = shakeView.findViewById(R.id.rl_shake);
                            RelativeLayout rlShakeClick = shakeView.findViewById(R.id.rl_shakeClick);
                            ImageView ivShake = shakeView.findViewById(R.id.iv_shake);
                            Glide.with(activity).asGif().load(R.drawable.yaoyiyao).into(ivShake);

                            // rlShake is detached from its inflated parent so it can be added to
                            // adLayout.
                            if (rlShake.getParent() != null) {
                                ViewGroup viewParent = (ViewGroup) rlShake.getParent();
                                viewParent.removeAllViews();
                            }
                            adLayout.addView(rlShake);
                            // The detector is created and its listener set here, but detection is
                            // not started until the show events have been sent.
                            shakeHelper = new ShakeDetector(activity);
                            AdUtils.bindShakeDetector(shakeHelper);
                            shakeHelper.setOnShakeListener(new ShakeDetector.ShakeListener() {
                                @Override
                                public void onShake() {
                                    // Detection stops on the first shake even if a click has
                                    // already been handled.
                                    stopShake();
                                    if (clickEnable) {
                                        if (isActivityGone()) return;
                                        // The flag only ever goes from true to false, so a shake
                                        // or a tap through setClickAction triggers at most one
                                        // click.
                                        clickEnable = !clickEnable;
                                        kjAdApiListener.onAdClickApi(null);
                                    }

                                }
                            });
                            // In shake mode, taps are limited to rlShakeClick when onlyRegionClick
                            // is 1; otherwise taps on the whole container also count.
                            if (onlyRegionClick == 1) {
                                setClickAction(rlShakeClick);
                            } else {
                                setClickAction(SplashAdLoader.this.container);
                            }

                        } else {
                            // With neither region click nor shake enabled, a tap anywhere on the
                            // container is the only trigger.
                            setClickAction(SplashAdLoader.this.container);
                        }
                    }

                    if (isActivityGone()) return;
                    if (skipView != null) {
                        // skipView is supplied by the caller and may already be attached; only
                        // skipView leaves its parent, its siblings stay.
                        if (skipView.getParent() != null) {
                            ViewGroup viewParent = (ViewGroup) skipView.getParent();
                            viewParent.removeView(skipView);
                        }
                        adLayout.addView(skipView);
                        // The countdown is started with the value 5, the listener, the activity
                        // and skipView, after skipView has been placed on top of the ad.
                        AdUtils.startSkipCountdown(5, splashListener, activity, skipView);
                    }


                    // Saves the container's measured size into the global values after the next
                    // layout pass; the listener removes itself so this happens only once.
                    container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            GlobalConstants.KJ_API_WIDTH = container.getMeasuredWidth();
                            GlobalConstants.KJ_API_HEIGHT = container.getMeasuredHeight();
                        }
                    });
                    // Show and exposure callbacks fire as soon as the views are added, before any
                    // layout pass has completed.
                    splashListener.onAdShow();
                    splashListener.onADExposure();
//                    上报展示事件
                    AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                    AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
                    //发送展示监控
                    if (adItemData.getCallbackNoticeUrls() != null) {
                        // Exposure notice URLs are sent using the item's request method.
                        NoticeSender.sendNotices(activity, adItemData.getCallbackNoticeUrls(), 14, adItemData.getMethod());
                    }

                    // Detection starts only after the view tree and events above are in place. The
                    // condition mirrors stopShake, so the detector is never started in
                    // region-click mode.
                    if (regionClick != 1 && isShake == 1 && shakeHelper != null) {
                        shakeHelper.start();
                    }
                }
            });
        }

        @Override
        public void onAdClickApi(Object o) {

            // The skip countdown stops once the user clicks, before the ad's target opens.
            if (!AdUtils.isCountdownCancelled()) {
                AdUtils.cancelCountdown();
            }
            // When isClickDefine is "1", each URL is passed through formatClickUrl into a new
            // array of the same length; otherwise the URLs are sent as they are.
            if (adItemData.getClickNoticeUrls() != null && adItemData.getClickNoticeUrls().length > 0) {
                if ("1".equals(adItemData.getIsClickDefine())) {
                    String[] clickUrls = new String[adItemData.getClickNoticeUrls().length];
                    for (int i = 0; i < adItemData.getClickNoticeUrls().length; i++) {
                        clickUrls[i] = AdConfigReader.formatClickUrl(adItemData.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.sendNotices(activity, clickUrls, 14, adItemData.getMethod());
                } else {
                    NoticeSender.sendNotices(activity, adItemData.getClickNoticeUrls(), 14, adItemData.getMethod());
                }
            }
            // A download ad needs a non-empty target package; without one, nothing opens, but the
            // click and dismiss callbacks and the CLICK report below still run.
            if ("1".equals(adItemData.getIsDownApp())) {
                if (!TextUtils.isEmpty(adItemData.getTargetPack())) {
                    // The app name falls back to the package name when it is empty.
                    String appName = TextUtils.isEmpty(adItemData.getAppName()) ? adItemData.getTargetPack() : adItemData.getAppName();
                    FileInfo fileInfo = new FileInfo(AdIdUtils.formatId(adData.getId()), adItemData.getClickUrl(), appName, 0, 0, adItemData.getTargetPack(), adItemData.getBrandName(), adItemData.getIconUrl(), adItemData.getAppVersionName(), adItemData.getPermissions(), adItemData.getPrivacy());
                    fileInfo.setAdKjApiItemData(adItemData);
                    fileInfo.setMsg(zoneId, "i_" + seat, "splash");
                    // The confirmAgain option is passed to the download call with the file info
                    // and the activity.
                    download.down(activity, fileInfo, confirmAgain);
                }
            } else {
                // A non-download ad opens AppActivity with the click URL and the ad name, using
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(activity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adItemData.getClickUrl());
                intent.putExtra("bravonor_adTitle", adItemData.getAdName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }

            // On both paths the listener gets onAdClick and then onAdDismiss before the CLICK
            // event is reported.
            splashListener.onAdClick();
            splashListener.onAdDismiss();
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
        }

        @Override
        public void onAdTimeoutApi(String msg) {
            // A failed request is reported with code "500" and the failure message.
            notifyError("500", msg);
        }
    };

    /**
     * Sets a tap listener on the given view that stops shake detection and, while clickEnable is
     * still true, clears it and handles the click.
     */
    private void setClickAction(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopShake();
                if (kjAdApiListener != null && clickEnable) {
                    clickEnable = false;
                    kjAdApiListener.onAdClickApi(null);
                }
            }
        });
    }

    /**
     * Uses the same condition that starts the detector, so in region-click mode, or when shake is
     * off, this does nothing.
     */
    private void stopShake() {
        if (regionClick != 1 && isShake == 1) {
            if (shakeHelper != null) {
                shakeHelper.stop();
            }
        }
    }

    /**
     * Clears whatever the container shows and fills chooseBean's exception fields with the type
     * tag, message and code, then lets AdFailureReporter notify the listeners. If the constructor
     * returned early, chooseBean is null and only the clearing runs.
     */
    private void notifyError(String errorCode, String errorMsg) {
        if (container != null) {
            container.removeAllViews();
        }
        if (chooseBean != null) {
            chooseBean.setExcpType("i_" + seat);
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode + "");
            AdFailureReporter.reportFailure(activity, chooseBean, splashListener, assignAdsListener);
        }

    }

    /**
     * Returns true for a missing, destroyed or finishing activity, and then also cancels the
     * countdown, so each asynchronous callback that calls this stops the timer before returning.
     */
    public final boolean isActivityGone(){
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReqSuccess(int requestCode, String data) {
        // Only CODE_API_AD replies are handled; other codes are ignored.
        if (requestCode == AdRequester.CODE_API_AD) {
            if (isActivityGone()) return;
            int errCode = 0;
            // The reply is decoded before Gson parses it into AdKjApiData; a null parse result
            // goes to the error branch below.
            AdKjApiData apiDatas = new Gson().fromJson(CodecUtils.decode(data), AdKjApiData.class);
            if (apiDatas != null) {
                // Only the code "200" counts as success; any other code goes to onAdErrorApi.
                if ("200".equals(apiDatas.getCode())) {
                    // seat must be assigned before onAdLoadSuccessApi runs, because the "i_" + seat
                    // tags written in onAdLoadSuccessApi, onAdClickApi and notifyError all read it.
                    // Before a successful response it is still the empty string.
                    seat = apiDatas.getSeat();
                    kjAdApiListener.onAdLoadSuccessApi(apiDatas);
                } else {
                    // A missing code falls back to "0", and a missing message falls back to a
                    // fixed default text.
                    String errorCode = apiDatas.getCode() == null ? errCode + "" : apiDatas.getCode();
                    String errorMsg = apiDatas.getMsg() == null ? "\u672a\u77e5\u9519\u8bef" : apiDatas.getMsg();
                    kjAdApiListener.onAdErrorApi(errorCode, errorMsg);
                }
            } else {
                kjAdApiListener.onAdErrorApi(errCode + "", "\u8fd4\u56de\u7684\u6570\u636eGson\u89e3\u6790\u4e0d\u51fa");
            }
        }
    }

    @Override
    public void onReqFailed(int requestCode, String errorMsg) {
        // Any failure of the ad request is handled as a timeout, which notifyError reports with
        // code "500".
        if (requestCode == AdRequester.CODE_API_AD && null != kjAdApiListener) {
            kjAdApiListener.onAdTimeoutApi(errorMsg);
        }
    }


}
