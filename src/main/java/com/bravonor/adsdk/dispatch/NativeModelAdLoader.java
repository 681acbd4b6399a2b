/*
 * Chooses and starts the native template ad loader for one ad source, working from a Context
 * rather than an Activity. The constructor stores the context and both listeners, then loadAd
 * reads source, sourceInitYet and unionAppId from the bean and switches over "tx", "tt", "mb",
 * "kj", "ks" and "bd". Each case except "kj" checks for its SDK class, and all cases construct a
 * network-specific loader that reports to the listeners. Failures pass through reportFailure to
 * AdFailureReporter along with the same context and listeners.
 */
package com.bravonor.adsdk.dispatch;

import android.content.Context;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdSdkInitializer;
import com.bravonor.adsdk.Utils.ClassChecker;
import com.bravonor.adsdk.adapter.NativeModelLoader;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.controller.GdtNativeExpressAd;
import com.bravonor.adsdk.loader2.FeedAdLoader;
import com.bravonor.adsdk.loader3.CsjLoadCallback;
import com.bravonor.adsdk.loader3.NativeExpressAdLoader;
import com.bravonor.adsdk.splash.MintegralNativeModelAd;

/**
 * Holds only the current request state, with no references to the loaders it creates.
 */
public class NativeModelAdLoader {
    public Context context;
    public NativeModelListener modelListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String source;
    public String unionAppId;
    public String sourceInitYet;


    public NativeModelAdLoader(Context context, LocalChooseBean chooseBean, final NativeModelListener modelListener, BaseAgainAssignAdsListener againListener) {
        // On any null argument the constructor returns without loading or reporting.
        if (context == null || chooseBean == null || modelListener == null || againListener == null) {
            return;
        }
        this.context = context;
        this.modelListener = modelListener;
        this.againListener = againListener;
        loadAd(chooseBean);
    }


    /**
     * Creates the "tt" template ad. It is built immediately when sourceInitYet is "tt", and
     * otherwise only inside loadCsjSuccess after async init with the application context.
     * sourceInitYet must be non-null here.
     */
    public final void loadCsj() {
        if ( context == null) {
            return;
        }
        if (sourceInitYet.equals("tt")) {
            new NativeExpressAdLoader(context, modelListener, againListener, chooseBean);
        } else {

            AdSdkInitializer.init(context.getApplicationContext(), unionAppId, new CsjLoadCallback() {
                @Override
                public void loadCsjSuccess() {
                    new NativeExpressAdLoader(context, modelListener, againListener, chooseBean);
                }

                @Override
                public void loadCsjFailed(int code, String msg) {
                    // The int code is converted to a string, for example 4011 becomes "4011".
                    reportFailure(msg, code + "");
                }


            });
        }
    }

    public void loadAd(LocalChooseBean chooseBean) {
        if (chooseBean == null) {
            return;
        }
        this.chooseBean = chooseBean;
        source = this.chooseBean.getSource();
        sourceInitYet = this.chooseBean.getSourceInitYet();
        unionAppId = this.chooseBean.getUnionAppId();
        // The bean values are already stored at this point, so they change even when this check
        // stops the load.
        if (context == null || this.chooseBean == null || modelListener == null || againListener == null) {
            return;
        }
        // A null source throws NullPointerException. Any value outside the six cases reaches
        // default.
        switch (source) {
            case "tx":
                if (ClassChecker.hasClass("com.qq.e.ads.nativ.NativeExpressAD")) {
                    // "tx" and "bd" initialise their SDK only when sourceInitYet is non-empty.
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initGdt(context, unionAppId);
                    }
                    new GdtNativeExpressAd(context, modelListener, againListener, this.chooseBean);
                } else {
                    reportFailure("GDT sdk not import , will do nothing" , "");
                }
                break;
            case "tt":
                if (ClassChecker.hasClass("com.bytedance.sdk.openadsdk.TTAdNative")) {
                    loadCsj();
                } else {
                    reportFailure("CSJ sdk not import , will do nothing" , "");
                }
                break;
            case "mb":
                if (ClassChecker.hasClass("com.mbridge.msdk.out.MBNativeAdvancedHandler")) {
                    // "mb" and "ks" always call their SDK init, whatever sourceInitYet holds.
                    AdSdkInitializer.initMintegral(context, unionAppId);
                    new MintegralNativeModelAd(context, modelListener, againListener, this.chooseBean);
                } else {
                    reportFailure("Mintegral sdk not import , will do nothing" , "");
                }
                break;
            case "kj":
                // "kj" is constructed with no classpath check.
                new com.bravonor.adsdk.loader.NativeModelAdLoader(context, modelListener, againListener, this.chooseBean);
                break;
            case "ks":
                if (ClassChecker.hasClass("com.kwad.sdk.api.KsAdSDK")) {
                    AdSdkInitializer.initKS(context, unionAppId);
                    new FeedAdLoader(context, modelListener, againListener, this.chooseBean);
                } else {
                    reportFailure("KS sdk not import , will do nothing" , "");
                }
                break;
            case "bd":
                if (ClassChecker.hasClass("com.baidu.mobads.sdk.api.BaiduNativeManager")) {
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initBaidu(context, unionAppId);
                    }
                    new NativeModelLoader(context, modelListener, againListener, this.chooseBean);
                } else {
                    reportFailure("BD sdk not import , will do nothing" , "");
                }
                break;
            default:
                // default is the last branch, so the missing break has no effect.
                reportFailure(source + " source not supported , will do nothing", "");
        }
    }


    /**
     * Writes the message and code into chooseBean and passes the context and listeners to
     * AdFailureReporter. For an empty source, a zone id such as "a;b" is cut to "a". ";" gives an
     * empty array and stays unchanged. chooseBean must be non-null.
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
        AdFailureReporter.reportFailure(context, chooseBean, modelListener, againListener);
    }
}
