// Stand-in for repackaged Glide class com.bum.glide.request.RequestOptions, in stubs/ (not Glide's code).
// Options are accepted and have no effect in this stand-in.
package com.bum.glide.request;

import com.bum.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public RequestOptions fitCenter() {
        return this;
    }

    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
