package com.bravonor.adsdk.Interface;

/**
 * Common supertype of the app-facing listeners of every ad form (splash, interstitial, banner,
 * native, template native, reward video). It has no methods of its own, so the form's listener
 * is cast back to its own type where a loader receives it as a BaseAppListener.
 */
public interface BaseAppListener {
}
