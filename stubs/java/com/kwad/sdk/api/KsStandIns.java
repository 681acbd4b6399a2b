// Stand-in for the Kuaishou SDK's load manager and the ads it loads, in stubs/ (not the maker's code).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import stubs.ads.StubAds;

/**
 * Loads answer on the main thread. The slot id (posId) is a number, so it cannot carry the
 * "nofill" prefix: a posId of 0 or less answers with the listener's onError (code 40003), any other
 * posId fills with adNum ads (at least one). Views are dark orange "Ad" views; ads placed by the
 * app report their show when first attached to a window, full-screen ads show as a dialog.
 */
final class KsStandIns implements KsLoadManager {
    private static final String NETWORK = "Kuaishou";
    private static final int COLOR = 0xFFC2410C;
    private static final int NO_FILL = 40003;

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    /** Posts the load result: onFill with the ads, or onError when the scene does not fill. */
    private static <T> void load(KsScene scene, ErrorListener error, Supplier<? extends T> newAd,
            Consumer<List<T>> onFill) {
        StubAds.post(() -> {
            // Fill here depends only on posId, while the Kuaishou SDK asks its ad server, where a
            // valid posId can still get no fill.
            if (scene.posId <= 0) {
                error.onError(NO_FILL, StubAds.noFillMessage(NETWORK, String.valueOf(scene.posId)));
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(newAd.get());
            }
            onFill.accept(ads);
        });
    }

    /** Runs onShow when the view is first attached to a window, and onClose when it then leaves. */
    private static void onScreen(View view, Runnable onShow, Runnable onClose) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onClose.run();
            }
        });
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, DrawAd::new, listener::onDrawAdLoad);
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, () -> new FeedAd(scene), listener::onFeedAdLoad);
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, FullScreenVideoAd::new, (List<KsFullScreenVideoAd> ads) -> {
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, listener::onError, InterstitialAd::new, (List<KsInterstitialAd> ads) -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener::onError, () -> new KsNativeAd() {
        }, listener::onNativeAdLoad);
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, RewardVideoAd::new, (List<KsRewardVideoAd> ads) -> {
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, SplashScreenAd::new, ads -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(ads.get(0));
        });
    }

    /** Shows when attached; its video ends when the view leaves the window. */
    private static final class DrawAd implements KsDrawAd {
        private View view;
        private AdInteractionListener listener;

        @Override
        public View getDrawView(Context context) {
            if (view == null) {
                view = StubAds.adView(context, COLOR, 0, 0);
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
                onScreen(view, () -> {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }, () -> {
                    if (listener != null) {
                        listener.onVideoPlayEnd();
                    }
                });
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** Sized by the scene's width and height; getFeedView answers the same view each time. */
    private static final class FeedAd implements KsFeedAd {
        private final KsScene scene;
        private View view;
        private AdInteractionListener listener;

        FeedAd(KsScene scene) {
            this.scene = scene;
        }

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = StubAds.adView(context, COLOR, scene.width, scene.height);
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
                onScreen(view, () -> {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }, () -> {
                });
            }
            return view;
        }

        @Override
        public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class FullScreenVideoAd implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            View view = StubAds.adView(activity, COLOR, 0, 0);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            StubAds.showDialog(activity, view, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                }
            });
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        }
    }

    private static final class InterstitialAd implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            View view = StubAds.adView(activity, COLOR, 0, 0);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            StubAds.showDialog(activity, view, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            });
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoPlayStart();
            }
        }
    }

    /** Enabled until shown; closing it after the show completes the video and grants the reward. */
    private static final class RewardVideoAd implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private volatile boolean shown;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /** Accepted; the stand-in never offers a second play. */
        @Override
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            View view = StubAds.adView(activity, COLOR, 0, 0);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            StubAds.showDialog(activity, view, () -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onPageDismiss();
                }
            });
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        }
    }

    /** Shows when attached to a window and ends (onAdShowEnd) when it leaves it. */
    private static final class SplashScreenAd implements KsSplashScreenAd {
        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            View view = StubAds.adView(context, COLOR, 0, 0);
            view.setOnClickListener(v -> listener.onAdClicked());
            onScreen(view, listener::onAdShowStart, listener::onAdShowEnd);
            return view;
        }
    }
}
