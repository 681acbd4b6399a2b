/*
 * Builds the whole view in the constructor: a white vertical column whose first child is a frame
 * holding the picture, badge and close button, followed by the title and description. The
 * constructor also binds the ad to its LocalChooseBean and activity, applies the default size and
 * installs the click handler and a pre-draw watcher. It then starts the Glide load, whose failure
 * goes to AdFailureReporter. The host may resize the view with setAdSize afterwards.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bum.glide.Glide;
import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.DiskCacheStrategy;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.RequestListener;
import com.bum.glide.request.RequestOptions;
import com.bum.glide.request.target.Target;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

/**
 * The template view of one of the SDK's own ("kj") native ads: its picture with an ad badge and
 * a close button, then its title and description. The first time it is on screen the listener
 * hears onAdShow and EXPOSURE is reported; a click calls onAdClick and opens the ad
 * (NativeElementData.onClicked); the close button takes the view off screen and calls onAdClose.
 */
public class BravonorNativeModelView extends LinearLayout implements RequestListener<Drawable> {

    private static final String TAG = "BravonorNativeModelView";

    public Context context;
    public Activity activity;
    public NativeElementData adData;
    public NativeModelListener modelListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;
    public String nativeUuid;
    public FrameLayout imageBox;
    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    /**
     * Set once by the pre-draw watcher. It keeps onAdShow and the EXPOSURE report to one per view,
     * even if another pre-draw arrives before the listener is gone.
     */
    private boolean exposed;

    public BravonorNativeModelView(Context context, NativeElementData adData, NativeModelListener modelListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        super(context);
        this.context = context;
        // Null when the context is not an Activity and wraps none; the picture is then never
        // loaded.
        this.activity = findActivity(context);
        this.adData = adData;
        this.modelListener = modelListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        // The ad reports its own exposure and click with this bean and opens itself from this
        // activity.
        adData.setLocalChooseBean(activity, chooseBean);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The views must exist before setAdSize, which replaces imageBox's layout params. The call
        // with 0, 0 gives the default: full width, with the picture half the screen width high.
        buildViews();
        setAdSize(0, 0);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app hears the click before the ad opens itself. Taps on the close button
                // never reach here, because that button has its own listener.
                modelListener.onAdClick(BravonorNativeModelView.this);
                BravonorNativeModelView.this.adData.onClicked();
            }
        });
        watchExposure();
        loadPic();
    }

    /**
     * Unwraps ContextWrapper layers, such as a ContextThemeWrapper around an Activity, until an
     * Activity is found. An application context ends the walk with null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void buildViews() {
        imageBox = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageBox.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The badge and close button are added after the picture, so the FrameLayout draws them
        // over it, at bottom left and top right.
        TextView badge = new TextView(context);
        badge.setText("广告");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setBackgroundColor(Color.parseColor("#66000000"));
        badge.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 1));
        imageBox.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.parseColor("#66000000"));
        imageBox.addView(close, new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24), Gravity.TOP | Gravity.RIGHT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed only when its parent is a ViewGroup, but onAdClose is called
                // in every case.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BravonorNativeModelView.this);
                }
                modelListener.onAdClose(BravonorNativeModelView.this);
            }
        });
        addView(imageBox);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 8), 0);
        titleView.setText(adData.getTitle());
        // An empty title hides its row, so no blank padded line appears.
        titleView.setVisibility(TextUtils.isEmpty(adData.getTitle()) ? GONE : VISIBLE);
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        descView = new TextView(context);
        descView.setTextColor(Color.parseColor("#666666"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setPadding(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 6));
        descView.setText(adData.getDesc());
        descView.setVisibility(TextUtils.isEmpty(adData.getDesc()) ? GONE : VISIBLE);
        addView(descView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The same id goes on the ad, so its reports name this view's ad.
     */
    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
        adData.setNativeUuid(nativeUuid);
    }

    /**
     * Sizes the view in dp. A width of 0 fills the parent. A height of 0 wraps the content, with
     * the picture half as high as the view is wide; otherwise the picture takes what the texts
     * leave.
     */
    public void setAdSize(int width, int height) {
        // On a 1080 px wide screen, setAdSize(0, 0) gives full width and a 540 px picture, while
        // setAdSize(300, 0) makes the picture half of 300 dp high.
        int widthPx = width > 0 ? DensityUtil.dip2px(context, width) : LayoutParams.MATCH_PARENT;
        if (height > 0) {
            setLayoutParams(new ViewGroup.LayoutParams(widthPx, DensityUtil.dip2px(context, height)));
            // A height of 0 with weight 1 gives the picture whatever the fixed height leaves after
            // the title and description rows.
            imageBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(widthPx, LayoutParams.WRAP_CONTENT));
            int imageWidth = width > 0 ? DensityUtil.dip2px(context, width) : context.getResources().getDisplayMetrics().widthPixels;
            imageBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageWidth / 2));
        }
    }

    /**
     * Calls onAdShow and reports EXPOSURE the first time the view is on screen with some part
     * of it visible.
     */
    private void watchExposure() {
        // onPreDraw runs before every frame; the first qualifying frame removes the listener, so
        // later frames skip the check.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // isShown needs the view and all its ancestors visible and attached to a window.
                // getLocalVisibleRect is false when no part of the view is visible, for example
                // when it is scrolled off.
                if (!exposed && isShown() && getLocalVisibleRect(new Rect())) {
                    exposed = true;
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    modelListener.onAdShow(BravonorNativeModelView.this);
                    adData.onExposed();
                }
                return true;
            }
        });
    }

    private void loadPic() {
        // Glide refuses a destroyed activity, so the load is skipped. No failure is reported then,
        // and the picture stays empty.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            Log.w(TAG, "no live activity, picture not loaded");
            return;
        }
        // RESOURCE caches the decoded, cropped result on disk rather than the original download.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(activity).load(adData.getPicUrl()).listener(this).apply(options).into(imageView);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Only this ad of the batch is lost, so the app is not told.
        if (chooseBean != null) {
            // The bean carries the failure into the report. With returnExcpMsgToApp false,
            // reportFailure skips the app's reqError, but it still hands a bean with a spare type
            // to againAssignAds when againAssignListener is set.
            chooseBean.setExcpMsg(e != null ? e.getMessage() : "bravonor_AD_ERROR");
            chooseBean.setExcpCode("");
            chooseBean.setReturnExcpMsgToApp(false);
        }
        // With no chooseBean, reportFailure sends an empty failure and does call
        // modelListener.reqError.
        AdFailureReporter.reportFailure(context, chooseBean, modelListener, againAssignListener);
        // False leaves Glide's own failure handling in place, so the target shows its error
        // drawable, if any.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide put the drawable into imageView.
        return false;
    }
}
