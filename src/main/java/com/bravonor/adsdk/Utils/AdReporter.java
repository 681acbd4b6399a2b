package com.bravonor.adsdk.Utils;

import android.util.Log;

import com.qq.e.comm.pi.IBidding;

/**
 * Tells a GDT (优量汇) ad the result of its bidding through the ad's own bidding notices.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    /**
     * code 0: the ad won, price is its eCPM. code 1: it lost for a price below the floor, price
     * is the floor. Any other code (10001): it lost for another reason, price is -1. The loss
     * reason sent to GDT is the code itself (GDT's LOSS_REASON_LOW_PRICE is 1,
     * LOSS_REASON_OTHER 10001).
     */
    public static void reportBiddingResult(IBidding ad, int code, int price) {
        if (ad == null) {
            return;
        }
        if (code == 0) {
            // Callers pass the eCPM on a win, the floor for code 1, and -1 otherwise.
            ad.sendWinNotification(price);
        } else {
            // The code doubles as the loss reason, so a loss must use 1 or 10001. The winner
            // argument is left null.
            ad.sendLossNotification(price, code, null);
        }
        Log.d(TAG, ad.getClass().getSimpleName() + " bidding result " + code + ", price " + price);
    }
}
