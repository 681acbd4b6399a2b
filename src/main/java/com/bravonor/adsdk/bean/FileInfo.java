/*
 * Holds one app download started from an ad click, as a plain Serializable record with no logic of
 * its own. The constructor fills the fetch address, app details and progress, and setMsg and the
 * two data setters add the report details afterwards. For example, NativeElementData.onClicked
 * builds it with progress 0/0, calls setMsg(zone, "kj", "xxl"), then hands it to download.down
 * with its confirmAgain flag.
 */
package com.bravonor.adsdk.bean;

import java.io.Serializable;

/**
 * One app download started from an ad click (Utils.download.down): where to fetch the APK, the
 * app it installs, the download progress, and which ad and zone it came from for the reports.
 */
public class FileInfo implements Serializable {

    /**
     * 广告id
     */
    public int adId;

    /**
     * APK 下载地址
     */
    public String url;

    /**
     * 应用名称，也用作文件名
     */
    public String appName;

    /**
     * 文件总长度与已下载长度（字节），开始时都为0
     */
    public int length;
    public int finished;

    /**
     * 应用包名
     */
    public String packageName;

    /**
     * 下载确认框展示的应用信息
     */
    public String brandName;
    public String iconUrl;
    public String appVersionName;
    public String permissions;
    public String privacy;

    /**
     * 上报信息：广告位、广告来源标记（如 "kj"、"cue"、"i_"+seat）、广告形式（如 "splash"、"banner"、"xxl"）
     */
    public String adZoneId;
    public String sourceTag;
    public String adForm;

    /**
     * 聚合开屏（"cue"）或 API 广告的原始数据，下载的通知地址从中读取，其它来源为 null
     */
    public AdJhDataBean adJhDataBean;
    public AdKjApiData.AdKjApiItemData adKjApiItemData;

    /**
     * Most arguments are Strings, so their order must match the fields exactly, because a swap
     * still compiles. NativeElementData passes targetPack as appName when appName is empty, so the
     * file name falls back to the package name.
     */
    public FileInfo(int adId, String url, String appName, int length, int finished, String packageName,
                    String brandName, String iconUrl, String appVersionName, String permissions, String privacy) {
        this.adId = adId;
        this.url = url;
        this.appName = appName;
        this.length = length;
        this.finished = finished;
        this.packageName = packageName;
        this.brandName = brandName;
        this.iconUrl = iconUrl;
        this.appVersionName = appVersionName;
        this.permissions = permissions;
        this.privacy = privacy;
    }

    /**
     * Until this is called, the three report fields stay null. NativeElementData passes "" as the
     * zone when it has no LocalChooseBean.
     */
    public void setMsg(String adZoneId, String sourceTag, String adForm) {
        this.adZoneId = adZoneId;
        this.sourceTag = sourceTag;
        this.adForm = adForm;
    }

    public int getAdId() {
        return adId;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * These progress setters store the values as given, with no check against each other.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getPackageName() {
        return packageName;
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

    public String getAdZoneId() {
        return adZoneId;
    }

    public String getAdForm() {
        return adForm;
    }

    /**
     * At most one of these two raw-data fields is expected per download, according to the field
     * comment above.
     */
    public void setAdJhDataBean(AdJhDataBean adJhDataBean) {
        this.adJhDataBean = adJhDataBean;
    }

    public void setAdKjApiItemData(AdKjApiData.AdKjApiItemData adKjApiItemData) {
        this.adKjApiItemData = adKjApiItemData;
    }
}
