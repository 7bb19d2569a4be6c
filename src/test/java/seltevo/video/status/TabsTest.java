/*
 * Checks the video list screen's tabs and the rows each tab lists, and provides static helpers
 * that SearchTest and SingerTabsTest also use: insert rows, open an activity and let it settle,
 * read tab titles, get or tap a tab's list, and collect row titles as a set. A "lang" extra gives
 * that language's category tabs, while "type" with "title" gives one tab per language for that
 * category. Each tab lists only the rows that match both its language and its type. Titles are
 * compared as sets because a list's order can change, as it does when the list is refreshed.
 */
package seltevo.video.status;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.activities.VideoListActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.tapRow;
import static seltevo.video.status.TestSupport.run;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void languageTabsListTheirRowsReshuffleAndOpenDetail() {
        // Three Hindi rows of type 1 for the Romantic tab; the English type-1 row must not appear
        // there.
        insert("hindi", 1, "Hindi Romantic A", "Hindi Romantic B", "Hindi Romantic C");
        insert("hindi", 2, "Hindi Love");
        insert("english", 1, "English Romantic");
        VideoListActivity activity = open(new Intent().putExtra("lang", "hindi"));
        // Hindi has seven category tabs, which the other langs below do not all share.
        assertEquals(Arrays.asList("Romantic", "Love", "Sad", "Emotional", "animated", "attitude", "funny"), tabTitles(activity));

        Set<String> romantic = titleSet("Hindi Romantic A", "Hindi Romantic B", "Hindi Romantic C");
        RecyclerView list = tabList(activity, 0);
        assertEquals(romantic, titles(list));

        // The list sits directly inside the swipe layout; its listener is read by reflection and
        // called, as a pull-down gesture would.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // By 1600 ms the refresh has ended, and the reshuffled list still holds the same three
        // titles.
        run(1600);
        assertFalse(swipe.isRefreshing());
        assertEquals(romantic, titles(list));

        // Takes whichever title is shown second, since the order is not fixed.
        String second = TestSupport.titles(list).get(1);
        Intent detail = tapRow(list, 1, R.id.tv_name);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second, ((VideoModel) detail.getSerializableExtra("data")).getTitle());
        // A row opened from a tab sends "rel" as 0.
        assertEquals(0, detail.getIntExtra("rel", -1));
    }

    @Test
    public void tabSetsFollowTheLangOrTheTilesType() {
        insert("insp", 1, "Insp One");
        insert("festival", 1, "Diwali One");
        List<String> categories = Arrays.asList("Romantic", "Love", "Sad", "Emotional", "animated");
        // English has five category tabs, while Hindi has seven.
        assertEquals(categories, tabTitles(open(new Intent().putExtra("lang", "english"))));
        // Home's Inspirational and Festival buttons
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_insp).performClick();
        // The intent Home started is reopened through open, which copies its extras into a fresh
        // intent.
        VideoListActivity insp = open(nextStarted());
        assertEquals(Arrays.asList("All"), tabTitles(insp));
        assertEquals("Inspirational", toolbarTitle(insp));
        assertEquals(titleSet("Insp One"), titles(tabList(insp, 0)));
        // Bhojpuri's four tabs skip Love, Emotional and attitude.
        assertEquals(Arrays.asList("Romantic", "Sad", "animated", "funny"),
                tabTitles(open(new Intent().putExtra("lang", "bhojpuri"))));
        home.findViewById(R.id.btn_festival).performClick();
        VideoListActivity festival = open(nextStarted());
        assertEquals(Arrays.asList("diwali", "Ganesh chaturthi", "Holi", "Janmashtami", "Navratri", "Christmas"), tabTitles(festival));
        assertEquals(titleSet("Diwali One"), titles(tabList(festival, 0)));

        // category tiles: one tab per language, as Home's tiles open them
        VideoListActivity sad = open(new Intent().putExtra("type", 3).putExtra("title", "Sad"));
        assertEquals("Sad", toolbarTitle(sad));
        assertEquals(Arrays.asList("English", "Hindi", "Gujarati", "Punjabi", "Bhojpuri", "Kannada", "Tamil", "Marathi"), tabTitles(sad));
        // Love (type 2) has no Bhojpuri tab.
        assertEquals(Arrays.asList("English", "Hindi", "Gujarati", "Punjabi", "Kannada", "Tamil", "Marathi"),
                tabTitles(open(new Intent().putExtra("type", 2).putExtra("title", "Love"))));
        // attitude (type 6) has no English or Bhojpuri tab.
        assertEquals(Arrays.asList("Hindi", "Gujarati", "Punjabi", "Kannada", "Tamil", "Marathi"),
                tabTitles(open(new Intent().putExtra("type", 6).putExtra("title", "attitude"))));
        // funny (type 7) has no English tab.
        assertEquals(Arrays.asList("Hindi", "Gujarati", "Punjabi", "Bhojpuri", "Kannada", "Tamil", "Marathi"),
                tabTitles(open(new Intent().putExtra("type", 7).putExtra("title", "funny"))));
    }

    @Test
    public void aTappedTabListsItsOwnLangAndType() {
        insert("bhojpuri", 3, "Bhojpuri Sad");
        insert("bhojpuri", 2, "Bhojpuri Love");
        insert("gujarati", 3, "Gujarati Sad A", "Gujarati Sad B");
        insert("gujarati", 1, "Gujarati Romantic");
        insert("hindi", 3, "Hindi Sad");

        // Bhojpuri's second tab is "Sad", type 3
        VideoListActivity bhojpuri = open(new Intent().putExtra("lang", "bhojpuri"));
        // The Bhojpuri Love row, of type 2, stays out of the Sad tab.
        assertEquals(titleSet("Bhojpuri Sad"), titles(selectTab(bhojpuri, 1)));

        // the "Sad" tile's Gujarati tab
        VideoListActivity sad = open(new Intent().putExtra("type", 3).putExtra("title", "Sad"));
        // Tab 2 is Gujarati; the Gujarati Romantic row and the Hindi Sad row are both left out.
        assertEquals(titleSet("Gujarati Sad A", "Gujarati Sad B"), titles(selectTab(sad, 2)));
    }

    /**
     * Each id is built from its title with spaces turned into hyphens, so "Hindi Love" becomes
     * "id-Hindi-Love"; image fields are blank and the last field is 0.
     */
    static void insert(String lang, int type, String... titles) {
        for (String title : titles) {
            MyApplication.getWritableDatabase().insertIntoVideo(
                    new VideoModel("id-" + title.replace(' ', '-'), title, lang, type, "", "", 0));
        }
    }

    static <A extends android.app.Activity> A open(Class<A> type, Intent extras) {
        // Copies the given intent's extras onto an intent aimed at the type, so an intent started
        // elsewhere can be replayed; run(100) after setup lets asynchronous loading finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        run(100);
        return activity;
    }

    private static VideoListActivity open(Intent extras) {
        return open(VideoListActivity.class, extras);
    }

    /** The tab strip's titles; the pager's adapter must have as many pages. */
    static List<String> tabTitles(android.app.Activity activity) {
        // The tab layout's first child is the strip, and each child of the strip is a tab's
        // TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(strip.getChildCount(), ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        return titles;
    }

    static RecyclerView tabList(android.app.Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // getPage returns the tab's fragment; its view exists only once the pager has built that
        // page, which is why distant tabs are reached through selectTab.
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView().findViewById(R.id.recycler_view);
    }

    /** Taps the tab at position and returns its list. */
    static RecyclerView selectTab(android.app.Activity activity, int position) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(position).performClick();
        // Lets the newly selected page build and load before its list is read.
        run(100);
        return tabList(activity, position);
    }

    /** The rows' titles, each listed once. */
    static Set<String> titles(RecyclerView list) {
        // Lets pending list updates finish, then fails if a title repeats before the titles are
        // turned into a set.
        run(50);
        List<String> titles = TestSupport.titles(list);
        assertEquals(titles.size(), new HashSet<>(titles).size());
        return new HashSet<>(titles);
    }

    /**
     * Builds the expected set in the same form that titles returns.
     */
    static Set<String> titleSet(String... titles) {
        return new HashSet<>(Arrays.asList(titles));
    }

    private static String toolbarTitle(android.app.Activity activity) {
        // The title shown in the toolbar's own TextView.
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
