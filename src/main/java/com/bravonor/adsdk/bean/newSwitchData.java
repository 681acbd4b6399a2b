/*
 * Holds a switch-configuration payload with settings for a primary code zone, a matching spare
 * zone and an ordered list of adCollection entries. Several numeric-looking values, such as adNum
 * and time, are kept as Strings and parsing them is left to callers. adCollection compares by
 * ascending priority, so sorting the list puts lower priority values first. Accessors store and
 * return values unchanged, except adCollection.getCodeZoneType, which maps a null or empty value
 * to the empty string. The outer getCodeZoneType does not do that mapping and can return null.
 */
package com.bravonor.adsdk.bean;

import android.text.TextUtils;

import java.util.List;

public class newSwitchData {

    public int confirmAgain;
    public int bidFloor;
    public String msg;
    public String code;
    /**
     * Stored as text, not a number, so callers must parse it. A null or non-numeric value is not
     * caught here.
     */
    public String adNum;
    public String appID;
    public String codeZoneId;
    /**
     * Each spare field has a primary counterpart (appID, codeZoneId, codeZoneType, excludeSkip).
     * The spare values are kept separately and nothing here copies or falls back between the two
     * sets.
     */
    public String spareType;
    public String spareAppID;
    public String spareCodeZoneId;
    public String source;
    public String time;
    public String codeScale;
    public String uuid;
    public String templateType;
    public String spareCodeZoneType;
    public String codeZoneType;
    public int isShake;
    /**
     * An int flag next to the String splashVideoCodeZoneId. No check here ties the two together.
     */
    public int isSplashVideoAble;
    public String splashVideoCodeZoneId;
    public String materialType;
    public String excludeSkip;
    public String spareExcludeSkip;
    public int regionClick;
    public int onlyRegionClick;
    public String isAsync;
    /**
     * May be null if never set, and the getter returns the list itself without copying it. Any
     * change made through the returned list is seen by later callers.
     */
    public List<adCollection> adCollections;

    public int getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public void setCodeZoneId(String codeZoneId) {
        this.codeZoneId = codeZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public void setSpareAppID(String spareAppID) {
        this.spareAppID = spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }

    public void setSpareCodeZoneId(String spareCodeZoneId) {
        this.spareCodeZoneId = spareCodeZoneId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCodeScale() {
        return codeScale;
    }

    public void setCodeScale(String codeScale) {
        this.codeScale = codeScale;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }


    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getIsSplashVideoAble() {
        return isSplashVideoAble;
    }

    public void setIsSplashVideoAble(int isSplashVideoAble) {
        this.isSplashVideoAble = isSplashVideoAble;
    }

    public String getSplashVideoCodeZoneId() {
        return splashVideoCodeZoneId;
    }

    public void setSplashVideoCodeZoneId(String splashVideoCodeZoneId) {
        this.splashVideoCodeZoneId = splashVideoCodeZoneId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getExcludeSkip() {
        return excludeSkip;
    }

    public void setExcludeSkip(String excludeSkip) {
        this.excludeSkip = excludeSkip;
    }

    public String getSpareExcludeSkip() {
        return spareExcludeSkip;
    }

    public void setSpareExcludeSkip(String spareExcludeSkip) {
        this.spareExcludeSkip = spareExcludeSkip;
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

    public String getIsAsync() {
        return isAsync;
    }

    public void setIsAsync(String isAsync) {
        this.isAsync = isAsync;
    }

    public List<adCollection> getAdCollections() {
        return adCollections;
    }

    public void setAdCollections(List<adCollection> adCollections) {
        this.adCollections = adCollections;
    }

    /**
     * Prints most fields for logs but leaves out confirmAgain, bidFloor, isShake, onlyRegionClick,
     * codeZoneType and spareCodeZoneType. A list prints through each adCollection's own toString.
     */
    @Override
    public String toString() {
        return "newSwitchData{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", adNum='" + adNum + '\'' +
                ", appID='" + appID + '\'' +
                ", codeZoneId='" + codeZoneId + '\'' +
                ", spareType='" + spareType + '\'' +
                ", spareAppID='" + spareAppID + '\'' +
                ", spareCodeZoneId='" + spareCodeZoneId + '\'' +
                ", source='" + source + '\'' +
                ", time='" + time + '\'' +
                ", codeScale='" + codeScale + '\'' +
                ", uuid='" + uuid + '\'' +
                ", templateType='" + templateType + '\'' +
                ", isSplashVideoAble=" + isSplashVideoAble +
                ", splashVideoCodeZoneId='" + splashVideoCodeZoneId + '\'' +
                ", materialType='" + materialType + '\'' +
                ", excludeSkip='" + excludeSkip + '\'' +
                ", spareExcludeSkip='" + spareExcludeSkip + '\'' +
                ", regionClick=" + regionClick +
                ", isAsync='" + isAsync + '\'' +
                ", adCollections=" + adCollections +
                '}';
    }

    public int getConfirmAgain() {
        return confirmAgain;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    /**
     * Returns the raw field, so it may be null. The inner adCollection accessor returns the empty
     * string instead.
     */
    public String getCodeZoneType() {
        return codeZoneType;
    }

    public void setCodeZoneType(String codeZoneType) {
        this.codeZoneType = codeZoneType;
    }

    public String getSpareCodeZoneType() {
        return spareCodeZoneType;
    }

    public void setSpareCodeZoneType(String spareCodeZoneType) {
        this.spareCodeZoneType = spareCodeZoneType;
    }

    /**
     * Not declared static, so each instance holds a reference to an enclosing newSwitchData. Java
     * code outside the outer class can only construct one through an existing outer instance.
     */
    public class adCollection implements Comparable<adCollection> {

        public String adType;
        public String appID;
        public String adZoneId;
        public int priority;
        public String templateType;
        public String codeZoneType;


        /**
         * Stores all six values as given, with no null checks and no normalizing of codeZoneType.
         */
        public adCollection(String adType, String appID, String adZoneId,
                            int priority, String templateType, String codeZoneType) {
            this.adType = adType;
            this.appID = appID;
            this.adZoneId = adZoneId;
            this.priority = priority;
            this.templateType = templateType;
            this.codeZoneType = codeZoneType;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAdZoneId() {
            return adZoneId;
        }

        public void setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getTemplateType() {
            return templateType;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        /**
         * Leaves out codeZoneType, unlike the class's other fields.
         */
        @Override
        public String toString() {
            return "adCollection{" +
                    "adType='" + adType + '\'' +
                    ", appID='" + appID + '\'' +
                    ", adZoneId='" + adZoneId + '\'' +
                    ", priority=" + priority +
                    ", templateType='" + templateType + '\'' +
                    '}';
        }

        /**
         * Orders by ascending priority using a subtraction. For example, priorities 1 and 3 give 1
         * - 3 = -2, so the entry with 1 sorts first, and equal priorities compare as 0.
         */
        @Override
        public int compareTo(adCollection o) {
            return this.priority - o.priority;
        }

        public String getCodeZoneType() {
            // Turns null or empty into the empty string, so callers can compare the result without
            // a null check. The stored field itself is left unchanged.
            if (TextUtils.isEmpty(codeZoneType)) return "";
            return codeZoneType;
        }

        public void setCodeZoneType(String codeZoneType) {
            this.codeZoneType = codeZoneType;
        }
    }
}
