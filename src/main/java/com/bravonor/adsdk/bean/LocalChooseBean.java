/*
 * Carries everything about one ad request between layers; per its constructor note, it goes from
 * the model layer to the manager layer. It holds network, app and zone ids, price and bid floor,
 * display settings such as size, volume, splash countdown and click-region flags, and failure
 * details. Two constructors fill disjoint sets of fields, and every other field is set through
 * public access or setters that store values unchanged. No no-argument constructor exists, so each
 * instance starts from one of those two.
 */
package com.bravonor.adsdk.bean;

/**
 * 业务消息
 */

public class LocalChooseBean {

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
     * 强制竞价
     */
    public int bidFloor;

    /**
     * 广告联盟给的广告位Id
     */
    public String adZoneId;

    /**
     * 广告联盟给的广告Id
     */
    public int adId;

    /**
     * 自己上报需要，其它情况传空字符串
     */
    public String sourceInitYet = "";

    /**
     * 是否返回异常信息给App使用
     */
    public boolean isReturnExcpMsgToApp = true;

    /**
     * 广告联盟给的id
     */
    public String unionZoneId;

    /**
     * 开屏倒计时时间
     */
    public int splashOverTime = 3;

    /**
     * 广告联盟给的appId
     */
    public String unionAppId;

    /**
     * Only the first constructor writes this. Per that constructor's note, it tells exception
     * cases apart when they go through the same method.
     */
    public String spareType;

    public int isShake;

    public String adType;

    /**
     * Reads codeZoneType, which is declared further down; Java does not care about field order. It
     * has no default, so this returns null until the field is set.
     */
    public String getCodeZoneType() {
        return codeZoneType;
    }

    public void setCodeZoneType(String codeZoneType) {
        this.codeZoneType = codeZoneType;
    }

    /**
     * 异常type
     */
    public String excpType;

    /**
     * 异常的自定义code
     */
    public String excpCode = "";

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
     * 代码位样式
     */
    public String codeZoneType;


    /**
     * 返回广告的个数
     */
    public int adNum = 1;

    public int confirmAgain;

    /**
     * 当前的素材类型，有视频，图片
     */
    public String interstitialMaterialType;

    /**
     * 是否静音
     */
    public boolean volumeOn;

    /**
     * 信息流专用
     */
    public float expressViewWidth;
    /**
     * Shares the "native feed only" note with expressViewWidth. Both are floats that default to
     * 0.0 and are separate from the int width and height below.
     */
    public float expressViewHeight;

    /**
     * 新的模板样式
     */
    public String showType;

    /**
     * 信息流需要自己返回布尔值的才有的
     */
    public String nativeUuid;

    /**
     * 宽高
     */
    public int width;
    /**
     * Paired with width under the width-and-height note. Both are ints that default to 0 unless a
     * setter or direct write changes them.
     */
    public int height;

    /**
     * Both click-region values are plain ints, 0 unless set. Nothing in this class relates the two
     * to each other.
     */
    public int regionClick;

    public int onlyRegionClick;

    /**
     * Of the two constructors, only the first sets this, so instances built by the second
     * constructor keep it null.
     */
    public String source;

    /**
     * 从model层带到manager层
     * @param source    广告联盟
     * @param sourceInitYet 是否需要sdk内部手动初始化，空代表不需要，手动代表需要
     * @param spareType excp异常走同一个方法时，通过这个type去区分是哪个类型
     */
    public LocalChooseBean(
            String source, String sourceInitYet, String spareType, String unionAppId,
            String unionZoneId, int excpIndex) {
        // Only these six fields are written here. Everything else keeps its declared default, so
        // isReturnExcpMsgToApp stays true, splashOverTime stays 3, adNum stays 1 and excpCode
        // stays the empty string.
        this.source = source;
        this.sourceInitYet = sourceInitYet;
        this.spareType = spareType;
        this.unionAppId = unionAppId;
        this.unionZoneId = unionZoneId;
        this.excpIndex = excpIndex;
    }

    /**
     * 给初始化消息，开屏等走 只返回收到的信息
     */
    public LocalChooseBean(
             String adZoneId, String uuid, String excpMsg, String excpCode) {
        // Source, unionAppId and unionZoneId stay null and excpIndex stays 0. Passing null for
        // excpCode replaces its empty-string default with null.
        this.adZoneId = adZoneId;
        this.uuid = uuid;
        this.excpMsg = excpMsg;
        this.excpCode = excpCode;

    }

    /**
     * Defaults to false, since the field has no initializer.
     */
    public boolean isVolumeOn() {
        return volumeOn;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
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

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getSourceInitYet() {
        return sourceInitYet;
    }

    public void setSourceInitYet(String sourceInitYet) {
        this.sourceInitYet = sourceInitYet;
    }

    public boolean isReturnExcpMsgToApp() {
        return isReturnExcpMsgToApp;
    }

    /**
     * The setter drops the "is" prefix in its name but writes the isReturnExcpMsgToApp field,
     * whose default is true.
     */
    public void setReturnExcpMsgToApp(boolean returnExcpMsgToApp) {
        isReturnExcpMsgToApp = returnExcpMsgToApp;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    /**
     * Returns 3 unless changed; no unit is applied in this class.
     */
    public int getSplashOverTime() {
        return splashOverTime;
    }

    public void setSplashOverTime(int splashOverTime) {
        this.splashOverTime = splashOverTime;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public void setUnionAppId(String unionAppId) {
        this.unionAppId = unionAppId;
    }

    public String getUnionZoneId() {
        return unionZoneId;
    }

    public void setUnionZoneId(String unionZoneId) {
        this.unionZoneId = unionZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public String getExcpType() {
        return excpType;
    }

    public void setExcpType(String excpType) {
        this.excpType = excpType;
    }

    /**
     * Returns the empty string by default. It returns null only if the second constructor or the
     * setter stored null.
     */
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

    /**
     * Starts at 1. Unlike the String adNum in newSwitchData, this is an int, so copying between
     * the two needs a conversion.
     */
    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public int getConfirmAgain() {
        return confirmAgain;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }


    public String getInterstitialMaterialType() {
        return interstitialMaterialType;
    }

    public void setInterstitialMaterialType(String interstitialMaterialType) {
        this.interstitialMaterialType = interstitialMaterialType;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRegionClick() {
        return regionClick;
    }

    public void setRegionClick(int regionClick) {
        this.regionClick = regionClick;
    }

    public int getOnlyRegionClick() {
        return onlyRegionClick;
    }

    public void setOnlyRegionClick(int onlyRegionClick) {
        this.onlyRegionClick = onlyRegionClick;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
