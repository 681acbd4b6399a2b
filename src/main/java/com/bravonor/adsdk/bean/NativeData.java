package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * Reply of a self-hosted native ("xxl") request: code "200" with the ads in beanList, or another
 * code with msg.
 */
public class NativeData {

    /**
     * code is compared as text: success is the string "200", not a number.
     */
    public String code;
    public String msg;
    public List<NativeElementData> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NativeElementData> getBeanList() {
        return beanList;
    }
}
