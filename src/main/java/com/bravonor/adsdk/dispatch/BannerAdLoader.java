/*
 * Chooses and starts the banner loader for one ad source. The constructor stores the activity and
 * both listeners, then loadAd copies source, sourceInitYet and unionAppId from the LocalChooseBean
 * and switches on source. Each case checks that the network's SDK class is on the classpath, may
 * initialise that SDK, and constructs a network-specific banner object that does the actual
 * loading and drives the listeners. A missing SDK, an unknown source or a failed async init goes
 * to reportFailure, which writes the error into the bean and hands it to AdFailureReporter with
 * the same listeners.
 */
package com.bravonor.adsdk.dispatch;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdSdkInitializer;
import com.bravonor.adsdk.Utils.ClassChecker;
import com.bravonor.adsdk.adapter.BannerAdapter;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.controller.GdtBannerAd;
import com.bravonor.adsdk.jdads.JdBannerAd;
import com.bravonor.adsdk.loader3.CsjBannerAd;
import com.bravonor.adsdk.loader3.CsjLoadCallback;
import com.bravonor.adsdk.platform.IflyBannerLoader;
import com.bravonor.adsdk.splash.MintegralBannerAd;

/**
 * Holds the request state in public fields. loadAd overwrites chooseBean, source, sourceInitYet
 * and unionAppId on every call, so each later call works on the new bean.
 */
public class BannerAdLoader {
    public Activity activity;
    public BannerAdListener listener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String source;
    public String unionAppId;
    public String sourceInitYet;
    /**
     * Each per-network field keeps the last banner object created for its source referenced by
     * this loader. Fields for other sources keep their earlier values.
     */
    public BannerAdapter mBaiduBanner;
    public CsjBannerAd csjBanner;
    public GdtBannerAd gdtBanner;
    public MintegralBannerAd mintegralBanner;
    public JdBannerAd jdBanner;
    public IflyBannerLoader iflyBanner;

    public BannerAdLoader(Activity activity, LocalChooseBean chooseBean, final BannerAdListener listener, BaseAgainAssignAdsListener againListener) {
        // If any argument is null, the constructor returns with every field still null and reports
        // nothing, so the listener gets no callback. Later loadAd calls then stop at their own
        // null check.
        if (activity == null || chooseBean == null || listener == null || againListener == null) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.againListener = againListener;
        loadAd(chooseBean);
    }

    /**
     * Creates the "tt" banner. When sourceInitYet is "tt", the SDK counts as ready and the banner
     * is built at once. Otherwise AdSdkInitializer.init runs with the application context, and the
     * banner is built only inside loadCsjSuccess. sourceInitYet must be non-null here, because
     * equals is called on it.
     */
    public final void loadCsj() {
        if (activity == null) {
            return;
        }
        if (sourceInitYet.equals("tt")) {
            csjBanner = new CsjBannerAd(activity, listener, againListener, chooseBean);
        } else {
            AdSdkInitializer.init(activity.getApplicationContext(), unionAppId, new CsjLoadCallback() {
                @Override
                public void loadCsjSuccess() {
                    csjBanner = new CsjBannerAd(activity, listener, againListener, chooseBean);
                }

                @Override
                public void loadCsjFailed(int code, String msg) {
                    // The int code is passed as text, for example 4011 becomes "4011", because the
                    // bean stores codes as strings.
                    reportFailure(msg,code+"");
                }
            });
        }
    }

    public void loadAd(LocalChooseBean chooseBean) {
        if (chooseBean == null) {
            return;
        }
        // The bean fields are copied before the null check below, so a loader built with null
        // arguments still records the latest bean even though it loads nothing.
        this.chooseBean = chooseBean;
        source = chooseBean.getSource();
        sourceInitYet = chooseBean.getSourceInitYet();
        unionAppId = chooseBean.getUnionAppId();
        if (activity == null || chooseBean == null || listener == null || againListener == null) {
            return;
        }
        // source must be non-null, because a switch on a null String throws NullPointerException.
        // An empty or unrecognised value falls through to default.
        switch (source) {
            case "bd":
                if (ClassChecker.hasClass("com.baidu.mobads.sdk.api.AdView")) {
                    // The SDK init runs only when sourceInitYet is non-empty. The banner object is
                    // constructed either way.
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initBaidu(activity, unionAppId);
                    }
                    mBaiduBanner = new BannerAdapter(activity, listener, againListener, chooseBean);
                } else {
                    reportFailure("BD sdk not import , will do nothing" , "");
                }
                break;
            case "tx":
                if (ClassChecker.hasClass("com.qq.e.ads.banner2.UnifiedBannerView")) {
                    if (!sourceInitYet.equals("")) {
                        AdSdkInitializer.initGdt(activity, unionAppId);
                    }
                    gdtBanner = new GdtBannerAd(activity, listener, againListener, chooseBean);
                } else {
                    reportFailure("GDT sdk not import , will do nothing" , "");
                }
                break;
            case "tt":
                if (ClassChecker.hasClass("com.bytedance.sdk.openadsdk.TTAdNative")) {
                    // No init happens here. loadCsj chooses between direct creation and async
                    // init.
                    loadCsj();

                } else {
                    reportFailure("CSJ sdk not import , will do nothing" , "");
                }
                break;
            case "mb":
                if (ClassChecker.hasClass("com.mbridge.msdk.out.MBBannerView")) {
                    if (!sourceInitYet.equals("")) {
                        AdSdkInitializer.initMintegral(activity, unionAppId);
                    }
                    mintegralBanner = new MintegralBannerAd(activity, listener, againListener, chooseBean);
                } else {
                    reportFailure("Mintegral sdk not import , will do nothing" , "");
                }
                break;
            case "kj":
                if (AdConfigReader.hasOkHttpIntegration()) {
                    // The "kj" banner is not kept in a field. This path checks only for OkHttp
                    // integration through AdConfigReader, not for an SDK class.
                    new com.bravonor.adsdk.loader.BannerAdLoader(activity, listener, againListener, chooseBean);
                }else{
                    reportFailure("import com.github.bumptech.glide:okhttp3-integration:x.x.x@aar, will do nothing" , "");
                }

                break;
            case "ifly":
                if (ClassChecker.hasClass("")){
                    // For "ifly", init is skipped only when sourceInitYet equals "ifly". The "bd",
                    // "tx", "mb" and "jd" cases skip init when it is empty instead.
                    if (!sourceInitYet.equals("ifly")) {
                        AdSdkInitializer.initIfly(activity, unionAppId);
                    }
                    iflyBanner = new IflyBannerLoader(activity, listener, againListener, chooseBean);
                }else{
                    reportFailure("IFLY sdk not import , will do nothing" , "");
                }
                break;
            case "jd":
                if (ClassChecker.hasClass("")){
                    if (!sourceInitYet.equals("")) {
                        AdSdkInitializer.initJD(activity, unionAppId);
                    }
                    jdBanner = new JdBannerAd(activity, listener, againListener, chooseBean);
                }else{
                    reportFailure("JZT sdk not import , will do nothing" , "");
                }
                break;
            default:
                reportFailure(source + " source not supported , will do nothing", "");
                break;
        }
    }

    /**
     * Records the message and code on chooseBean, then passes the bean to AdFailureReporter with
     * both listeners. When the bean's source is empty, a ";"-separated zone id is cut to its first
     * entry, so "a;b" becomes "a". The length check matters because split drops trailing empty
     * strings: ";" yields an empty array, and the zone id is then left unchanged. chooseBean must
     * already be set, which loadAd does before any call gets here.
     */
    public final void reportFailure(String exceptionMessage,String code) {
        chooseBean.setExcpMsg(exceptionMessage);
        chooseBean.setExcpCode(code);
        if ("".equals(chooseBean.getSource())) {
            String[] splitZoneId = chooseBean.getUnionZoneId().split(";");
            if (splitZoneId.length >= 1) {
                chooseBean.setUnionZoneId(splitZoneId[0]);
            }
        }
        AdFailureReporter.reportFailure(activity, chooseBean,  listener ,againListener);
    }

}
