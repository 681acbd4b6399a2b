package com.bravonor.adsdk.bean;

/**
 * Aggregated (JH) splash reply; "full" is absent when there is no ad (the reply is then an
 * AdJhErrorBean).
 */
public class AdJhBaseDataBean {

    public AdJhDataBean full;

    public AdJhDataBean getFull() {
        return full;
    }
}
