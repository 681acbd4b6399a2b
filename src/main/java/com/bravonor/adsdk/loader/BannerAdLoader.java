/*
 * Loads a banner ad into one BannerAd view and reloads it on a fixed schedule. The constructor
 * reads the zone id and confirm flag from the bean, creates the view and hands it to the listener,
 * then starts a Timer that runs at once and every 30 seconds, calling requestAd while the activity
 * is alive. Responses arrive through the ReqCallBack methods: a success gives the first returned
 * entry to the view, and each error goes to the view's setExcpData with type "getAD". A click on
 * the view uses the latest stored response to start a download or open AppActivity, then reports a
 * CLICK event.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.net.AdRequester;
import com.bravonor.adsdk.view.BannerAd;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAdLoader implements ReqCallBack, View.OnClickListener {

    public Activity activity;
    public BannerAdListener bannerListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;
    public String adZoneId;
    public AdData adData;
    /**
     * Confirm flag from the bean, passed to download.down when a clicked ad is a download.
     */
    public int confirmAgain;
    /**
     * Holds the first entry of the newest successful response. It stays null until then, and
     * onClick ignores clicks while it is null.
     */
    public AdResponse adResponse;
    public BannerAd banner;
    /**
     * One timer per loader. Its own task cancels it once the activity is destroyed.
     */
    public Timer refreshTimer = new Timer();

    public BannerAdLoader(Activity activity, BannerAdListener bannerAdListener, BaseAgainAssignAdsListener assignAdsListener, LocalChooseBean bean) {
        this.activity = activity;
        this.bannerListener = bannerAdListener;
        this.againAssignListener = assignAdsListener;
        this.chooseBean = bean;
        this.adZoneId = this.chooseBean.getAdZoneId();
        this.confirmAgain = this.chooseBean.getConfirmAgain();
        createBanner();
    }

    /**
     * Called once, from the constructor. The view and the timer both start before any ad data
     * exists.
     */
    private void createBanner() {
        if (banner != null) {
            banner = null;
        }
        banner = new BannerAd(activity, bannerListener, againAssignListener, chooseBean);
        // The listener gets the empty view right away, and each later response fills this same
        // view.
        bannerListener.AdView(banner);
        banner.setOnClickListener(this);
        // Reload the banner every 30 seconds until the activity is destroyed
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so each request starts off the
                // main thread.
                if (!activity.isDestroyed())
                    requestAd();
                else {
                    if (refreshTimer != null) {
                        // Cancelling stops all later runs, so no request is made for a destroyed
                        // activity.
                        refreshTimer.cancel();
                    }
                }
            }
        }, 0, 30 * 1000);
    }

    private void requestAd() {
        // Builds request params of type "banner" for the zone id and encodes them. The reply comes
        // back to this loader's onReqSuccess or onReqFailed.
        AdRequester.fetchAd(activity, CodecUtils.encode(AdConfigReader.buildParams(activity, "banner", adZoneId)), this);
    }

    @Override
    public void onClick(View v) {
        // A click before the first successful response returns early, with no listener callback
        // and no report.
        if (adResponse == null) {
            return;
        } else {
            if ("1".equals(adResponse.isDownApp())) {//1下载  0 不开启下载
                FileInfo fileInfo = new FileInfo(adResponse.getAdId(),
                        adResponse.getClickUrl(), adResponse.getAppName(),
                        0, 0, adResponse.getTargetPack(),
                        adResponse.getBrandName(), adResponse.getIconUrl(),
                        adResponse.getAppVersionName(),
                        adResponse.getPermissions(), adResponse.getPrivacy());
                // Tags the download with the zone id and the fixed strings as they stand.
                fileInfo.setMsg(adZoneId, "kj", "banner");
                download.down(activity, fileInfo, confirmAgain);
            } else {
                // A non-download ad opens its click URL and title in AppActivity. NEW_TASK is set
                // on the intent.
                Intent intent = new Intent(activity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
                intent.putExtra("bravonor_adTitle", adResponse.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
        bannerListener.onAdClick();
        // The clicked ad's id goes on the bean before the CLICK report, so the report names this
        // ad.
        chooseBean.setAdId(adResponse.getAdId());
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);

    }

    @Override
    public void onReqFailed(int code, String msg) {
        // Only CODE_AD replies are handled, and other codes are ignored.
        if (code == AdRequester.CODE_AD && banner != null && chooseBean != null) {
            chooseBean.setExcpType("getAD");
            banner.setExcpData(chooseBean, msg, "");
        }
    }

    @Override
    public void onReqSuccess(int code, Object obj) {
        if (code == AdRequester.CODE_AD) {
            // The body is decoded before Gson parses it. A null parse result is reported in the
            // last branch.
            adData = new Gson().fromJson(CodecUtils.decode(obj.toString()), AdData.class);
            if (adData != null) {
                // The code is compared as a string, so any other value, null included, takes the
                // error branch.
                if ("200".equals(adData.getCode())) {
                    // An empty list is reported as a failure, as NativeModelAdLoader does.
                    if (adData.getBeanList().isEmpty()) {
                        chooseBean.setExcpType("getAD");
                        banner.setExcpData(chooseBean, "ad is null", "");
                        return;
                    }
                    // Only index 0 is used; a reply with three entries still shows one ad. Each
                    // refresh overwrites it, so clicks follow the newest ad.
                    adResponse = adData.getBeanList().get(0);
                    banner.setAdResponse(adResponse);
                } else {
                    // A missing message gets a fallback text and a missing code becomes "0".
                    String msg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String ecode = adData.getCode() != null ? adData.getCode() : "0";
                    if (banner != null && chooseBean != null) {
                        chooseBean.setExcpType("getAD");
                        banner.setExcpData(chooseBean, msg, ecode);
                    }
                }
            } else {
                if (banner != null && chooseBean != null) {
                    chooseBean.setExcpType("getAD");
                    banner.setExcpData(chooseBean, "广告接口请求失败", "");
                }
            }
        }
    }
}
