package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.jysplash.JySplashLoader;
import com.bravonor.adsdk.loader.BannerAdLoader;
import com.qq.e.ads.banner2.UnifiedBannerView;

import stubs.ads.StubAds;
import stubs.backend.AdBackendServer;
import stubs.host.AdSteps;
import stubs.host.Session;

/**
 * Checks behaviour of the SDK that cuts across ad forms: click and failure reports, the bid floor,
 * fallback to a spare source, unknown sources, and how banner and splash loaders handle repeated
 * loads, shows and clicks. Tests either issue text steps or load a loader through AdSteps, then
 * wait. They compare the listener calls in ads.calls and search the stub backend's reports with
 * the reported helper. Some tests reach into a loader's fields, directly or by reflection, to
 * change its views or read them.
 */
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

    /**
     * Returns true when any backend report starts with kind and contains every given part; with no
     * parts, only the prefix is checked. For example, reported("failure", "\"ecpm\":480") needs
     * one failure report that holds that ecpm.
     */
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

    /**
     * A kj banner must first report its view and then its readiness. A click must then reach both
     * the listener and the backend, as a click action for adId 103 in its zone.
     */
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
        // The stub bids 480 against a floor of 500, so the load must fail with
        // ECPM_BELOW_BID_FLOOR and the failure report must carry that price.
        StubAds.setPrice(UnifiedBannerView.class, 480);
        try {
            session.step("ad dispatch.BannerAdLoader {\"source\":\"tx\",\"adZoneId\":\"banner_tx\",\"unionZoneId\":\"tx_banner_1\",\"adForm\":\"banner\",\"bidFloor\":500}");
            session.waitFor(500);
        } finally {
            // Reset in finally, so the stub price does not carry into later tests even when the
            // step throws.
            StubAds.setPrice(UnifiedBannerView.class, -1);
        }
        assertEquals(List.of("BannerAdListener.onFailed(" + ErrorCodes.ECPM_BELOW_BID_FLOOR + ")"), ads.calls);
        assertTrue(reported("failure", "\"ecpm\":480", "\"adZoneId\":\"banner_tx\""));
    }

    @Test
    public void failureGoesToTheSpareSourceOrElseToTheApp() {
        // With spareType tx, the no-fill load is handed back through againAssignAds as the second
        // call, and a failure with code 204 is reported.
        session.step("ad dispatch.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"nofill_banner\",\"adForm\":\"banner\",\"spareType\":\"tx\"}");
        session.waitFor(1500);
        assertEquals("BaseAgainAssignAdsListener.againAssignAds(bean kj)", ads.calls.get(1));
        assertTrue(reported("failure", "\"adZoneId\":\"nofill_banner\"", "\"excpCode\":\"204\""));

        // Cleared so the second load is compared on its own; without a spare source, the no-fill
        // reaches the app as onFailed.
        ads.calls.clear();
        session.step("ad dispatch.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"nofill_banner\",\"adForm\":\"banner\"}");
        session.waitFor(1500);
        assertEquals(List.of("BannerAdListener.AdView(BannerAd)", "BannerAdListener.onFailed(no fill)"), ads.calls);
    }

    /**
     * A source that no loader handles ends in a single reqError and nothing else.
     */
    @Test
    public void aSourceNoLoaderTakesFails() {
        session.step("ad dispatch.NativeModelAdLoader {\"source\":\"zz\",\"adZoneId\":\"m\",\"unionZoneId\":\"zz_1\",\"adForm\":\"xxl\",\"adNum\":1}");
        assertEquals(List.of("NativeModelListener.reqError(zz source not supported , will do nothing)"), ads.calls);
    }

    @Test
    public void bannerPictureLoadedAgainBeforeItIsSeenIsReportedShownOnce() {
        AdCenter.getInstance(session.activity()).init(session.activity(), "bn_app_1", null); // sizes the banner
        BannerAdLoader loader = (BannerAdLoader) ads.load("loader.BannerAdLoader {\"source\":\"kj\",\"adZoneId\":\"banner_kj\",\"unionZoneId\":\"kj_banner_1\",\"adForm\":\"banner\"}");
        // Hidden before the load completes, so the banner cannot count as seen until it is made
        // visible below.
        loader.banner.setVisibility(View.INVISIBLE);
        session.waitFor(1500);
        // Loads the picture a second time while the banner is still hidden; becoming visible
        // afterwards must still yield exactly one onAdShow.
        loader.banner.loadPic();
        session.waitFor(500);
        loader.banner.setVisibility(View.VISIBLE);
        session.waitFor(500);
        assertEquals(1, Collections.frequency(ads.calls, "BannerAdListener.onAdShow()"));
    }

    @Test
    public void jySplashShownAgainKeepsItsAdOnScreen() {
        // IS_LOADSHOW_SPLIT is static, so each splash test sets it itself before loading.
        GlobalConstants.IS_LOADSHOW_SPLIT = false;
        JySplashLoader loader = (JySplashLoader) ads.load("jysplash.JySplashLoader {\"source\":\"jy\",\"adZoneId\":\"splash_jy\",\"unionZoneId\":\"jy_splash_1\",\"adForm\":\"splash\"}");
        session.waitFor(300);
        // Shows the already loaded splash again; its ad view must still be a child of the loader's
        // rootLayout afterwards.
        loader.showAd();
        session.settle();
        assertSame(loader.rootLayout, loader.adView.getParent());
    }

    /**
     * A splash from the cue source must send an action report with adId 101; the full report list
     * serves as the failure message.
     */
    @Test
    public void aggregatedSplashReportsItsAdId() {
        GlobalConstants.IS_LOADSHOW_SPLIT = false;
        ads.load("kjsplash.KjSplashLoader {\"source\":\"cue\",\"adZoneId\":\"splash_jh\",\"unionZoneId\":\"jh_splash_1\",\"unionAppId\":\"jh_app_1\",\"adForm\":\"splash\"}");
        session.waitFor(1500);
        assertTrue(AdBackendServer.reports().toString(), reported("action", "\"adId\":101"));
    }

    @Test
    public void apiSplashWithATextAdIdTakesOneClickAndLeavesTheSkipButtonsSiblings() throws Exception {
        GlobalConstants.IS_LOADSHOW_SPLIT = false;
        Object loader = ads.load("nativeapi.SplashAdLoader {\"source\":\"api\",\"adZoneId\":\"splash_api_text\",\"unionZoneId\":\"api_splash_text\",\"adForm\":\"splash\"}");
        LinearLayout skipHolder = new LinearLayout(session.activity());
        TextView sibling = new TextView(session.activity());
        // addView throws if a view already has a parent, so skipView must be parentless here;
        // putting it in the test's own holder beside a sibling lets the load's handling of the
        // skip view be checked.
        skipHolder.addView((View) field(loader, "skipView"));
        skipHolder.addView(sibling);
        session.waitFor(1500);
        // The sibling must still sit in the holder after the load has run.
        assertSame(skipHolder, sibling.getParent());
        ViewGroup container = (ViewGroup) field(loader, "container");
        // Two clicks on the container must produce only one onAdClick.
        container.performClick();
        container.performClick();
        session.settle();
        assertEquals(1, Collections.frequency(ads.calls, "KjSplashAdListener.onAdClick()"));
    }

    /**
     * Reads a private field by reflection. getDeclaredField does not search superclasses, so the
     * field must be declared on the runtime class itself.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
