/*
 * Shows one list of videos read from
 * MyApplication.getWritableDatabase().getAllDataWithFilter(lang, type), where type and lang come
 * from the arguments that newInstance sets and onCreate reads. init loads the list, shuffles it
 * and sets a VideoAdapter on it. A swipe refresh reshuffles it 1.5 seconds later and sets a fresh
 * adapter. setUserVisibleHint reloads it unshuffled each time the fragment becomes visible after
 * its view exists. Taps on a video's image or name open VideoDetailActivity with that video.
 */
package seltevo.video.status.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import seltevo.video.status.R;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.adapter.VideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;

public class VideoListFragment extends Fragment implements VideoAdapter.ClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * newInstance and onCreate must use the same keys, or type and lang silently fall back to
     * their defaults.
     */
    private static final String ARG_TYPE = "param1";
    private static final String ARG_LANG = "lang";
    private static final String YOUTUBE_ID = "ea4-5mrpGfE";

    /**
     * Shared with each VideoAdapter built here; it is refilled and shuffled in place, so click
     * positions keep matching what is shown.
     */
    private ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private VideoAdapter.ClickListener clickListener;
    private int type;
    private String lang;
    private String mParam2;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView; the recyclerView check skips the reload until
        // init has run. The reload is not shuffled, unlike init.
        if (isVisibleToUser && recyclerView != null) {

            arrayListVideos.clear();
            arrayListVideos.addAll(MyApplication.getWritableDatabase().getAllDataWithFilter(lang, type));
            videoAdapter = new VideoAdapter(getActivity().getApplicationContext(), arrayListVideos, recyclerView, clickListener);
            recyclerView.setAdapter(videoAdapter);
        }
    }

    public VideoListFragment() {
    }

    public static VideoListFragment newInstance(int type, String lang) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_LANG, lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and lang stays null, and both are passed to the database
        // query as they are.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, 0);
            lang = getArguments().getString(ARG_LANG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        return init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private View init(View view) {

        clickListener = this;
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        arrayListVideos.clear();
        arrayListVideos.addAll(MyApplication.getWritableDatabase().getAllDataWithFilter(lang, type));
        // Shuffled in place. Clicks index arrayListVideos, so the adapter must be given this same
        // list.
        Collections.shuffle(arrayListVideos);
        videoAdapter = new VideoAdapter(getActivity().getApplicationContext(), arrayListVideos, recyclerView, clickListener);
        recyclerView.setAdapter(videoAdapter);
        swipeRefreshLayout = view.findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reshuffle the list after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped first, so it ends even if the reshuffle throws.
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            Collections.shuffle(arrayListVideos);
                            // After the 1.5-second delay the fragment may no longer be attached,
                            // so getActivity is checked before a context is taken from it.
                            if(getActivity() != null){
                                videoAdapter = new VideoAdapter(getActivity().getApplicationContext(), arrayListVideos, recyclerView, clickListener);
                                recyclerView.setAdapter(videoAdapter);
                            }
                        }catch (Exception e){
                            Log.e("mye", "postDelayed" + e);
                        }
                    }
                }, 1500);
            }
        });

        return view;
    }

    @Override
    public void itemClicked(View v, int position) {

        // The counter is increased for a click on any view id, including ids that start nothing.
        BannerInterstitialAd.increaseClickCounterForAd(getActivity(), false);
        switch (v.getId()) {
            // The image and the name lead to the same detail screen with the same extras.
            case R.id.iv_video_image:
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("data", arrayListVideos.get(position));
                intent.putExtra("rel", 0);
                startActivity(intent);
                break;
            case R.id.tv_name:
                intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("data", arrayListVideos.get(position));
                intent.putExtra("rel", 0);
                startActivity(intent);
                break;
        }
    }
}
