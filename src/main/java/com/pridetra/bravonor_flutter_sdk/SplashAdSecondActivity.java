/*
 * `startActivity` hands the manager over through a static field and the ad id and zone through the
 * Intent; `onCreate` picks them up, builds the container and skip button, looks up the zone's
 * configuration in AdCenter and calls `load`. Loading and showing meet through two flags:
 * whichever of `onADLoaded` and `showAd` comes second calls `show()`. A loader failure either
 * calls `againAssignAds`, which retries with the spare configuration in the same container, or
 * `onFailed`. Each outcome is forwarded to the manager for this activity's ad id, and dismissal or
 * failure finishes the activity.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.adapter.BaiduSplashLoader;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.controller.SplashController;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.jdads.JdSplashAd;
import com.bravonor.adsdk.jysplash.JySplashLoader;
import com.bravonor.adsdk.kjsplash.KjSplashLoader;
import com.bravonor.adsdk.loader.SplashAdController;
import com.bravonor.adsdk.platform.IflySplashLoader;
import com.bravonor.adsdk.splash.MintegralSplashAd;
import com.bravonor.adsdk.view.roundView;

/**
 * A full-screen activity that loads the splash of an ad zone through the splash loader of the
 * zone's source (falling back to its spare source), shows it when showAd is called, forwards its
 * events to the manager for its ad id and finishes when the splash is dismissed. A zone whose
 * codeZoneType is "template" takes the template (express) loader of tx and tt.
 */
public class SplashAdSecondActivity extends Activity implements KjSplashAdListener, BaseAgainAssignAdsListener {
    /**
     * Set in `onCreate` and cleared in `close`; `showAd` reaches the live splash through it.
     */
    public static SplashAdSecondActivity curSplashActivity;
    /**
     * Read once in `onCreate`; a second `startActivity` before that runs would overwrite it.
     */
    private static AdInstanceManager pendingManager;

    private AdInstanceManager manager;
    private Integer adId;
    private String adPosId;
    private FrameLayout container;
    private roundView skipView;
    /**
     * Typed as Object because the loader classes share no type here; `show()` dispatches with
     * instanceof.
     */
    private Object loader;
    private boolean loaded;
    private boolean showRequested;

    /**
     * `adId` goes in as a Serializable, so a null id survives, and `onCreate` reads it back the
     * same way.
     */
    public static void startActivity(Activity host, AdInstanceManager manager, Integer adId, String adPosId) {
        pendingManager = manager;
        Intent intent = new Intent(host, SplashAdSecondActivity.class);
        intent.putExtra("adId", adId);
        intent.putExtra("adPosId", adPosId);
        host.startActivity(intent);
    }

    /** Shows the loaded splash of the current activity, or as soon as it has loaded. */
    public static void showAd() {
        if (curSplashActivity != null) {
            curSplashActivity.showRequested = true;
            // If the splash has not loaded yet, only the request is recorded, and `onADLoaded`
            // shows it later.
            if (curSplashActivity.loaded) {
                curSplashActivity.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curSplashActivity = this;
        manager = pendingManager;
        adId = (Integer) getIntent().getSerializableExtra("adId");
        adPosId = getIntent().getStringExtra("adPosId");
        RelativeLayout root = new RelativeLayout(this);
        container = new FrameLayout(this);
        root.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The skip button has a parent of its own, out of which loaders move it into their ad
        // layout.
        FrameLayout skipHolder = new FrameLayout(this);
        skipView = new roundView(this);
        skipHolder.addView(skipView);
        root.addView(skipHolder, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // false asks for the zone's main configuration; `againAssignAds` asks with true for the
        // spare.
        LocalChooseBean bean = AdCenter.getInstance(this).getChooseBean(adPosId, "splash", false);
        if (bean == null) {
            // No configuration means an immediate failure: the manager is told and the activity
            // finishes.
            onFailed("no configuration for ad zone " + adPosId);
            return;
        }
        load(bean);
    }

    private void load(LocalChooseBean bean) {
        // A null source becomes "" and so reaches the default branch below.
        String source = bean.getSource() == null ? "" : bean.getSource();
        boolean template = "template".equals(bean.getCodeZoneType());
        // The api and cue loaders render as soon as they load; the others wait for showAd.
        GlobalConstants.IS_LOADSHOW_SPLIT = !"api".equals(source) && !"cue".equals(source);
        // Reset on every load, so a spare load waits for its own `onADLoaded` before `show()` can
        // run.
        loaded = false;
        Log.i("Bravonor.SplashAd", "load splash " + adPosId + " from " + source);
        switch (source) {
            case "bd": loader = new BaiduSplashLoader(this, container, skipView, this, this, bean); break;
            // tx and tt pick their express loader when the zone is "template"; the tx
            // non-template, jd, ifly and mb loaders are not given the skip button.
            case "tx": loader = template ? new com.bravonor.adsdk.controller.SplashExpressAd(this, container, skipView, this, this, bean)
                    : new SplashController(this, container, this, this, bean); break;
            case "tt": loader = template ? new com.bravonor.adsdk.loader3.SplashExpressAd(this, container, skipView, this, this, bean)
                    : new com.bravonor.adsdk.loader3.SplashAdLoader(this, container, skipView, this, this, bean); break;
            case "ks": loader = new com.bravonor.adsdk.loader2.SplashAdLoader(this, container, skipView, this, this, bean); break;
            case "jd": loader = new JdSplashAd(this, container, this, this, bean); break;
            case "jy": loader = new JySplashLoader(this, container, skipView, this, this, bean); break;
            case "ifly": loader = new IflySplashLoader(this, container, this, this, bean); break;
            case "mb": loader = new MintegralSplashAd(this, container, this, this, bean); break;
            case "kj": loader = new SplashAdController(this, container, skipView, this, this, bean); break;
            case "api": loader = new com.bravonor.adsdk.nativeapi.SplashAdLoader(this, container, skipView, this, this, bean); break;
            case "cue": loader = new KjSplashLoader(this, container, skipView, this, this, bean); break;
            // For example, source "xyz" reports a failure to the manager and finishes.
            default: onFailed("unknown splash source " + source); break;
        }
    }

    private void show() {
        // There is no branch for the api and cue loaders, which render when they load.
        if (loader instanceof BaiduSplashLoader) ((BaiduSplashLoader) loader).showSplashAd();
        else if (loader instanceof SplashController) ((SplashController) loader).showAd();
        else if (loader instanceof com.bravonor.adsdk.controller.SplashExpressAd) ((com.bravonor.adsdk.controller.SplashExpressAd) loader).show();
        else if (loader instanceof com.bravonor.adsdk.loader3.SplashExpressAd) ((com.bravonor.adsdk.loader3.SplashExpressAd) loader).showAd();
        else if (loader instanceof com.bravonor.adsdk.loader3.SplashAdLoader) ((com.bravonor.adsdk.loader3.SplashAdLoader) loader).showSplash();
        else if (loader instanceof com.bravonor.adsdk.loader2.SplashAdLoader) ((com.bravonor.adsdk.loader2.SplashAdLoader) loader).showSplash();
        else if (loader instanceof JdSplashAd) ((JdSplashAd) loader).show();
        else if (loader instanceof JySplashLoader) ((JySplashLoader) loader).showAd();
        else if (loader instanceof IflySplashLoader) ((IflySplashLoader) loader).showSplashAd();
        else if (loader instanceof MintegralSplashAd) ((MintegralSplashAd) loader).show();
        else if (loader instanceof SplashAdController) ((SplashAdController) loader).showSplash();
    }

    private FlutterAd ad() {
        // Returns null when the id or manager is missing, and that null is what the manager
        // callbacks receive.
        return adId == null || manager == null ? null : manager.adForId(adId);
    }

    @Override
    public void againAssignAds(LocalChooseBean failedBean) {
        // If there is no spare, the failure is reported with the failed bean's message.
        LocalChooseBean spare = AdCenter.getInstance(this).getChooseBean(adPosId, "splash", true);
        if (spare == null) {
            onFailed(failedBean.getExcpMsg());
            return;
        }
        // Clears the failed loader's views, because the spare renders into the same container.
        container.removeAllViews();
        load(spare);
    }

    @Override
    public void onADLoaded() {
        loaded = true;
        manager.onAdReceive(ad());
        // A pending request alone is not enough: for api and cue the flag is false, since they
        // have already rendered.
        if (showRequested && GlobalConstants.IS_LOADSHOW_SPLIT) {
            show();
        }
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onADExposure() {
        manager.onAdExpose(ad());
    }

    @Override
    public void onAdClick() {
        manager.onAdClick(ad());
    }

    @Override
    public void onAdDismiss() {
        manager.onAdClose(ad());
        // The close is reported to the manager before the activity finishes.
        close();
    }

    @Override
    public void onFailed(String msg) {
        Log.w("Bravonor.SplashAd", "splash failed: " + msg);
        manager.onAdFailed(ad());
        close();
    }

    private void close() {
        // The static is cleared only if it still points here, so a newer splash activity stays
        // reachable by `showAd`.
        if (curSplashActivity == this) {
            curSplashActivity = null;
        }
        finish();
    }
}
