package seltevo.video.status;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import seltevo.video.status.activities.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.useAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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
            run(2100);
            assertEquals(counts[1], list.getAdapter().getItemCount());
        }
        scrollToBottom(scroll);
        run(100);
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("No more video.", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls to the end and reports the scroll as the next frame would. */
    private static void scrollToBottom(NestedScrollView scroll) {
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }
}
