/*
 * Full-screen player for one status video that arrives in the intent under "data", with back,
 * share and download buttons. onCreate sets up the window before the layout, then wires the
 * buttons and the player only when the extra is present. Every button tap and Back press counts
 * toward the interstitial ad. Share sends the file through a chooser, and download copies it after
 * a timed progress dialog. Playback is released whenever the screen pauses.
 */
package seltevo.video.status.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;
import java.io.IOException;

import seltevo.video.status.R;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.StatusModel;

public class StatusVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private StatusModel statusModel;
    private String TAG =  "StatusVideoActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_video);

        // Without the extra, init is skipped and statusModel stays null. The buttons get no
        // listeners and the player is not set up, so nothing dereferences the null.
        if (getIntent().hasExtra("data")) {
            statusModel = (StatusModel) getIntent().getSerializableExtra("data");
        } else {
            return;
        }

        init();
    }

    private void init() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);

        JZVideoPlayerStandard jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        // The player is given the local file path in the normal inline window, with the app name
        // as its title.
        jzVideoPlayerStandard.setUp(statusModel.getFilePath()
                , JZVideoPlayer.SCREEN_WINDOW_NORMAL, getString(R.string.app_name));
    }

    @Override
    public void onClick(View view) {
        // Counted before the switch, so Back, share and download taps all count.
        BannerInterstitialAd.increaseClickCounterForAd(this, false);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                shareVideo();
                break;
            case R.id.iv_download:
                downloadVideo();
                break;
        }
    }

    private void downloadVideo() {
        try {
            L.showProgressDialog(StatusVideoActivity.this);
            // The copy starts only after a fixed 4-second progress dialog. It runs on the main
            // thread, to a folder under external storage named by the file; a failure is told.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes before the copy begins, so no progress is shown while the
                    // file is copied.
                    L.hideProgressDialog();

                    try {
                        L.copyFile(StatusVideoActivity.this ,new File(statusModel.getFilePath()),new File(Environment.getExternalStorageDirectory().toString() +"/NsCreationStatus/" + statusModel.getFileName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.t(StatusVideoActivity.this, "Download failed");
                    }
                }
            }, 4000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG , "downloadVideo " + e);
        }
    }

    /**
     * Shares only when the file exists, passing it as a file URI with a video MIME type; a missing
     * file does nothing and shows no message.
     */
    private void shareVideo() {
        File imageFile = new File(statusModel.getFilePath());

        if (imageFile.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    @Override
    public void onBackPressed() {
        BannerInterstitialAd.increaseClickCounterForAd(this, false);
        // When the player consumes the press, for example to leave its full screen, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on every pause stops playback when the screen is left or covered.
        JZVideoPlayer.releaseAllVideos();
    }
}
