/*
 * Builds the dialog's content first, then `init` registers the native ad on the white card and
 * sets `videoReady`, which `show()` checks before anything appears. Show failures go through
 * `onShowFailed` to whichever of the app, state and bid listeners are set; the first constructor
 * fills `stateListener` and the second `bidPriceListener`. The bidding constructor puts its own
 * listener on `adData` before `init`, so `adData`'s events pass through it to the app. Closing, by
 * button or otherwise, ends in the dismiss listener set in `init`.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateBidPriceListener;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A native-rendered interstitial: a dialog holding one source's native ad (NativeElementData3)
 * with an ad badge and a close button. The ad is registered on the dialog's ad view, so its
 * exposure and clicks reach the KjInterstitialADListener. An image ad counts as loaded at once
 * (onAdLoadComplete); a video ad waits for setVideoReady(true) from its loader. Closing calls
 * onAdDismiss.
 */
public class FeedAdView extends Dialog {

    /**
     * Used only for the warning logged when a video ad is not ready.
     */
    private static final String TAG = "FeedAdView";

    /**
     * Checked in `show()` for finishing only when it is an Activity; a plain Context goes straight
     * to the ready check.
     */
    public Context context;
    public NativeElementData3 adData;
    /**
     * The GDT ad of a bidding ("tx") interstitial, whose eCPM goes with its show and click reports.
     */
    public NativeUnifiedADData gdtAdData;
    public String zoneId;
    public String source;
    /**
     * The spare tag or scene; "" means no spare source follows, so failures go to the app too.
     */
    public String tag;
    public int index;
    public AdStateListener stateListener;
    public AdStateBidPriceListener bidPriceListener;
    public KjInterstitialADListener listener;
    /**
     * Set in `init` for non-video material; for a video ad it stays false until `setVideoReady` is
     * called, and `show()` does nothing meanwhile.
     */
    public boolean videoReady;
    /**
     * The rounded card built in `buildContent`; it must exist before `init` registers `adData` on
     * it.
     */
    public FrameLayout adView;

    public FeedAdView(Activity activity, NativeElementData3 adData, String zoneId, String source, String tag, int index, AdStateListener stateListener, KjInterstitialADListener listener) {
        super(activity);
        this.context = activity;
        this.adData = adData;
        this.zoneId = zoneId;
        this.source = source;
        this.tag = tag;
        this.index = index;
        this.stateListener = stateListener;
        this.listener = listener;
        init();
    }

    /**
     * A bidding GDT interstitial: its shows and clicks are also reported to bidPriceListener with
     * the ad's eCPM.
     */
    public FeedAdView(Context context, NativeElementData3 adData, NativeUnifiedADData gdtAdData, String posId, String source, String scene, int slot, AdStateBidPriceListener bidPriceListener, KjInterstitialADListener listener) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.gdtAdData = gdtAdData;
        this.zoneId = posId;
        this.source = source;
        this.tag = scene;
        this.index = slot;
        this.bidPriceListener = bidPriceListener;
        this.listener = listener;
        // Show and click are first reported to `bidPriceListener` with "inScreen", 0 and the GDT
        // eCPM and level, then passed on to the app listener; failure, load and dismiss go
        // straight to the app listener.
        adData.setKjInterstitialADListener(new KjInterstitialADListener() {
            @Override
            public void onFailed(String msg) {
                FeedAdView.this.listener.onFailed(msg);
            }

            @Override
            public void onAdShow() {
                // With `gdtAdData` present its eCPM and level are sent; `ecpm()` and `ecpmLevel()`
                // fall back to -1 and "-1" only when it is null.
                FeedAdView.this.bidPriceListener.show(FeedAdView.this.source, zoneId, "inScreen", 0, ecpm(), ecpmLevel());
                FeedAdView.this.listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                FeedAdView.this.bidPriceListener.click(FeedAdView.this.source, zoneId, "inScreen", 0, ecpm(), ecpmLevel());
                FeedAdView.this.listener.onAdClick();
            }

            @Override
            public void onAdLoadComplete() {
                FeedAdView.this.listener.onAdLoadComplete();
            }

            @Override
            public void onAdDismiss() {
                FeedAdView.this.listener.onAdDismiss();
            }
        });
        // `init` runs last, after every field and the wrapper are set, because it registers the ad
        // and may post `onAdLoadComplete`.
        init();
    }

    private void init() {
        // Android requires window features to be requested before `setContentView`; the reverse
        // order throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        if (getWindow() != null) {
            // A transparent window background hides the default dialog frame, leaving only the
            // card and close button visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // An outside touch does not close the ad; the close button or back key do, and both end in
        // the dismiss listener below.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
        adData.registerView(adView, adView);
        // Any material type other than "video", including null, counts as ready at once.
        if (!"video".equals(adData.getMaterialType())) {
            videoReady = true;
            // Posted, so the loader has kept this view before the app is told it may show it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadComplete();
                    }
                }
            });
        }
    }

    private View buildContent() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The card is 80% of the screen width and three quarters as tall: on a 1080 px wide screen
        // that is 864 × 648 px.
        int width = metrics.widthPixels * 8 / 10;
        FrameLayout root = new FrameLayout(context);

        adView = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        adView.setBackground(background);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(width, width * 3 / 4);
        // The 36 dp top margin keeps the card below the 28 dp close button, which sits at the top
        // of root.
        adParams.setMargins(0, DensityUtil.dip2px(context, 36), 0, 0);
        root.addView(adView, adParams);

        TextView badge = new TextView(context);
        badge.setText("广告");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setBackgroundColor(Color.parseColor("#66000000"));
        badge.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 1));
        adView.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.parseColor("#80000000"));
        // The close button is added to root, not to the card, so it stays outside the area
        // registered for ad clicks.
        root.addView(close, new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 28), DensityUtil.dip2px(context, 28), Gravity.TOP | Gravity.RIGHT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `dismiss()` fires the OnDismissListener set in `init`, which reports
                // `onAdDismiss`.
                dismiss();
            }
        });
        return root;
    }

    /**
     * Marks a video ad buffered, so it may be shown.
     */
    public void setVideoReady(boolean videoReady) {
        // Passing false blocks `show()` again until it is set back to true.
        this.videoReady = videoReady;
    }

    /**
     * Shows the dialog. Over a finishing activity this fails instead; a video ad not yet
     * buffered is not shown.
     */
    @Override
    public void show() {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            onShowFailed("activity is finishing");
            return;
        }
        // Unlike the finishing-activity case, this skip is only logged; no listener hears of it.
        if (!videoReady) {
            Log.w(TAG, "video not ready, " + source + " interstitial not shown");
            return;
        }
        super.show();
    }

    private void onShowFailed(String msg) {
        // The app listener hears the failure only when `tag` is ""; with a non-empty tag only the
        // state or bid listener is told.
        if ("".equals(tag) && listener != null) {
            listener.onFailed(msg);
        }
        if (stateListener != null) {
            stateListener.error(source, msg, tag, zoneId, "", index);
        }
        if (bidPriceListener != null) {
            // From the first constructor `gdtAdData` is null, so this path would send -1 and "-1";
            // the `zoneId` and `index` slots carry what the constructor stored there.
            bidPriceListener.error(source, msg, tag, zoneId, "", index, ecpm(), ecpmLevel());
        }
    }

    private int ecpm() {
        // -1 stands for "no GDT ad", which is what the first constructor leaves.
        return gdtAdData == null ? -1 : gdtAdData.getECPM();
    }

    private String ecpmLevel() {
        return gdtAdData == null ? "-1" : gdtAdData.getECPMLevel();
    }
}
