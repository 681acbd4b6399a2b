package com.bravonor.adsdk.view;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One picture of the splash's ad badge (the source's logo, or its "广告" text picture), loaded
 * into it by Glide and held in an AdTag.
 */
public class AdLogo extends ImageView {

    public AdLogo(Activity activity) {
        super(activity);
        // The badge is 14dp high whatever the picture; at a density of 3 that is 42 px, and the
        // side margins below are 42 / 7 = 6 px (2dp).
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.setMargins(height / 7, 0, height / 7, 0);
        setLayoutParams(params);
        // The width follows the picture's aspect ratio at the fixed height.
        setAdjustViewBounds(true);
        // FIT_CENTER keeps the whole picture visible inside the view.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
