/*
 * Tests the Downloaded screen. Files are written into L.getDirectoryPath(), and the titles come
 * from matching database rows. The test checks that only the .mp4 files are listed and that
 * sharing sends the file Uri. Deleting removes the file and its row. Tapping a row opens
 * DownloadedVideoDetailActivity playing that file's path.
 */
package seltevo.video.status;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import cn.jzvd.JZVideoPlayer;
import seltevo.video.status.activities.DownloadedVideoDetailActivity;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.VideoModel;

import static org.junit.Assert.*;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;
import static seltevo.video.status.TestSupport.row;
import static seltevo.video.status.VideoDetailTest.sent;
import static seltevo.video.status.VideoDetailTest.stream;
import static seltevo.video.status.TestSupport.text;
import static seltevo.video.status.TestSupport.titles;

@RunWith(RobolectricTestRunner.class)
public class DownloadedVideosTest {

    @Rule
    public final ExternalResource backend = TestSupport.backend();

    @Test
    public void listsTheMp4FilesWithTitlesSharesDeletesAndPlays() throws IOException {
        // A database row for each file name supplies the title shown in the list.
        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel("dl1", "Morning Melody", "hindi", 1, "", "", 0));
        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel("dl2", "Evening Melody", "hindi", 2, "", "", 0));
        File morning = write("dl1.mp4");
        File evening = write("dl2.mp4");
        // A non-.mp4 file sits in the same directory. The title check below shows that it is left
        // out.
        write("notes.txt");

        RecyclerView list = FavoritesTest.openDrawerItem(2).findViewById(R.id.recycler_view);
        assertEquals(new HashSet<>(Arrays.asList("Morning Melody", "Evening Melody")), new HashSet<>(titles(list)));
        // The order of the list is not fixed, so the Morning row is found by title.
        int morningRow = titles(list).indexOf("Morning Melody");

        row(list, morningRow).findViewById(R.id.iv_share).performClick();
        Intent send = sent(nextStarted());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(morning).toString(), stream(send));

        // The share view is kept before the delete, so the tap below lands on a row that is about
        // to be rebound.
        View morningShare = row(list, morningRow).findViewById(R.id.iv_share);
        // 1 - morningRow is the other of the two rows: 0 becomes 1 and 1 becomes 0.
        row(list, 1 - morningRow).findViewById(R.id.iv_delete).performClick();
        // a tap before the list is laid out again has no row and is dropped
        morningShare.performClick();
        assertNull(nextStarted());
        run(100);
        assertFalse(evening.exists());
        assertTrue(morning.exists());
        // Only the Morning row is left, so index 0 below is Morning.
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        Intent play = nextStarted();
        assertEquals(DownloadedVideoDetailActivity.class.getName(), play.getComponent().getClassName());
        // The activity is built from the captured Intent, so it receives exactly the extras the
        // list sent.
        DownloadedVideoDetailActivity player = Robolectric.buildActivity(DownloadedVideoDetailActivity.class, play).setup().get();
        assertEquals("Morning Melody", text(player.findViewById(R.id.tv_title)));
        assertEquals(morning.getAbsolutePath(), ((JZVideoPlayer) player.findViewById(R.id.videoplayer)).getCurrentUrl());
    }

    private static File write(String name) throws IOException {
        File file = new File(L.getDirectoryPath(), name);
        // The bytes only make each file non-empty. The test never reads them back.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 28, 'f', 't', 'y', 'p'});
        return file;
    }
}
