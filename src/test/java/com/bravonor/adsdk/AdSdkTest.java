package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import com.bravonor.adsdk.Utils.ErrorCodes;
import com.qq.e.ads.banner2.UnifiedBannerView;

import stubs.ads.StubAds;
import stubs.backend.AdBackendServer;
import stubs.host.AdSteps;
import stubs.host.Session;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private final PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
    private final Session session = new Session(quiet);
    private AdSteps ads;

    @Before
    public void start() throws Exception {
        session.start();
        ads = AdSteps.install(session, quiet);
    }

    private static boolean reported(String kind, String... parts) {
        for (String report : AdBackendServer.reports()) {
            boolean all = report.startsWith(kind);
            for (String part : parts) {
                all &= report.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void kjBannerLoadsAndItsClickIsReported() {
        session.step("ad dispatch.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"banner_kj\",\"unionZoneId\":\"kj_banner_1\",\"adForm\":\"banner\"}");
        session.waitFor(1500);
        assertEquals(List.of("BannerAdListener.AdView(BannerAd)", "BannerAdListener.onAdReady()"), ads.calls.subList(0, 2));
        session.step("click");
        session.waitFor(500);
        assertTrue(ads.calls.contains("BannerAdListener.onAdClick()"));
        assertTrue(reported("action", "\"action\":\"click\"", "\"adId\":103", "\"adZoneId\":\"banner_kj\""));
    }

    @Test
    public void networkPriceBelowTheFloorFailsAsLowPrice() {
        StubAds.setPrice(UnifiedBannerView.class, 480);
        try {
            session.step("ad dispatch.BannerAdLoader {\"source\":\"tx\",\"adZoneId\":\"banner_tx\",\"unionZoneId\":\"tx_banner_1\",\"adForm\":\"banner\",\"bidFloor\":500}");
            session.waitFor(500);
        } finally {
            StubAds.setPrice(UnifiedBannerView.class, -1);
        }
        assertEquals(List.of("BannerAdListener.onFailed(" + ErrorCodes.ECPM_BELOW_BID_FLOOR + ")"), ads.calls);
        assertTrue(reported("failure", "\"ecpm\":480", "\"adZoneId\":\"banner_tx\""));
    }

    @Test
    public void failureGoesToTheSpareSourceOrElseToTheApp() {
        session.step("ad dispatch.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"nofill_banner\",\"adForm\":\"banner\",\"spareType\":\"tx\"}");
        session.waitFor(1500);
        assertEquals("BaseAgainAssignAdsListener.againAssignAds(bean kj)", ads.calls.get(1));
        assertTrue(reported("failure", "\"adZoneId\":\"nofill_banner\"", "\"excpCode\":\"204\""));

        ads.calls.clear();
        session.step("ad dispatch.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"nofill_banner\",\"adForm\":\"banner\"}");
        session.waitFor(1500);
        assertEquals(List.of("BannerAdListener.AdView(BannerAd)", "BannerAdListener.onFailed(no fill)"), ads.calls);
    }
}
