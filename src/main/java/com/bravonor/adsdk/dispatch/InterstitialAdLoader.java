/*
 * Chooses and starts the interstitial or full-screen loader for one ad source. The constructor
 * stores the activity, bean and listeners, then loadAd reads source, sourceInitYet and unionAppId
 * from the bean and switches on source. Each case checks for the network's SDK class, may
 * initialise the SDK, and keeps the created network-specific loader in a field. For "ks", the
 * bean's interstitial material type decides between a half-screen loader and a full-screen video
 * loader. reload reruns the same dispatch with a new bean, and every failure goes through
 * reportFailure to AdFailureReporter with the stored listeners.
 */
package com.bravonor.adsdk.dispatch;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdSdkInitializer;
import com.bravonor.adsdk.Utils.ClassChecker;
import com.bravonor.adsdk.adapter.InterstitialAdapter;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.controller.GdtInterstitialAd;
import com.bravonor.adsdk.jdads.JdInterstitialAd;
import com.bravonor.adsdk.loader2.FullScreenVideoAdLoader;
import com.bravonor.adsdk.loader3.CsjInterstitialAd;
import com.bravonor.adsdk.loader3.CsjLoadCallback;
import com.bravonor.adsdk.splash.MintegralInterstitialAd;

/**
 * The public fields carry the current request. source, sourceInitYet, unionAppId and chooseBean
 * are replaced on each loadAd or reload call.
 */
public class InterstitialAdLoader {
    public Activity activity;
    public LocalChooseBean chooseBean;
    public KjInterstitialFullScreenVideoADListener listener;
    public BaseAgainAssignAdsListener againListener;
    public String source;
    public String unionAppId;
    public String sourceInitYet;
    /**
     * One field per created loader type. "ks" has two fields because its case builds either a
     * half-screen or a full-screen object.
     */
    public InterstitialAdapter mBaiduInterstitial;
    public com.bravonor.adsdk.loader2.InterstitialAdLoader kuaishouHalfScreen;
    public com.bravonor.adsdk.loader.InterstitialAdLoader kjInterstitial;
    public GdtInterstitialAd gdtInterstitial;
    public JdInterstitialAd jdInterstitial;
    public CsjInterstitialAd csjInterstitial;
    public MintegralInterstitialAd mintegralInterstitial;
    public FullScreenVideoAdLoader kuaishouInterstitial;

    public InterstitialAdLoader(Activity activity, LocalChooseBean chooseBean, final KjInterstitialFullScreenVideoADListener listener, BaseAgainAssignAdsListener againListener) {
        // With any null argument the constructor returns without loading or reporting, leaving
        // every field null.
        if (activity == null || chooseBean == null || listener == null || againListener == null) {
            return;
        }
        this.activity = activity;
        this.chooseBean = chooseBean;
        this.listener = listener;
        this.againListener = againListener;
        loadAd(chooseBean);
    }

    /**
     * Creates the "tt" interstitial. "tt".equals is safe when sourceInitYet is null, and a null
     * value takes the async path. The init is given the activity itself rather than its
     * application context, and the ad object is built only after loadCsjSuccess fires.
     */
    public final void loadCsj() {
        if (activity == null) {
            return;
        }
        if ("tt".equals(sourceInitYet)) {
            csjInterstitial = new CsjInterstitialAd(activity, listener, againListener, chooseBean);
        } else {
            AdSdkInitializer.init(activity, unionAppId, new CsjLoadCallback() {

                @Override
                public void loadCsjSuccess() {
                    csjInterstitial = new CsjInterstitialAd(activity, listener, againListener, chooseBean);
                }

                @Override
                public void loadCsjFailed(int code, String msg) {
                    // The failure code is turned into text, for example 4011 becomes "4011", to
                    // match the string-typed code on the bean.
                    reportFailure(msg,code+"");
                }


            });
        }
    }

    /**
     * 加载广告的通用方法
     */
    public final void loadAd(LocalChooseBean chooseBean) {
        if (chooseBean == null) {
            return;
        }
        // The bean and its three values are stored before the null check, so a reload on a loader
        // built with null arguments still updates chooseBean.
        this.chooseBean = chooseBean;
        source = this.chooseBean.getSource();
        sourceInitYet = this.chooseBean.getSourceInitYet();
        unionAppId = this.chooseBean.getUnionAppId();
        if (activity == null || this.chooseBean == null || listener == null || againListener == null) {
            return;
        }
        // A null source throws NullPointerException in this switch. An empty or unknown source
        // reaches default.
        switch (source) {
            case "bd":
                if (ClassChecker.hasClass("com.baidu.mobads.sdk.api.InterstitialAd")) {
                    // The "bd", "tx", "mb", "jd" and "ks" cases initialise their SDK only when
                    // sourceInitYet is non-empty.
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initBaidu(activity, unionAppId);
                    }
                    mBaiduInterstitial = new InterstitialAdapter(activity, listener, againListener, this.chooseBean);
                } else {
                    reportFailure("BD sdk not import , will do nothing" , "");
                }
                break;
            case "tx":
                if (ClassChecker.hasClass("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initGdt(activity, unionAppId);
                    }
                    gdtInterstitial = new GdtInterstitialAd(activity, listener, againListener, this.chooseBean);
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
                if (ClassChecker.hasClass("com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler")) {
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initMintegral(activity, unionAppId);
                    }
                    mintegralInterstitial = new MintegralInterstitialAd(activity, listener, againListener, this.chooseBean);
                } else {
                    reportFailure("Mintegral sdk not import , will do nothing" , "");
                }
                break;
            case "kj":
                if (AdConfigReader.hasOkHttpIntegration()) {
                    // Unlike the other dispatchers, this "kj" loader is kept in kjInterstitial.
                    kjInterstitial = new com.bravonor.adsdk.loader.InterstitialAdLoader(activity, listener, againListener, this.chooseBean);
                }else{
                    reportFailure("import com.github.bumptech.glide:okhttp3-integration:x.x.x@aar, will do nothing" , "");
                }

                break;
            case "jd":
                if (ClassChecker.hasClass("com.jd.ad.sdk.imp.interstitial.JadInterstitial")) {
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initJD(activity, unionAppId);
                    }
                    jdInterstitial = new JdInterstitialAd(activity, listener, againListener, this.chooseBean);
                } else {
                    reportFailure("JZT sdk not import , will do nothing" , "");
                }
                break;
            case "ks":
                if (ClassChecker.hasClass("com.kwad.sdk.api.KsAdSDK")) {
                    if (!"".equals(sourceInitYet)) {
                        AdSdkInitializer.initKS(activity, unionAppId);
                    }
                    // Only the exact value "halfScreen" picks the half-screen loader. Any other
                    // value, including null, builds the full-screen video loader.
                    if ("halfScreen".equals(this.chooseBean.getInterstitialMaterialType())) {
                        kuaishouHalfScreen = new com.bravonor.adsdk.loader2.InterstitialAdLoader(activity, listener, againListener, this.chooseBean);
                    } else {
                        kuaishouInterstitial = new FullScreenVideoAdLoader(activity, listener, againListener, this.chooseBean);
                    }
                } else {
                    reportFailure("KS sdk not import , will do nothing" , "");
                }
                break;
            default:
                reportFailure(source + " source not supported , will do nothing", "");
                break;
        }
    }


    /**
     * Writes the message and code into chooseBean and forwards it to AdFailureReporter. For an
     * empty source, a zone id such as "a;b" is reduced to "a". A value like ";" splits into an
     * empty array and stays unchanged. The method requires chooseBean to be non-null.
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

    /**
     * Reruns the whole dispatch with another bean and the same activity and listeners. A newly
     * created loader replaces the reference in its field, and this method does nothing to the
     * previous one.
     */
    public void reload(LocalChooseBean chooseBean) {
        loadAd(chooseBean);
    }

}
