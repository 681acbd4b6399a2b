// Stand-in for iFLY ads interface IFLYNativeListener, in stubs/ (not the maker's code).
package com.shu.priory.listener;

import com.shu.priory.config.AdError;
import com.shu.priory.conn.NativeDataRef;

public interface IFLYNativeListener {
    void onAdLoaded(NativeDataRef nativeDataRef);

    void onAdFailed(AdError error);

    void onDownloading();

    void onConfirm();

    void onCancel();
}
