/*
 * Lists every file in a fixed status folder on external storage in a two-column grid. Each entry
 * is marked as an image or not by guessing a MIME type from its file name. The user can view, save
 * or share the tapped entry. init builds the grid over the shared statusList, then checkPermission
 * either reads the folder at once or asks for storage permissions, and onRequestPermissionsResult
 * reads it after a grant. Each tap stores the entry in selectedData, which the view, save and
 * share actions read. Saving copies the file into a folder on external storage after a two-second
 * progress dialog.
 */
package seltevo.video.status.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.activities.StatusVideoActivity;
import seltevo.video.status.activities.StatusViewActivity;
import seltevo.video.status.adapter.StatusAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.components.SpacesItemDecoration;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.StatusModel;

public class EntertainmentFragment extends Fragment implements StatusAdapter.ClickListener {

    private StatusAdapter statusAdapter;
    /**
     * Shared with the adapter and refilled in place by copyAllStatusIntoFile, so
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private ArrayList<StatusModel> statusList = new ArrayList<>();
    private String TAG = "StatusFragment";
    /**
     * Replaced on every tap; the delayed copy reads it when the runnable fires, not when it is
     * scheduled.
     */
    private StatusModel selectedData = new StatusModel();


    public static EntertainmentFragment newInstance() {

        return new EntertainmentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_entertainment, container, false);
        return init(v);
    }

    /**
     * initialize the view
     */
    private View init(View v) {
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view_status);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        statusAdapter = new StatusAdapter(getActivity(), statusList, recyclerView, this);
        recyclerView.setAdapter(statusAdapter);
        statusAdapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 30, true));
        // Called last, so the adapter exists before copyAllStatusIntoFile calls
        // notifyDataSetChanged on it.
        checkPermission();
        return v;
    }

    public void copyAllStatusIntoFile() {
        // Cleared first, so each call rebuilds the list from the folder's current contents.
        statusList.clear();
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        File targetDirector = new File(targetPath);
        // When the folder is absent, the list stays empty and the adapter is still notified, which
        // leaves an empty grid.
        if (targetDirector.isDirectory()) {
            File[] files = targetDirector.listFiles();
            for (int i = 0; i < files.length; i++) {
                StatusModel statusModel = new StatusModel();
                statusModel.setFileName(files[i].getName());
                statusModel.setFilePath(files[i].getAbsolutePath());
                // The image flag comes from the name alone; file contents are never read.
                statusModel.setImage(isImageFile(files[i].getAbsolutePath()));
                statusList.add(statusModel);
            }
        }
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * check the file type
     */
    public static boolean isImageFile(String path) {
        // The guess uses the extension only: "a.jpg" maps to "image/jpeg" and gives true, while an
        // unknown extension yields null and gives false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }


    /**
     * status click listener
     */
    @Override
    public void itemClicked(View view, int position) {

        //Increase click counter for advertisement:
        BannerInterstitialAd.increaseClickCounterForAd(getActivity(), false);

        // The chosen item is kept for the delayed save and share actions.
        selectedData = statusList.get(position);
        // The id of the tapped control inside the row picks the action; any other id only counts
        // the ad click and updates selectedData.
        switch (view.getId()) {
            case R.id.ic_share:
                shareImage();
                break;
            case R.id.ic_share_video:
                shareVideo();
                break;
            case R.id.iv_download_video:
                downloadVideo();
                break;
            case R.id.iv_download:
                downloadImage();
                break;
            case R.id.iv_status_video:
                Intent intent = new Intent(getActivity(), StatusVideoActivity.class);
                // The video screen receives the whole StatusModel, while the image screen below
                // receives only the file path string.
                intent.putExtra("data", selectedData);
                startActivity(intent);
                break;
            case R.id.iv_status_image:
                Intent i = new Intent(getActivity(), StatusViewActivity.class);
                i.putExtra("data", selectedData.getFilePath());
                startActivity(i);
                break;

        }
    }

    /**
     * check the permission
     */
    public void checkPermission() {
        // Below Android 6.0, storage permissions are granted at install, so the folder can be read
        // immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            copyAllStatusIntoFile();
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            copyAllStatusIntoFile();
        } else {
            // The fragment's own requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult, where the same code 152 is matched.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    152);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so this check keeps
        // goWithStoragePermission from indexing an empty array.
        if (grantResults.length > 0 && requestCode == 152) {
            goWithStoragePermission(grantResults);

        }
    }

    private void goWithStoragePermission(int[] grantResults) {
        // Results follow the order of the requested array: index 0 is write storage and index 1 is
        // read storage.
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            copyAllStatusIntoFile();
        } else if ((grantResults[1] == PackageManager.PERMISSION_DENIED || grantResults[0] == PackageManager.PERMISSION_DENIED)
                && (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // A denial asks again while the system still shows the request; after "never ask
            // again" it would be denied at once, over and over.
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    152);
        }
    }

    /**
     * download the image
     */
    private void downloadImage() {
        try {
            // The dialog is shown now and hidden by the runnable 2000 ms later, just before the
            // copy starts.
            L.showProgressDialog(getActivity());
            // new Handler() binds to the calling thread's looper, which is the main thread for a
            // click, so run() executes on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.hideProgressDialog();
                    try {
                        // The destination uses the source's file name inside a folder on external
                        // storage; only an IOException from the copy is caught here, while the
                        // outer try covers only the scheduling.
                        L.copyFile(getActivity(), new File(selectedData.getFilePath()), new File(Environment.getExternalStorageDirectory().toString() + "/" + "NsCreationStatus/" + selectedData.getFileName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.t(getActivity(), "Download failed");
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "downloadImage " + e);
        }
    }

    /**
     * download the video
     */
    private void downloadVideo() {
        try {
            // Follows the same steps as downloadImage, with the same destination folder; only the
            // log text differs.
            L.showProgressDialog(getActivity());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.hideProgressDialog();
                    try {
                        L.copyFile(getActivity(), new File(selectedData.getFilePath()), new File(Environment.getExternalStorageDirectory().toString() + "/" + "NsCreationStatus/" + selectedData.getFileName()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.t(getActivity(), "Download failed");
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "downloadVideo " + e);
        }
    }


    /**
     * share only image on whatsapp
     */
    private void shareImage() {
        // setPackage limits the send to a single app package, and createChooser wraps the intent
        // in a chooser titled "Share with".
        Uri imageUri = Uri.fromFile(new File(selectedData.getFilePath()));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * share only video on whatsapp
     */
    private void shareVideo() {
        File file1 = new File(selectedData.getFilePath());
        // When the file no longer exists, nothing happens and no message is shown.
        if (file1.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file1));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        }
    }
}
