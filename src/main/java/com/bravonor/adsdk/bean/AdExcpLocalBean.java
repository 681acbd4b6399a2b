/*
 * Holds one ad-source failure record as plain mutable data. Identifying values (list uuid, action,
 * zone ids, ad form) sit beside price fields and the failure's type, code, message and list index.
 * Every field is public, so callers may write it directly or through the setters, which do no
 * checks. The getters return whatever was last stored, so any String field never assigned comes
 * back null.
 */
package com.bravonor.adsdk.bean;

public class AdExcpLocalBean {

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
     * 广告联盟给的id
     */
    public String unionZoneId;

    /**
     * 异常type
     */
    public String excpType;

    /**
     * 异常的自定义code
     */
    public String excpCode;

    /**
     * 异常自定义msg
     */
    public String excpMsg;

    /**
     * 异常发生的广告源在列表中index
     */
    public int excpIndex;

    /**
     * 当前请求的广告形式
     */
    public String adForm;

    /**
     * Leaves every field at its default: the Strings other than ecpmLevel are null, ecpmLevel is
     * the empty string, and ecpm and excpIndex are 0.
     */
    public AdExcpLocalBean() {
    }

    /**
     * Fills only the failure side of the record, so uuid, action, adZoneId, ecpm and ecpmLevel
     * keep their defaults and must be set afterwards if needed. The parameters put excpMsg before
     * excpCode, unlike the field order. Both are String, so swapped arguments still compile
     * without any warning.
     */
    public AdExcpLocalBean(
            String unionZoneId, String excpType, String excpMsg, String excpCode, int excpIndex, String adForm) {
        this.unionZoneId = unionZoneId;
        this.excpType = excpType;
        this.excpMsg = excpMsg;
        this.excpCode = excpCode;
        this.excpIndex = excpIndex;
        this.adForm = adForm;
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

    public String getExcpType() {
        return excpType;
    }

    public void setExcpType(String excpType) {
        this.excpType = excpType;
    }

    public String getExcpCode() {
        return excpCode;
    }

    public void setExcpCode(String excpCode) {
        this.excpCode = excpCode;
    }

    public String getExcpMsg() {
        return excpMsg;
    }

    public void setExcpMsg(String excpMsg) {
        this.excpMsg = excpMsg;
    }

    public int getExcpIndex() {
        return excpIndex;
    }

    public void setExcpIndex(int excpIndex) {
        this.excpIndex = excpIndex;
    }

    public String getAdForm() {
        return adForm;
    }

    public void setAdForm(String adForm) {
        this.adForm = adForm;
    }
}
