/*
 * Requests native ads from the SDK's own API and turns each returned item into a
 * NativeElementData2 for the caller. The constructor copies zone ids, ad count and the confirm
 * flag from the choice bean, then sends an encoded request. onReqSuccess decodes the reply, and on
 * code "200" records the seat and hands the data to apiListener. That listener trims the list to
 * adNum and builds elements whose show and click callbacks lead back into onAdShowApi and
 * onAdClickApi. Those record the event, send notice URLs, and on click either download an app or
 * open the landing page. Error paths end in reportError.
 */
package com.bravonor.adsdk.nativeapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdIdUtils;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.AdKjApiData.AdKjApiItemData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.request.AdRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ApiNativeAd implements ReqCallBack<String> {

    public Activity activity;
    public NativeAdListener2 adListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;


    /**
     * The ad type is sent as one of the request parameters in requestAd.
     */
    public String adType = "apiAd";
    public String adZoneId,unionZoneId;
    /**
     * The largest number of items turned into elements from one reply.
     */
    public int adNum;
    /**
     * Passed to download.down when a clicked item is an app download.
     */
    public int confirmAgain;


    /**
     * The seat starts empty, so errors raised before a successful reply are tagged as just "i_".
     */
    public String seat = "";

    public  AdKjApiData apiData;
    public List<AdKjApiItemData> items;
    /**
     * Holds the item most recently shown or clicked, which the click path reads for URLs and app
     * details.
     */
    public AdKjApiItemData currentItem;


    public NativeElementData2 elementData;

    /**
     * Every path through this listener is driven from onReqSuccess and onReqFailed, or from
     * element callbacks.
     */
    public KjApiListener apiListener = new KjApiListener() {
        @Override
        public void onAdLoadSuccessApi(AdKjApiData data) {
            apiData = data;
            List<AdKjApiData.AdKjApiItemData> adms = apiData.getAdms();
            if(adms != null && adms.size() > 0){
                List<NativeAdResponse2> nativeAdResponse2s = new ArrayList<>();
                // Clearing empties the list from an earlier reply; when that list was a subList,
                // the entries also leave the earlier adms list.
                if(items != null && items.size() > 0){
                    items.clear();
                }
                // With adNum 3 and five items, only the first three are kept. With adNum 5 and
                // three items, all three are kept, and adNum 0 keeps none.
                if(adNum < adms.size()){
                    items = adms.subList(0,adNum);
                }else{
                    items = adms;
                }
                for (int i = 0; i < items.size(); i++) {
                    // Each element gets its own 32-character id, which is a random UUID with the
                    // dashes removed.
                    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    AdKjApiItemData itemData = items.get(i);
                    // Null items are skipped, so the list sent to the caller can be shorter than
                    // items.
                    if (itemData != null) {
                        // This field keeps the element built last until an element is shown or
                        // clicked, which then puts itself here. onAdShowApi and onAdClickApi read
                        // the native uuid from it.
                        elementData = new NativeElementData2(activity, itemData,chooseBean);
                        // A final copy is captured because elementData is reassigned on every loop
                        // pass and later by the callbacks.
                        final NativeElementData2 element = elementData;

                        elementData.setNative_uuid(uuid);

                        elementData.setOnKjApiNativeListener(new KjApiNativeListener() {

                            @Override
                            public void onClickKjApiListener(Object adItemData) {
                                elementData = element;
                                apiListener.onAdClickApi(adItemData);
                            }

                            @Override
                            public void onShowKjApiListener(Object adItemData) {
                                elementData = element;
                                // No container is passed, and onAdShowApi does not use it.
                                apiListener.onAdShowApi(null,adItemData);
                            }
                        });
                        nativeAdResponse2s.add(elementData);
                    }
                }

                // reqSuccess is called once with every element built, and the list can be empty if
                // all items were null.
                adListener.reqSuccess(nativeAdResponse2s);
            }else {
                // reportError takes the code first, so the code here is empty and the no-data text
                // becomes the message.
                reportError("", "暂无广告数据");
            }
        }

        @Override
        public void onAdShowApi(ViewGroup adContainer, Object adItemData){
            // The item must be an AdKjApiItemData, because the elements pass the item they wrap.
            currentItem =(AdKjApiItemData) adItemData;
            adListener.onADExposed();
            chooseBean.setAdId(AdIdUtils.formatId(currentItem.getAdId()));
            // The uuid comes from elementData, which the element's callback has just set to
            // itself.
            chooseBean.setNativeUuid(elementData.getNative_uuid());
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            if (currentItem.getCallbackNoticeUrls()!=null){
                NoticeSender.sendNotices(activity,currentItem.getCallbackNoticeUrls(),14,currentItem.getMethod());
            }
        }
        @Override
        public void onAdClickApi(Object adItemData){
            currentItem =(AdKjApiItemData) adItemData;
            adListener.onADClicked();
            chooseBean.setAdId(AdIdUtils.formatId(currentItem.getAdId()));
            chooseBean.setNativeUuid(elementData.getNative_uuid());
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            if(currentItem.getClickNoticeUrls() != null && currentItem.getClickNoticeUrls().length > 0){
                // When the click-define flag is "1", each click URL is first rewritten by
                // formatClickUrl into a new array of the same length; otherwise the URLs are sent
                // as received.
                if(currentItem.getIsClickDefine().equals("1")){
                    String[] clickurl = new String[currentItem.getClickNoticeUrls().length];
                    for (int i=0;i<currentItem.getClickNoticeUrls().length;i++){
                        clickurl[i] = AdConfigReader.formatClickUrl(currentItem.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.sendNotices(activity, clickurl, 14, currentItem.getMethod());
                }else {
                    NoticeSender.sendNotices(activity, currentItem.getClickNoticeUrls(), 14, currentItem.getMethod());
                }

            }
            // A download item uses its app name and falls back to the target package when the name
            // is empty.
            if ("1".equals(currentItem.getIsDownApp())) {
                //下载的应用的名字
                String appname;
                if(TextUtils.isEmpty(currentItem.getAppName())){
                    appname = currentItem.getTargetPack();
                }else {
                    appname = currentItem.getAppName();
                }
                // The download id comes from the whole reply's id, not from the clicked item.
                FileInfo fileInfo = new FileInfo(AdIdUtils.formatId(apiData.getId()), currentItem.getClickUrl(), appname,
                        0, 0, currentItem.getTargetPack(), currentItem.getBrandName(), currentItem.getIconUrl(),
                        currentItem.getAppVersionName(), currentItem.getPermissions(), currentItem.getPrivacy());
                fileInfo.setMsg(adZoneId,"i_"+ seat,"xxl");
                fileInfo.setAdKjApiItemData(currentItem);
                download.down(activity, fileInfo, confirmAgain);
            } else {
                Intent intent = new Intent(activity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", currentItem.getClickUrl());
                intent.putExtra("bravonor_adTitle", currentItem.getAdName());
                // NEW_TASK is added to the landing-page intent alongside the activity it is
                // started from.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        }
        @Override
        public void onAdErrorApi(String errorCode,String errorMsg){
            // The code-first order here matches the reportError(excpCode, excpMsg) signature.
            reportError(errorCode, errorMsg);
        }
        @Override
        public void onAdTimeoutApi(String errorMsg){
            // Request failures arrive here and are reported with code "500".
            reportError("500", errorMsg);
        }
    };

    public ApiNativeAd(Activity activity,NativeAdListener2 adListener,BaseAgainAssignAdsListener againListener,LocalChooseBean chooseBean){
        // Any null argument makes the constructor return without sending a request.
        if(activity == null || adListener == null || againListener == null || chooseBean == null){
            return;
        }
        this.activity = activity;
        this.adListener = adListener;
        this.againListener = againListener;
        this.chooseBean = chooseBean;
        adZoneId = this.chooseBean.getAdZoneId();
        unionZoneId = this.chooseBean.getUnionZoneId();
        adNum = this.chooseBean.getAdNum();
        confirmAgain = this.chooseBean.getConfirmAgain();

        requestAd();
    }
    private void requestAd(){
        // The parameters are encoded before sending, and the reply returns to this object through
        // the ReqCallBack methods.
        AdRequester.requestApiAd(activity, CodecUtils.encode(AdConfigReader.buildRequestParams(activity,adType,adZoneId,unionZoneId)),this);
    }


    private void reportError(String excpCode,String excpMsg){
        if (chooseBean!=null){
            // The exception type carries the current seat, so it is "i_" alone until a successful
            // reply sets the seat.
            chooseBean.setExcpType("i_"+seat);
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode+"");
            AdFailureReporter.reportFailure(activity,chooseBean, adListener, againListener);
        }

    }



    @Override
    public void onReqSuccess(int requestCode, String respString) {
        // Only CODE_API_AD responses are handled; all others are ignored.
        if(requestCode==com.bravonor.adsdk.net.AdRequester.CODE_API_AD) {
            // The reply is decoded before Gson parses it, and a null parse result is reported with
            // code "0".
            AdKjApiData adKjApiData = new Gson().fromJson(CodecUtils.decode(respString), AdKjApiData.class);
            if(adKjApiData != null){
                if("200".equals(adKjApiData.getCode())){
                    // The seat is stored before onAdLoadSuccessApi runs, so later reports and
                    // downloads are tagged with it.
                    seat = adKjApiData.getSeat();
                    chooseBean.setAdType("i_"+seat);
                    apiListener.onAdLoadSuccessApi(adKjApiData);
                }else {
                    // A missing code or message from the server falls back to "0" and a generic
                    // unknown-error text.
                    String code = "0";
                    if(adKjApiData.getCode() != null){
                        code = adKjApiData.getCode();
                    }
                    String msg = "未知错误";
                    if(adKjApiData.getMsg() != null){
                        msg = adKjApiData.getMsg();
                    }
                    apiListener.onAdErrorApi(code,msg);
                }
            }else {
                apiListener.onAdErrorApi("0","返回的数据Gson解析出错");
            }
        }
    }

    @Override
    public void onReqFailed(int requestCode, String respMsg) {
        if(requestCode == com.bravonor.adsdk.net.AdRequester.CODE_API_AD){
            // Any failure of this request type is reported as a timeout with code "500".
            apiListener.onAdTimeoutApi(respMsg);
        }
    }

}
