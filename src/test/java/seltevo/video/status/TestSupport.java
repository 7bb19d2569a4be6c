package seltevo.video.status;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits as a device would: runs the main looper and the clock while background threads (Volley,
 * the downloader and extractor stand-ins, AsyncTask) get real time.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void run(long ms) {
        for (long done = 0; done < ms; done += 25) {
            step();
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void step() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
}
