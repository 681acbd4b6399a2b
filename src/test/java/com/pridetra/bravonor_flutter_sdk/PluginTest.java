package com.pridetra.bravonor_flutter_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.bravonor.adsdk.center.AdCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformView;
import stubs.host.AdSteps;
import stubs.host.Session;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Discards all output, so listener and back-end log lines printed by Session and AdSteps stay
     * silent.
     */
    private final PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
    private final Session session = new Session(quiet);

    @Before
    public void start() throws Exception {
        session.start();
        AdSteps.install(session, quiet);
        session.step("dart bravonor_flutter_sdk initSdk {\"appId\":\"bn_app_1\",\"isCanUseWifiState\":true,\"isCanUsePhoneState\":false,"
                + "\"isCanUseWriteExternal\":false,\"isCanUseLocation\":false,\"canUseMacAddress\":false,\"canUseNetworkState\":true,\"isCanUseAndroidId\":true}");
        // The first test checks for zone configuration right after setup, so this wait must cover
        // the configuration fetch started by initSdk.
        session.waitFor(800);
    }

    private AdInstanceManager manager() {
        return ((BravonorAdViewFactory) session.engine().getPlatformViewFactory("BravoNorAdView")).manager;
    }

    /**
     * Returns a live view of the events from index from onward. Tests pass the count of earlier
     * events: in the interstitial test, ad 4 adds 4 events, so events(4) starts at ad 5's first
     * event.
     */
    private List<String> events(int from) {
        return session.dartReceived.subList(from, session.dartReceived.size());
    }

    /**
     * Builds the expected event text; for example, event("onClosed", 2) gives
     * bravonor_flutter_sdk.onClosed {"adId":2,"eventName":"onClosed"}.
     */
    private static String event(String name, int adId) {
        return "bravonor_flutter_sdk." + name + " {\"adId\":" + adId + ",\"eventName\":\"" + name + "\"}";
    }

    @Test
    public void initFetchesConfigurationAndReleasesTrackedAds() {
        assertNotNull(AdCenter.getInstance(session.app).getChooseBean("inter_kj", "inScreen", false));
        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":4,\"posId\":\"inter_kj\"}");
        assertNotNull(manager().adForId(4));
        // A second initSdk, sent while ad 4 is tracked, is expected to drop every tracked ad.
        session.step("dart bravonor_flutter_sdk initSdk {\"appId\":\"bn_app_1\"}");
        assertNull(manager().adForId(4));
    }

    @Test
    public void splashLoadsShowsAndClicks() {
        session.step("dart bravonor_flutter_sdk loadSplashAd {\"adId\":1,\"posId\":\"splash_kj\"}");
        session.waitFor(1000);
        session.step("dart bravonor_flutter_sdk showSplashAd {\"adId\":1}");
        session.step("click");
        // Expects the exact order of events; the click closes the splash, and the static
        // curSplashActivity must then be cleared.
        assertEquals(List.of(event("onSucced", 1), event("onExposed", 1), event("onClicked", 1), event("onClosed", 1)), events(0));
        assertNull(SplashAdSecondActivity.curSplashActivity);
    }

    @Test
    public void splashFallsBackToTheSpareOrFails() {
        session.step("dart bravonor_flutter_sdk loadSplashAd {\"adId\":2,\"posId\":\"splash_tx_spare_kj\"}");
        // The show is sent before the wait, so the events checked below arrive after the show
        // request.
        session.step("dart bravonor_flutter_sdk showSplashAd {\"adId\":2}");
        session.waitFor(1000);
        assertEquals(List.of(event("onSucced", 2), event("onExposed", 2)), events(0));
        session.step("skip");
        // Index 2 is the event that follows onSucced and onExposed.
        assertEquals(event("onClosed", 2), session.dartReceived.get(2));

        session.step("dart bravonor_flutter_sdk loadSplashAd {\"adId\":3,\"posId\":\"splash_none\"}");
        session.waitFor(500);
        // Skips the three events of ad 2; a zone with no ad gives a single onFailed.
        assertEquals(List.of(event("onFailed", 3)), events(3));
    }

    @Test
    public void interstitialThroughKjAndNetworksWithFallback() {
        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":4,\"posId\":\"inter_kj\"}");
        session.waitFor(1000);
        session.step("dart bravonor_flutter_sdk showIntertitialAd {\"adId\":4}");
        session.step("click");
        assertEquals(List.of(event("onSucced", 4), event("onExposed", 4), event("onClicked", 4), event("onClosed", 4)), events(0));

        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":5,\"posId\":\"inter_tx_spare_mb\"}");
        session.waitFor(500);
        session.step("dart bravonor_flutter_sdk showIntertitialAd {\"adId\":5}");
        session.step("dismiss");
        // Ad 4 produced 4 events, so ad 5's events start at index 4; here a dismiss replaces the
        // click, so no onClicked appears.
        assertEquals(List.of(event("onSucced", 5), event("onExposed", 5), event("onClosed", 5)), events(4));

        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":6,\"posId\":\"inter_tt\"}");
        session.waitFor(500);
        session.step("dart bravonor_flutter_sdk showIntertitialAd {\"adId\":6}");
        // Offset 7 is 4 + 3; no click or dismiss follows the show, so only two events are
        // expected.
        assertEquals(List.of(event("onSucced", 6), event("onExposed", 6)), events(7));

        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":7,\"posId\":\"inter_none\"}");
        session.waitFor(500);
        // Offset 9 is 7 + 2.
        assertEquals(List.of(event("onFailed", 7)), events(9));

        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":9,\"posId\":\"inter_kj_none\"}");
        session.waitFor(500);
        // Offset 10 is 9 + 1.
        assertEquals(List.of(event("onFailed", 9)), events(10));
    }

    @Test
    public void zoneWithoutConfigurationFailsAndShowsNothing() {
        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":8,\"posId\":\"no_such_zone\"}");
        session.step("dart bravonor_flutter_sdk showIntertitialAd {\"adId\":8}");
        // The show request after a failed load adds no event of its own.
        assertEquals(List.of(event("onFailed", 8)), events(0));
    }

    @Test
    public void releaseForgetsTheAdOnce() {
        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":6,\"posId\":\"inter_tt\"}");
        session.waitFor(500);
        session.step("dart bravonor_flutter_sdk releaseAd {\"adId\":6}");
        assertNull(manager().adForId(6));
        // Releasing an id a second time, or releasing an id that was never loaded (42), returns
        // null.
        assertEquals(null, session.dart("bravonor_flutter_sdk releaseAd {\"adId\":6}"));
        assertEquals(null, session.dart("bravonor_flutter_sdk releaseAd {\"adId\":42}"));
        session.step("dart bravonor_flutter_sdk showIntertitialAd {\"adId\":6}");
        // The only event is onSucced from the earlier load; the show after the release adds
        // nothing.
        assertEquals(List.of(event("onSucced", 6)), events(0));
    }

    @Test
    public void activityRecreatedForAConfigurationChangeIsTheOneAdsUse() {
        // Uses a separate engine and plugin instance, so the reattach is checked apart from the
        // session's own engine.
        FlutterEngine engine = new FlutterEngine(session.app);
        BravonorFlutterSdkPlugin plugin = new BravonorFlutterSdkPlugin();
        engine.getPlugins().add(plugin);
        engine.attachToActivity(session.activity());
        Activity recreated = Robolectric.buildActivity(Activity.class).create().get();
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(() -> recreated);
        // After a configuration-change detach and reattach, ads must use the new activity.
        assertSame(recreated, plugin.instanceManager.activity);
    }

    @Test
    public void platformViewOfAnUntrackedIdIsBlankAndOfATrackedAdFails() {
        PlatformView blank = session.view("BravoNorAdView 1 99");
        // An id that no ad was loaded under yields a plain android.view.View.
        assertEquals(android.view.View.class, blank.getView().getClass());
        session.step("dart bravonor_flutter_sdk loadIntertitialAd {\"adId\":4,\"posId\":\"inter_kj\"}");
        // Ad 4 is loaded without waiting, and a platform view for it is expected to be null.
        assertNull(session.view("BravoNorAdView 2 4"));
    }
}
