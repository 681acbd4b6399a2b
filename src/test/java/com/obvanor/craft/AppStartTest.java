package com.obvanor.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.io.OutputStream;
import java.util.List;

import stubs.host.Aox;
import stubs.host.Session;

/**
 * Starts the app through a host session and checks that launch starts the engine manager,
 * initialises the Facebook SDK and answers the Dart channel, and that destroy stops the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Session session = new Session(new PrintStream(OutputStream.nullOutputStream()));

    @Before
    public void start() throws Exception {
        Aox.reset();
        session.start();
    }

    @Test
    public void launcherStartsEngineFacebookAndChannel() {
        assertTrue(session.activity() instanceof MainActivity);
        assertEquals(List.of("startManager(assets)"), session.aoxCalls);
        assertTrue(FacebookSdk.isInitialized());
        // getFlavor answers official on the channel, while getVersion is not implemented.
        assertEquals("official", session.dart("com.obvanor.craft getFlavor"));
        assertEquals("notImplemented", session.dart("com.obvanor.craft getVersion"));

        // Destroy must append stopManager after the single startManager.
        session.step("destroy");
        assertEquals(List.of("startManager(assets)", "stopManager()"), session.aoxCalls);
    }
}
