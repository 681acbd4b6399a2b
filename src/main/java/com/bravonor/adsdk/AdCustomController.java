package com.bravonor.adsdk;

/**
 * Privacy switches the host app hands to the SDK at init (AdCenter.init). The SDK asks these
 * before it reads a device fact or uses a permission. Every switch has a default here, so a host
 * overrides only what it wants to restrict.
 */
public abstract class AdCustomController {

    /** Whether the SDK may read the Wi-Fi state. */
    public boolean isCanUseWifiState() {
        // Every switch allows by default. A host turns one off by overriding it to return false.
        return true;
    }

    /**
     * The IMEI the host supplies itself. The default supplies none, so the SDK does not use one.
     */
    public String getDevImei() {
        return "";
    }

    /** Whether the SDK may read the phone state (READ_PHONE_STATE). */
    public boolean isCanUsePhoneState() {
        return true;
    }

    /** Whether the SDK may write to external storage (ad downloads). */
    public boolean isCanUseWriteExternal() {
        return true;
    }

    /** Whether the SDK may read the location. */
    public boolean isCanUseLocation() {
        return true;
    }

    /** Whether the SDK may read the MAC address. */
    public boolean canUseMacAddress() {
        // Names mix the isCanUse… and canUse… forms. Mark overrides with @Override so a misnamed
        // one fails to compile instead of leaving the default in force.
        return true;
    }

    /** Whether the SDK may read the network state. */
    public boolean canUseNetworkState() {
        return true;
    }

    /** Whether the SDK may read the Android id. */
    public boolean isCanUseAndroidId() {
        return true;
    }
}
