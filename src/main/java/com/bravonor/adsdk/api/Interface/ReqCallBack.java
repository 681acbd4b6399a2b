package com.bravonor.adsdk.api.Interface;

/**
 * Result of an SDK HTTP request (the AdRequester helpers). The int is the request code the
 * caller filters on: 0 the SDK's own ad requests, 7 the aggregated splash request, 11 the
 * native bid request, 13 the API ad request.
 *
 * @param <T> the type of the reply body; the requesters deliver it as a String
 */
public interface ReqCallBack<T> {

    void onReqSuccess(int code, T result);

    void onReqFailed(int code, String msg);
}
