/*
 * Splash screen that plays a one-shot intro animation, asks for storage permission on Android 6
 * and later, and loads the local video database from a bundled JSON file on first run. Once
 * permission is held or not needed, getData checks the database. If the table is missing, the raw
 * file is parsed on a background thread, each video is inserted, and the intro screen opens
 * partway through. Otherwise the loader is hidden and the dashboard opens after 2.2 seconds. The
 * animations are chained: the GIF slides up, then the card fades in, then the logo and loader
 * appear.
 */
package seltevo.video.status.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import seltevo.video.status.R;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.listeners.AsyncTaskCompleteListener;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private GifImageView ivGif;
    private ImageView ivImage, ivLoading;
    private TextView textView;
    private GifDrawable gifDrawable;
    private LinearLayout myView;
    private AsyncTaskCompleteListener listener;
    private Animation animationFadeIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        listener = this;

        ivGif = findViewById(R.id.iv_gif);

        try {
            // Loop count 1 makes the GIF play once. If loading throws, gifDrawable stays null and
            // that null is what is set on the view below.
            gifDrawable = new GifDrawable(getResources(), R.drawable.ic_splash_loading);
            gifDrawable.setLoopCount(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        myView = findViewById(R.id.awesome_card);
        ivGif.setImageDrawable(gifDrawable);

        ivImage = findViewById(R.id.iv_image);
        Glide.with(this).load(R.drawable.ic_launcher).into(ivImage);

        ivLoading = findViewById(R.id.iv_loading);
        Glide.with(this).load(R.drawable.ic_small_loader).into(ivLoading);

        textView = findViewById(R.id.tv_name);

        Animation animSlideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);

        // The card stays hidden until the slide-up ends; the listener below then shows it and
        // attaches the fade-in.
        myView.setVisibility(View.GONE);
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        animSlideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                myView.setVisibility(View.VISIBLE);
                // Attaching the fade-in here ties the next step to it: its listener, set further
                // down, reveals the logo and loader when it ends.
                myView.setAnimation(animationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivGif.startAnimation(animSlideUp);


        // Registered after the slide-up has started. This still works because the fade-in only
        // runs once the slide-up has finished.
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation anim) {
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                ivLoading.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
            }
        });

        // Starts at once, while the animations are still running, so the database check or the
        // permission prompt overlaps the intro.
        checkPermission();
        BannerInterstitialAd.loadInterStitialAd(this);

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = md5(android_id).toUpperCase();
    }

    /**
     * Returns the MD5 of s as 32 lowercase hex characters, two per digest byte. It returns an
     * empty string only when the MD5 algorithm is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes with no argument uses the platform default charset, so the same text could
            // hash differently under another charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns a signed byte into 0 to 255. For example, byte -1 becomes 255,
                // giving "ff"; unmasked, toHexString would give "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits so every byte takes two characters. For example, 10 gives
                // "a", which becomes "0a", keeping all 16 bytes at 32 characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Below API 23, permissions are granted at install time, so loading starts at once. Otherwise
     * both read and write must be granted, and if either is missing, both are requested together
     * under code 152.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callDataService();
        } else {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 152);//request to Allow all permission
            } else {
                callDataService();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results, which are ignored here, leaving the
        // screen waiting.
        if (grantResults.length > 0) {
            if (requestCode == 152) {
                goWithStoragePermission(grantResults);//Check whether the storage permissions are allowed or not.
            }
        }
    }

    /**
     * Reads indexes 0 and 1, which are present because request 152 always asks for exactly two
     * permissions.
     */
    private void goWithStoragePermission(int[] grantResults) {
        // Indexes follow the request array: 0 is write, 1 is read. A denial asks again while the
        // system still shows the request; after "never ask again" the screen waits.
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callDataService();
        } else if (((grantResults[1] == PackageManager.PERMISSION_DENIED) || (grantResults[0] == PackageManager.PERMISSION_DENIED))
                && (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 152);//request to Allow all permission
        }
    }

    private void callDataService() {
        getData();
    }

    private void getData() {
        // A result of zero or less from isTableAvailable means first run, which sends the app down
        // the loading path.
        if (MyApplication.getWritableDatabase().isTableAvailable("customers_table") <= 0) {
            // Parsing and inserts run on AsyncTask's background executor, off the main thread. In
            // this branch the timer is not used, and the next screen is started from
            // parseJsonData.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    setLocalData();
                }
            });
        } else {
            // Data is already present, so the loader is hidden and only a fixed wait remains.
            ivLoading.setVisibility(View.GONE);
            // Runs for 2200 ms in total. The 1000 ms tick does nothing, so only onFinish matters.
            new CountDownTimer(2200, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    changeActivity();
                }
            }.start();
        }
    }

    private void changeActivity() {
        startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
        // Finishing removes the splash from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }

    /**
     * Runs on the background thread. It expects a top-level object with a "videos" array; a
     * JSONException is printed, and nothing is inserted.
     */
    private void setLocalData() {
        try {
            String eventJsonStr = getRawJsonFile();
            JSONObject arrayObject = new JSONObject(eventJsonStr);
            JSONArray array = arrayObject.getJSONArray("videos");
            parseJsonData(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For code 1, result must parse as a JSON array, or the JSONException is logged and the
     * bundled file is never read. The rows inserted come from the bundled file. Any other code is
     * ignored.
     */
    @Override
    public void onTaskCompleted(String result, int from) {
        switch (from) {
            case 1:
                try {
                    JSONArray array = new JSONArray(result);
                    String eventJsonStr = getRawJsonFile();
                    JSONObject arrayObject = new JSONObject(eventJsonStr);
                    JSONArray array2 = arrayObject.getJSONArray("videos");
                    parseJsonData(array2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("mye", "" + e);
                }
                break;
        }
    }

    /**
     * Reads the raw resource as UTF-8 in 1024-character chunks. On a read error it returns
     * whatever was read so far, possibly empty, and the JSON parse in the caller then throws. The
     * stream is closed in finally on every path.
     */
    private String getRawJsonFile() {
        // Read the bundled video list
        InputStream inputStream = getResources().openRawResource(
                R.raw.all);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            try {
                Reader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                int n;
                // read returns -1 at the end of input. Each pass may fill fewer than 1024
                // characters, so only the first n are written.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * Inserts each entry that has id, lang, type and title, using empty strings and 0 for the
     * other model fields; other entries are skipped. Any exception, such as a non-numeric type for
     * getInt, ends the loop at that entry, so later entries are not inserted and no time is
     * stored. A null or empty array does nothing at all, including no screen change.
     */
    private void parseJsonData(final JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                Log.e("mye", "start");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject innerObject = array.getJSONObject(i);
                    if (innerObject.has("id") && innerObject.has("lang") && innerObject.has("type") && innerObject.has("title")) {
                        MyApplication.getWritableDatabase().insertIntoVideo(new VideoModel(innerObject.getString("id"), innerObject.getString("title"), innerObject.getString("lang"), innerObject.getInt("type"), "", "", 0));
                    }
                    // Integer division picks the middle index while inserts continue. For example,
                    // 10 entries open the intro at i == 5, and a single entry opens it at i == 0.
                    if (i == array.length() / 2) {
                        startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                    }
                }
                // Stores the value from L.getCurrentDatePlus6, but only after every entry was
                // processed without an exception.
                AppPref.setLastMasterDataTime(SplashActivity.this, L.getCurrentDatePlus6());
                Log.e("mye", "stop");
            }
        } catch (Exception e) {
            Log.e("mye", "parseJsonData " + e);
        }
    }
}
