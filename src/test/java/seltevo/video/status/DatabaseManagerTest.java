/*
 * Tests DatabaseManager, taken from MyApplication, directly without any UI. The tests cover the
 * language-and-type filter, the favorite flag, substring search and insert-or-update into
 * "customers_table". Results are compared as sets of ids, after the ids helper has checked that no
 * row appears twice.
 */
package seltevo.video.status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seltevo.video.status.application.MyApplication;
import seltevo.video.status.database.DatabaseManager;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * JUnit builds a new instance for each test, so this field is read again for every test
     * method.
     */
    private final DatabaseManager db = MyApplication.getWritableDatabase();

    @Test
    public void filterNeedsLangAndTypeAndSearchMatchesSubstrings() {
        db.insertIntoVideo(video("a", "Hindi Romantic 1", "hindi", 1));
        db.insertIntoVideo(video("b", "Hindi Romantic 2", "hindi", 1));
        db.insertIntoVideo(video("c", "Hindi Love", "hindi", 2));
        db.insertIntoVideo(video("d", "English Romantic", "english", 1));
        // Only "b" is flagged, so the check below can see that the filter query carries each row's
        // flag through.
        db.setFavoriteVideo(1, "b");

        List<VideoModel> hindiRomantic = db.getAllDataWithFilter("hindi", 1);
        assertEquals(set("a", "b"), ids(hindiRomantic));
        for (VideoModel row : hindiRomantic) {
            assertEquals(row.getId().equals("b") ? 1 : 0, row.getIsFavorite());
        }
        // Both the language and the type must match: "english" with type 2 matches no row, even
        // though "c" has type 2 and "d" is english.
        assertEquals(set(), ids(db.getAllDataWithFilter("english", 2)));

        // "MANTIC" matches "Romantic" in all three titles, so the search ignores case and matches
        // inside a word.
        assertEquals(set("a", "b", "d"), ids(db.getSearchedVideo("MANTIC")));
        // "di Lo" crosses the space in "Hindi Love", so the search matches the title as one string
        // and not word by word.
        assertEquals(set("c"), ids(db.getSearchedVideo("di Lo")));
        assertEquals(set(), ids(db.getSearchedVideo("Romance")));
    }

    @Test
    public void onlyFlagOneIsAFavorite() {
        db.insertIntoVideo(video("a", "One", "hindi", 1));
        db.insertIntoVideo(video("b", "Two", "hindi", 1));
        db.insertIntoVideo(video("c", "Three", "hindi", 1));
        db.setFavoriteVideo(1, "a");
        db.setFavoriteVideo(1, "b");
        db.setFavoriteVideo(0, "b");
        // Setting "b" back to 0 clears it, and the value 2 on "c" does not count as a favorite.
        db.setFavoriteVideo(2, "c");
        assertEquals(set("a"), ids(db.getAllFavoriteVideo()));
        assertEquals(1, db.getAllFavoriteVideo().get(0).getIsFavorite());
    }

    @Test
    public void insertOrUpdateKeepsOneRowPerId() {
        db.insertOrUpdateIntoTableCustomers(video("a", "First title", "hindi", 1));
        // This second write for "a" neither adds a row nor changes the title, so the first stored
        // values win.
        db.insertOrUpdateIntoTableCustomers(video("a", "Second title", "english", 2));
        db.insertOrUpdateIntoTableCustomers(video("b", "Other", "hindi", 1));
        // Here isTableAvailable returns the number of rows in the named table: two, one for each
        // distinct id.
        assertEquals(2, db.isTableAvailable("customers_table"));
        assertEquals("First title", db.getVideoById("a").getTitle());
        // "a" is still found under hindi and type 1, so its language and type also kept their
        // first values.
        assertEquals(set("a", "b"), ids(db.getAllDataWithFilter("hindi", 1)));
    }

    private static VideoModel video(String id, String title, String lang, int type) {
        return new VideoModel(id, title, lang, type, "", "", 0);
    }

    private static Set<String> ids(List<VideoModel> rows) {
        List<String> ids = new ArrayList<>();
        for (VideoModel row : rows) {
            ids.add(row.getId());
        }
        // The duplicate check runs before the list becomes a set, so a row returned twice fails
        // here instead of being hidden by the set.
        assertEquals("no row twice", ids.size(), new HashSet<>(ids).size());
        return new HashSet<>(ids);
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(java.util.Arrays.asList(ids));
    }
}
