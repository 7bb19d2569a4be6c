/*
 * Checks the search screen's filter over the stored videos. A query of two or more characters
 * lists the titles that contain it regardless of case and hides the warning; a shorter query, or
 * one with no match, shows the warning and hides the list. Rows are inserted, and titles
 * collected, with the helpers in TabsTest.
 */
package seltevo.video.status;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seltevo.video.status.activities.SearchActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.assertEquals;
import static seltevo.video.status.TestSupport.tapRow;
import static seltevo.video.status.TabsTest.insert;
import static seltevo.video.status.TabsTest.open;
import static seltevo.video.status.TabsTest.titleSet;
import static seltevo.video.status.TabsTest.titles;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void twoOrMoreCharactersListMatchingTitlesFewerWarn() {
        // Three rows across two langs; "atu" occurs in "Status" and "STATUS" but not in "Sad
        // Song", which shows that matching ignores case.
        insert("hindi", 1, "Hindi Romantic Status", "Sad Song");
        insert("english", 2, "English Love STATUS");
        // as the dashboard's search icon opens it
        SearchActivity activity = open(SearchActivity.class, new Intent());
        EditText search = activity.findViewById(R.id.edt_search);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View warning = activity.findViewById(R.id.tv_warning);

        search.setText("atu");
        assertEquals(titleSet("Hindi Romantic Status", "English Love STATUS"), titles(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, warning.getVisibility());

        // The row order is not fixed, so the test reads whichever title is shown first and expects
        // the tap on that row's image to open it.
        String first = TestSupport.titles(list).get(0);
        Intent detail = tapRow(list, 0, R.id.iv_video_image);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, ((VideoModel) detail.getSerializableExtra("data")).getTitle());

        // A single character is below the two-character minimum, so the list gives way to the
        // warning.
        search.setText("S");
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Three characters but no matching title also shows the warning.
        search.setText("xyz");
        assertEquals(View.VISIBLE, warning.getVisibility());
        // "aD" matches only "Sad Song", again ignoring case, and the list replaces the warning.
        search.setText("aD");
        assertEquals(titleSet("Sad Song"), titles(list));
        assertEquals(View.GONE, warning.getVisibility());
    }
}
