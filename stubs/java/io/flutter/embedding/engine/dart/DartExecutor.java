/* Stand-in for the Flutter embedding (stubs/): the engine and its Dart side are not here. */
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Carries method calls in-process between the Android side and a Dart-side peer: the peer calls a
 * channel's handler through callFromDart and receives its Result; every invokeMethod of the Android
 * side reaches the peer's DartSide.
 */
public class DartExecutor implements BinaryMessenger {
    /** The Dart side's end of the channels. */
    public interface DartSide {
        void onInvokeMethod(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        if (dartSide != null) {
            dartSide.onInvokeMethod(channel, call);
        }
    }

    /** A Dart call on a channel: no handler answers not-implemented, a throwing handler an error. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // Flutter sends the exception's message and a stack trace; this sends
            // String.valueOf(e) and no details.
            result.error("error", String.valueOf(e), null);
        }
    }
}
