package com.obvanor.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.host.Aox;
import stubs.host.Session;

/**
 * Checks the device and app facts read by MainActivity and VpnService: the device id built from
 * ANDROID_ID or from a random fallback, the id formatting rules, the APK update intent, and values
 * such as installer, device name, stored uuid and hashes. Where both classes expose the same
 * method, both are called and must agree.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private final Session session = new Session(new PrintStream(OutputStream.nullOutputStream()));
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Aox.reset();
        activity = (MainActivity) session.start();
        // Calls made during start-up are cleared, so each test sees only the calls it causes.
        session.aoxCalls.clear();
    }

    @Test
    public void deviceIdComesFromAndroidIdWithLeadingD() {
        // A 16-character hex ANDROID_ID formats to 00000000-0000-0000-0123-456789abcdef, and its
        // first character becomes d. Both the activity and the service then pass that same id,
        // each recorded after settle.
        Settings.Secure.putString(session.app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789ABCDEF");
        activity.getDeviceIdCustom();
        VpnService service = Robolectric.buildService(VpnService.class).create().get();
        service.getDeviceIdCustom();
        session.settle();
        assertEquals(List.of("MainActivity.passDeviceId(d0000000-0000-0000-0123-456789abcdef)",
                "VpnService.passDeviceId(d0000000-0000-0000-0123-456789abcdef)"), session.aoxCalls);
    }

    @Test
    public void withNoIdSourceARandomIdIsPassed() {
        activity.getDeviceIdCustom();
        session.settle();
        // With no ANDROID_ID, a random id is passed; it still starts with d and has the shape of a
        // uuid in lowercase hex.
        assertTrue(session.aoxCalls.get(0).matches("MainActivity\\.passDeviceId\\(d[0-9a-f]{7}-[0-9a-f-]{27}\\)"));
    }

    @Test
    public void formatIdFollowsItsRules() {
        VpnService service = Robolectric.buildService(VpnService.class).create().get();
        // Sixteen hex characters are left-padded with zeros to 32 and split 8-4-4-4-12. Dashes are
        // dropped and letters lowercased, so "ABC-0123456789abcdef" becomes 19 characters padded
        // to ...0abc-0123.... Of 34 characters, only the last 32 are kept. A non-hex character, 15
        // characters, empty input and the all-digit 19-character key all give "".
        Map<String, String> cases = Map.of(
                "0123456789abcdef", "00000000-0000-0000-0123-456789abcdef",
                "ABC-0123456789abcdef", "00000000-0000-0abc-0123-456789abcdef",
                "ff" + "0123456789abcdef" + "fedcba9876543210", "01234567-89ab-cdef-fedc-ba9876543210",
                "1230000000000000000", "",
                "0123456789abcdeg", "",
                "0123456789abcde", "",
                "", "");
        for (Map.Entry<String, String> c : cases.entrySet()) {
            assertEquals(c.getKey(), c.getValue(), activity.formatId(c.getKey()));
            assertEquals(c.getKey(), c.getValue(), service.formatId(c.getKey()));
        }
        // Map.of rejects null keys, so null is checked on its own and must give "".
        assertEquals("", activity.formatId(null));
    }

    @Test
    public void updateOpensTheApkThroughTheFileProvider() throws Exception {
        // A one-byte file is enough; update must return true and start a view intent for that
        // file.
        File apk = new File(session.app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        assertTrue(activity.update(apk.getPath()));
        Intent view = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is served as a content URI under the package's provider authority, and the
        // viewer is granted read permission.
        assertEquals("content://com.obvanor.craft.provider/files/update.apk", view.getData().toString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path with no file behind it returns false.
        assertFalse(activity.update(new File(session.app.getFilesDir(), "missing.apk").getPath()));
    }

    @Test
    public void deviceAndAppFacts() {
        // Seeds the Secure setting, the installer record and the Flutter shared preferences key
        // that the getters read.
        Settings.Secure.putString(session.app.getContentResolver(), "bluetooth_name", "Pixel of Ann");
        session.app.getPackageManager().setInstallerPackageName("com.obvanor.craft", "com.android.vending");
        session.app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.uuid_v2", "u-1").apply();
        assertEquals("Pixel of Ann", activity.getDeviceName());
        assertEquals("com.android.vending", activity.getInstaller());
        assertEquals("u-1", activity.getOldUuid());
        // The version string is filled from Robolectric's build values.
        assertEquals("M:robolectric,m:robolectric,v:15,s:35", activity.getOsVersion());
        assertEquals("official", activity.getFlavor());
        assertEquals("5.4.6", activity.getAppVersion());
        // Known digests of "abc", as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", activity.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", activity.sha1("abc"));

        VpnService service = Robolectric.buildService(VpnService.class).create().get();
        assertEquals("u-1", service.getOldUuid());
        assertEquals("com.android.vending", service.getInstaller());
        assertEquals("official", service.getFlavor());
        assertFalse(service.getDebugMode());
    }

    /**
     * Without any seeded values, the three getters return "" and not null.
     */
    @Test
    public void factsAreEmptyWhenNothingIsRecorded() {
        assertEquals("", activity.getDeviceName());
        assertEquals("", activity.getInstaller());
        assertEquals("", activity.getOldUuid());
    }
}
