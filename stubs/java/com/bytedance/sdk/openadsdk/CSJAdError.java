// Stand-in for Pangle/CSJ class com.bytedance.sdk.openadsdk.CSJAdError, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
