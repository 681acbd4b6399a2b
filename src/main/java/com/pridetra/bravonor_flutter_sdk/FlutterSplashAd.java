/*
 * Splash ad that runs in SplashAdSecondActivity rather than in the Flutter view. load starts that
 * activity with the manager, this ad's tracked id and the position id. show and release work
 * through that class's static members, so they affect whichever splash activity is current, not
 * one tied to this instance.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlutterSplashAd extends FlutterAd.FlutterOverlayAd implements FlutterDestroyableAd{

    @NonNull public final AdInstanceManager manager;
    @NonNull public final String adPosId;

    private FlutterSplashAd(
            @NonNull AdInstanceManager manager,
            @NonNull String adPosId
    ) {
        this.manager = manager;
        this.adPosId = adPosId;
    }

    @Override
    public void load() {
        // adIdFor returns null until trackAd has run, so this ad must be tracked before load.
        SplashAdSecondActivity.startActivity(manager.activity, manager, manager.adIdFor(this), this.adPosId);

    }

    @Override
    public void show() {
        SplashAdSecondActivity.showAd();
    }

    @Override
    public void release() {
        // Finishes the current splash activity and clears the static reference, so a second
        // release does nothing.
        if(SplashAdSecondActivity.curSplashActivity != null){
            Log.i("kaijiaplugin","Splash Ad Release");
            SplashAdSecondActivity.curSplashActivity.finish();
            SplashAdSecondActivity.curSplashActivity = null;
        }
    }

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




        public FlutterSplashAd build() {
            if (manager == null) {
                throw new IllegalStateException("AdInstanceManager cannot not be null.");
            }
            else if (adPosId == null) {
                throw new IllegalStateException("adPosId cannot not be null.");
            }

            return new FlutterSplashAd(manager, adPosId);
        }
    }
}
