/*
 * Plays one downloaded video: it reads the VideoModel passed as the serializable "data" extra,
 * shows its title and sets up the player with its videoUrl as the source. The player gets the
 * first chance at Back, and all playback stops whenever the screen pauses.
 */
package seltevo.video.status.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import seltevo.video.status.R;
import seltevo.video.status.models.VideoModel;

/**
 * Plays a downloaded video from its local file under its title.
 */
public class DownloadedVideoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video_detail);

        // The caller must put a VideoModel under "data"; without it the cast yields null and the
        // next line throws.
        VideoModel data = (VideoModel) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
        JZVideoPlayerStandard jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        jzVideoPlayerStandard.setUp(data.getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTitle());
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press itself, and then the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops the video from playing on after the screen leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
