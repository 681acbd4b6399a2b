/*
 * Chooses and starts the native feed ad loader for one ad source. The constructor keeps the
 * activity and both listeners, then loadAd reads source, sourceInitYet and unionAppId from the
 * bean and switches on source. Most cases check for an SDK class before possibly initialising the
 * SDK and constructing a network-specific native loader. The "pt", "kj" and "api" cases construct
 * their loader with no check. Missing SDKs, unknown sources and failed async init are sent through
 * reportFailure to AdFailureReporter.
 */
package com.bravonor.adsdk.dispatch;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdSdkInitializer;
import com.bravonor.adsdk.Utils.ClassChecker;
import com.bravonor.adsdk.adapter.NativeFeedLoader;
import com.bravonor.adsdk.nativeapi.ApiNativeAd;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.controller.GdtNativeAd;
import com.bravonor.adsdk.loader3.CsjNativeAd;
import com.bravonor.adsdk.nativead.NativeAdRequest;
import com.bravonor.adsdk.platform.IflyNativeLoader;
import com.bravonor.adsdk.splash.MintegralNativeAd;
import com.kwad.sdk.api.KsAdSDK;

/**
 * Unlike the banner and interstitial dispatchers, this class keeps no reference to the loaders it
 * creates. Each one is constructed and left to call the listeners.
 */
public class NativeAdLoader {
    public Activity activity;
    public NativeAdListener2 listener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String source;
    public String unionAppId;
    public String sourceInitYet;

    public NativeAdLoader(Activity activity, LocalChooseBean chooseBean, final NativeAdListener2 listener, BaseAgainAssignAdsListener againListener) {
        // Returns early on any null argument, so no load is started and no failure is reported.
        if (activity == null || chooseBean == null || listener == null || againListener == null) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.againListener = againListener;
        loadAd(chooseBean);
    }

    /**
     * Creates the "tt" native ad. It builds the ad directly when sourceInitYet is "tt", and
     * otherwise only after an async init with the application context succeeds. sourceInitYet must
     * be non-null, because equals is called on it.
     */
    public final void loadCsj() {
        if (activity == null) {
            return;
        }
        if (sourceInitYet.equals("tt")) {
            new CsjNativeAd(activity, listener, againListener, chooseBean);
        } else {
            AdSdkInitializer.init(activity.getApplicationContext(), unionAppId, new com.bravonor.adsdk.loader3.CsjLoadCallback() {
                @Override
                public void loadCsjSuccess() {
                    new CsjNativeAd(activity, listener, againListener, chooseBean);
                }


                @Override
                public void loadCsjFailed(int code, String msg) {
                    // The int code is passed on as text, for example 4011 becomes "4011".
                    reportFailure(msg, code + "");
                }
            });
        }
    }

    public void loadAd(LocalChooseBean chooseBean) {
        if (chooseBean == null) {
            return;
        }
        // The bean values are copied before the null check, so they are updated even when nothing
        // is loaded.
        this.chooseBean = chooseBean;
        source = chooseBean.getSource();
        sourceInitYet = chooseBean.getSourceInitYet();
        unionAppId = chooseBean.getUnionAppId();
        // When any needed field is null, the empty branch does nothing and no failure is reported.
        // The switch runs only in the else branch.
        if (activity == null || chooseBean == null || listener == null || againListener == null) {
        } else {
            // source must be non-null, or this switch throws NullPointerException. An empty or
            // unknown value goes to default.
            switch (source) {
                case "bd":
                    if (ClassChecker.hasClass("com.baidu.mobads.sdk.api.BaiduNativeManager")) {
                        if (!"".equals(sourceInitYet)) {
                            AdSdkInitializer.initBaidu(activity, unionAppId);
                        }
                        new NativeFeedLoader(activity, listener, againListener, chooseBean);
                    } else {
                        reportFailure("BD sdk not import , will do nothing", "");
                    }
                    break;
                case "tx":
                    if (ClassChecker.hasClass("com.qq.e.ads.nativ.NativeUnifiedAD")) {
                        // "tx" always calls the SDK init, whatever sourceInitYet holds.
                        AdSdkInitializer.initGdt(activity, unionAppId);
                        new GdtNativeAd(activity, listener, againListener, chooseBean);
                    } else {
                        reportFailure("GDT sdk not import , will do nothing", "");
                    }
                    break;
                case "pt":
                    // "pt" has no classpath or init step and builds its request directly.
                    new NativeAdRequest(activity, listener, againListener, chooseBean);
                    break;
                case "tt":
                    if (ClassChecker.hasClass("com.bytedance.sdk.openadsdk.TTAdNative")) {
                        loadCsj();
                    } else {
                        reportFailure("CSJ sdk not import , will do nothing", "");
                    }
                    break;
                case "mb":
                    if (ClassChecker.hasClass("com.mbridge.msdk.out.MBNativeHandler")) {
                        if (!"".equals(sourceInitYet)) {
                            AdSdkInitializer.initMintegral(activity, unionAppId);
                        }
                        new MintegralNativeAd(activity, listener, againListener, chooseBean);
                    } else {
                        reportFailure("Mintegral sdk not import , will do nothing", "");
                    }
                    break;
                case "kj":
                    // "kj" and "api" are also constructed without any classpath check.
                    new com.bravonor.adsdk.loader.NativeAdLoader(activity, listener, againListener, chooseBean);
                    break;
                case "api":
                    new ApiNativeAd(activity, listener, againListener, chooseBean);
                    break;
                case "ks":
                    if (ClassChecker.hasClass("com.kwad.sdk.api.KsAdSDK")) {
                        // Besides the class check, "ks" depends on a ClassChecker.compareVersion
                        // result against KsAdSDK.getSDKVersion(). A result of 1 reports a version
                        // failure instead of loading. KsAdSDK is used directly, so this line runs
                        // only after hasClass has passed.
                        if (ClassChecker.compareVersion("", KsAdSDK.getSDKVersion()) != 1) {
                            AdSdkInitializer.initKS(activity, unionAppId);
                            new com.bravonor.adsdk.loader2.NativeAdLoader(activity, listener, againListener, chooseBean);
                        } else {
                            reportFailure("快手SDK版本需大于等于3.3.26", "");
                        }
                    } else {
                        reportFailure("KS sdk not import , will do nothing", "");
                    }
                    break;
                case "ifly":
                    if (ClassChecker.hasClass("")) {
                        // Init is skipped only when sourceInitYet is "ifly". The "bd" and "mb"
                        // cases skip it when the value is empty.
                        if (!"ifly".equals(sourceInitYet)) {
                            AdSdkInitializer.initIfly(activity, unionAppId);
                        }
                        new IflyNativeLoader(activity, listener, againListener, chooseBean);
                    } else {
                        reportFailure("IFLY sdk not import , will do nothing", "");
                    }
                    break;
                default:
                    reportFailure(source + " source not supported , will do nothing", "");
                    break;
            }
        }
    }


    /**
     * Stores the error message and code on chooseBean and forwards the bean to AdFailureReporter.
     * When the source is empty, a zone id like "a;b" becomes "a". ";" splits into an empty array
     * and leaves the zone id unchanged. chooseBean must be non-null.
     */
    public final void reportFailure(String exceptionMessage, String code) {
        chooseBean.setExcpMsg(exceptionMessage);
        chooseBean.setExcpCode(code);
        if ("".equals(chooseBean.getSource())) {
            String[] splitZoneId = chooseBean.getUnionZoneId().split(";");
            if (splitZoneId.length >= 1) {
                chooseBean.setUnionZoneId(splitZoneId[0]);
            }
        }
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
    }

}
