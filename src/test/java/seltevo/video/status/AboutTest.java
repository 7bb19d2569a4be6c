/*
 * Checks that the drawer's About and Giveaway entries show the right content and toolbar titles.
 */
package seltevo.video.status;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Year;

import seltevo.video.status.activities.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void aboutShowsVersionAndYearAndGiveawayShowsItsText() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.recycler_view_video_list);
        // Waits for the Home list to hold ten videos, so Home has finished loading before the test
        // switches screens.
        waitUntil(() -> latest.getAdapter().getItemCount() == 10);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Calling the listener with menu item 5 takes the same path as a drawer tap and opens
        // About.
        activity.onNavigationItemSelected(nav.getMenu().getItem(5));
        // Runs the main looper briefly so the fragment transaction commits before the views are
        // read.
        run(100);
        assertEquals("Version 1.2.1", text(activity, R.id.version_name));
        // The year is checked against the clock, so the screen must show the current year.
        assertEquals(String.valueOf(Year.now().getValue()), text(activity, R.id.copy_year));
        assertEquals("About", text(activity, R.id.toolbar_title));

        activity.onNavigationItemSelected(nav.getMenu().getItem(4));
        run(100);
        // The Giveaway fragment's root view is itself a TextView; a different root would make this
        // cast throw.
        TextView giveaway = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("Giveaways are coming soon. Keep watching and sharing your favourite statuses!", giveaway.getText().toString());
        assertEquals("Giveaway", text(activity, R.id.toolbar_title));
    }

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
