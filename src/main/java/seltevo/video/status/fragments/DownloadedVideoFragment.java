/*
 * Lists the .mp4 files in the directory given by L.getDirectoryPath() as VideoModel rows in a
 * vertical RecyclerView. Each row takes its title and favorite flag from the database row keyed by
 * the file name without its extension. init runs from onCreateView: it refills the models list,
 * hands that same list to the adapter, then shows either the list or a warning text when nothing
 * was found. Tapping a row counts an ad click and, when the row has a video path, opens
 * DownloadedVideoDetailActivity with the model.
 */
package seltevo.video.status.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.DownloadedVideoDetailActivity;
import seltevo.video.status.adapter.DownlaodedVideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.models.VideoModel;

public class DownloadedVideoFragment extends Fragment implements View.OnClickListener, DownlaodedVideoAdapter.ClickListener {


    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private DownlaodedVideoAdapter videoAdapter;
    /**
     * Created once and then cleared and refilled in init rather than replaced, because the adapter
     * keeps a reference to this same list.
     */
    private ArrayList<VideoModel> models = new ArrayList<>();
    private DownlaodedVideoAdapter.ClickListener clickListener;
    private TextView tvWarning;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute items to the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity() is usable; the value 2 is passed
        // through as given.
        DashboardActivity.setCustomToolBar(getActivity(), 2);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_downloaded, container, false);
        return init(v);
    }

    public View init(View v) {
        // The adapter receives this fragment as its listener, so row taps arrive in itemClicked
        // below.
        clickListener = this;
        tvWarning = v.findViewById(R.id.tvWarning);
        recyclerView = v.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Clearing first keeps entries from being added twice when the view is created again, for
        // example on returning from the back stack.
        models.clear();
        models.addAll(listOfVideos(getActivity().getApplicationContext()));


        videoAdapter = new DownlaodedVideoAdapter(getActivity().getApplicationContext(), models, recyclerView, clickListener);
        recyclerView.setAdapter(videoAdapter);
        // Must run after the list is filled, since it picks visibility from the list's size.
        chnageUi();
        return v;
    }

    private void chnageUi() {
        // The field is initialised at declaration, so in practice only the size decides; an empty
        // directory shows the warning and hides the list.
        if (models != null && models.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvWarning.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Any failure, such as an unreadable directory, is logged and ends the scan, returning the
     * entries found so far.
     */
    public ArrayList<VideoModel> listOfVideos(Context context) {
        ArrayList<VideoModel> tempVideoList = new ArrayList<>();
        try {
            File dir = L.getDirectoryPath();
            // A missing directory skips the loop and returns an empty list, which leads to the
            // warning text.
            if (dir.exists()) {
                for (File f : dir.listFiles()) {
                    if (f.getName().endsWith(".mp4")) {
                        VideoModel videoModel = new VideoModel();

                        // the video id is the file name without its extension
                        String videoId = "";
                        // File.getName() holds no slash, so lastIndexOf("/") is -1 and the
                        // substring keeps the whole name; "clip42.mp4" gives videoName
                        // "clip42.mp4" and videoId "clip42".
                        String videoName = f.getName().substring(f.getName().lastIndexOf("/") + 1);
                        videoId = videoName.substring(0, videoName.lastIndexOf(".mp4"));


                        // A file without a database row gets an empty model, and the row then
                        // shows the app name.
                        VideoModel storedVideo = MyApplication.getWritableDatabase().getVideoById(videoId);
                        videoModel.setTitle(storedVideo.getTitle());
                        // The video URL is set to the local absolute path, so the detail screen
                        // receives the file on disk rather than a remote address.
                        videoModel.setVideoUrl(f.getAbsolutePath());
                        videoModel.setId(videoId);
                        videoModel.setImageUrl("s");
                        videoModel.setType(-1);
                        videoModel.setLang("downloaded");
                        videoModel.setIsFavorite(storedVideo.getIsFavorite());
                        Log.e("mye", "downloaded " + videoId + " " + storedVideo.getTitle() + " " + videoModel.getVideoUrl());
                        tempVideoList.add(videoModel);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("mye", "listOfVideos" + e.toString());
            e.printStackTrace();
        }
        return tempVideoList;
    }


    @Override
    public void onClick(View view) {

        view.getId();

    }

    @Override
    public void itemClicked(View view, int position) {


        //Increase click counter for advertisement:
        BannerInterstitialAd.increaseClickCounterForAd(getActivity(), false);

        // position comes from the adapter, which indexes the same models list, so
        // models.get(position) is the tapped row.
        if (L.isNotNull(models.get(position).getVideoUrl())) {
            Intent intent = new Intent(getActivity(), DownloadedVideoDetailActivity.class);
            // The whole VideoModel is put in the intent as an extra under "data".
            intent.putExtra("data", models.get(position));
            startActivity(intent);

        } else {
            Toast.makeText(getActivity(), "Please wait..", Toast.LENGTH_SHORT).show();
        }

    }


}
