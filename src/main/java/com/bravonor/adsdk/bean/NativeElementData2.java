package com.bravonor.adsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.nativead.NativeAdEventListener;
import com.bravonor.adsdk.nativead.NativeAdMarkup;
import com.bravonor.adsdk.nativead.NativeBid;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.shu.priory.conn.NativeDataRef;

import java.util.List;

/**
 * One self-rendered native ad of any source, as the app sees it. Each constructor takes one
 * source's ad object and records the source; the app's registered view then drives the ad's
 * exposure and click:
 * <ul>
 * <li>"bd": the Baidu response tracks the view itself (registerViewForInteraction).</li>
 * <li>"kj": the SDK's own ad (NativeElementData) reports and opens itself.</li>
 * <li>"pt": the native bid's NativeAdEventListener (setPengTaiListener).</li>
 * <li>"api": the API ad's KjApiNativeListener, given the ad's AdKjApiItemData.</li>
 * <li>"tx": the GDT ad reports through the NativeADEventListener its loader set on it.</li>
 * <li>"ks", "tt", "ifly", "mb": the app listener (setNativeAdListener2) and an EXPOSURE/CLICK
 * report with this ad's native uuid.</li>
 * </ul>
 * Exposure is reported once per ad.
 */
public class NativeElementData2 implements NativeAdResponse2 {

    private static final String TAG = "NativeElementData2";

    public Context context;
    /**
     * The source's ad object: NativeResponse, NativeUnifiedADData, NativeElementData, KsNativeAd,
     * TTFeedAd, NativeBid, AdKjApiData.AdKjApiItemData, NativeDataRef or Campaign.
     */
    public Object nativeAd;
    /**
     * bd, tx, kj, ks, tt, pt, api, ifly or mb
     */
    public String source;
    public LocalChooseBean chooseBean;
    public String native_uuid;

    public NativeAdListener2 nativeAdListener2;
    public MBNativeHandler nativeMBHandler;
    public KjApiNativeListener kjApiNativeListener;
    public NativeAdEventListener pengTaiListener;

    /**
     * Never reset, so one instance reports exposure at most once.
     */
    private boolean exposed;

    public NativeElementData2(Activity activity, NativeResponse ad, LocalChooseBean chooseBean) {
        this(activity, ad, "bd", chooseBean);
    }

    public NativeElementData2(Context context, NativeUnifiedADData ad, LocalChooseBean chooseBean) {
        this(context, ad, "tx", chooseBean);
    }

    public NativeElementData2(Activity activity, NativeElementData ad, LocalChooseBean chooseBean) {
        this(activity, ad, "kj", chooseBean);
    }

    public NativeElementData2(Activity activity, KsNativeAd ad, LocalChooseBean chooseBean) {
        this(activity, ad, "ks", chooseBean);
    }

    public NativeElementData2(Activity activity, TTFeedAd ad, LocalChooseBean chooseBean) {
        this(activity, ad, "tt", chooseBean);
    }

    public NativeElementData2(Activity activity, NativeBid ad, LocalChooseBean chooseBean) {
        this(activity, ad, "pt", chooseBean);
    }

    public NativeElementData2(Activity activity, AdKjApiData.AdKjApiItemData ad, LocalChooseBean chooseBean) {
        this(activity, ad, "api", chooseBean);
    }

    public NativeElementData2(Activity activity, NativeDataRef ad, LocalChooseBean chooseBean) {
        this(activity, ad, "ifly", chooseBean);
    }

    public NativeElementData2(Activity activity, Campaign ad, LocalChooseBean chooseBean) {
        this(activity, ad, "mb", chooseBean);
    }

    /**
     * The public constructors pair each ad class with its source string; every cast on nativeAd
     * below relies on that pairing.
     */
    private NativeElementData2(Context context, Object nativeAd, String source, LocalChooseBean chooseBean) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.source = source;
        this.chooseBean = chooseBean;
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    public void setNativeAdListener2(NativeAdListener2 nativeAdListener2) {
        this.nativeAdListener2 = nativeAdListener2;
    }

    public void setNativeMBHandler(MBNativeHandler nativeMBHandler) {
        this.nativeMBHandler = nativeMBHandler;
    }

    public void setOnKjApiNativeListener(KjApiNativeListener kjApiNativeListener) {
        this.kjApiNativeListener = kjApiNativeListener;
    }

    public void setPengTaiListener(NativeAdEventListener pengTaiListener) {
        this.pengTaiListener = pengTaiListener;
    }

    @Override
    public String getTitle() {
        // Switching on a null source throws NullPointerException; the constructors always set one,
        // but the field is public.
        switch (source) {
            case "kj":
                return ((NativeElementData) nativeAd).getTitle();
            case "api":
                return ((AdKjApiData.AdKjApiItemData) nativeAd).getAdName();
            case "pt":
                NativeAdMarkup.NativeAsset titleAsset = findBidAsset(true);
                // getTitle() is non-null here because findBidAsset only returns assets whose title
                // is set.
                return titleAsset == null ? null : titleAsset.getTitle().getText();
            default:
                return null;
        }
    }

    @Override
    public String getDesc() {
        // Only the SDK's own ads carry a description.
        if ("kj".equals(source)) {
            return ((NativeElementData) nativeAd).getDesc();
        }
        return null;
    }

    @Override
    public String getImgUrl() {
        switch (source) {
            case "kj":
                return ((NativeElementData) nativeAd).getPicUrl();
            case "api":
                return ((AdKjApiData.AdKjApiItemData) nativeAd).getPicUrl();
            case "pt":
                NativeAdMarkup.NativeAsset imageAsset = findBidAsset(false);
                return imageAsset == null ? null : imageAsset.getImg().getUrl();
            default:
                return null;
        }
    }

    /**
     * The first title asset (title true) or image asset (title false) of the native bid's markup.
     */
    private NativeAdMarkup.NativeAsset findBidAsset(boolean title) {
        NativeAdMarkup markup = ((NativeBid) nativeAd).getAdmBean();
        if (markup == null || markup.getAssets() == null) {
            return null;
        }
        for (NativeAdMarkup.NativeAsset asset : markup.getAssets()) {
            // Skips null entries and returns the first match in markup order.
            if (asset != null && (title ? asset.getTitle() != null : asset.getImg() != null)) {
                return asset;
            }
        }
        return null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
        // With no container nothing is registered, so the ad never reports exposure or clicks.
        if (container == null) {
            return;
        }
        if ("bd".equals(source)) {
            final NativeResponse response = (NativeResponse) nativeAd;
            // Baidu tracks the container: its exposure and clicks arrive in this listener.
            response.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    onExposed();
                }

                @Override
                public void onADExposureFailed(int code) {
                    Log.w(TAG, "bd exposure failed: " + code);
                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdClick() {
                    onClicked();
                }

                @Override
                public void onAdUnionClick() {

                }
            });
            // Null clickViews leaves only Baidu's tracking of the container; unlike other sources,
            // no click listener is added then.
            if (clickViews != null) {
                for (View clickView : clickViews) {
                    // A null entry in clickViews throws NullPointerException here.
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            response.handleClick(v);
                        }
                    });
                }
            }
            return;
        }
        if ("tx".equals(source)) {
            // GDT tracks the bound views: exposure and clicks arrive in the NativeADEventListener
            // that GdtNativeAd set on the ad.
            ((NativeUnifiedADData) nativeAd).bindAdToView(context, container, null, clickViews);
            return;
        }
        // All remaining sources rely on the SDK's own visibility check and click listeners.
        watchExposure(container);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        };
        // An empty list behaves like null: the whole container becomes the click view.
        if (clickViews == null || clickViews.isEmpty()) {
            container.setOnClickListener(clickListener);
        } else {
            for (View clickView : clickViews) {
                // A null entry in clickViews throws NullPointerException here.
                clickView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Calls onExposed once view is on screen with some part of it visible.
     */
    private void watchExposure(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // getLocalVisibleRect is false when the view is fully clipped, so any visible
                // pixel counts as exposure; until then the check runs before every draw.
                if (view.isShown() && view.getLocalVisibleRect(new Rect())) {
                    // Removed once visible, so it stops running before each frame.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    onExposed();
                }
                // true lets every draw proceed; the listener only watches.
                return true;
            }
        });
    }

    /**
     * The ad was exposed. Only the first call counts.
     */
    public void onExposed() {
        if (exposed) {
            return;
        }
        // Set before dispatching, so a repeat call from inside a listener returns early.
        exposed = true;
        switch (source) {
            case "kj":
                ((NativeElementData) nativeAd).onExposed();
                break;
            case "pt":
                if (pengTaiListener != null) {
                    pengTaiListener.onAdExposed();
                }
                break;
            case "api":
                if (kjApiNativeListener != null) {
                    kjApiNativeListener.onShowKjApiListener(nativeAd);
                }
                break;
            case "tx":
                // Reported by the NativeADEventListener GdtNativeAd set on the GDT ad.
                break;
            default:
                if (nativeAdListener2 != null) {
                    nativeAdListener2.onADExposed();
                }
                // Reported even when no app listener is set.
                report(AdEvent.EXPOSURE);
                break;
        }
    }

    /**
     * The ad was clicked.
     */
    public void onClicked() {
        // Clicks are not deduplicated; every click is passed on and reported.
        switch (source) {
            case "kj":
                ((NativeElementData) nativeAd).onClicked();
                break;
            case "pt":
                if (pengTaiListener != null) {
                    pengTaiListener.onAdClicked();
                }
                break;
            case "api":
                if (kjApiNativeListener != null) {
                    kjApiNativeListener.onClickKjApiListener(nativeAd);
                }
                break;
            case "tx":
                // Reported by the NativeADEventListener GdtNativeAd set on the GDT ad.
                break;
            default:
                if (nativeAdListener2 != null) {
                    nativeAdListener2.onADClicked();
                }
                report(AdEvent.CLICK);
                break;
        }
    }

    private void report(String event) {
        // chooseBean is shared by every ad of the batch, so this ad's uuid goes on it first.
        if (chooseBean != null) {
            // Only the uuid is set here; the bean's ad id stays as the loader left it.
            chooseBean.setNativeUuid(native_uuid);
        }
        AdFailureReporter.handleAction(context, chooseBean, event);
    }
}
