/*
 * Requests a splash ad from an ad server, parses the JSON reply, loads its picture with Glide,
 * adds logo and text tags, and shows the result in the host container with a skip countdown. The
 * constructor calls loadAd, and AdRequester answers through onReqSuccess or onReqFailed.
 * parseResponse fills adResponse, dataBean and the notice url arrays, then calls renderAd. The
 * Glide callbacks then either show the ad or report failure. Failures at each step go through
 * showError to AdFailureReporter together with both listeners. Parsing also writes several values
 * into GlobalConstants, which other code shares.
 */
package com.bravonor.adsdk.kjsplash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.AdIdUtils;
import com.bravonor.adsdk.Utils.ActivityHelper;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.Utils.KeyValueStore;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdJhBaseDataBean;
import com.bravonor.adsdk.bean.AdJhDataBean;
import com.bravonor.adsdk.bean.AdJhErrorBean;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.request.AdRequester;
import com.bravonor.adsdk.view.AdLogo;
import com.bravonor.adsdk.view.AdTag;
import com.bravonor.adsdk.view.roundView;

/**
 * Serves as its own request callback and Glide listener. The apiData and notice reports are also
 * sent with this object as callback, but onReqSuccess acts only on replies with code CODE_JH_AD.
 */
public class KjSplashLoader implements ReqCallBack, RequestListener {
    public Activity activity;
    public AdResponse adResponse;
    public KjSplashAdListener listener;
    public ViewGroup container;
    public ImageView imageView;
    public roundView closeView;
    public String unionAppId;
    public String unionZoneId;
    public String spareType;
    public LocalChooseBean chooseBean;
    public BaseAgainAssignAdsListener againListener;
    public int confirmAgain;
    /**
     * Filled by parseResponse: callbackUrls are reported as "show" when the image load starts, and
     * clickUrls on a counted click.
     */
    public String[] callbackUrls;
    public String[] clickUrls;

    public AdJhDataBean dataBean;
    public RelativeLayout rootLayout;
    /**
     * Set in loadAd; renderAd logs the elapsed milliseconds since the request.
     */
    public long startTime;
    public KjSplashLoader(Activity activity,ViewGroup container, roundView closeView, KjSplashAdListener adListener, BaseAgainAssignAdsListener againAssignAdsListener, LocalChooseBean chooseBean){
        // If any argument is null the constructor returns early, leaving every field unset and
        // sending no request.
        if (activity==null || container==null || closeView==null || adListener==null || againAssignAdsListener==null || chooseBean==null){
            return;
        }
        this.activity = activity;
        this.container = container;
        this.closeView = closeView;
        this.listener = adListener;
        this.againListener = againAssignAdsListener;
        this.chooseBean = chooseBean;

        this.unionAppId = chooseBean.getUnionAppId();
        this.unionZoneId = chooseBean.getUnionZoneId();
        spareType = chooseBean.getSpareType();
        confirmAgain = chooseBean.getConfirmAgain();
        loadAd();
    }
    private void loadAd() {
        rootLayout = new RelativeLayout(activity);
        startTime=System.currentTimeMillis();
        //请求开屏广告
        AdRequester.requestAd(unionZoneId, unionAppId, activity, this);
    }
    /**
     * Does nothing when chooseBean is null; otherwise stores the message and code on the bean,
     * which reportFailure then receives along with both listeners.
     */
    private void showError(String message,String code){
        if (chooseBean != null){
            chooseBean.setExcpMsg(message);
            chooseBean.setExcpCode(code);
            AdFailureReporter.reportFailure(activity,chooseBean,listener,againListener);
        }
    }

    public final void renderAd(int requestCode) {
        Log.i("interface_time","Splash_getAD_KJ："+(System.currentTimeMillis()-startTime));
        //渲染广告
        imageView = new ImageView(activity);
        // Width is the display width and height the container's measured height, so the container
        // should already be measured; FIT_XY stretches the picture into that box.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), container.getMeasuredHeight()));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView);
        // Only the close button leaves its former parent.
        if (closeView.getParent() != null) {
            ((ViewGroup) closeView.getParent()).removeView(closeView);
        }

        // parseResponse always sets adJump to "0", so on that path the close button is always
        // added.
        if ("0".equals(adResponse.getAdJump())){
            rootLayout.addView(closeView);
        }

        loadImage(imageView,requestCode);

    }

    public final void loadImage(ImageView imageView, int requestCode) {
        //开屏直接使用Glide拿到图片缓存
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // For a destroyed activity no Glide request starts, so neither Glide callback follows and
        // showAd is not reached.
        if (!activity.isDestroyed()){
            Glide.with(activity).
                    load(adResponse.getPicUrl()).
                    listener(this).
                    apply(options).
                    into(imageView);
        }
        // The "show" notice is sent here, as the image load begins and not when it finishes; the
        // tag with logo and text is built only for CODE_JH_AD.
        if (requestCode == AdRequester.CODE_JH_AD) {
            reportEvent("show", callbackUrls);
            //使用单独创建的layout
            AdTag adTag = new AdTag(activity);
            //开屏直接使用Glide拿到图片缓存
            AdLogo adLogo = new AdLogo(activity);
            AdLogo adText = new AdLogo(activity);
            RequestOptions textOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The logo is center-cropped, while the text image uses the same fit-center options as
            // the main picture.
            Glide.with(activity)
                    .load(adResponse.getKjAdLogo())
                    .apply(textOptions.centerCrop())
                    .into(adLogo);
            Glide.with(activity)
                    .load(adResponse.getKjAdText())
                    .apply(options)
                    .into(adText);
            if (adLogo.getParent() != null) {
                ((ViewGroup) adLogo.getParent()).removeView(adLogo);
            }
            if (adText.getParent() != null) {
                ((ViewGroup) adText.getParent()).removeView(adText);
            }
            if (adTag.getParent() != null) {
                ((ViewGroup) adTag.getParent()).removeView(adTag);
            }
            adTag.addView(adLogo);
            adTag.addView(adText);
            rootLayout.addView(adTag);
        }

        // The whole container takes clicks, and its handler acts only for CODE_JH_AD.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestCode == AdRequester.CODE_JH_AD) {
                    if (adResponse == null) {
                        return;
                    }
                    // Only a click made while the countdown is still running is counted and
                    // reported, and that click cancels the countdown; later clicks skip the
                    // reporting but still dismiss and open the target.
                    if (!AdUtils.isCountdownCancelled()) {
                        AdUtils.cancelCountdown();
                        listener.onAdClick();
                        reportEvent("click", clickUrls);
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
                    }
                    listener.onAdDismiss();
                    // A non-empty deep link is tried first and ends the handler once started; if
                    // starting it throws, for example because no app handles the link, the handler
                    // falls through to the click url.
                    try {
                        if (!TextUtils.isEmpty(adResponse.getDeepLink())){
                            Uri uri = Uri.parse(adResponse.getDeepLink());
                            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                            activity.startActivity(intent);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(adResponse.getClickUrl())) {
                        // isDownApp holds the interaction number as a string, so only interaction
                        // 2 starts a download through download.down; every other value opens the
                        // click url in AppActivity.
                        if ("2".equals(adResponse.isDownApp())) {
                            FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0, 0,
                                    adResponse.getTargetPack(), adResponse.getBrandName(), adResponse.getIconUrl(),adResponse.getAppVersionName(),adResponse.getPermissions(),adResponse.getPrivacy());
                            fileInfo.setAdJhDataBean(dataBean);
                            fileInfo.setMsg(unionZoneId, "cue", "splash");
                            download.down(activity, fileInfo, confirmAgain);
                        } else {
                            Intent intent = new Intent(activity, AppActivity.class);
                            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
                            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onReqSuccess(int code, Object response) {
        // The raw reply is logged before parsing; a null or empty reply is dropped with no failure
        // report, and so is every reply while load and show are split.
        if (code == AdRequester.CODE_JH_AD) {
            if(response!=null&&!TextUtils.isEmpty(response.toString())){
                reportApiLog(unionAppId,GlobalConstants.JH_REQUEST_URL,response.toString());
                if (!GlobalConstants.IS_LOADSHOW_SPLIT){
                    parseResponse(response,code);
                }
            }
        }
    }

    @Override
    public void onReqFailed(int code, String error) {
        if (code == AdRequester.CODE_JH_AD) {
            // Request failures carry an empty error code.
            showError(error,"");

        }

    }
    public final void parseResponse(Object response,int code){
        AdJhBaseDataBean baseDataBean = new Gson().fromJson(response.toString(), AdJhBaseDataBean.class);
        if (baseDataBean!=null){
            AdJhDataBean fulldata = baseDataBean.getFull();
            if (fulldata!=null){
                dataBean=fulldata;
                adResponse=new AdResponse();
                int interaction = fulldata.getInteraction();
                System.out.println("interaction="+"。。。。"+ interaction);
                // Interaction 3 returns without rendering or reporting failure; 2 also stores the
                // package name globally; 0, 1 and any other value go on to rendering.
                switch (interaction) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        GlobalConstants.JH_INSTALL_PACKAGENAME = fulldata.getPkgname();
                        break;
                    case 3:
                        return;
                }
                adResponse.setClickUrl(fulldata.getClcUrl());
                adResponse.setAppName(fulldata.getAppName());
                adResponse.setTargetPack(fulldata.getPkgname());
                // The formatted id is copied to chooseBean so that later reports carry it.
                adResponse.setAdId(AdIdUtils.formatId(fulldata.getAdid()));
                chooseBean.setAdId(adResponse.getAdId());
                adResponse.setDownApp("" +interaction);
                callbackUrls = fulldata.getCallbackNoticeUrls();
                clickUrls = fulldata.getClickNoticeUrls();
                // Size values are stored globally as strings, so adw 640 becomes "640".
                GlobalConstants.JH_RW = "" + fulldata.getAdw();
                GlobalConstants.JH_RH = "" + fulldata.getAdh();
                adResponse.setPicUrl(fulldata.getImgSrc());
                adResponse.setDeepLink(fulldata.getDeepLink());
                adResponse.setAdIdJh(fulldata.getAdid());
                String adLogo = fulldata.getAdLogo();
                // A null or empty logo or text url becomes "".
                adResponse.setKjAdLogo(adLogo == null || adLogo.length() == 0 ? "" : adLogo);
                String adText = fulldata.getAdText();
                adResponse.setKjAdText(adText == null || adText.length() == 0 ? "" : adText);
                adResponse.setAdJump("0");
                renderAd(code);
            }else {
                // With no "full" data, the reply is read as an error whose errorMsg is
                // "code:message". For example, "A:B" gives code "A" and message "B"; a message
                // without a colon has an empty code.
                AdJhErrorBean error = new Gson().fromJson(response.toString(), AdJhErrorBean.class);
                if (error!=null){
                    String errorMsg = error.getErrorMsg() == null ? "" : error.getErrorMsg();
                    // split with -1 keeps empty parts, so "A:" gives message "" and "A:B:C" gives
                    // code "A" and message "B".
                    String[] errorArr = errorMsg.contains(":") ? errorMsg.split(":", -1) : new String[]{"", errorMsg};
                    // onFailed is called directly only when spareType equals ""; a null or any
                    // other spareType leaves the report to showError alone.
                    if (("").equals(spareType)) {
                        listener.onFailed(errorArr[1]);
                    }
                    showError(errorArr[1],errorArr[0]);
                }
            }
        }
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide still put the picture into the view; for a destroyed activity
        // the ad is neither reported loaded nor shown.
        if (!activity.isDestroyed()) {
            listener.onADLoaded();
            if (!GlobalConstants.IS_LOADSHOW_SPLIT){
                showAd();
            }
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Failure is reported only while the activity is not finishing; a missing exception is
        // reported with a fixed message.
        if (!activity.isFinishing()){
            if (e != null) {
                showError(e.getMessage(),"");
            } else {
                showError("bravonor_AD_ERROR","");
            }
        }
        return false;
    }

    /**
     * The api argument receives unionAppId from onReqSuccess. The payload built by ActivityHelper
     * is encoded with CodecUtils before it is sent.
     */
    public final void reportApiLog(String api, String url, String json) {
        AdRequester.sendApiData(activity, CodecUtils.encode(ActivityHelper.buildApiData(activity, "apiData", api,
                unionZoneId, url, json)), KjSplashLoader.this);
    }
    public final void reportEvent(String event , String[] urls){
        // A click stores "jump" as "0", and JH_VD is cleared before each notice report.
        if ("click".equals(event)){
            KeyValueStore.put(activity, "jump", "0");
        }
        GlobalConstants.JH_VD = "";
        AdRequester.reportNoticeUrls(activity, urls, GlobalConstants.JH_APPID, KjSplashLoader.this);
    }
    public void showAd() {
        // removeAllViews on the root's old parent also clears its siblings; the container is then
        // emptied, so the root is its only child.
        if (rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeAllViews();
        }
        container.removeAllViews();
        container.addView(rootLayout);
        listener.onAdShow();
        listener.onADExposure();
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
        // The countdown starts from 5 and uses closeView, so it begins only after the ad is
        // attached and reported.
        AdUtils.startSkipCountdown(5, listener, activity, closeView);
    }
}
