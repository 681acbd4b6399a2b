package com.obvanor.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import stubs.host.Aox;
import stubs.host.Session;

/**
 * Checks the VPN flow: consent before the tunnel starts, the foreground service and its
 * notification, state broadcasts, stopping, the receiver permission on older Android, and the
 * quick settings tile that follows the tunnel state. Tests start the activity through a host
 * session and drive startTunnel and stopTunnnel. After settling the looper, they read the Aox
 * calls recorded by the session and the broadcasts Robolectric captured.
 * ShadowVpnService.setPrepareResult(null) makes VpnService.prepare return null, which Android uses
 * to mean that consent is already given.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnJobsTest {
    private final Session session = new Session(new PrintStream(OutputStream.nullOutputStream()));
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Aox.reset();
        activity = (MainActivity) session.start();
        // Calls made during start-up are cleared, so each test counts only its own VPN calls.
        session.aoxCalls.clear();
    }

    /**
     * Every broadcast the app has sent, oldest first.
     */
    private List<Intent> broadcasts() {
        return shadowOf(session.app).getBroadcastIntents();
    }

    /**
     * Needs at least one broadcast; on an empty list, get throws.
     */
    private Intent lastBroadcast() {
        return broadcasts().get(broadcasts().size() - 1);
    }

    @Test
    public void startAfterConsentThenStop() {
        // Without consent, the first start returns false and opens the consent screen for a
        // result; nothing reaches Aox until consent is accepted.
        assertFalse(activity.startTunnel());
        assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());
        session.settle();
        assertTrue(session.aoxCalls.isEmpty());

        session.step("consent ok");
        // Accepting consent starts the tunnel with an fd, runs the service in the foreground with
        // its notification, and broadcasts state 2.
        assertTrue(session.aoxCalls.get(0).matches("startTunnel\\(assets, fd=\\d+\\)"));
        assertTrue(VpnService.Companion.tunnelIsRunning());
        Notification notification = shadowOf(session.service(VpnService.class, null).get()).getLastForegroundNotification();
        assertEquals("Craft: VPN is running", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.ic_notify, notification.getSmallIcon().getResId());
        assertEquals("com.obvanor.craft.action.ui.event_states", lastBroadcast().getAction());
        assertEquals(2, lastBroadcast().getIntExtra("key", -1));

        // Stopping sends a service command with key 2 and value 1, followed by state 0, so the
        // command is the second-to-last broadcast.
        assertTrue(activity.stopTunnnel());
        session.settle();
        assertEquals("stopTunnel()", session.aoxCalls.get(1));
        assertFalse(VpnService.Companion.tunnelIsRunning());
        assertEquals(0, lastBroadcast().getIntExtra("key", -1));
        Intent command = broadcasts().get(broadcasts().size() - 2);
        assertEquals("com.obvanor.craft.action.service", command.getAction());
        assertEquals(2, command.getIntExtra("key", 0));
        assertEquals(1, command.getIntExtra("value", 0));
    }

    @Test
    public void consentGivenStartsAtOnceAndOnlyOnce() {
        // With consent already given, both calls return true, but the second one starts nothing:
        // one Aox call and one broadcast in all.
        ShadowVpnService.setPrepareResult(null);
        assertTrue(activity.startTunnel());
        session.settle();
        assertTrue(activity.startTunnel());
        session.settle();
        assertEquals(1, session.aoxCalls.size());
        assertEquals(1, broadcasts().size());
    }

    @Test
    public void refusedConsentStartsNothing() {
        // Cancelled consent leaves Aox untouched and starts no service.
        activity.startTunnel();
        session.settle();
        session.step("consent cancel");
        assertTrue(session.aoxCalls.isEmpty());
        assertNull(shadowOf(session.app).getNextStartedService());
    }

    @Test
    public void beforeAndroid13TheCommandReceiverNeedsTheAppsOwnPermission() {
        // Runs this test as API level 32; the field is static, so it is restored in finally for
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            // Android grants an app the signature permission that it declares and uses at install.
            shadowOf(session.app).grantPermissions("com.obvanor.craft.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION");
            ShadowVpnService.setPrepareResult(null);
            activity.startTunnel();
            session.settle();
            String permission = null;
            // Finds the permission that the VPN receiver was registered with; it must be the app's
            // own permission.
            for (ShadowApplication.Wrapper receiver : shadowOf(session.app).getRegisteredReceivers()) {
                if (receiver.broadcastReceiver instanceof VpnService.Receiver) permission = receiver.broadcastPermission;
            }
            assertEquals("com.obvanor.craft.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", permission);
            activity.stopTunnnel();
            session.settle();
            assertFalse(VpnService.Companion.tunnelIsRunning());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void stopWhileStoppedDoesNothingAndDestroyStops() {
        ServiceController<VpnService> service = Robolectric.buildService(VpnService.class).create();
        // The service is created but not started, so stopVpn must send no broadcast.
        service.get().stopVpn();
        assertTrue(broadcasts().isEmpty());
        // Once a start command has run, destroy must stop the tunnel and broadcast state 0;
        // stopTunnel is the second Aox call.
        service.startCommand(0, 1);
        service.destroy();
        session.settle();
        assertEquals("stopTunnel()", session.aoxCalls.get(1));
        assertEquals(0, lastBroadcast().getIntExtra("key", -1));
    }

    @Test
    public void tileFollowsTunnelAndClicks() {
        ServiceController<TileService> controller = Robolectric.buildService(TileService.class).create();
        TileService tile = controller.get();
        // With no tunnel running, the tile starts inactive, labelled Craft, with the notify icon.
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals("Craft", tile.getQsTile().getLabel());
        assertEquals(R.drawable.ic_notify, tile.getQsTile().getIcon().getResId());

        // An inactive tile opens MainActivity in a new task instead of starting the tunnel itself.
        tile.onClick();
        Intent started = shadowOf(session.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The tile follows state broadcasts: state 2 makes it active, and a click then sends the
        // service command with value 1.
        VpnManager.INSTANCE.sendIntMsg2UI(session.app, "event_states", 2);
        session.settle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tile.onClick();
        assertEquals("com.obvanor.craft.action.service", lastBroadcast().getAction());
        assertEquals(1, lastBroadcast().getIntExtra("value", 0));

        VpnManager.INSTANCE.sendIntMsg2UI(session.app, "event_states", 0);
        session.settle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        // Stopping listening drops the receiver, so later state broadcasts leave the tile
        // unchanged.
        tile.onStopListening();
        assertNull(tile.receiver);
        VpnManager.INSTANCE.sendIntMsg2UI(session.app, "event_states", 2);
        session.settle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    /**
     * A tile that starts listening while a tunnel is already running shows active at once, without
     * waiting for a broadcast.
     */
    @Test
    public void tileShowsRunningTunnelWhenListeningStarts() {
        ShadowVpnService.setPrepareResult(null);
        activity.startTunnel();
        session.settle();
        TileService tile = Robolectric.buildService(TileService.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }
}
