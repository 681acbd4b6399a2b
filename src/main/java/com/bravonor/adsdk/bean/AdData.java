package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * Reply of a self-hosted ad request (banner, interstitial, splash): code "200" with the ads in
 * beanList, or another code with msg.
 */
public class AdData {

    public String code;
    public String msg;
    public List<AdResponse> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AdResponse> getBeanList() {
        return beanList;
    }
}
