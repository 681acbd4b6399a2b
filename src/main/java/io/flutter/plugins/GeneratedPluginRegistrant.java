package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, as Flutter's tool generates it: registers the plugins of this
 * build with the engine.
 */
@Keep
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.pridetra.bravonor_flutter_sdk.BravonorFlutterSdkPlugin());
    }
}
