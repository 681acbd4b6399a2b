/*
 * Tracks ads by integer id and reports their events to Dart. Ads live in a map from id to ad,
 * found directly by id or by a reverse scan that compares ad identity. Disposal calls release on
 * any ad that implements FlutterDestroyableAd before dropping it. Each event method sends a map
 * holding the ad's id and an event name over a channel named bravonor_flutter_sdk, and uses that
 * same event name as the method name.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** Manages instances of {@link FlutterAd}s. */
public class AdInstanceManager {

    @NonNull
    public final MethodChannel channel ;

    @NonNull
    public  Activity activity;

    @NonNull
    public final Map<Integer, FlutterAd> ads;

    public AdInstanceManager(@NonNull Activity activity , @NonNull BinaryMessenger messenger,@NonNull MethodChannel mchannel) {
        this.activity = activity;

        ads = new HashMap<>();

        channel = new MethodChannel(messenger, "bravonor_flutter_sdk");

    }

    @Nullable
    public FlutterAd adForId(int adId) {
        return ads.get(adId);
    }

    @Nullable
    public Integer adIdFor(@NonNull FlutterAd ad) {
        // Linear scan with reference equality, so an equal but distinct ad does not match. An
        // untracked ad gives null, which then reaches Dart as a null adId.
        for (Integer adId : ads.keySet()) {
            FlutterAd value = ads.get(adId);
            if (value == ad) {
                return adId;
            }
        }
        return null;
    }

    /**
     * Starts tracking an {@link FlutterAd}.
     */
    public void trackAd(@NonNull FlutterAd ad, int adId) {
        // Keep the ad already tracked under this id.
        if (ads.get(adId) != null) {
            return;
        }

        ads.put(adId, ad);

    }

    /**
     * Stops tracking an {@link FlutterAd}.
     */
    public void disposeAd(int adId) {
        if (!ads.containsKey(adId)) {
            return;
        }

        final Object ad = ads.get(adId);

        // Ads that do not implement FlutterDestroyableAd are removed without a release call.
        if(ad instanceof FlutterDestroyableAd){
            ((FlutterDestroyableAd)ad).release();
        }

        ads.remove(adId);
    }

    /**
     * Disposes all ads being tracked and stops tracking all of them.
     */
    public void disposeAllAds() {
        // Releases every ad first and clears the map only after the loop, because removing entries
        // while iterating entrySet would throw ConcurrentModificationException.
        for (Map.Entry<Integer, FlutterAd> entry : ads.entrySet()) {
            if(entry.getValue() == null){
                continue;
            }

            if(entry.getValue() instanceof FlutterDestroyableAd){
                ((FlutterDestroyableAd)entry.getValue()).release();
            }
        }

        ads.clear();
    }

    /**
     * Informs Dart that an ad was clicked.
     */
    public void onAdClick(@NonNull FlutterAd ad) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        // For an untracked ad, adIdFor gives null, so the payload becomes {adId: null, eventName:
        // onClicked}.
        data.put("adId", adIdFor(ad));
        data.put("eventName","onClicked");

        channel.invokeMethod(
                "onClicked",
                data
        );
    }

    /**
     * Informs Dart that an ad impression was recorded.
     */
    public void onAdExpose(@NonNull FlutterAd ad) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("adId", adIdFor(ad));
        data.put("eventName","onExposed");


        channel.invokeMethod(
                "onExposed",
                data
        );
    }

    /**
     * Informs Dart that an ad was closed.
     */
    public void onAdClose(@NonNull FlutterAd ad) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("adId", adIdFor(ad));
        data.put("eventName","onClosed");

        channel.invokeMethod(
                "onClosed",
                data
        );
    }


    /**
     * Informs Dart that an ad failed.
     */
    public void onAdFailed(@NonNull FlutterAd ad) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("adId", adIdFor(ad));
        data.put("eventName","onFailed");


        channel.invokeMethod(
                "onFailed",
                data
        );
    }

    /**
     * Informs Dart that an ad was loaded.
     */
    public void onAdReceive(@NonNull FlutterAd ad) {

        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("adId", adIdFor(ad));
        // The event name is sent exactly as spelled here, so Dart must match onSucced.
        data.put("eventName","onSucced");


        channel.invokeMethod(
                "onSucced",
                data
        );

    }


    /**
     * Same effect as the direct field assignment that initializePlugin uses.
     */
    public void setActivity(@NonNull  Activity ac){
        activity = ac;
    }
}
