/*
 * Checks that the singer list screen shows sixteen tabs in a fixed order and that tab N lists the
 * "singer" rows of type N+1. For example, tab 0 lists the two type-1 Neha rows, and tab 11 ("AR
 * Rahman") lists the type-12 row.
 */
package seltevo.video.status;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import seltevo.video.status.activities.SingerVideoListActivity;

import static org.junit.Assert.assertEquals;
import static seltevo.video.status.TabsTest.insert;
import static seltevo.video.status.TabsTest.open;
import static seltevo.video.status.TabsTest.selectTab;
import static seltevo.video.status.TabsTest.tabList;
import static seltevo.video.status.TabsTest.tabTitles;
import static seltevo.video.status.TabsTest.titleSet;
import static seltevo.video.status.TabsTest.titles;

@RunWith(RobolectricTestRunner.class)
public class SingerTabsTest {

    @Test
    public void sixteenSingerTabsListTheirRows() {
        insert("singer", 1, "Neha Status 1", "Neha Status 2");
        insert("singer", 2, "Arman Status");
        insert("singer", 12, "AR Rahman Status");
        // A type-12 row in another lang, which must not appear under the singer tab of type 12.
        insert("hindi", 12, "Hindi Twelve");
        // as Home's banner 8 opens it
        SingerVideoListActivity activity = open(SingerVideoListActivity.class, new Intent());
        assertEquals(Arrays.asList("neha", "arman", "arijit", "mohit", "badshah", "guru randhawa", "honey singh",
                "atif aslam", "lata mangeshkar", "mika", "neeti", "AR Rahman", "Shirley", "Shreya", "Sonu", "sunidhi"),
                tabTitles(activity));
        assertEquals(titleSet("Neha Status 1", "Neha Status 2"), titles(tabList(activity, 0)));
        // The twelfth tab's page is only built once it is selected, so it is reached by tapping
        // rather than through tabList.
        assertEquals(titleSet("AR Rahman Status"), titles(selectTab(activity, 11)));
    }
}
