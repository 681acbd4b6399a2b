/*
 * Builds the badge entirely in its constructor: a horizontal, vertically centred row with 4 dp
 * side and 2 dp top and bottom padding on a rounded dark background, placed by RelativeLayout
 * rules.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Utils.DensityUtil;

/**
 * The splash's ad badge: a small translucent strip at the bottom right of the ad holding its
 * AdLogo pictures side by side.
 */
public class AdTag extends LinearLayout {

    public AdTag(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(getContext(), 4);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        // ARGB hex: black at alpha 0x4D, about 30% opacity, so the ad shows through.
        background.setColor(Color.parseColor("#4D000000"));
        background.setCornerRadius(DensityUtil.dip2px(getContext(), 2));
        setBackground(background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules take effect only when the parent is a RelativeLayout; the 12 dp margins keep
        // the badge off the corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 12));
        setLayoutParams(params);
    }
}
