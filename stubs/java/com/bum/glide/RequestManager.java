// Stand-in for repackaged Glide class com.bum.glide.RequestManager, in stubs/ (not Glide's code).
// Starts request builders: plain (a Drawable), asBitmap (a Bitmap), asGif (first frame as a Drawable).
package com.bum.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class RequestManager {
    private final Activity activity;

    RequestManager(Activity activity) {
        this.activity = activity;
    }

    /** A URL string (http, https, or anything java.net.URL opens) or a resource id. */
    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(activity, false).load(model);
    }

    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<>(activity, false);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(activity, true);
    }
}
