/*
 * Tests the intro screen: it shows a fixed welcome text, and its Start button starts
 * DashboardActivity and finishes the intro so it is not left behind it.
 */
package seltevo.video.status;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static seltevo.video.status.TestSupport.nextStarted;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void showsIntroTextAndStartLeadsToDashboard() {
        // SplashActivity opens the intro with a plain intent
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView text = intro.findViewById(R.id.text);
        assertEquals("Welcome to Video Status: watch, download and share short video statuses, sorted by language and category.",
                text.getText().toString());

        intro.findViewById(R.id.btn_start).performClick();
        // The Dashboard is started and the intro finishes in the same click, so going back does
        // not return to the intro.
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
