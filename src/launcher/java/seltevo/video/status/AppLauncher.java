package seltevo.video.status;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a device would: the backend stand-in behind the proxy setting,
 * the storage permissions granted and an ANDROID_ID set, the launcher activity, then each activity the app starts, until
 * the app waits for the user. Writes a PNG of each screen into target/screens/. Not a test: the
 * normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * How long each screen runs before its PNG is written, and the longest the launcher waits for
     * the next started activity.
     */
    private static final long SETTLE_MS = 3000;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Done before any activity is built, so the app's first requests already go through the
        // backend.
        backend.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; Robolectric leaves it unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c0ffee0a11d");
        // Granted before the first activity is created, so checks made during start-up already
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File screens = new File("target/screens");
        screens.mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity answering MAIN and LAUNCHER for this package; get(0) throws when the
        // manifest declares none.
        String launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        intent.setClassName(app, launcher);
        int shown = 0;
        while (intent != null) {
            // Built from the very intent the app started, so its extras reach the new activity;
            // setup() runs it through create, start and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            run(SETTLE_MS);
            // Numbered in the order shown, e.g. "1-IntroActivity.png", so files sort by screen
            // order.
            File png = new File(screens, ++shown + "-" + activity.getClass().getSimpleName() + ".png");
            photograph(activity.getWindow().getDecorView(), png);
            System.out.println("Screen " + png.getPath());
            intent = shadowOf(app).getNextStartedActivity();
            // Polls every 100 ms for at most SETTLE_MS (30 polls), so a start that waits for a
            // reply still counts; no start means the app waits for the user.
            for (long waited = 0; intent == null && waited < SETTLE_MS; waited += 100) {
                run(100);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("The app waits for the user; " + shown + " screens in " + screens.getAbsolutePath());
        backend.stop();
    }

    /** Runs the main looper and the clock for ms, giving background threads real time too. */
    private static void run(long ms) throws InterruptedException {
        // Each step sleeps 50 ms of real time, then advances the looper clock by 50 ms; a ms not
        // divisible by 50 rounds up, e.g. 120 runs 150.
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void photograph(View view, File png) throws Exception {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
