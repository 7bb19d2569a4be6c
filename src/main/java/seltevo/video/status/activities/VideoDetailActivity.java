/*
 * A screen that shows one video and lets the user play, download and share it. The video model
 * arrives through the launching intent, and a background YouTubeExtractor call swaps its URL for a
 * playable stream before playback starts. Download and share share one rule: the file is stored as
 * the model's id plus ".mp4" in the directory from L.getDirectoryPath(). Each share method sends
 * that file if it exists; otherwise it starts a download with a code, and the download's
 * completion handler calls the matching share method again. A list of related videos is read from
 * cached JSON in AppPref, shuffled and cut to ten, and tapping one replaces this screen with a new
 * instance.
 */
package seltevo.video.status.activities;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seltevo.video.status.R;
import seltevo.video.status.adapter.RelatedVideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.components.LoadingView;
import seltevo.video.status.components.VideoComparator;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.notification.MyFirebaseMessagingService;
import seltevo.video.status.sharedPreferences.AppPref;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements its own click listener for the share and download buttons, and the adapter's
 * ClickListener for taps on related videos.
 */
public class VideoDetailActivity extends AppCompatActivity implements View.OnClickListener, RelatedVideoAdapter.ClickListener {

    private static AlertDialog alertDialog;
    private TextView tvLabelDownload;
    /**
     * The video shown on this screen, read from the intent. After extraction its video URL holds
     * the chosen stream, so a download started before extraction finishes uses the earlier URL.
     */
    private VideoModel data;
    private TextView tvTitle;
    private JZVideoPlayerStandard jzVideoPlayerStandard;
    private TextView tvProgress;
    private LinearLayout llProgressBar;

    /**
     * True when the intent carried a "root" extra; only changes what back does.
     */
    private boolean isRoot=false;
    /**
     * Picks which cached list feeds the related videos: 0 uses the dashboard list, any other value
     * the category list. It is passed on unchanged to the next detail screen.
     */
    private int rel=0;

    private LinearLayout llRelatedVideoView;
    private RelatedVideoAdapter relatedVideoAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in
     * place, never reassigned, and the adapter is then told the data changed.
     */
    ArrayList<VideoModel> relatedVideoModels = new ArrayList<>();
    public ImageView ivAppShare;
    private LoadingView loadingView;
    private NestedScrollView scroll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Created before init() because init() shows this dialog and the extraction callback
        // dismisses it.
        loadingView = new LoadingView();
        init();
    }

    @SuppressLint("StaticFieldLeak")
    private void init() {
        scroll =  findViewById(R.id.scroll);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Later code calls data's getters without a null check, so this screen needs a VideoModel
        // under the "data" extra.
        data = (VideoModel) getIntent().getSerializableExtra("data");
        isRoot=getIntent().hasExtra("root");
        rel = getIntent().getIntExtra("rel",0);

        // Must run after rel is read, since rel decides which cached JSON list is parsed.
        setRelatedRecyclerView();

        BannerInterstitialAd.increaseClickCounterForAd(this, true);


        // When the L check fails on the URL, it is set to a single space, so the first setUp below
        // gets a string rather than whatever the check rejected.
        if (!L.isNotNull(data.getVideoUrl())) {
            data.setVideoUrl(" ");
        }

        ivAppShare = findViewById(R.id.iv_app_share);
        ivAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.shareMyApp(VideoDetailActivity.this);
            }
        });

        tvLabelDownload = findViewById(R.id.tv_label_download);
        tvProgress = findViewById(R.id.tv_progress);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(data.getTitle());
        llProgressBar = findViewById(R.id.ll_progress);
        findViewById(R.id.ll_download).setOnClickListener(this);
        findViewById(R.id.ll_whatsapp).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.iv_whatsapp).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);
        findViewById(R.id.iv_messanger).setOnClickListener(this);
        findViewById(R.id.iv_instagram).setOnClickListener(this);
        findViewById(R.id.iv_hike).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        // A first setUp with the starting URL and title, so the player has a title and thumbnail
        // view before extraction finishes.
        jzVideoPlayerStandard.setUp(data.getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTitle());
        loadingView.show(getSupportFragmentManager(), "s");

        // The anonymous extractor subclass receives its result in onExtractionComplete; the
        // loading dialog stays up until that callback runs.
        new YouTubeExtractor(this) {


            @Override
            public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
                // A null result takes the else branch, which only dismisses the dialog, so the
                // player keeps the URL from the first setUp.
                if (ytFiles != null) {
                    // The SparseArray is turned into a list so it can be sorted with
                    // VideoComparator.
                    List<YtFile> list = asList(ytFiles);
                    Collections.sort(list, new VideoComparator());


                    // Takes the first file, in the comparator's order, whose height is 360, 480 or
                    // 720, and stops there. If none match, the model keeps its old URL.
                    for (int i = 0; i < list.size(); i++) {
                        YtFile ytFile = list.get(i);

                        if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 360) {
                            data.setVideoUrl(list.get(i).getUrl());
                            break;
                        } else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 480) {
                            data.setVideoUrl(list.get(i).getUrl());
                            break;
                        } else if (ytFile.getFormat().getHeight() > 1 && ytFile.getFormat().getHeight() == 720) {
                            data.setVideoUrl(list.get(i).getUrl());
                            break;
                        }
                    }


                    try {

                        // The player is set up again with the chosen URL before starting, because
                        // the first setUp used the URL from before extraction.
                        jzVideoPlayerStandard.setUp(data.getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, data.getTitle());

                        jzVideoPlayerStandard.startVideo();

                    } catch (Exception ex) {
                        Log.e("mye", "onExtractionComplete: " + ex);
                        ex.printStackTrace();
                    }

                    // Dismissing while allowing state loss keeps the call from failing if the
                    // activity has already saved its state.
                    if (loadingView != null) {
                        loadingView.dismissAllowingStateLoss();
                    }

                } else {

                    if (loadingView != null) {
                        loadingView.dismissAllowingStateLoss();
                    }
                }
            }

        }.extract(data.getId(), true, false);


        // Glide loads the model's image into the player's thumbnail view, shown until playback
        // starts.
        Glide.with(this).load(data.getImageUrl()).into(jzVideoPlayerStandard.thumbImageView);


        // Moves the page to its top after the views are set up.
        scroll.fullScroll(View.FOCUS_UP);
    }


    /**
     * Builds the related-video list inside the outer NestedScrollView and fills it at once from
     * cached JSON.
     */
    private void setRelatedRecyclerView() {
        llRelatedVideoView = findViewById(R.id.ll_related_video);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_related);
        // Nested scrolling is turned off and the layout manager refuses vertical scrolling, so the
        // list lays out all its rows and the outer scroll view scrolls the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The adapter gets this activity as its click listener, which routes taps to ItemClicked.
        relatedVideoAdapter = new RelatedVideoAdapter(this, relatedVideoModels, recyclerView, this);
        recyclerView.setAdapter(relatedVideoAdapter);

        llRelatedVideoView.setVisibility(View.VISIBLE);

        if (rel==0){
            parseRelatedVideo(AppPref.getDashboardVideos(this));

        }else{
            parseRelatedVideo(AppPref.getCatVideos(this));
        }


    }


    /**
     * Downloads item's URL to the shared directory as id plus ".mp4", the same name the share
     * methods look for. The progress shows in the layout and in notification id 1. share picks the
     * share method to run on success: 0 and 1 open the general share sheet, 2 to 6 the
     * app-specific ones, and any other value the general sheet.
     */
    private void startDownloadVideo(final VideoModel item, final int share) {
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(0);

        Log.e("mye","video url "+item.getVideoUrl());


        final NotificationManager mNotifyManager;
        final NotificationCompat.Builder build;

        // The channel must exist before a notification on the "default" channel is posted on newer
        // Android versions.
        initChannels(VideoDetailActivity.this);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id here must match the one created in initChannels.
        build = new NotificationCompat.Builder(getApplicationContext(), "default");
        build.setContentTitle(item.getTitle())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentText("Loading in progress")
                .setSmallIcon(R.drawable.ic_launcher);


        File directoryPath = L.getDirectoryPath();
        PRDownloader.download(item.getVideoUrl(), directoryPath.getPath(), item.getId() + ".mp4")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        progressBar.setVisibility(View.VISIBLE);
                        llProgressBar.setVisibility(View.VISIBLE);
                        tvLabelDownload.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.VISIBLE);

                        // Shows an empty bar of 100 steps as soon as the download starts or
                        // resumes.
                        build.setProgress(100,0,false);
                        mNotifyManager.notify(1,build.build());
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplies before dividing so integer division keeps precision;
                        // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, shown
                        // as "25/100%". Dividing first would give 0.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressBar.setProgress((int) progressPercent);
                        tvProgress.setText(progressPercent + "/100%");

                        build.setProgress(100,(int)progressPercent,false);
                        mNotifyManager.notify(1,build.build());
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The progress notification is updated to "complete" with no bar, then
                        // removed at once. The visible completion notice comes from
                        // shownNotification with its own id.
                        build.setContentText("complete");
                        build.setProgress(0,0,false);
                        mNotifyManager.notify(1,build.build());

                        mNotifyManager.cancel(1);

                        Toast.makeText(VideoDetailActivity.this, "Complete", Toast.LENGTH_SHORT).show();
                        llProgressBar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvLabelDownload.setVisibility(View.GONE);
                        tvProgress.setVisibility(View.GONE);

                        // Posts a separate completion notification that opens the dashboard when
                        // tapped.
                        shownNotification();

                        // The file now exists, so the share method called here finds it and shares
                        // it instead of downloading again.
                        switch (share) {
                            case 0:
                                shareVideo();
                                break;
                            case 1:
                                shareVideo();
                                break;
                            case 2:
                                shareVideoOnWhatsapp();
                                break;
                            case 3:
                                shareVideoOnFacebook();
                                break;
                            case 4:
                                shareVideoOnMessanger();
                                break;
                            case 5:
                                shareVideoOnInstagram();
                                break;
                            case 6:
                                shareVideoOnHike();
                                break;
                            default:
                                shareVideo();
                        }


                    }

                    @Override
                    public void onError(Error error) {

                        // Clears every notification this app has posted, not only the progress one
                        // with id 1.
                        mNotifyManager.cancelAll();

                        progressBar.setVisibility(View.GONE);
                        tvLabelDownload.setVisibility(View.GONE);
                        tvProgress.setVisibility(View.GONE);
                        llProgressBar.setVisibility(View.GONE);
                        Toast.makeText(VideoDetailActivity.this, "Download failed", Toast.LENGTH_SHORT).show();

                    }

                });


    }


    @Override
    public void onClick(View v) {
        // Each click counts toward ads; init passes true and this passes false.
        BannerInterstitialAd.increaseClickCounterForAd(this, false);

        // The download button uses code 0, so after its download finishes the general share sheet
        // opens.
        switch (v.getId()) {
            case R.id.iv_download:
            case R.id.ll_download:
                startDownloadVideo(data, 0);
                break;

            case R.id.iv_whatsapp:
            case R.id.ll_whatsapp:
                shareVideoOnWhatsapp();
                break;
            case R.id.iv_share:
            case R.id.ll_share:
                shareVideo();
                break;
            case R.id.iv_facebook:
                shareVideoOnFacebook();
                break;
            case R.id.iv_messanger:
                shareVideoOnMessanger();
                break;
            case R.id.iv_instagram:
                shareVideoOnInstagram();
                break;
            case R.id.iv_hike:
                shareVideoOnHike();
                break;
        }
    }

    /**
     * Shares the downloaded file through the system chooser; with no file on disk it downloads
     * first with code 1, and the download's completion calls back here.
     */
    private void shareVideo() {

        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        Log.e("mye","path"+path);
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);
        }
        if (videoFile == null) {
            startDownloadVideo(data, 1);
        } else {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            // A file URI is built from the local path and attached as the stream to share.
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy the Video");
            startActivity(Intent.createChooser(share, "Share Video"));


        }
    }

    /**
     * Same as shareVideo, but the intent is limited to the package set below, and a missing file
     * is downloaded with code 2.
     */
    private void shareVideoOnWhatsapp() {

        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        Log.e("mye","path"+path);
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);
        }
        if (videoFile == null) {

            startDownloadVideo(data, 2);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.setPackage("com.whatsapp");
            share.putExtra(android.content.Intent.EXTRA_TEXT, "Enjoy the Video");
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    /**
     * Same flow with a different package and text; a missing file is downloaded with code 3.
     */
    private void shareVideoOnFacebook() {
        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);

        }
        if (videoFile == null) {
            startDownloadVideo(data, 3);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_TEXT, "Hd Video Status");
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    /**
     * Same flow with another package; a missing file is downloaded with code 4.
     */
    private void shareVideoOnMessanger() {

        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);

        }
        if (videoFile == null) {
            startDownloadVideo(data, 4);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.setPackage("com.facebook.orca");
            share.putExtra(Intent.EXTRA_TEXT, "Hd Video Status");
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    /**
     * Same flow with another package; a missing file is downloaded with code 5.
     */
    private void shareVideoOnInstagram() {

        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);

        }
        if (videoFile == null) {
            startDownloadVideo(data, 5);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_TEXT, "Hd Video Status");
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    /**
     * Same flow with another package; a missing file is downloaded with code 6.
     */
    private void shareVideoOnHike() {

        String path = L.getDirectoryPath().getAbsolutePath() + "/" + data.getId() + ".mp4";
        File videoFile = null;
        if (new File(path).exists()) {
            videoFile = new File(path);

        }
        if (videoFile == null) {
            startDownloadVideo(data, 6);
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Video");
            Uri videoURI = Uri.fromFile(videoFile);
            share.putExtra(Intent.EXTRA_STREAM, videoURI);
            share.setPackage("com.bsb.hike");
            share.putExtra(Intent.EXTRA_TEXT, "Hd Video Status");
            startActivity(Intent.createChooser(share, "Share Video"));
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity does nothing more.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // A screen opened as root has no screen of this app beneath it, so it starts the dashboard
        // and finishes every activity of the task below this one.
        if (isRoot){
            startActivity(new Intent(this,DashboardActivity.class));
            finishAffinity();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen directly; unlike back, it does not take the isRoot route to the
        // dashboard.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Copies the values in index order, which for a SparseArray is ascending key order. A null
     * input returns null rather than an empty list.
     */
    public static  <C> List<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }




    /**
     * Posts the "Download complete" notice with the default notification sound. A random id and
     * request code keep each notice and its PendingIntent apart from earlier ones, and any
     * exception is logged rather than thrown.
     */
    private void shownNotification() {
        try {

            initChannels(VideoDetailActivity.this);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(VideoDetailActivity.this, DashboardActivity.class);

            int random_int = MyFirebaseMessagingService.generateRandomIntIntRange();
            PendingIntent pendingIntent = PendingIntent.getActivity(VideoDetailActivity.this, random_int, intent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    VideoDetailActivity.this, "default");
            builder.setSound(soundUri);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setContentTitle(data.getTitle()+".mp4");
            builder.setContentText("Download complete");

            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher));
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(random_int, builder.build());

        } catch (Exception e) {
            Log.e(getClass().getSimpleName() + "setNotification", e.toString());
        }
    }

    /**
     * Creates the "default" channel used by both notification builders. It is called before each
     * post, and below Android O it returns at once because channels do not exist there.
     */
    private void initChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Channel for incoming invitations");
        notificationManager.createNotificationChannel(channel);
    }

    private void showDisplayInfoDialog(Context context) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null);

        /* *** *** *** Create Dialog *** *** *** */
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        alertDialog.setView(dialogView);


    }

    /**
     * Fills the related list from a JSON object with a "videos" array. Only the first 100 entries
     * count, and only those with an "id"; the result is shuffled and cut to ten. For example, 150
     * entries of which 95 in the first 100 have ids gives 95 models, shuffled, keeping the first
     * 10.
     */
    private void parseRelatedVideo(String JsonResponse) {
        // Clearing first means a parse failure leaves an empty list, not stale items.
        relatedVideoModels.clear();
        try {

            JSONObject jsonObject = new JSONObject(JsonResponse);

            JSONArray jsonArray = jsonObject.getJSONArray("videos");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int x = 0; x < jsonArray.length(); x++) {

                    JSONObject obj = jsonArray.getJSONObject(x);

                    // Entries at index 100 and beyond are still read but not added.
                    if (x < 100) {
                        if (obj.has("id")) {
                            relatedVideoModels.add(new VideoModel(
                                    obj.getString("id"),
                                    obj.getString("title"),
                                    obj.getString("lang"),
                                    obj.getInt("type"),
                                    "",
                                    "",
                                    0));
                        }
                    }
                }
                // The shuffle comes before the cut, so each visit shows a random ten of the
                // candidates.
                Collections.shuffle(relatedVideoModels);
                // The list is copied, cleared and refilled with the first ten so the adapter's
                // list instance stays the same.
                if (relatedVideoModels.size()>10){
                    ArrayList<VideoModel> arrayList = new ArrayList<>(relatedVideoModels);
                    relatedVideoModels.clear();
                    for (int x = 0; x < 10; x++) {
                        relatedVideoModels.add(arrayList.get(x));
                    }

                }
            }

        } catch (Exception ex) {
            Log.e("TAG", "parseRelatedVideo " + ex);

        } finally {
            // Runs on success and failure alike, so the adapter is always notified and focus goes
            // back to the scroll view.
            llRelatedVideoView.setVisibility(View.VISIBLE);
            relatedVideoAdapter.notifyDataSetChanged();
            NestedScrollView scrollView = findViewById(R.id.scroll);
            scrollView.getParent().requestChildFocus(scrollView,scrollView);
        }
    }

    /**
     * Opens a new detail screen for the tapped video with the same rel value, then finishes this
     * one so detail screens do not pile up. No "root" extra is passed, so isRoot is false in the
     * new screen.
     */
    @Override
    public void ItemClicked(View view, int position) {
        Intent intent = new Intent(VideoDetailActivity.this,VideoDetailActivity.class);
        intent.putExtra("data", relatedVideoModels.get(position));
        intent.putExtra("rel",rel);
        startActivity(intent);
        finish();
    }
}
