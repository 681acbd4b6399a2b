// Stand-in for repackaged Glide class com.bum.glide.load.engine.DiskCacheStrategy, in stubs/ (not Glide's code).
// Accepted by RequestOptions; this stand-in does no disk caching.
package com.bum.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
