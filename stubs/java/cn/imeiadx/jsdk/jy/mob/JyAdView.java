// Stand-in for JY ads class cn.imeiadx.jsdk.jy.mob.JyAdView, in stubs/ (not the maker's code).
package cn.imeiadx.jsdk.jy.mob;

import android.content.Context;
import android.widget.FrameLayout;

public class JyAdView extends FrameLayout {
    JyAdView(Context context) {
        super(context);
    }

    /** Accepted; the stand-in has nothing it would open. */
    public void setOpen(boolean open) {
    }
}
