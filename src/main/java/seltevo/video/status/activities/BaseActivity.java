/*
 * Shared base for the app's screens. Subclasses call its protected helpers to show and hide a
 * blocking progress dialog, show toasts and an alert with one OK button, check connectivity, and
 * write error-level logs tagged with the concrete class name. The progress dialog lives in one
 * field, so each show replaces the reference and a later dismiss closes only the most recent
 * dialog.
 */
package seltevo.video.status.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import seltevo.video.status.R;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog dialog;
    private String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a new dialog on every call and stores it in dialog, which dismissProgressDialog
     * later reads. setCancelable(false) means the back key cannot close it.
     */
    protected void showProgressDialog(String msg) {
        dialog = new ProgressDialog(this);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void shpwProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("rovan");
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void showProgressDialog() {
        showProgressDialog(getString(R.string.msg_loading));
    }

    /**
     * Does nothing when no dialog was created or it is already hidden. An exception thrown by
     * dismiss is logged instead of propagating.
     */
    protected void dismissProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismissProgressDialog" + e);
        }

    }

    protected void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the system reports an active network that is connected. With no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void showInfoWait(String Msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!")
                .setMessage(Msg)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both overloads log at error level, with a tag built from the runtime subclass name.
     * DailyNewActivity logs as App-DailyNewActivity-, and the throwable overload uses the Appl-
     * prefix.
     */
    protected void showLog(String msg) {
        Log.e("App-" + getClass().getSimpleName() + "-", msg);
    }
    protected void showLog(String msg, Throwable e) {
        Log.e("Appl-" + getClass().getSimpleName() + "-", msg, e);
    }
}
