/*
 * Tests the favorites flow. Three matching rows are seeded, then liked and unliked from search
 * results, and the database flags are checked. The Favorite screen must list the liked videos
 * newest first and drop a row when it is unliked. When the list becomes empty it must hide itself
 * and show the warning. openDrawerItem is shared with DownloadedVideosTest.
 */
package seltevo.video.status;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.SearchActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.database.DatabaseManager;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.*;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.row;
import static seltevo.video.status.TestSupport.titles;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();
    /**
     * The field is set in setUp, so each test starts from this handle and the three seeded rows.
     */
    private DatabaseManager db;

    @Before
    public void setUp() {
        db = MyApplication.getWritableDatabase();
        // The rows fav1 to fav3 all match the search text "Sunrise" typed below.
        for (int i = 1; i <= 3; i++) {
            db.insertIntoVideo(new VideoModel("fav" + i, "Sunrise Song " + i, "hindi", 1, "", "", 0));
        }
    }

    @Test
    public void likedVideosListNewestFirstAndUnlikingEmptiesTheScreen() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("Sunrise");
        // run(100) lets the search results fill the list before rows are looked up by title.
        run(100);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // a second tap unlikes
        for (String title : new String[]{"Sunrise Song 1", "Sunrise Song 2", "Sunrise Song 3", "Sunrise Song 2"}) {
            row(results, titles(results).indexOf(title)).findViewById(R.id.like_button).performClick();
        }
        assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(db.getVideoById("fav1").getIsFavorite(),
                db.getVideoById("fav2").getIsFavorite(), db.getVideoById("fav3").getIsFavorite()));

        DashboardActivity dashboard = openDrawerItem(3);
        RecyclerView favorites = dashboard.findViewById(R.id.recycler_view);
        // Song 3 was liked after Song 1, and newest first puts it on top.
        assertEquals(Arrays.asList("Sunrise Song 3", "Sunrise Song 1"), titles(favorites));

        // The second row's button is captured before the first row is unliked.
        View second = row(favorites, 1).findViewById(R.id.like_button);
        row(favorites, 0).findViewById(R.id.like_button).performClick();
        // a tap before the list is laid out again has no row and is dropped
        second.performClick();
        run(100);
        // Unliking Song 3 leaves only Song 1, whose flag stays 1.
        assertEquals(Arrays.asList("Sunrise Song 1"), titles(favorites));
        assertEquals(1, db.getVideoById("fav1").getIsFavorite());
        assertEquals(0, db.getVideoById("fav3").getIsFavorite());
        // While one favorite is left, the empty-list warning stays hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.tv_Warning).getVisibility());

        row(favorites, 0).findViewById(R.id.like_button).performClick();
        run(100);
        assertTrue(db.getAllFavoriteVideo().isEmpty());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tv_Warning).getVisibility());
        // With no favorites left, the warning is shown and the list itself is GONE.
        assertEquals(View.GONE, favorites.getVisibility());
    }

    /** Opens the dashboard and picks drawer entry index (1 Status, 2 Downloaded, 3 Favorite). */
    static DashboardActivity openDrawerItem(int index) {
        // The drawer item is selected by calling the listener directly, as DashboardTest does.
        // run(100) lets the new fragment attach before callers look up its views.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().getItem(index));
        run(100);
        return dashboard;
    }
}
