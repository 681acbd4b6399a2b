/* Stand-in for the Flutter embedding (stubs/): the engine and its Dart side are not here. */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Holds the channels (DartExecutor), the plugins and the platform view factories. A plugin is
 * attached to the engine when added, and to the activity once one is attached.
 */
public class FlutterEngine implements PluginRegistry {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    /**
     * Flutter's registry keeps the first factory for a view type and returns false; this one
     * replaces it and still returns false.
     */
    private final PlatformViewRegistry viewRegistry = (viewType, factory) -> viewFactories.put(viewType, factory) == null;
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor, viewRegistry);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return this;
    }

    @Override
    public void add(FlutterPlugin plugin) {
        // Flutter skips a plugin whose class is already added; this adds it and attaches it again.
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(this::currentActivity);
        }
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(this::currentActivity);
            }
        }
    }

    /** The factory registered for a platform view type, as the Dart side asks for it. */
    public PlatformViewFactory getPlatformViewFactory(String viewType) {
        return viewFactories.get(viewType);
    }

    /** Detaches every plugin from the activity and then from the engine. */
    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
        activity = null;
    }

    private Activity currentActivity() {
        return activity;
    }
}
