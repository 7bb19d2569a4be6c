/*
 * Groups stateless helpers with one piece of shared state, the single ProgressDialog that show and
 * hide replace and clear. Files are copied by streams and kept in a folder on external storage.
 * Dates are formatted and parsed with fixed patterns in the US locale.
 */
package seltevo.video.status.dialogsAndValidations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import seltevo.video.status.R;

/**
 * Static helpers shared by the screens: toasts, checks, the one progress dialog, sharing, files
 * and dates.
 */
public class L {

    /**
     * Only one dialog is tracked at a time, and showing a new one dismisses the old one first.
     */
    private static ProgressDialog progressDialog;

    public static void t(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNotNull(String value) {
        // A string of only whitespace counts as empty, just like null.
        return value != null && value.trim().length() > 0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, and that counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void shareMyApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share App"));
    }

    public static void showProgressDialog(Context context) {
        // Hiding first keeps an earlier dialog from being left on screen with no reference to it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.msg_loading));
        // The user cannot cancel it, so only hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it is not showing, so the next show starts fresh.
        progressDialog = null;
    }

    public static void handleVolleyError(Context context, VolleyError error) {
        // No connection and a timeout both show the no-internet message; any other error shows the
        // generic one.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            t(context, context.getString(R.string.msg_no_internet));
        } else {
            t(context, context.getString(R.string.error_something_wrong));
        }
    }

    public static void copyFile(Context context, File from, File to) throws IOException {
        // Makes the target folder first, so the copy works even when that folder is missing.
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the file, writing only the
            // n bytes each read filled.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The streams are closed even when the copy throws.
            in.close();
            out.close();
        }
        // The toast names the folder and is reached only after a copy that did not throw.
        t(context, "Saved to " + to.getParent());
    }

    /**
     * The app's download folder on external storage, made when missing.
     */
    public static File getDirectoryPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoStatus");
        dir.mkdirs();
        return dir;
    }

    public static Bitmap retriveVideoFrameFromVideo(String path) throws Throwable {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // getFrameAtTime with no argument returns a representative frame and may return null,
            // while release in the finally block frees the retriever on every path.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } finally {
            retriever.release();
        }
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String getCurrentDatePlus6() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on the 28th of a 30-day month this gives the
        // 4th of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in local time; 0 when the text does not parse.
     */
    public static long getFormatedDateTimeInMillis(String dateTime) {
        try {
            // Parsed in the device's time zone; parse reads from the start of the text, so extra
            // characters after the pattern do not cause an error.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
