package com.obvanor.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.galrelio.flutter_branch_sdk.MainThreadEventSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

/**
 * Checks two kinds of UI messaging: VpnManager's broadcasts to the app's own package, and
 * MainThreadEventSink, which forwards events from any thread to a wrapped Flutter sink on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public class UiEventsTest {
    @Test
    public void vpnManagerBroadcastsToThisPackage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Map<String, Integer> stats = new LinkedHashMap<>();
        stats.put("up", 10);
        stats.put("down", 20);
        // Four sends must give four broadcasts in send order, each limited to this package.
        VpnManager.INSTANCE.sendIntMsg2UI(app, "event_active", 1);
        VpnManager.INSTANCE.sendStringMsg2UI(app, "event_stats", "hello");
        VpnManager.INSTANCE.sendMapIntMsg2UI(app, "event_stats", stats);
        VpnManager.INSTANCE.sendMsg2Service(app, 2, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(4, sent.size());
        for (Intent intent : sent) {
            assertEquals("com.obvanor.craft", intent.getPackage());
        }
        // UI messages append the event name to the com.obvanor.craft.action.ui. prefix and carry
        // the value under "key".
        assertEquals("com.obvanor.craft.action.ui.event_active", sent.get(0).getAction());
        assertEquals(1, sent.get(0).getIntExtra("key", 0));
        assertEquals("com.obvanor.craft.action.ui.event_stats", sent.get(1).getAction());
        assertEquals("hello", sent.get(1).getStringExtra("key"));
        // A map message puts each entry in as its own int extra and adds no "key".
        assertEquals(10, sent.get(2).getIntExtra("up", 0));
        assertEquals(20, sent.get(2).getIntExtra("down", 0));
        assertFalse(sent.get(2).hasExtra("key"));
        // The service message carries its two ints as "key" and "value" on the service action.
        assertEquals("com.obvanor.craft.action.service", sent.get(3).getAction());
        assertEquals(2, sent.get(3).getIntExtra("key", 0));
        assertEquals(1, sent.get(3).getIntExtra("value", 0));
    }

    @Test
    public void eventSinkPostsToMainLooperInOrderAndSwallowsErrors() throws Exception {
        List<String> got = new ArrayList<>();
        EventChannel.EventSink wrapped = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                got.add("success " + event + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
                // Throws on purpose, so the test can show that a failing sink does not stop the
                // events that follow it.
                throw new IllegalStateException("sink failed");
            }

            @Override
            public void error(String code, String message, Object details) {
                got.add("error " + code + " " + message);
            }

            @Override
            public void endOfStream() {
                got.add("end");
            }
        };
        MainThreadEventSink sink = new MainThreadEventSink(wrapped);
        // Sends all three events from a worker thread, off the main looper.
        Thread sender = new Thread(() -> {
            sink.success(1);
            sink.error("E", "lost", null);
            sink.endOfStream();
        });
        sender.start();
        // Joined so that all three calls are made before the first check; none of them may have
        // reached the sink yet.
        sender.join();
        assertEquals(List.of(), got);
        // Running the main looper delivers the events in order, on the main thread, and error and
        // end still arrive after success threw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success 1 main=true", "error E lost", "end"), got);
    }
}
