/*
 * Drives each ad form of the SDK through a host session and checks the listener calls its stubs
 * record, one source per test. Before each test a fresh Session starts and AdSteps is installed on
 * it. Tests then issue text steps that load, register, show, click or dismiss an ad, and the load
 * helper waits after each request so that callbacks land before the assertions read ads.calls.
 * Some tests also read the stub backend's reports, or the loader's own timer, to check what the
 * SDK sends and when its polling stops.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.Utils.KJSDKStatus;
import com.bravonor.adsdk.loader2.RewardVideoAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import stubs.backend.AdBackendServer;
import stubs.host.AdSteps;
import stubs.host.Session;

/** The ad forms of the SDK as a library, each through one of its sources. */
@RunWith(RobolectricTestRunner.class)
public class AdFormsTest {
    /**
     * Swallows all output, so the session and the ad steps print nothing during tests.
     */
    private final PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
    private final Session session = new Session(quiet);
    /**
     * Set anew before each test; its calls list gathers listener callbacks as strings in the order
     * they arrive.
     */
    private AdSteps ads;

    @Before
    public void start() throws Exception {
        // Runs before install, so the ad steps attach to a session that has already started.
        session.start();
        ads = AdSteps.install(session, quiet);
    }

    /**
     * Sends one "ad" step and then waits on the session, so the load's callbacks are recorded
     * before the next step or assertion.
     */
    private void load(String line) {
        session.step("ad " + line);
        session.waitFor(800);
    }

    /**
     * Registering ad 0 and then clicking must add exposure followed by click; the first recorded
     * call is skipped, so only entries 1 and 2 are compared.
     */
    @Test
    public void nativeFeedOfANetworkReportsExposureAndClick() {
        load("dispatch.NativeAdLoader {\"source\":\"tx\",\"adZoneId\":\"n\",\"unionZoneId\":\"tx_native\",\"adForm\":\"xxl\",\"adNum\":2}");
        session.step("register 0");
        session.step("click");
        assertEquals(List.of("NativeAdListener2.onADExposed()", "NativeAdListener2.onADClicked()"), ads.calls.subList(1, 3));
    }

    /**
     * Each of the two loads, pt and kj, must add exactly one call: a reqSuccess carrying
     * NativeElementData2 items. The call text doubles as the assertion message.
     */
    @Test
    public void nativeFeedOfTheSdksOwnSourcesLoads() {
        load("dispatch.NativeAdLoader {\"source\":\"pt\",\"adZoneId\":\"native_pt\",\"unionZoneId\":\"pt_native_1\",\"unionAppId\":\"pt_app_1\",\"adForm\":\"xxl\",\"adNum\":2}");
        load("dispatch.NativeAdLoader {\"source\":\"kj\",\"adZoneId\":\"native_kj\",\"unionZoneId\":\"kj_native_1\",\"adForm\":\"xxl\",\"adNum\":2}");
        assertEquals(2, ads.calls.size());
        assertTrue(ads.calls.get(0), ads.calls.get(0).startsWith("NativeAdListener2.reqSuccess([com.bravonor.adsdk.bean.NativeElementData2"));
        assertTrue(ads.calls.get(1), ads.calls.get(1).startsWith("NativeAdListener2.reqSuccess([com.bravonor.adsdk.bean.NativeElementData2"));
    }

    @Test
    public void nativeTemplateLoads() {
        load("dispatch.NativeModelAdLoader {\"source\":\"tt\",\"adZoneId\":\"m\",\"unionZoneId\":\"tt_model\",\"unionAppId\":\"tt_app\",\"adForm\":\"xxl\",\"adNum\":1}");
        assertTrue(ads.calls.get(0), ads.calls.get(0).startsWith("NativeModelListener.reqSuccess([com.bravonor.adsdk.bean.NativeModelData"));
    }

    /**
     * The whole reward sequence is compared as one list, so any extra or missing callback between
     * load and close fails the test.
     */
    @Test
    public void rewardVideoIsShownRewardedAndClosed() {
        load("loader2.RewardVideoAdLoader {\"source\":\"ks\",\"adZoneId\":\"r\",\"unionZoneId\":\"127\",\"adForm\":\"reward\"}");
        session.step("adcall show");
        session.step("dismiss");
        assertEquals(List.of("RewardVideoADListener.videoLoadSuccess()", "RewardVideoADListener.videoADShow()", "RewardVideoADListener.videoPlayComplete()",
                "RewardVideoADListener.videoRewardVerify()", "RewardVideoADListener.videoAdClose()"), ads.calls);
    }

    /**
     * Each registered api ad must send an exposure action report, and the regex pulls the
     * word-character nativeUuid out of each one. Two reports with two different ids show that each
     * ad reports under its own uuid.
     */
    @Test
    public void apiNativeAdsReportExposureWithTheirOwnUuid() {
        load("dispatch.NativeAdLoader {\"source\":\"api\",\"adZoneId\":\"native_api\",\"unionZoneId\":\"api_native_1\",\"adForm\":\"xxl\",\"adNum\":2}");
        session.step("register 0");
        session.step("register 1");
        session.waitFor(500);
        List<String> uuids = new ArrayList<>();
        for (String report : AdBackendServer.reports()) {
            if (report.startsWith("action") && report.contains("\"exposure\"")) {
                uuids.add(report.replaceAll(".*\"nativeUuid\":\"(\\w+)\".*", "$1"));
            }
        }
        assertEquals(2, uuids.size());
        assertNotEquals(uuids.get(0), uuids.get(1));
    }

    /**
     * Covers three cases of the reward loader's polling timer, each on a fresh load.
     */
    @Test
    public void rewardVideoPollingStartsOnlyOnLoadReportsOnTheMainThreadAndEnds() throws Exception {
        String bean = "loader2.RewardVideoAdLoader {\"source\":\"ks\",\"adZoneId\":\"r\",\"unionZoneId\":\"%s\",\"adForm\":\"reward\"}";
        // The load with zone "0" is expected to fail; its timer stays null, which shows that
        // polling begins only after a successful load.
        RewardVideoAdLoader failed = (RewardVideoAdLoader) ads.load(String.format(bean, "0"));
        session.settle();
        assertNull(failed.timer);

        ads.load(String.format(bean, "127"));
        session.settle();
        // After the sleep the poll has had time to run, yet videoCached is absent until the
        // session settles, so the report is posted to the main thread and not made from the timer
        // thread.
        Thread.sleep(1500);
        assertFalse(ads.calls.contains("RewardVideoADListener.videoCached()"));
        session.settle();
        assertTrue(ads.calls.contains("RewardVideoADListener.videoCached()"));

        // shown before its first poll, the ad never reports itself playable again
        RewardVideoAdLoader shown = (RewardVideoAdLoader) ads.load(String.format(bean, "127"));
        session.settle();
        shown.show();
        session.step("destroy");
        Thread.sleep(1500);
        // java.util.Timer throws IllegalStateException on schedule once it is cancelled, so this
        // proves that show followed by destroy ended the polling.
        assertThrows(IllegalStateException.class, () -> shown.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void drawVideoAndVideoPatchLoad() {
        // Each load adds one call: the draw load reports DrawAdModel items and the patch load
        // reports NativeVideoPatchData items.
        load("loader3.DrawAdLoader {\"adZoneId\":\"d\"} | tt_draw 0 tag 1");
        load("controller.NativeVideoPatchLoader {} | tx_patch 1 scene 0");
        assertTrue(ads.calls.get(0), ads.calls.get(0).startsWith("DrawModelListener.onNativeDrawAdLoad([com.bravonor.adsdk.loader3.DrawAdModel"));
        assertTrue(ads.calls.get(1), ads.calls.get(1).startsWith("NativeAdVideoPatchListener.reqSuccess([com.bravonor.adsdk.bean.NativeVideoPatchData"));
    }

    /**
     * Only the first three calls are compared, and they must come in order: load complete, then
     * show, then click.
     */
    @Test
    public void nativeRenderedInterstitialShowsAndTakesAClick() {
        load("loader2.NativeInterstitialLoader {} | 129 tag 0");
        session.step("adcall show");
        session.step("click");
        assertEquals(List.of("KjInterstitialADListener.onAdLoadComplete()", "KjInterstitialADListener.onAdShow()", "KjInterstitialADListener.onAdClick()"),
                ads.calls.subList(0, 3));
    }

    /**
     * Pins the version string that the SDK status reports.
     */
    @Test
    public void sdkVersion() {
        assertEquals("1.23.0.4", KJSDKStatus.getSDKVersion());
    }
}
