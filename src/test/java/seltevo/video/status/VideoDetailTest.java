package seltevo.video.status;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;

import cn.jzvd.JZVideoPlayer;
import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.*;
import static seltevo.video.status.TestSupport.tapRow;
import static seltevo.video.status.TestSupport.row;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.text;
import static seltevo.video.status.TestSupport.titles;
import static seltevo.video.status.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void showsTitlePlays360AndOpensARelatedVideo() {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView latest = home.findViewById(R.id.recycler_view_video_list);
        // waitUntil gives up after 400 steps of 25 ms, about ten seconds, and then fails with
        // "condition not met in time".
        waitUntil(() -> latest.getAdapter().getItemCount() == 10);
        // Gives the list time to lay out, so that row 0 has a bound view holder;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        run(100);
        // tapRow returns the next started Intent from the shadow application; the detail activity
        // is not started until the next line builds it.
        Intent opened = tapRow(latest, 0, R.id.tv_name);
        VideoModel video = (VideoModel) opened.getSerializableExtra("data");

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, opened).setup().get();
        assertEquals(video.getTitle(), text(detail.findViewById(R.id.tv_title)));
        JZVideoPlayer player = detail.findViewById(R.id.videoplayer);
        // This matches the stub extractor's URL, VIDEO_HOST + id + "-360.mp4". The stub puts 720
        // under the smallest SparseArray key, so this expects the 360 stream even though it is not
        // first in key order.
        String stream360 = "http://video-backend.example/videos/" + video.getId() + "-360.mp4";
        waitUntil(() -> stream360.equals(player.getCurrentUrl()));

        // the cached dashboard list holds the 23 videos of cat_id 1
        RecyclerView related = detail.findViewById(R.id.recycler_view_related);
        assertEquals(10, related.getAdapter().getItemCount());
        run(100);
        String tapped = text(row(related, 2).findViewById(R.id.tv_name));
        // Tapping the banner of the third related row is expected to open another
        // VideoDetailActivity for that row's video, with "rel" 0, and to finish the current one.
        Intent next = tapRow(related, 2, R.id.iv_banner);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tapped, ((VideoModel) next.getSerializableExtra("data")).getTitle());
        assertEquals(0, next.getIntExtra("rel", -1));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aCategoryVideoRelatesItsCategoryAndKeepsThatSource() {
        // position 0 is cat_id 2: four videos, all of them related
        DailyNewActivity category = Robolectric.buildActivity(DailyNewActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        RecyclerView list = category.findViewById(R.id.recycler_view);
        // Waits for the four videos of the category before the first tap.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        run(100);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                tapRow(list, 0, R.id.iv_video_image)).setup().get();
        run(100);

        RecyclerView related = detail.findViewById(R.id.recycler_view_related);
        // Compared as sets, so the order of the related rows does not matter, only that they hold
        // the category's titles.
        assertEquals(new HashSet<>(titles(list)), new HashSet<>(titles(related)));
        // The "rel" extra is 1 for a video opened from a category, against 0 for one opened from
        // the dashboard in the test above.
        assertEquals(1, tapRow(related, 1, R.id.iv_banner).getIntExtra("rel", -1));
    }

    @Test
    public void theStreamMayArriveAfterTheScreenIsStopped() {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected into held instead of being run, so the stub extraction does
        // not start until held is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("data", new VideoModel("rhTuvqCdmPG", "Late", "english", 1, "", "", 0));
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // By the time the extraction runs, the activity is paused, its state is saved and it is
        // stopped.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // This runs the extraction now; its onPostExecute goes through the main looper, which
        // run(100) then drains while the screen is still stopped.
        held.forEach(Runnable::run);
        run(100);
        screen.restart().start().resume();
        // After coming back to the foreground, no fragment tagged "s" may be present.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("s"));
    }

    /** The ACTION_SEND a share chooser wraps. */
    static Intent sent(Intent chooser) {
        // Fails the test unless the intent is a chooser that wraps an ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static String stream(Intent send) {
        // String.valueOf turns a missing EXTRA_STREAM into the text "null" instead of throwing.
        return String.valueOf((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
