package com.bravonor.adsdk.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

/**
 * One self-hosted ("kj") native ad of a NativeData reply. The loader then attaches the activity,
 * the request's bean and the app listener, so the element can report its own exposure and click
 * (onExposed / onClicked) and open the ad.
 */
public class NativeElementData {

    /**
     * 广告id
     */
    public int adId;
    public String title;
    public String desc;
    /**
     * 主图与图标地址
     */
    public String picUrl;
    public String iconUrl;
    /**
     * 落地页或下载地址
     */
    public String clickUrl;
    /**
     * "1" 下载类广告，其它打开落地页
     */
    public String isDownApp;
    /**
     * 下载类广告的应用信息
     */
    public String appName;
    public String targetPack;
    public String brandName;
    public String appVersionName;
    public String permissions;
    public String privacy;

    /**
     * 是否需要确认下载
     */
    public int confirmAgain;
    public String nativeUuid;
    /**
     * 广告来源，"kj"
     */
    public String switch_xxl;

    // Set by the loader, never part of the reply.
    public transient Activity activity;
    /**
     * transient keeps these out of Java serialization; they exist only once the loader attaches
     * them, so each may be null.
     */
    public transient LocalChooseBean localChooseBean;
    public transient NativeAdListener2 nativeAdListener2;

    public NativeElementData() {
    }

    public void setLocalChooseBean(Activity activity, LocalChooseBean localChooseBean) {
        this.activity = activity;
        this.localChooseBean = localChooseBean;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setNativeAdListener2(NativeAdListener2 nativeAdListener2) {
        this.nativeAdListener2 = nativeAdListener2;
    }

    /**
     * The ad was exposed: tells the app listener and reports EXPOSURE with this ad's id and
     * native uuid.
     */
    public void onExposed() {
        if (nativeAdListener2 != null) {
            nativeAdListener2.onADExposed();
        }
        // Reports even without an app listener; a null activity or bean is passed to handleAction
        // as is.
        report(AdEvent.EXPOSURE);
    }

    /**
     * The ad was clicked: tells the app listener, reports CLICK, then downloads the app
     * (isDownApp "1") or opens clickUrl in AppActivity.
     */
    public void onClicked() {
        if (nativeAdListener2 != null) {
            nativeAdListener2.onADClicked();
        }
        // Reported before the check below, so a click counts even when nothing opens because
        // activity is null or clickUrl is empty.
        report(AdEvent.CLICK);
        if (activity == null || TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // Only the exact string "1" downloads; null or any other value opens the landing page.
        if ("1".equals(isDownApp)) {
            // The app name, also the file name, falls back to targetPack when empty; length and
            // finished start at 0.
            FileInfo fileInfo = new FileInfo(adId, clickUrl, TextUtils.isEmpty(appName) ? targetPack : appName,
                    0, 0, targetPack, brandName, iconUrl, appVersionName, permissions, privacy);
            // Without a bean the zone is reported as an empty string.
            fileInfo.setMsg(localChooseBean != null ? localChooseBean.getAdZoneId() : "", "kj", "xxl");
            download.down(activity, fileInfo, confirmAgain);
        } else {
            Intent intent = new Intent(activity, AppActivity.class);
            // These extra keys must match the ones AppActivity reads.
            intent.putExtra("bravonor_adUrl", clickUrl);
            intent.putExtra("bravonor_adTitle", title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Ids go on the bean only when it exists; with a null bean, handleAction gets null and this
     * ad's ids are not passed.
     */
    private void report(String event) {
        if (localChooseBean != null) {
            // The bean is shared by every ad of the batch, so this ad's ids go on it first.
            localChooseBean.setAdId(adId);
            localChooseBean.setNativeUuid(nativeUuid);
        }
        AdFailureReporter.handleAction(activity, localChooseBean, event);
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getIsDownApp() {
        return isDownApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getPrivacy() {
        return privacy;
    }

    public int getConfirmAgain() {
        return confirmAgain;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setSwitch_xxl(String switch_xxl) {
        this.switch_xxl = switch_xxl;
    }
}
