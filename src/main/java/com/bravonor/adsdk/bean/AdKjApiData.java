package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * Reply of an API ad request: code "200" with the ads in adms; seat names the ad seat, id the
 * reply (used as the download id).
 */
public class AdKjApiData {

    public String code;
    public String msg;
    public String seat;
    public String id;
    public List<AdKjApiItemData> adms;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSeat() {
        return seat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AdKjApiItemData> getAdms() {
        return adms;
    }

    /**
     * One API ad. callbackNoticeUrls are called on show, clickNoticeUrls on click (with their
     * macros replaced when isClickDefine is "1"), both with method "GET" or "POST".
     * isDownApp "1" downloads the app from clickUrl, otherwise clickUrl is opened.
     */
    public static class AdKjApiItemData {

        public String adId;
        public String adName;
        public String picUrl;
        public String alliedLogo;
        public String clickUrl;
        public String[] callbackNoticeUrls;
        public String[] clickNoticeUrls;
        public String method;
        public String isClickDefine;
        public String isDownApp;
        public String appName;
        public String targetPack;
        public String brandName;
        public String iconUrl;
        public String appVersionName;
        public String permissions;
        public String privacy;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdName() {
            return adName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getAlliedLogo() {
            return alliedLogo;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String[] getCallbackNoticeUrls() {
            return callbackNoticeUrls;
        }

        public String[] getClickNoticeUrls() {
            return clickNoticeUrls;
        }

        public String getMethod() {
            return method;
        }

        public String getIsClickDefine() {
            return isClickDefine;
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
    }
}
