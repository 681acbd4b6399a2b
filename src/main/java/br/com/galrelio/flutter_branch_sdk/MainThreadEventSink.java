/*
 * Forwards Flutter event-channel calls to a wrapped sink on the Android main thread. Each of
 * success, error and endOfStream posts a Runnable to a Handler bound to the main looper. The
 * caller returns at once, and the wrapped sink receives the calls later, in the order they were
 * posted.
 */
package br.com.galrelio.flutter_branch_sdk;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

public class MainThreadEventSink implements EventChannel.EventSink {
    public final Handler handler;
    public final EventChannel.EventSink eventSink;

    public MainThreadEventSink(EventChannel.EventSink eventSink) {
        this.eventSink = eventSink;
        // Bound to the main looper whatever thread builds the wrapper, so posts from background
        // threads still run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void endOfStream() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null wrapped sink turns the call into a no-op. Any exception the sink throws
                // is printed rather than propagated, since nothing on the main thread could catch
                // it.
                try {
                    if(eventSink != null){
                        eventSink.endOfStream();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void error(final String errorCode, final  String errorMessage, final  Object errorDetails) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(eventSink != null){
                        eventSink.error(errorCode, errorMessage,  errorDetails);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void success(final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(eventSink != null){
                        eventSink.success(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
