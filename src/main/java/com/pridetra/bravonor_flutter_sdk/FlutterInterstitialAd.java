/*
 * Wraps the SDK's interstitial full-screen video ad for one position id. load builds the SDK ad
 * from a DrawSlot carrying that id and the manager's current activity, then starts loading. The
 * listener field turns each SDK callback into the matching AdInstanceManager event, which goes on
 * to Dart. show and release act on the SDK ad only after load has created it. Instances come only
 * from the Builder, which checks both fields.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Tools.KjInterstitialFullScreenVideoAd;
import com.bravonor.adsdk.bean.DrawSlot;

/** A wrapper around {@link KjInterstitialFullScreenVideoAd}. */
public class FlutterInterstitialAd extends FlutterAd.FlutterOverlayAd implements   FlutterDestroyableAd{
    /**
     * Supplies the activity for loading and delivers this ad's events to Dart.
     */
    @NonNull public final AdInstanceManager manager;
    @NonNull public final String adPosId;

    @Nullable
    public KjInterstitialFullScreenVideoAd interstitialAd;

    /**
     * Load completion reaches Dart as onSucced and failure as onFailed. The failure message and
     * video completion are only logged.
     */
    public KjInterstitialFullScreenVideoADListener screenADListener = new KjInterstitialFullScreenVideoADListener() {
        @Override
        public void onAdLoadComplete() {
            Log.d("Bravonor.InterstitialAd", "load state onAdLoadComplete");
            manager.onAdReceive(FlutterInterstitialAd.this);

        }


        @Override
        public void onFailed(String msg) {
            Log.d("Bravonor.InterstitialAd", "load state onfailed ,插屏错误：" + msg);

            manager.onAdFailed(FlutterInterstitialAd.this);
        }

        @Override
        public void onAdShow() {
            Log.d("Bravonor.InterstitialAd", "load state onshow");
            manager.onAdExpose(FlutterInterstitialAd.this);
        }

        @Override
        public void onAdClick() {
            Log.d("Bravonor.InterstitialAd", "load state onclick");
            manager.onAdClick(FlutterInterstitialAd.this);
        }

        @Override
        public void onAdDismiss() {
            Log.d("Bravonor.InterstitialAd", "load state  ondismiss");

            manager.onAdClose(FlutterInterstitialAd.this);

        }

        @Override
        public void onVideoComplete() {
            Log.d("ADstate", "onVideoComplete");
        }
    };

    private FlutterInterstitialAd(
            @NonNull AdInstanceManager manager,
            @NonNull String adPosId
    ) {
        this.manager = manager;
        this.adPosId = adPosId;
    }

    @Override
    public void load() {

        DrawSlot dslot = new DrawSlot.Builder()
                .setAdZoneId(this.adPosId).build();

        Log.d("Bravonor.InterstitialAd", "load adposId = " + this.adPosId);
        // Each load creates a new SDK ad and replaces this reference, so show and release act on
        // the latest one.
        interstitialAd = new KjInterstitialFullScreenVideoAd(manager.activity, dslot,screenADListener);

        interstitialAd.loadInterstitialAd();
    }

    @Override
    public void show() {
        // Before load there is no SDK ad, so show logs a warning and does nothing.
        if (interstitialAd == null) {
            Log.w("Bravonor.InterstitialAd", "FlutterInterstitialAd is null ");
            return ;
        }

        interstitialAd.showInterstitialAd();
    }

    @Override
    public void release() {
       // release before load does nothing, and the reference is kept after destroy.
       if(interstitialAd != null){
           interstitialAd.destroy();
       }
    }

    /** Builder for {@link FlutterInterstitialAd}. */
    public static class Builder {
        @Nullable public AdInstanceManager manager;
        @Nullable public String adPosId;


        public Builder setManager(@NonNull AdInstanceManager manager) {
            this.manager = manager;
            return this;
        }




        public Builder setAdPosId(@NonNull String adPosId) {
            this.adPosId = adPosId;
            return this;
        }




        public FlutterInterstitialAd build() {
            // The manager is checked first, so when both fields are unset the error names the
            // manager.
            if (manager == null) {
                throw new IllegalStateException("AdInstanceManager cannot not be null.");
            }
            else if (adPosId == null) {
                throw new IllegalStateException("adPosId cannot not be null.");
            }

            return new FlutterInterstitialAd(manager, adPosId);
        }
    }
}
