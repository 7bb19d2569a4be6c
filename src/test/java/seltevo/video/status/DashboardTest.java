/*
 * Runs one end-to-end check of the dashboard against the backend rule. It first checks the Home
 * title, the first page of ten latest videos and a single daily alarm aimed at
 * NotificationReceiver. It then selects each drawer entry and checks the fragment, toolbar title
 * and checked state, and finally taps the search icon.
 */
package seltevo.video.status;

import android.app.AlarmManager;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.SearchActivity;
import seltevo.video.status.broadcastReceiver.NotificationReceiver;
import seltevo.video.status.fragments.AboutUsFragment;
import seltevo.video.status.fragments.DownloadedVideoFragment;
import seltevo.video.status.fragments.EntertainmentFragment;
import seltevo.video.status.fragments.FavoriteFragment;
import seltevo.video.status.fragments.GiveawayFragment;
import seltevo.video.status.fragments.VideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * This rule from TestSupport wraps each test in its before and after steps. The list loads in
     * this test depend on it.
     */
    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void drawerSwitchesScreensAndTitleSearchOpensAndDailyAlarmIsSet() {
        // The time is taken before the activity is built, so any alarm set during setup lies
        // strictly after it.
        long now = System.currentTimeMillis();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        RecyclerView latest = activity.findViewById(R.id.recycler_view_video_list);
        assertEquals("Home", title.getText().toString());
        waitUntil(() -> latest.getAdapter().getItemCount() == 10);

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        long at = alarms.get(0).getTriggerAtMs();
        // The 24 h bound is loose on purpose: the real time zone is left unchanged here, and the
        // next 09:00 or 21:00 slot is always less than a day away.
        assertTrue(at > now && at <= now + 24 * 3600_000L);

        // The titles and fragment classes are indexed like the drawer menu, so index i names the
        // menu item, the expected screen and the expected title.
        String[] titles = {"Home", "Status", "Downloaded", "Favorite", "Giveaway", "About"};
        Class<?>[] screens = {VideoFragment.class, EntertainmentFragment.class, DownloadedVideoFragment.class,
                FavoriteFragment.class, GiveawayFragment.class, AboutUsFragment.class};
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Home (index 0) is visited last, so going back to the starting screen after the others is
        // tested as well.
        for (int i : new int[]{1, 2, 3, 4, 5, 0}) {
            activity.onNavigationItemSelected(nav.getMenu().getItem(i));
            // run(100) lets the fragment transaction and the title update finish before the
            // container is inspected.
            run(100);
            assertEquals(screens[i], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(titles[i], title.getText().toString());
            assertTrue(nav.getMenu().getItem(i).isChecked());
        }

        activity.findViewById(R.id.iv_search).performClick();
        // nextStarted from TestSupport gives the Intent that the click started.
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
