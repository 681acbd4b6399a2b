package com.bravonor.adsdk.bean;

/**
 * One self-hosted ("kj") ad of an AdData reply: the creative, where a click goes, and the app
 * facts of a download ad. KjSplashLoader also fills one by hand from an aggregated (JH) reply.
 */
public class AdResponse {

    /**
     * 广告id
     */
    public int adId;
    public String title;
    /**
     * 素材图片地址
     */
    public String picUrl;
    /**
     * 落地页或下载地址
     */
    public String clickUrl;
    public String deepLink;
    /**
     * "1" 下载类广告（聚合开屏里存的是 interaction，"2" 为下载），其它打开落地页
     */
    public String isDownApp;
    /**
     * 下载类广告的应用信息
     */
    public String appName;
    public String targetPack;
    public String brandName;
    public String iconUrl;
    public String appVersionName;
    public String permissions;
    public String privacy;
    /**
     * "0" 时开屏显示关闭按钮
     */
    public String adJump;
    /**
     * 聚合开屏的广告标识图片与文字图片
     */
    public String kjAdLogo;
    public String kjAdText;
    /**
     * 聚合开屏的广告id
     */
    public String adIdJh;

    public AdResponse() {
    }

    public String isDownApp() {
        return isDownApp;
    }

    public void setDownApp(String isDownApp) {
        this.isDownApp = isDownApp;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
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

    public String getIconUrl() {
        return iconUrl;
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

    public String getAdJump() {
        return adJump;
    }

    public void setAdJump(String adJump) {
        this.adJump = adJump;
    }

    public String getKjAdLogo() {
        return kjAdLogo;
    }

    public void setKjAdLogo(String kjAdLogo) {
        this.kjAdLogo = kjAdLogo;
    }

    public String getKjAdText() {
        return kjAdText;
    }

    public void setKjAdText(String kjAdText) {
        this.kjAdText = kjAdText;
    }

    public void setAdIdJh(String adIdJh) {
        this.adIdJh = adIdJh;
    }
}
