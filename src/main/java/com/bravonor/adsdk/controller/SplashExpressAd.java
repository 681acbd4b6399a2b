/*
 * Loads one native express ad through the com.qq.e NativeExpressAD library, checks it, and shows
 * it as a splash screen inside a given container. The constructor copies settings from the
 * LocalChooseBean and starts the load at once; the listener then picks an ad, renders and measures
 * it, and after a delay snapshots it into an ImageView. It then calls show() itself unless
 * GlobalConstants.IS_LOADSHOW_SPLIT is set. show() reads fields the load callbacks filled (adView,
 * adContainer, snapshotView, touchLayer, hotspotView, bottomMargin), so it works only after a
 * completed load. Errors go through reportLoadError and events through reportAdEvent, both of
 * which write into the shared chooseBean.
 */
package com.bravonor.adsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class SplashExpressAd {

  /**
   * In dp; onRenderSuccess may raise it to the blank gap below the ad, and show() reads the
   * updated value for its touch test.
   */
  private int bottomMargin = 85; // 热区底部Margin
  private int leftMargin = 30; // 热区左边Margin
  private int rightMargin = 30; // 热区右边Margin
  private int hotspotHeight = 60; // 热区高度
  /**
   * In px; read from the parent's measured height in onADLoaded, or GlobalConstants.Height when
   * that is 0.
   */
  private int containerHeight = 0; // 开屏容器高度
  /**
   * Lowest accepted eCPM for priced ads; it is checked in onADLoaded and again in onRenderSuccess.
   */
  private int bidFloor;

  private String zoneId;
  private Activity activity;
  private ViewGroup parentContainer; // 开屏广告父容器
  private roundView cornerView;
  private RelativeLayout adContainer; // 广告ViewGroup
  private RelativeLayout touchLayer; // 点击触摸层

  private TextView hotspotView; // 热区控制层
  private ImageView snapshotView; // 广告截图层
  private KjSplashAdListener splashListener;
  private BaseAgainAssignAdsListener assignListener;

  private LocalChooseBean chooseBean;
  /**
   * A value of 1 turns a region on; onlyRegionClick is read only when regionClick is 1.
   */
  private int onlyRegionClick, regionClick; // 热区2是否生效  热区1是否生效

  private NativeExpressAD nativeAd; // 优量汇开屏广告
  private NativeExpressADView expressAdView;
  private int adCount = 1; // 拉取广告条数
  private View adView;

  /**
   * If any argument is null it returns before setting any field, so no load starts and nothing is
   * reported.
   */
  public SplashExpressAd(Activity activity, ViewGroup parentContainer, roundView cornerView,
                  KjSplashAdListener splashListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {

    if (activity == null || parentContainer == null || cornerView == null || splashListener == null || assignListener == null
      || chooseBean == null) {
      return;
    }

    this.activity = activity;
    this.parentContainer = parentContainer;
    this.cornerView = cornerView;
    this.splashListener = splashListener;
    this.assignListener = assignListener;
    this.chooseBean = chooseBean;

    this.zoneId = chooseBean.getUnionZoneId();
    this.regionClick = chooseBean.getRegionClick();
    this.onlyRegionClick = chooseBean.getOnlyRegionClick();
    this.bidFloor = chooseBean.getBidFloor();

    // An ad count of 0 or less falls back to one ad per request.
    if (chooseBean.getAdNum() > 0) {
      adCount = chooseBean.getAdNum();
    } else {
      adCount = 1;
    }

    loadAd();
  }

  /**
   * Requests adCount full-width, auto-height ads for zoneId; every result comes back through the
   * listener built here.
   */
  private void loadAd() {
    if (parentContainer == null) {
      reportLoadError(0, "\u5f00\u5c4f\u5e7f\u544a\u5bb9\u5668viewGroup\u4e3a\u7a7a");
      return;
    }

    snapshotView = null;

    ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    nativeAd = new NativeExpressAD(activity, adSize, zoneId, new NativeExpressAD.NativeExpressADListener() {
      @Override
      public void onNoAD(AdError adError) {
        if (parentContainer != null) parentContainer.removeAllViews();
        reportLoadError(adError.getErrorCode(), adError.getErrorMsg());
      }

      @Override
      public void onADLoaded(List<NativeExpressADView> list) {
        if (isActivityUnavailable()) {
          return;
        }

        if (list == null || list.isEmpty() || list.size() == 0) {
          if (parentContainer != null) parentContainer.removeAllViews();
          reportLoadError(0, "ad is null!");
          return;
        }

        // The first ad's eCPM alone picks the branch, and an unpriced first ad skips the bid floor
        // check here.
        if (list.get(0).getECPM() == -1) { // 无价优量汇
          expressAdView = list.get(0);
        } else {// 有价优量汇
          // Keeps the first ad with the strictly highest eCPM above 0; for eCPMs 300, 500, 500 it
          // picks index 1, and if none is above 0 the null check below falls back to index 0.
          int maxEcpm = 0;
          for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getECPM() > maxEcpm) {
              maxEcpm = list.get(i).getECPM();
              expressAdView = list.get(i);
            }
          }
          if (expressAdView == null) {
            expressAdView = list.get(0);
          }

          // With bidFloor 400 and a best eCPM of 350 the ad is rejected, and reportLoadError
          // reports a loss at price bidFloor.
          if (expressAdView.getECPM() < bidFloor) {
            reportLoadError(0, ErrorCodes.ECPM_BELOW_BID_FLOOR);
            return;
          }
        }

        // Pattern type 2 is rejected with error code 2 instead of 0.
        if (expressAdView.getBoundData().getAdPatternType() == 2) {
          reportLoadError(2, "\u5e7f\u544a\u6837\u5f0f\u51fa\u9519");
          return;
        }

        // Measured before the ad is added; a parent not yet laid out gives 0.
        containerHeight = parentContainer.getMeasuredHeight();
        if (containerHeight == 0) {
          containerHeight = GlobalConstants.Height;
        }

        // Both layouts are built here but attached only in show().
        adContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams adContainerLy = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(adContainerLy);
        adContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        touchLayer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams touchLayerLy = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.MATCH_PARENT);
        touchLayer.setLayoutParams(touchLayerLy);

        // The outcome arrives in onRenderSuccess or onRenderFail.
        expressAdView.render();
      }

      @Override
      public void onRenderSuccess(final NativeExpressADView expressView) {
        if (isActivityUnavailable()) {
          return;
        }

        // Repeats the floor check after render; an unpriced ad (-1) passes.
        if (expressView.getECPM() != -1 && expressView.getECPM() < bidFloor) {
          reportLoadError(0, ErrorCodes.ECPM_BELOW_BID_FLOOR);
        } else {
          // An unpriced ad reports a win only when bidFloor is -1 or lower.
          if (expressView.getECPM() >= bidFloor) {
            AdReporter.reportBiddingResult(expressView, 0, expressView.getECPM());
          }

          // UNSPECIFIED specs let the view report its natural size.
          int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
          int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

          expressView.measure(desiredWidth, desiredHeight);
          final int width = expressView.getMeasuredWidth();
          final int height = expressView.getMeasuredHeight();

          if (width == 0 || height == 0) {
            reportLoadError(0, "\u6e32\u67d3\u5f02\u5e38");
            return;
          }

          // Rejects an ad that leaves more than two fifths of the container blank; with
          // containerHeight 2000 the limit is 2000/5*2 = 800, so an ad 1100 px high (gap 900)
          // fails and one 1500 px high (gap 500) passes.
          if (containerHeight - height > containerHeight / 5 * 2) {
            reportLoadError(0, "\u5f00\u5c4f\u5bb9\u5668\u4e0d\u53ef\u89c1");
            return;
          }

          // At density 3, 85 dp is 255 px; a 500 px gap exceeds it, so bottomMargin becomes
          // (int)(500/3 + 0.5) = 167 dp, lifting the hotspot off the blank area to the ad's lower
          // edge.
          if (containerHeight - height > dpToPx(activity, bottomMargin)) {
            bottomMargin = pxToDp(activity, containerHeight - height);
          }

          // Width is the screen width less both side margins and height is hotspotHeight, all
          // converted from dp to px.
          RelativeLayout.LayoutParams hotspotParams = new RelativeLayout.LayoutParams(GlobalConstants.Width - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMargin + rightMargin, activity.getResources().getDisplayMetrics())),
              (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeight, activity.getResources().getDisplayMetrics())));
          hotspotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          hotspotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
          hotspotParams.setMargins(0, 0, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin, activity.getResources().getDisplayMetrics())));

          // Inflated without a parent; show() detaches tv_hotspot from the inflated root before
          // adding it.
          View view = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot, null);
          hotspotView = view.findViewById(R.id.tv_hotspot);
          hotspotView.setLayoutParams(hotspotParams);

          adView = expressView;

          // Sized to the screen width and the ad's measured height.
          snapshotView = new ImageView(activity);
          ViewGroup.LayoutParams snapshotViewLy = new ViewGroup.LayoutParams(GlobalConstants.Width, height);
          snapshotView.setLayoutParams(snapshotViewLy);

          // The ad is attached hidden so it can lay out before the snapshot; show() clears
          // parentContainer and moves it.
          expressView.setVisibility(View.INVISIBLE);
          if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeAllViews();
          }
          if (parentContainer == null) {
            return;
          }
          parentContainer.addView(expressView);

          // Sets the shared delay before the snapshot is taken.
          GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND_VALUE;

          // new Handler() runs the task on the calling thread's looper after TIME_SECOND ms.
          new Handler().postDelayed(new Runnable() {
            public void run() {
              if (isActivityUnavailable()) {
                return;
              }

              // Draws the ad at its measured size into a bitmap, which FIT_XY stretches to the
              // snapshot's screen width.
              Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
              expressView.draw(canvas);
              snapshotView.setImageBitmap(bitmap);
              snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);
              if (splashListener != null) splashListener.onADLoaded();
              // In split mode the caller must call show() after onADLoaded.
              if (!GlobalConstants.IS_LOADSHOW_SPLIT) show();
            }
          }, GlobalConstants.TIME_SECOND);

        }
      }

      @Override
      public void onRenderFail(NativeExpressADView adView) {
        if (parentContainer != null) parentContainer.removeAllViews();
        reportLoadError(0, "\u5e7f\u544a\u6837\u5f0f\u6e32\u67d3\u5931\u8d25");
      }

      @Override
      public void onADExposure(NativeExpressADView nativeExpressADView) {
        // The listener is told before the null check, so an exposure with a null view is still
        // passed on but not reported.
        splashListener.onADExposure();
        if (nativeExpressADView == null) {
          return;
        }
        reportAdEvent(AdEvent.EXPOSURE, nativeExpressADView.getECPM(), nativeExpressADView.getECPMLevel());
      }

      @Override
      public void onADClicked(NativeExpressADView nativeExpressADView) {
        // A click also ends the splash through onAdDismiss.
        splashListener.onAdClick();
        splashListener.onAdDismiss();

        if (nativeExpressADView == null) {
          return;
        }
        reportAdEvent(AdEvent.CLICK, nativeExpressADView.getECPM(), nativeExpressADView.getECPMLevel());
      }

      @Override
      public void onADClosed(NativeExpressADView nativeExpressADView) {
      }

      @Override
      public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
      }
    });
    nativeAd.setVideoOption(new VideoOption.Builder()
      .setAutoPlayPolicy(1)
      .setAutoPlayMuted(true)
      .build());
    //APP下载类广告的安全弹窗控制
    nativeAd.setDownAPPConfirmPolicy(
      DownAPPConfirmPolicy.Default);
    nativeAd.loadAD(adCount);
  }

  /**
   * Layers the ad, its snapshot, the touch layer, the corner view and the hotspot into adContainer
   * in that order, so later views draw on top.
   */
  public void show() {
    if (isActivityUnavailable()) {
      return;
    }
    if (parentContainer == null) {
      reportLoadError(0, "\u5f00\u5c4f\u5e7f\u544a\u5bb9\u5668viewGroup\u4e3a\u7a7a");
      return;
    }
    // This also removes the hidden ad view attached during load.
    parentContainer.removeAllViews();

    adView.setVisibility(View.VISIBLE);

    if (adView.getParent() != null) {
      ((ViewGroup) adView.getParent()).removeAllViews();
    }
    adContainer.addView(adView);

    if (snapshotView.getParent() != null) {
      ((ViewGroup) snapshotView.getParent()).removeAllViews();
    }
    adContainer.addView(snapshotView);

    if (touchLayer.getParent() != null) {
      ((ViewGroup) touchLayer.getParent()).removeAllViews();
    }
    adContainer.addView(touchLayer);

    // Not clickable by default, so touches pass through to the views beneath.
    touchLayer.setClickable(false);

    if (cornerView != null) {
      if (cornerView.getParent() != null) {
        ((ViewGroup) cornerView.getParent()).removeView(cornerView);
      }
      adContainer.addView(cornerView);
      // Starts a 5 second skip countdown on the corner view.
      AdUtils.startSkipCountdown(5, splashListener, activity, cornerView);
    }

    if (regionClick == 1) {// 热区1
      if (hotspotView.getParent() != null) {
        ((ViewGroup) hotspotView.getParent()).removeAllViews();
      }
      adContainer.addView(hotspotView);

      if (onlyRegionClick == 1) {// 热区2
        touchLayer.setClickable(true); // 需要点击触摸层
        // Returns false so the listener never consumes the event; the clickable flag set on
        // ACTION_DOWN decides whether the layer's own touch handling takes the event. At density 3
        // on a 1080×2000 layer with default margins, x must lie in 90..990 and y in 1565..1745 for
        // the tap to pass through.
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
              int x = (int) motionEvent.getX();
              int y = (int) motionEvent.getY();
              if (x >= dpToPx(activity, leftMargin) && x <= touchLayer.getWidth() - dpToPx(activity, rightMargin)) {
                // This rectangle has to match hotspotParams. It spans leftMargin to width minus
                // rightMargin across, and bottomMargin + hotspotHeight up to bottomMargin up from the
                // bottom, all in dp.
                if (y >= touchLayer.getHeight() - dpToPx(activity, bottomMargin + hotspotHeight) && y <= touchLayer.getHeight() - dpToPx(activity, bottomMargin)) {
                  touchLayer.setClickable(false); // 热区内，触摸层不拦截点击
                  return false;
                }
              }
              touchLayer.setClickable(true); // 热区外，触摸层拦截点击
            }
            return false;
          }
        });
      }
    }

    if (adContainer.getParent() != null) {
      ((ViewGroup) adContainer.getParent()).removeAllViews();
    }
    // Attached last, so the whole stack appears at once.
    parentContainer.addView(adContainer);

    splashListener.onAdShow();
    // Reports eCPM -1 and level "-1" when there is no ad.
    reportAdEvent(AdEvent.SHOW, expressAdView == null ? -1 : expressAdView.getECPM(), expressAdView == null ? "-1" : expressAdView.getECPMLevel());
  }


  /**
   * Rounds half up for positive values; 30 dp at density 2.75 gives (int)(82.5 + 0.5) = 83 px.
   */
  private int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * Inverse of dpToPx with the same rounding.
   */
  private int pxToDp(Context context, float px) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (px / scale + 0.5f);
  }

  /**
   * For a priced ad it first reports a bidding loss: reason 1 with bidFloor when the message
   * equals ECPM_BELOW_BID_FLOOR, otherwise 10001 with price -1.
   */
  private void reportLoadError(int excpCode, String excpMsg) {
    if (expressAdView != null && expressAdView.getECPM() != -1) {
      if (excpMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
        AdReporter.reportBiddingResult(expressAdView, 1, bidFloor);
      } else {
        AdReporter.reportBiddingResult(expressAdView, 10001, -1);
      }
    }
    // The numeric code is passed on as a string, along with the chosen ad's eCPM or -1.
    reportFailure(excpMsg, excpCode + "", expressAdView == null ? -1 : expressAdView.getECPM(), expressAdView == null ? "-1" : expressAdView.getECPMLevel());
  }

  /**
   * Writes the eCPM onto the bean before AdFailureReporter.handleAction reads it with the action.
   */
  private void reportAdEvent(String action, int ecpm, String ecpmLevel) {
    if (chooseBean != null) {
      chooseBean.setEcpm(ecpm);
      chooseBean.setEcpmLevel(ecpmLevel);
    }
    AdFailureReporter.handleAction(activity, chooseBean, action);
  }

  /**
   * Does nothing when chooseBean is null, so no failure reaches either listener in that case.
   */
  private void reportFailure(String errorMsg, String errorCode, int ecpm, String ecpmLevel) {
    if (chooseBean != null) {
      chooseBean.setExcpMsg(errorMsg);
      chooseBean.setExcpCode(errorCode);
      chooseBean.setEcpm(ecpm);
      chooseBean.setEcpmLevel(ecpmLevel);
      AdFailureReporter.reportFailure(activity, chooseBean, splashListener, assignListener);
    }
  }

  /**
   * Besides the check, an unavailable activity is also reported through AdUtils.cancelCountdown.
   */
  private boolean isActivityUnavailable() {
    // Checked first in the load callbacks, the delayed snapshot task and show(), each of which can
    // run after the activity has closed.
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
      AdUtils.cancelCountdown();
      return true;
    }
    return false;
  }
}
