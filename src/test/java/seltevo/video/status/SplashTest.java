/*
 * Checks the splash screen's three paths. On a first run with storage permission granted it
 * imports the bundled video list into the database, stores the next refresh date and opens the
 * intro. When the database already holds rows it imports nothing and opens the dashboard about 2.2
 * s after launch. Without permission it asks for both storage permissions, asks again after a
 * denial while a rationale may still be shown, and imports only once both are granted. Every test
 * sets a fixed ANDROID_ID before the splash starts.
 */
package seltevo.video.status;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.LocalDate;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.IntroActivity;
import seltevo.video.status.activities.SplashActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The order matters: it is compared element by element with the permissions the splash
     * requests.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasAnId() {
        // Gives the secure settings a device id, so code that reads ANDROID_ID finds a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c0ffee0a11d");
    }

    @Test
    public void firstRunImportsTheBundledListAndOpensIntro() {
        shadowOf(app).grantPermissions(STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        // The import runs off the main thread; the last-master-data preference turning non-empty
        // marks that it has finished.
        waitUntil(() -> !AppPref.getLastMasterDataTime(app).isEmpty());
        // The stored date is six days after today, in ISO form (yyyy-MM-dd).
        assertEquals(LocalDate.now().plusDays(6).toString(), AppPref.getLastMasterDataTime(app));
        // Counts the rows actually stored after the import.
        assertEquals(154, storedRows());
        // entries lacking lang (index 3) or type (index 156) are not stored
        assertNull(MyApplication.getWritableDatabase().getVideoById("_qy0VptOtRY").getId());
        assertNull(MyApplication.getWritableDatabase().getVideoById("_l31pnGQwBC").getId());
        assertEquals("English Romantic Status 1", MyApplication.getWritableDatabase().getVideoById("rhTuvqCdmPG").getTitle());
        assertEquals(IntroActivity.class.getName(), nextScreen());
        // Nothing else is started afterwards, so the intro opens only once.
        assertNull(nextScreen());
    }

    @Test
    public void laterRunOpensDashboardAfterAbout2200ms() {
        shadowOf(app).grantPermissions(STORAGE);
        // A single existing row makes this a later run, and storedRows staying at 1 shows that the
        // bundled list is not imported.
        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel("rhTuvqCdmPG", "Old", "english", 1, "", "", 0));
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // setup() itself lets the splash animations run on the clock
        run(2000 - (SystemClock.uptimeMillis() - start));
        // Exactly 2000 ms after launch nothing has been started yet; 300 ms later the dashboard
        // has, and the splash finishes.
        assertNull(nextStarted());
        run(300);
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, storedRows());
    }

    @Test
    public void withoutPermissionsItAsksForBothAndImportsNothingUntilGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request made during setup(), before any answer has been given.
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        run(500);
        // With no answer after 500 ms, nothing has been imported.
        assertEquals(0, storedRows());

        // a denial of either one asks again while the system still shows the request
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Each mixed answer, whether READ or WRITE was the one denied, produces a new request for
        // both permissions.
        for (int[] answer : new int[][]{{GRANTED, DENIED}, {DENIED, GRANTED}}) {
            splash.onRequestPermissionsResult(asked.requestCode, STORAGE, answer);
            PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
            // A different request object proves that the splash asked again rather than this being
            // the old request.
            assertNotSame(asked, again);
            assertArrayEquals(STORAGE, again.requestedPermissions);
            asked = again;
        }
        // after "never ask again" the system denies at once: the splash waits instead of asking
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        splash.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{DENIED, DENIED});
        // The same object is still the last request, so no new request was made.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        run(500);
        assertEquals(0, storedRows());

        // Grants in the shadow application first, so the splash's own permission checks pass as
        // well as the answer delivered next.
        shadowOf(app).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{GRANTED, GRANTED});
        waitUntil(() -> !AppPref.getLastMasterDataTime(app).isEmpty());
        assertEquals(154, storedRows());
        assertEquals(IntroActivity.class.getName(), nextScreen());
    }

    /** The next started activity of the app, past the permission dialogs; null when none. */
    private static String nextScreen() {
        // Consumes started intents until it reaches one outside Robolectric's package, which skips
        // the permission-dialog activity; any intents it skips are lost to later calls.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            if (started.getComponent() != null && !started.getComponent().getPackageName().startsWith("org.robolectric")) {
                return started.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Returns isTableAvailable's result for the videos table, used here as the count of stored
     * rows.
     */
    private static int storedRows() {
        return MyApplication.getWritableDatabase().isTableAvailable("customers_table");
    }
}
