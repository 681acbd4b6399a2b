// Stand-in for Mintegral enum MBMultiStateEnum in stubs/ (not Mintegral's code).
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive
}
