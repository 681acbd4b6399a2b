/* Stand-in for the Flutter embedding (stubs/): the engine and its Dart side are not here. */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
