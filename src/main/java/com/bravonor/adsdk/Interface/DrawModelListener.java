package com.bravonor.adsdk.Interface;

import java.util.List;

/**
 * App callbacks of a draw ad request.
 */
public interface DrawModelListener {

    /**
     * Unlike the other forms' app listeners, this one does not extend BaseAppListener.
     */
    void onError(String msg);

    void onNativeDrawAdLoad(List<DrawModelAd> ads);
}
