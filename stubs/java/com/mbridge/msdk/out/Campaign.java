// Stand-in for Mintegral class Campaign in stubs/ (not Mintegral's code).
package com.mbridge.msdk.out;

public class Campaign {
    private final String id;

    Campaign(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
