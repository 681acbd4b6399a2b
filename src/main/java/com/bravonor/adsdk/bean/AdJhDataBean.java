package com.bravonor.adsdk.bean;

/**
 * The ad of an aggregated (JH) splash reply. interaction: 0/1 open clcUrl, 2 download the app
 * pkgname from clcUrl, 3 nothing to show. The notice URLs are called on show and click.
 */
public class AdJhDataBean {

    public int interaction;
    public String pkgname;
    public String clcUrl;
    public String appName;
    public String[] callbackNoticeUrls;
    public String[] clickNoticeUrls;
    public int adw;
    public int adh;
    public String imgSrc;
    public String deepLink;
    public String adid;
    public String adLogo;
    public String adText;

    public int getInteraction() {
        return interaction;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getClcUrl() {
        return clcUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String[] getCallbackNoticeUrls() {
        return callbackNoticeUrls;
    }

    public String[] getClickNoticeUrls() {
        return clickNoticeUrls;
    }

    public int getAdw() {
        return adw;
    }

    public int getAdh() {
        return adh;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }
}
