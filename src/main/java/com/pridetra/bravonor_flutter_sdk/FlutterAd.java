package com.pridetra.bravonor_flutter_sdk;

/** Base class for ads managed by the plugin. */
public abstract class FlutterAd {


    /**
     * Results are reported through the AdInstanceManager callbacks, not through a return value.
     */
    public abstract void load();

    /** {@link FlutterAd} which can be shown in an overlay. */
    public abstract static class FlutterOverlayAd extends FlutterAd {
        public abstract void show();

    }
}
