/*
 * Holds the values of one ad record: list uuid, action, price and level, the two zone ids, a
 * numeric adId, ad type and form, plus showType and nativeUuid. Per their own notes, showType and
 * nativeUuid only apply to video and native-feed cases. The fields are public and the accessors
 * add no logic, so any field can be read or overwritten directly.
 */
package com.bravonor.adsdk.bean;

public class AdReportLocalBean {
    /**
     * 列表中的对应ID
     */
    public String uuid;

    /**
     * 得到当前的预加载的动作
     */
    public String action;

    /**
     * 物料价格
     */
    public int ecpm = 0;

    /**
     * 物料等级
     */
    public String ecpmLevel = "";

    /**
     * 广告联盟给的广告位Id
     */
    public String adZoneId;


    /**
     * 广告联盟给的广告Id
     */
    public int adId;

    /**
     * 广告联盟给的id
     */
    public String unionZoneId;

    /**
     * 广告联盟给的广告形式
     */
    public String adType;

    /**
     * 当前请求的广告形式
     */
    public String adForm;

    /**
     * 视频物料传多一个，标识是激励还是插屏
     */
    public String showType;

    /**
     * 信息流曝光才有，上报需要
     */
    public String nativeUuid;

    /**
     * Keeps the declared defaults: ecpm 0, ecpmLevel the empty string, adId 0, and null for the
     * other Strings.
     */
    public AdReportLocalBean() {
    }

    /**
     * Sets only the four identifying values, and every other field keeps its default. adType comes
     * before adForm and both are String, so mixing up their order is not caught by the compiler.
     */
    public AdReportLocalBean(String unionZoneId, String adType, String adForm, int adId) {
        this.unionZoneId = unionZoneId;
        this.adType = adType;
        this.adForm = adForm;
        this.adId = adId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    public String getUnionZoneId() {
        return unionZoneId;
    }

    public void setUnionZoneId(String unionZoneId) {
        this.unionZoneId = unionZoneId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdForm() {
        return adForm;
    }

    public void setAdForm(String adForm) {
        this.adForm = adForm;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }
}
