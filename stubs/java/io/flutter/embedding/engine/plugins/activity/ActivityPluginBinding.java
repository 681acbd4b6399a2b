/* Stand-in for the Flutter embedding (stubs/): the engine and its Dart side are not here. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
