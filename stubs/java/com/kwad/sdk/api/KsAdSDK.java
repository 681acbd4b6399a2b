// Stand-in for the Kuaishou SDK class KsAdSDK, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsStandIns();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** At or above 3.3.26, the lowest version the project's native loader accepts. */
    public static String getSDKVersion() {
        return "3.3.55";
    }
}
