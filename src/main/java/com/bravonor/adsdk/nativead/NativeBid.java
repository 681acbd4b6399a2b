/*
 * One bid from the native ad reply, filled by Gson from the ads array. adm holds the ad markup as
 * a JSON string, which getAdmBean turns into a NativeAdMarkup. crid is the value NativeAdRequest
 * formats into the ad id for its reports.
 */
package com.bravonor.adsdk.nativead;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * note:广告接口返回的单条广告
 * */
public class NativeBid implements Serializable {
    public String adid;
    public String adm;
    public String bundle;
    public String crid;
    public String id;
    public String impid;
    public int price;
    public NativeAdMarkup admBean;

    public String getAdid() {
        return adid;
    }

    public String getAdm() {
        return adm;
    }

    public NativeAdMarkup getAdmBean() {
        // Parses adm anew on each call and stores the result in admBean, but never reads that
        // stored value back; an empty or null adm returns null and leaves admBean untouched.
        if (!TextUtils.isEmpty(getAdm())) {
            admBean = new Gson().fromJson(getAdm(), NativeAdMarkup.class);
            return admBean;
        } else {
            return null;
        }
    }

    public String getBundle() {
        return bundle;
    }

    public String getCrid() {
        return crid;
    }

    public String getId() {
        return id;
    }

    public String getImpid() {
        return impid;
    }

    public int getPrice() {
        return price;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public void setAdmBean(NativeAdMarkup admBean) {
        this.admBean = admBean;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
