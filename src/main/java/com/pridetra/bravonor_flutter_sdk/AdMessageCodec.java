/*
 * A StandardMessageCodec subclass that declares byte tags for ad-related value types.
 */
package com.pridetra.bravonor_flutter_sdk;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;

public class AdMessageCodec extends StandardMessageCodec {
    /** Construct a AdMessageCodec. */
    public AdMessageCodec() {}

    /**
     * Casting ints above 127 to byte wraps them, so 128 is stored as -128 and 137 as -119.
     */
    public static final byte VALUE_AD_SIZE = (byte) 128;
    public static final byte VALUE_AD_REQUEST = (byte) 129;
    public static final byte VALUE_LOAD_AD_ERROR = (byte) 133;
    public static final byte VALUE_REWARD_ITEM = (byte) 132;
    public static final byte VALUE_PUBLISHER_AD_REQUEST = (byte) 134;
    public static final byte VALUE_INITIALIZATION_STATE = (byte) 135;
    public static final byte VALUE_ADAPTER_STATUS = (byte) 136;
    public static final byte VALUE_INITIALIZATION_STATUS = (byte) 137;

    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
    }
}
