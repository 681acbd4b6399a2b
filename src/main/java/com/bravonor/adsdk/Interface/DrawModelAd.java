package com.bravonor.adsdk.Interface;

import android.view.View;

/**
 * A draw (full-screen vertical video) ad handed to the app.
 */
public interface DrawModelAd {

    /**
     * @return the ad's view, which the host puts on screen
     */
    View getExpressAdView();

    /**
     * Routes the source's play and interaction events to listener.
     */
    void setDrawAdInteractionListener(DrawAdInteractionListener listener);

    /**
     * Releases the source's ad. Play events arrive only on a listener set through
     * setDrawAdInteractionListener.
     */
    void destroy();

    /**
     * App callbacks of a draw ad.
     */
    interface DrawAdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onVideoPlayError();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();
    }
}
