// Stand-in for repackaged Glide class com.bum.glide.Glide, in stubs/ (not Glide's code).
// Entry point: Glide.with(activity) gives a RequestManager bound to that activity.
package com.bum.glide;

import android.app.Activity;

public final class Glide {
    private Glide() {
    }

    /**
     * Glide reuses one manager per activity and rejects a destroyed one; this does neither.
     */
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
