/*
 * Shows one ad picture in a banner as wide as GlobalConstants.Width and a third of
 * GlobalConstants.Height tall, and reports its outcome. setAdResponse resets the failure flag,
 * stores the response and starts a Glide load with this view as the request listener. On success
 * it tells the listener the ad is ready and waits in a pre-draw listener until the banner's full
 * height is on screen, then reports the show once. On failure it sets loadState and sends the
 * error, through setExcpData, to AdFailureReporter.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bum.glide.Glide;
import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.DiskCacheStrategy;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.RequestListener;
import com.bum.glide.request.RequestOptions;
import com.bum.glide.request.target.Target;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {
    public ImageView imageView;
    public AdResponse adResponse;
    public Activity activity;
    public BannerAdListener adListener;
    public BaseAgainAssignAdsListener againAssignListener;
    // 0 while the picture is usable, 1 once loading it has failed
    public int loadState = 0;
   public LocalChooseBean chooseBean;
    // The pre-draw listener waiting to report the show of the current picture, if any
    private ViewTreeObserver.OnPreDrawListener showListener;

    public BannerAd(Activity context, BannerAdListener adListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        super(context);
        this.activity = context;
        this.adListener = adListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        setupImageView();
    }

    private void setupImageView() {
        imageView = new ImageView(activity);
        // Integer division, so a height of 1920 gives a 640-pixel image.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(GlobalConstants.Width,GlobalConstants.Height/3));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

    }

    /**
     * Only height is compared: a measured height of 300 with 299 visible rows gives false, while
     * clipping in width still gives true.
     */
    public boolean getVisible(View view) {
        Rect r = new Rect();
        if (view.getLocalVisibleRect(r)) {
            if (r.height() >= view.getMeasuredHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the load when there is no response yet or the activity is destroyed or finishing,
     * since Glide needs a live activity.
     */
    public void loadPic() {
        if (adResponse == null || activity.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Passing this as listener routes the result to onLoadFailed or onResourceReady below.
        Glide.with(activity).load(adResponse.getPicUrl()).listener(this).apply(options).into(imageView);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Setting 1 stops a still-registered pre-draw listener from reporting a show for a failed
        // picture.
        loadState = 1;
        if (!activity.isFinishing()) {
               // The exception's message is reported when there is one, else a fixed code; the
               // error code is always empty.
               if (e != null) {
                 setExcpData(chooseBean,e.getMessage(), "");
                } else {
                    setExcpData(chooseBean,"bravonor_AD_ERROR", "");
                }
        }
        // False lets Glide continue its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
         adListener.onAdReady();
        // A picture loaded before the previous one was reported shown replaces its listener, so
        // one display is reported once.
        getViewTreeObserver().removeOnPreDrawListener(showListener);
        // Checked before every frame; the show is reported only if the banner is fully visible,
        // shown, the activity alive, a listener set and loadState still 0, and the listener then
        // removes itself.
        getViewTreeObserver().addOnPreDrawListener(showListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               if (getVisible(BannerAd.this) && isShown()) {
                    if (!activity.isFinishing()) {
                        if (adListener != null && loadState==0) {
                            adListener.onAdShow();
                            BannerAd.this.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The ad id is copied into chooseBean before the SHOW event so the
                            // report carries it.
                            chooseBean.setAdId(adResponse.getAdId());
                            AdFailureReporter.handleAction(activity,chooseBean, AdEvent.SHOW);
                        }
                    }
                }
                // True lets the frame draw whether or not the show was reported.
                return true;
            }
        });
        // False lets Glide still place the picture into imageView.
        return false;
    }

    public void setAdResponse(AdResponse adResponse) {
        // Cleared before loading so a failure of the previous picture does not block this one's
        // show report.
        this.loadState = 0;
        this.adResponse = adResponse;
        loadPic();
    }
    public void setExcpData(LocalChooseBean chooseBean, String excpMsg, String excpCode) {
           // Replaces the stored bean with the argument, then fills message and code only when it
           // is non-null before reporting.
           this.chooseBean=chooseBean;
             if(chooseBean!=null){
                 chooseBean.setExcpMsg(excpMsg);
                 chooseBean.setExcpCode(excpCode);
             }
                  AdFailureReporter.reportFailure(activity,chooseBean,adListener,againAssignListener);
    }
}
