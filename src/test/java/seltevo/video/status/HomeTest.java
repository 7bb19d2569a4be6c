/*
 * Tests the dashboard's Home screen against the backend rule. It pages the latest videos ten at a
 * time by scrolling to the bottom and checks the loading row and the end-of-list toast. It checks
 * which Activity and extras each banner, language button, category tile and video row opens. It
 * also checks that when offline, Home shows the list cached in AppPref, shows a no-internet toast
 * and shows that first page again when the view is rebuilt.
 */
package seltevo.video.status;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.SingerVideoListActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.activities.VideoListActivity;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.tapRow;
import static seltevo.video.status.TestSupport.titles;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void latestVideosPageTenAtATimeThenSayNoMore() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view_video_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        NestedScrollView scroll = activity.findViewById(R.id.scroll_container);
        // each hit at the bottom adds a loading row, which the next page replaces 2 s later
        int[][] withLoadingRowThenPage = {{11, 20}, {21, 23}, {24, 23}};
        for (int[] counts : withLoadingRowThenPage) {
            scrollToBottom(scroll);
            run(100);
            assertEquals(counts[0], list.getAdapter().getItemCount());
            // 2100 ms runs a little past the 2 s delay, so the next page has replaced the loading
            // row.
            run(2100);
            assertEquals(counts[1], list.getAdapter().getItemCount());
        }
        scrollToBottom(scroll);
        run(100);
        // After the last page another scroll adds no loading row and only shows the toast.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("No more video.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsOpenBannersLanguagesCategoriesAndVideos() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView banners = activity.findViewById(R.id.recycler_view_category);
        // There are 13 banners. Index 3 opens DailyNewActivity and passes its own index as
        // "position".
        assertEquals(13, banners.getAdapter().getItemCount());
        Intent banner = tapRow(banners, 3, R.id.iv_banner);
        assertEquals(DailyNewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(3, banner.getIntExtra("position", -1));
        // Banner 8 opens a different Activity, so banners do not all lead to DailyNewActivity.
        assertEquals(SingerVideoListActivity.class.getName(), tapRow(banners, 8, R.id.iv_banner).getComponent().getClassName());

        activity.findViewById(R.id.btn_hindi).performClick();
        Intent language = nextStarted();
        assertEquals(VideoListActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("hindi", language.getStringExtra("lang"));

        RecyclerView tiles = activity.findViewById(R.id.recycler_view_type);
        assertEquals(7, tiles.getAdapter().getItemCount());
        Intent tile = tapRow(tiles, 2, R.id.iv_image);
        assertEquals(VideoListActivity.class.getName(), tile.getComponent().getClassName());
        // The tile at index 2 carries type 3 and the title "Sad".
        assertEquals(3, tile.getIntExtra("type", -1));
        assertEquals("Sad", tile.getStringExtra("title"));

        RecyclerView latest = activity.findViewById(R.id.recycler_view_video_list);
        waitUntil(() -> latest.getAdapter().getItemCount() == 10);
        Intent detail = tapRow(latest, 1, R.id.tv_name);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the second video of the backend's cat_id=1
        assertEquals("mKXPDZpAemm", ((VideoModel) detail.getSerializableExtra("data")).getId());
        // "rel" 0 marks that the detail was opened from the latest list.
        assertEquals(0, detail.getIntExtra("rel", -1));
    }

    @Test
    public void offlineShowsTheCachedListAndSaysNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The cached JSON holds two videos. Offline, Home shows these instead of loading from the
        // backend.
        AppPref.setDashboardVideos(app, "{\"videos\":["
                + "{\"id\":\"c1\",\"title\":\"Cached One\",\"lang\":\"hindi\",\"type\":1},"
                + "{\"id\":\"c2\",\"title\":\"Cached Two\",\"lang\":\"english\",\"type\":2}]}");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        run(100);
        RecyclerView latest = activity.findViewById(R.id.recycler_view_video_list);
        assertEquals(2, latest.getAdapter().getItemCount());
        assertEquals("Cached One", ((TextView) latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());

        // a view made again from the same fragment shows the first page again
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // commitNow runs each step at once. Detaching and then attaching the same fragment
        // destroys its view and builds it again.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        run(100);
        // The RecyclerView is looked up again because the rebuilt view holds a new instance.
        RecyclerView again = activity.findViewById(R.id.recycler_view_video_list);
        assertEquals(Arrays.asList("Cached One", "Cached Two"), titles(again));
    }

    /** Scrolls to the end and reports the scroll as the next frame would. */
    private static void scrollToBottom(NestedScrollView scroll) {
        // The scroll offset puts the content's bottom at the viewport's bottom. For example,
        // content ending at 3000 in an 800 px view scrolls to 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // No frame is drawn under Robolectric, so scroll listeners are notified by calling
        // ViewTreeObserver's non-public dispatch method through reflection.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }
}
