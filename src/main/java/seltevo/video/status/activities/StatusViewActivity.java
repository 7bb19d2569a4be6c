/*
 * Shows one image file full screen in a zoomable view and lets the user save it to the pictures
 * folder or share it through a chooser. The intent supplies the file path, a notification flag and
 * a position; the path is decoded once into the bitmap field, which both actions reuse. A tap on
 * download or share records the chosen action in the download field and runs checkPermission,
 * which either acts at once or asks for storage permission, after which onRequestPermissionsResult
 * resumes the same action. Back returns to the dashboard when the screen was opened from a
 * notification.
 */
package seltevo.video.status.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import seltevo.video.status.R;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.components.ScreenShott;
import seltevo.video.status.dialogsAndValidations.L;

public class StatusViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ZoomageView ivImage;
    private Bitmap bitmap;
    /**
     * Chosen action: 0 saves, 1 shares, -1 only refreshes the bitmap from the view; it must be set
     * before checkPermission runs because the permission callback reads it later.
     */
    private int download = 0;
    /**
     * Read from the "pos" extra, with 0 when the extra is absent.
     */
    private int type = 0;
    /**
     * True when the screen was opened from a notification; it changes what back does.
     */
    private boolean notification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so these steps keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_view);
        init();
    }

    private void init() {
        String path = getIntent().getStringExtra("data");
        notification=getIntent().getBooleanExtra("notification",false);
        type = getIntent().getIntExtra("pos", 0);
        ivImage = findViewById(R.id.iv_image);
        // decodeFile returns null when the path is missing or unreadable; save and share then fall
        // back to a screenshot of the view.
        bitmap = BitmapFactory.decodeFile(path);
        ivImage.setImageBitmap(bitmap);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every tap, back included, is counted toward the ad counter before its action runs.
        BannerInterstitialAd.increaseClickCounterForAd(this, false);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_download:
                download = 0;
                checkPermission();
                break;

            case R.id.iv_share:
                download = 1;
                checkPermission();
                break;

        }

    }


    public void checkPermission() {
        // Below API 23 storage permission is granted at install time, so the chosen action runs
        // without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (download == -1) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            } else {
                if (download == 0) {
                    saveScreenshot();
                } else if (download == 1) {
                    shareImage();
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                if (download == -1) {
                    bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
                } else {
                    if (download == 0) {
                        saveScreenshot();
                    } else if (download == 1) {
                        shareImage();
                    }
                }
            } else {
                // Request code 152 is the value onRequestPermissionsResult matches to resume the
                // action.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 152);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so no action runs.
        if (grantResults.length > 0 && requestCode == 152) {
            goWithStoragePermission(grantResults);
        }
    }

    private void goWithStoragePermission(int[] grantResults) {
        // download still holds the value set before the request, so the same action resumes after
        // the grant; a denial ends it, and a later tap asks again.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (download == -1) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            } else {
                if (download == 0) {
                    saveScreenshot();
                } else if (download == 1) {
                    shareImage();
                }
            }
        }
    }

    private void saveScreenshot() {

        L.showProgressDialog(this);
        // The progress dialog and the success toast wait for this 4000 ms timer; a failed save
        // below cancels it and says so.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                L.hideProgressDialog();
                Toast.makeText(StatusViewActivity.this, "Image Download Successfully..", Toast.LENGTH_SHORT).show();
            }
        }, 3000 + 1000);

        try {

            // nextInt(999) yields 0 to 998, so a save is named, for example, blouse_design42.
            int n = new Random().nextInt(999);
            if (bitmap == null) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            }
            ScreenShott.getInstance().saveScreenshotToPicturesFolder(this, bitmap, "blouse_design" + n);

        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacksAndMessages(null);
            L.hideProgressDialog();
            Toast.makeText(StatusViewActivity.this, "Image Download Failed..", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Renders the current view to a bitmap, inserts it into the media store and offers a chooser
     * for the attach-data action with the PNG MIME type, so another app can take the image, for
     * example as wallpaper. Any failure is only logged.
     */
    private void setAsWallpaper() {
        try {
            Bitmap bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setType("image/*");
            String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, "title", null);
            String fileExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
            intent.setDataAndType(Uri.parse(path), fileExtension);
            intent.putExtra("mimeType", fileExtension);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Set Wallpaper"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage() {
        int n = new Random().nextInt(7);
        if (bitmap == null) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
        }
        // The image goes to a fixed file name, so each share overwrites the file written by the
        // previous one.
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root.getAbsolutePath() + "/Share Image /");
        file.mkdirs();
        File file1 = new File(file, "blouse.png");
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            FileOutputStream fOut = new FileOutputStream(file1);
            // Written as PNG at quality 100; the quality value has no effect on PNG output since
            // that format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The file is passed as a file URI in the stream extra so the receiving app can read
            // the written image.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
            // The text extra carries a store listing link built from this app's package name.
            share.putExtra(Intent.EXTRA_TEXT, ".\n https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // From a notification, back starts the dashboard and finishAffinity closes this activity
        // and those below it in the task; otherwise this screen just finishes.
        if (notification) {
            startActivity(new Intent(StatusViewActivity.this, DashboardActivity.class));
            finishAffinity();
        } else {
            finish();
        }

    }


}
