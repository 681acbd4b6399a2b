package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Utils.DensityUtil;

/**
 * The splash's round skip button. The host passes it to the splash loader, which puts it over
 * the ad; AdUtils writes the countdown on it ("跳过 5") and a tap on it skips the splash.
 */
public class roundView extends TextView {

    /**
     * Built in code, the button sits at the top right of a RelativeLayout ad container.
     */
    public roundView(Context context) {
        super(context);
        setup();
        // Only the code-built button gets layout params; the XML constructors take theirs from the
        // layout. These rules apply only inside a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Keeps the button 16dp in from the top and right edges.
        params.setMargins(0, DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 16), 0);
        setLayoutParams(params);
    }

    public roundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public roundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0x80 (128 of 255): black at about half opacity, so the ad shows through.
        background.setColor(Color.parseColor("#80000000"));
        background.setCornerRadius(DensityUtil.dip2px(getContext(), 16));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setMinWidth(DensityUtil.dip2px(getContext(), 64));
        setPadding(DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 6));
        // Placeholder text, shown until a countdown is written over it.
        setText("跳过");
    }
}
