package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in support shared by the ad networks' stand-ins in stubs/ (it is no network's code).
 * Ad services are not rebuilt here: a slot id fills unless it is empty or starts with "nofill",
 * results are posted to the main thread, an ad is a plain coloured View with the word "Ad", and
 * eCPM prices are -1 (no bidding) unless a test's own call sets one.
 */
public final class StubAds {
    private static final Map<Class<?>, Integer> PRICES = new HashMap<>();

    private StubAds() {
    }

    /** True when a load for this slot id fills. */
    public static boolean fills(String slotId) {
        return slotId != null && !slotId.isEmpty() && !slotId.startsWith("nofill");
    }

    /** The error message that a load for an unfilled slot answers with. */
    public static String noFillMessage(String network, String slotId) {
        return network + ": no fill for slot '" + (slotId == null ? "" : slotId) + "'";
    }

    /** Posts to the main thread, as the real SDKs deliver their results. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A plain ad view: a solid colour with the word "Ad", sized as requested (a size of 0 or less
     * fills its parent).
     */
    public static TextView adView(Context context, int color, int width, int height) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Puts the view into the container, taking it out of any earlier parent. */
    public static void showIn(ViewGroup container, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    /** Shows the view as a dialog; onClosed runs once when the dialog is dismissed. */
    public static Dialog showDialog(Activity activity, View view, Runnable onClosed) {
        Dialog dialog = new Dialog(activity);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (onClosed != null) {
                onClosed.run();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Sets the eCPM that the ads of this stand-in class report; only tests call it. */
    public static void setPrice(Class<?> adClass, int price) {
        PRICES.put(adClass, price);
    }

    /** The eCPM of this stand-in class: -1 (no bidding) unless a test set a price. */
    public static int price(Class<?> adClass) {
        Integer price = PRICES.get(adClass);
        return price == null ? -1 : price;
    }
}
