// Stand-in for repackaged Glide class com.bum.glide.request.target.SimpleTarget, in stubs/ (not Glide's code).
// Subclasses implement onResourceReady; onLoadFailed does nothing unless overridden.
package com.bum.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
