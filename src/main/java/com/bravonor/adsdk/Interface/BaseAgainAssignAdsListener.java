package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.LocalChooseBean;

/**
 * The owner of a load (the ad form's dispatcher facade) that can try another source. When a
 * source fails and its bean names a spare source, AdFailureReporter hands the failed bean here
 * ("上报二轮") instead of telling the app.
 */
public interface BaseAgainAssignAdsListener {

    /**
     * @param failedBean the bean of the failed source, with its spareType, excpIndex and error
     */
    void againAssignAds(LocalChooseBean failedBean);
}
