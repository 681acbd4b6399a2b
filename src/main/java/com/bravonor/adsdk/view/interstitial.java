/*
 * The constructor builds the view, wires dismissal and starts the picture load with this class as
 * the Glide listener. Glide's result then drives either `onAdLoadComplete` or the failure path
 * through `setExcpData` and `AdFailureReporter`, which is given both the app listener and
 * `againAssignListener`. `chooseBean` is shared state here: a click stamps the ad id on it before
 * the CLICK report, and a failure writes its message and code. `show()` only guards against a
 * finishing activity; it does not wait for the picture.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

/**
 * The SDK's own ("kj") interstitial: a dialog showing the AdResponse's picture with a close
 * button. The picture is loaded as soon as the dialog is built; once it is ready the listener
 * hears onAdLoadComplete. A click reports CLICK, then downloads the app (isDownApp "1") or opens
 * the click URL in AppActivity, and closes the dialog. Closing calls onAdDismiss.
 */
public class interstitial extends Dialog implements RequestListener<Drawable> {

    /**
     * Used for the warning logged when `show()` is refused.
     */
    private static final String TAG = "interstitial";

    public Activity activity;
    public KjInterstitialFullScreenVideoADListener listener;
    /**
     * Not called here; it is only handed to `AdFailureReporter.reportFailure`.
     */
    public BaseAgainAssignAdsListener againAssignListener;
    public AdResponse adResponse;
    /**
     * May be null; each use here checks it, falling back to "" for the zone id and 0 for
     * confirmAgain, though the reporter calls get it as it is.
     */
    public LocalChooseBean chooseBean;
    /**
     * Created in `buildContent`, which runs before `loadPic`, so the Glide target always exists.
     */
    public ImageView imageView;

    public interstitial(Activity activity, KjInterstitialFullScreenVideoADListener listener, BaseAgainAssignAdsListener againAssignListener, AdResponse adResponse, LocalChooseBean chooseBean) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.againAssignListener = againAssignListener;
        this.adResponse = adResponse;
        this.chooseBean = chooseBean;
        // Window features must be requested before `setContentView`, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (interstitial.this.listener != null) {
                    interstitial.this.listener.onAdDismiss();
                }
            }
        });
        // Runs after `setContentView` because it loads into `imageView`, which `buildContent`
        // creates.
        loadPic();
    }

    private View buildContent() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        RelativeLayout root = new RelativeLayout(activity);

        // The picture is 80% of the screen wide and keeps its aspect ratio, up to 70% of the
        // screen height.
        imageView = new ImageView(activity);
        // A generated id lets the badge and close button align to the picture through
        // RelativeLayout rules.
        imageView.setId(View.generateViewId());
        imageView.setAdjustViewBounds(true);
        // On a 1080 × 1920 px screen the picture is 864 px wide and at most 1344 px tall.
        imageView.setMaxHeight(metrics.heightPixels * 7 / 10);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(metrics.widthPixels * 8 / 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 36 dp top margin leaves room above the picture for the 28 dp close button, which
        // sits at the parent's top.
        imageParams.setMargins(0, DensityUtil.dip2px(activity, 36), 0, 0);
        root.addView(imageView, imageParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });

        TextView tag = new TextView(activity);
        tag.setText("广告");
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setBackgroundColor(Color.parseColor("#66000000"));
        tag.setPadding(DensityUtil.dip2px(activity, 4), DensityUtil.dip2px(activity, 1), DensityUtil.dip2px(activity, 4), DensityUtil.dip2px(activity, 1));
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These two rules place the badge on the picture's bottom-left corner.
        tagParams.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
        tagParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        root.addView(tag, tagParams);

        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.parseColor("#80000000"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 28), DensityUtil.dip2px(activity, 28));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Together the rules put the close button at the root's top, flush with the picture's
        // right edge, above the picture.
        closeParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
        root.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    private void loadPic() {
        // Here nothing loads and no callback fires, so the listener hears neither a load nor a
        // failure.
        if (adResponse == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // DiskCacheStrategy.RESOURCE stores the fitted result on disk rather than the source data.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // `listener(this)` routes Glide's result to `onLoadFailed` or `onResourceReady` below.
        Glide.with(activity).load(adResponse.getPicUrl()).listener(this).apply(options).into(imageView);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A failure is reported only while the activity is alive. The message falls back to
        // "bravonor_AD_ERROR" when Glide gives no exception, and the code is always "".
        if (!activity.isFinishing()) {
            setExcpData(chooseBean, e != null ? e.getMessage() : "bravonor_AD_ERROR", "");
        }
        // Returning false lets Glide go on with its target's usual failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (listener != null) {
            listener.onAdLoadComplete();
        }
        // Returning false lets Glide still set the drawable into `imageView`.
        return false;
    }

    /**
     * A dialog cannot be shown over a finishing activity, so then nothing is shown.
     */
    @Override
    public void show() {
        // Unlike FeedAdView, a refused show is only logged; the listener is not told.
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "activity is finishing, interstitial not shown");
            return;
        }
        super.show();
    }

    private void onAdClicked() {
        // With no response a click does nothing, not even closing the dialog.
        if (adResponse == null) {
            return;
        }
        if (listener != null) {
            listener.onAdClick();
        }
        if (chooseBean != null) {
            // The ad id goes on the bean first so the CLICK report below carries it.
            chooseBean.setAdId(adResponse.getAdId());
        }
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
        // isDownApp "1" starts a download. Otherwise a non-empty click URL opens in AppActivity,
        // and with neither, nothing opens but the dialog still closes.
        if ("1".equals(adResponse.isDownApp())) {
            FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(),
                    0, 0, adResponse.getTargetPack(), adResponse.getBrandName(), adResponse.getIconUrl(),
                    adResponse.getAppVersionName(), adResponse.getPermissions(), adResponse.getPrivacy());
            // Tags the download with the zone id ("" without a bean), "kj" and "inScreen".
            fileInfo.setMsg(chooseBean != null ? chooseBean.getAdZoneId() : "", "kj", "inScreen");
            // Without a bean, confirmAgain is passed as 0.
            download.down(activity, fileInfo, chooseBean != null ? chooseBean.getConfirmAgain() : 0);
        } else if (!TextUtils.isEmpty(adResponse.getClickUrl())) {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            activity.startActivity(intent);
        }
        // Closing on every click path also fires `onAdDismiss`, always after `onAdClick`.
        dismiss();
    }

    /**
     * Stores the failure on chooseBean (when there is one) and reports it; the report is sent
     * even without a bean.
     */
    public void setExcpData(LocalChooseBean chooseBean, String excpMsg, String excpCode) {
        // Overwrites the field with the argument, so later clicks use this bean; the only caller
        // here passes the field itself.
        this.chooseBean = chooseBean;
        if (chooseBean != null) {
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode);
        }
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againAssignListener);
    }
}
