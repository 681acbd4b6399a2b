// Stand-in for repackaged Glide interface com.bum.glide.request.RequestListener, in stubs/ (not Glide's code).
// Return true to consume the result (the image is then not put into the target). R stays unbounded.
package com.bum.glide.request;

import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.target.Target;

public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
