package com.bravonor.adsdk.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

/**
 * The splash ad's skip countdown, shown on the skip view (roundView), and the splash's shake
 * detector. There is one splash at a time, so the state is static.
 * <p>
 * startSkipCountdown shows the seconds left on the skip view, one second at a time. When they run
 * out, or the skip view is clicked, the countdown ends and the listener's onAdDismiss is called,
 * once. cancelCountdown ends it without calling the listener (the caller handles the click or
 * the loss of its activity itself). isCountdownCancelled tells whether the current countdown has
 * ended, either way.
 */
public class AdUtils {

    /**
     * Ticks, clicks and begin all run on the main looper, so secondsLeft needs no lock.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Countdown countdown;
    private static boolean countdownStopped;
    private static ShakeDetector shakeDetector;

    /**
     * Starts a countdown of seconds on skipView (may be null: the countdown then only times the
     * splash), replacing any earlier one. When it runs out, or skipView is clicked, the
     * countdown stops and listener.onAdDismiss() is called once. If the activity is gone by the
     * next tick the countdown stops without calling the listener.
     */
    public static void startSkipCountdown(int seconds, KjSplashAdListener listener, Activity activity, roundView skipView) {
        // The earlier countdown is cancelled first, so its ticks stop and it can no longer
        // dismiss.
        synchronized (AdUtils.class) {
            if (countdown != null) {
                countdown.cancel();
            }
            countdown = new Countdown(seconds, listener, activity, skipView);
            // Reset here, so isCountdownCancelled reads false until this countdown ends.
            countdownStopped = false;
        }
        final Countdown current = countdown;
        // begin is posted, not called, so the skip view is only touched on the main thread even if
        // the caller is on another thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                current.begin();
            }
        });
    }

    /**
     * Stops the countdown (the listener is not called), marks it stopped and stops the shake
     * detector.
     */
    public static void cancelCountdown() {
        synchronized (AdUtils.class) {
            countdownStopped = true;
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }
        }
        // Runs after the lock is released, so detector.stop() runs with no lock held.
        stopShakeDetector();
    }

    /**
     * Whether the countdown has stopped: cancelled, skipped or run out.
     */
    public static synchronized boolean isCountdownCancelled() {
        return countdownStopped;
    }

    /**
     * Holds the splash's shake detector, which is stopped with the countdown.
     */
    public static synchronized void bindShakeDetector(ShakeDetector detector) {
        shakeDetector = detector;
    }

    private static void stopShakeDetector() {
        ShakeDetector detector;
        synchronized (AdUtils.class) {
            detector = shakeDetector;
            shakeDetector = null;
        }
        if (detector != null) {
            detector.stop();
        }
    }

    /**
     * The countdown ended by itself or by the skip view: stop it and dismiss the splash.
     */
    private static void finish(Countdown ended) {
        synchronized (AdUtils.class) {
            // A replaced or already ended countdown does nothing here. This keeps onAdDismiss to
            // at most once even if a click and the last tick both arrive.
            if (countdown != ended) {
                return;
            }
            countdown = null;
            countdownStopped = true;
        }
        // Also removes a pending tick when the skip view ended the countdown early.
        ended.cancel();
        stopShakeDetector();
        // State is cleared before the call, so onAdDismiss may start a new countdown.
        if (ended.listener != null) {
            ended.listener.onAdDismiss();
        }
    }

    private static final class Countdown implements Runnable {
        final KjSplashAdListener listener;
        final Activity activity;
        final roundView skipView;
        int secondsLeft;
        volatile boolean cancelled;

        Countdown(int seconds, KjSplashAdListener listener, Activity activity, roundView skipView) {
            this.secondsLeft = seconds;
            this.listener = listener;
            this.activity = activity;
            this.skipView = skipView;
        }

        /**
         * Shows the first second and arms the skip view. Runs on the main thread.
         */
        void begin() {
            // The flag also covers the posted begin runnable, which removeCallbacks(this) cannot
            // remove because it is a different object.
            if (cancelled) {
                return;
            }
            if (skipView != null) {
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish(Countdown.this);
                    }
                });
            }
            run();
        }

        /**
         * One tick: shows the seconds left, or ends the countdown when none are left.
         */
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // Stops without dismissing once the activity is finishing or destroyed. A null
            // activity skips this check.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                cancelCountdownOf(this);
                return;
            }
            // With 3 seconds it shows 3, 2 and 1 a second apart and dismisses a second after 1. A
            // value of 0 or less dismisses on the first tick.
            if (secondsLeft <= 0) {
                finish(this);
                return;
            }
            if (skipView != null) {
                skipView.setText("跳过 " + secondsLeft);
            }
            secondsLeft--;
            // Reposts this same object, so cancel's removeCallbacks(this) finds it.
            HANDLER.postDelayed(this, 1000);
        }

        void cancel() {
            cancelled = true;
            HANDLER.removeCallbacks(this);
        }
    }

    /**
     * Stops the given countdown, if it is still the current one, without calling its listener.
     */
    private static void cancelCountdownOf(Countdown stale) {
        synchronized (AdUtils.class) {
            // Only the current countdown may stop things, so a stale one cannot cancel its
            // replacement or the shake detector.
            if (countdown != stale) {
                return;
            }
        }
        cancelCountdown();
    }
}
