/*
 * Creates the BravoNorAdView platform views. The creation argument, decoded with the standard
 * codec, is an ad id looked up in the shared AdInstanceManager. The tracked ad itself is returned
 * as the view, or a fallback view when nothing is tracked under that id.
 */
package com.pridetra.bravonor_flutter_sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Locale;

public class BravonorAdViewFactory extends PlatformViewFactory {
    @NonNull public final AdInstanceManager manager;


	public BravonorAdViewFactory(@NonNull AdInstanceManager manager) {
	        super(StandardMessageCodec.INSTANCE);
	        this.manager = manager;
	    }

	    /**
	     * Shows a message as yellow text on a red background.
	     */
	    public static class ErrorTextView implements PlatformView {
	        public  final TextView textView;

	        public ErrorTextView(Context context, String errorMessage) {
	            textView = new TextView(context);
	            textView.setText(errorMessage);
	            textView.setBackgroundColor(Color.RED);
	            textView.setTextColor(Color.YELLOW);
	        }

	        @Override
	        public View getView() {
	            return textView;
	        }

	        @Override
	        public void dispose() {
	        }
	    }

	    public static PlatformView getErrorView(@NonNull Context context, int adId) {
	        String errorMessage =String.format(
	                        Locale.getDefault(),
	                        "This ad may have not been loaded or has been disposed. Ad with the following id could not be found: %d.",
	                        adId);
	        // The returned view's getView builds a new, empty View on every call.
	        return new PlatformView() {
	            @Override
	            public View getView() {
	                return new View(context);
	            }

	            @Override
	            public void dispose() {

	            }
	        };
	    }

	    @Override
	    public PlatformView create(Context context, int viewId, Object args) {
	        // args must be an Integer; null fails when it is unboxed for adForId.
	        final Integer adId = (Integer) args;

			// The tracked ad must itself implement PlatformView, or this cast throws
			// ClassCastException.
			final PlatformView ad = (PlatformView) manager.adForId(adId);
	        if (ad == null) {
	            return getErrorView(context, adId);
	        }

	        return ad;
	    }
}
