// Stand-in for repackaged Glide interface com.bum.glide.request.target.Target, in stubs/ (not Glide's code).
// Receives a loaded resource, or the failure, on the main thread.
package com.bum.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bum.glide.request.transition.Transition;

public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadFailed(Drawable errorDrawable);
}
