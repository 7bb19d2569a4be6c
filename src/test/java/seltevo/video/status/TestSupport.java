package seltevo.video.status;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * Advances in 25 ms steps, rounding up: run(60) takes three steps, 75 ms. Zero or less does
     * nothing.
     */
    public static void run(long ms) {
        for (long done = 0; done < ms; done += 25) {
            step();
        }
    }

    /**
     * Gives up after 400 steps, about 10 s of real and looper time, then checks the condition once
     * more and fails the test.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the backend stand-in, with the proxy setting pointing at it, around each test. */
    public static ExternalResource backend() {
        return new ExternalResource() {
            private Backend backend;

            @Override
            protected void before() throws Throwable {
                backend = Backend.start();
                backend.useAsProxy();
            }

            @Override
            protected void after() {
                backend.stop();
            }
        };
    }

    /** Brings the row at position into view, clicks its view viewId; returns the Intent it started. */
    public static Intent tapRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        // Lets layout run after the scroll, because a row that is not laid out has no view holder.
        run(50);
        // performClick is true only when the view has a click listener.
        assertTrue(row(list, position).findViewById(viewId).performClick());
        return nextStarted();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void step() {
        try {
            // Sleeping first gives background threads real time, and idling the looper then
            // delivers what they posted.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The tv_name of each row. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i).findViewById(R.id.tv_name)));
        }
        return titles;
    }
}
