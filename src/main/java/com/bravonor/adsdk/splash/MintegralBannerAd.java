/*
 * Wraps a Mintegral MBBannerView and relays its events to the caller's BannerAdListener. The
 * constructor stores its four arguments and calls loadBanner, which splits the id pair, builds and
 * sizes the view, hands it to the caller through adListener.AdView, attaches the SDK listener and
 * starts the load. Shows and clicks are also logged through AdFailureReporter.handleAction with
 * the shared chooseBean. Load failures go through reportFailure, which releases the view, records
 * message and code on chooseBean and passes everything to AdFailureReporter.reportFailure together
 * with againAssignListener.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralBannerAd {

    public MBBannerView bannerView;
    public BannerAdListener adListener;
    public RelativeLayout.LayoutParams layoutParams;
    public LocalChooseBean chooseBean;
    public Activity activity;
    public BannerSize bannerSize;
    public String unionZoneId;
    public String[] zoneIds;
    public BaseAgainAssignAdsListener againAssignListener;

    /**
     * If any argument is null it returns before storing anything, so every field stays null and no
     * load is started.
     */
    public MintegralBannerAd(Activity activity, BannerAdListener listener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || listener == null || againAssignListener == null || chooseBean == null) {
            return;
        }

        this.activity = activity;
        this.adListener = listener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        loadBanner();
    }

    /**
     * Nulling the field after release makes a second call do nothing, and lets the failure
     * callback fall back to an empty code instead of reading a released view.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
    }

    /**
     * The view is released before reporting, so after a failure bannerView is null and
     * adjustHeight does nothing. When chooseBean is null the message is not recorded, but the
     * reporter is still called.
     */
    public final void reportFailure(String msg, String code) {
        releaseBanner();
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
        }
        AdFailureReporter.reportFailure(activity, chooseBean, adListener, againAssignListener);
    }

    public final void loadBanner() {
        // Width fills the parent; the wrap-content height is replaced in adjustHeight once the
        // banner size is known.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // unionZoneId must hold at least two ids joined by ";". For example, "a;b" gives
        // {"a","b"}. With fewer than two, no view is created and the failure is reported.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportFailure("unionZoneId needs two ids joined by ;", "");
            return;
        }
        // Only the first id is written back, so later reports and logged actions carry it instead
        // of the joined string.
        chooseBean.setUnionZoneId(zoneIds[0]);

        bannerView = new MBBannerView(activity);
        bannerSize = new BannerSize(4, 0, 0);
        // Only the first two ids are used: "a;b;c" initialises with "a" and "b" and ignores "c".
        bannerView.init(bannerSize, zoneIds[0], zoneIds[1]);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setRefreshTime(30);
        // The caller receives the view before load is called, so it can place it in its layout
        // while the ad is still loading.
        adListener.AdView(bannerView);
        adjustHeight();

        bannerView.setBannerAdListener(new com.mbridge.msdk.out.BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
                // The request id is read before reportFailure releases the view; if an earlier
                // failure already released it, an empty code is sent.
                reportFailure(message, bannerView == null ? "" : bannerView.getRequestId());
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                adListener.onAdReady();
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                adListener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                adListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                adListener.onAdClose();
            }
        });
        // The listener is attached first, so it is in place before any load result arrives.
        bannerView.load();
    }

    /**
     * A non-null bannerView means loadBanner has also set bannerSize, whose height is converted
     * from dp to pixels with DensityUtil.dip2px and applied to the shared layoutParams.
     */
    public final void adjustHeight() {
        if (bannerView != null) {
            layoutParams.height = DensityUtil.dip2px(activity, bannerSize.getHeight());
            bannerView.setLayoutParams(layoutParams);
        }
    }
}
