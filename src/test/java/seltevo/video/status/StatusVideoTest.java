package seltevo.video.status;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import cn.jzvd.JZVideoPlayer;
import seltevo.video.status.activities.StatusVideoActivity;
import seltevo.video.status.models.StatusModel;

import static org.junit.Assert.*;
import static seltevo.video.status.TestSupport.nextStarted;
import static seltevo.video.status.TestSupport.run;

@RunWith(RobolectricTestRunner.class)
public class StatusVideoTest {

    @Test
    public void playsTheStatusSharesItAndSavesACopyAfterFourSeconds() throws IOException {
        File video = StatusSaverTest.statusFile("clip.mp4");
        // the status grid hands over the file's StatusModel
        StatusModel model = new StatusModel();
        // The model fields set here mirror what the status grid sends for a video.
        model.setFileName(video.getName());
        model.setFilePath(video.getAbsolutePath());
        model.setImage(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusVideoActivity.class).putExtra("data", model);
        StatusVideoActivity screen = Robolectric.buildActivity(StatusVideoActivity.class, intent).setup().get();
        // The player's URL is the file's absolute path, not a file URI.
        assertEquals(video.getAbsolutePath(), ((JZVideoPlayer) screen.findViewById(R.id.videoplayer)).getCurrentUrl());

        screen.findViewById(R.id.iv_share).performClick();
        Intent send = VideoDetailTest.sent(nextStarted());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video).toString(), VideoDetailTest.stream(send));

        screen.findViewById(R.id.iv_download).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "NsCreationStatus/clip.mp4");
        // At 3900 ms the copy does not exist; by 4100 ms it does, so the delay is about 4000 ms.
        run(3900);
        assertFalse(copy.exists());
        run(200);
        // The copy matches the original byte for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
