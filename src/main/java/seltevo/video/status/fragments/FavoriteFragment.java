/*
 * Shows every video the database marks as favorite, in the reverse of the order
 * getAllFavoriteVideo returns them, as a vertical list. Each time the view is created, init
 * reloads the list and shows either the list or a warning text when it is empty. Tapping a row's
 * image or name counts an ad click and opens VideoDetailActivity with that VideoModel. After the
 * host activity exists, the fragment passes 3 to DashboardActivity.setCustomToolBar.
 */
package seltevo.video.status.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import seltevo.video.status.R;
import seltevo.video.status.activities.DashboardActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.adapter.FavoriteVideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;

public class FavoriteFragment extends Fragment implements FavoriteVideoAdapter.ClickListener {


    private RecyclerView recyclerView;
    private TextView tvWarning;
    private FavoriteVideoAdapter favoriteAdapter;
    /**
     * Shared with the adapter; init clears and refills it rather than replacing it, so the
     * adapter's reference stays valid.
     */
    private ArrayList<VideoModel> arrayListFavorite = new ArrayList<>();
    private FavoriteVideoAdapter.ClickListener clickListener;


    public static FavoriteFragment newInstance(String param1, String param2) {

        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        return init(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DashboardActivity.setCustomToolBar(getActivity(), 3);
    }

    private View init(View v) {
        // This fragment is the adapter's listener, so taps arrive in itemClicked below.
        clickListener = this;

        tvWarning = v.findViewById(R.id.tv_Warning);

        recyclerView = v.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        arrayListFavorite.clear();
        arrayListFavorite.addAll(MyApplication.getWritableDatabase().getAllFavoriteVideo());
        // The list is reversed in place before the adapter is built, so the adapter shows it in
        // reversed order from the first draw.
        Collections.reverse(arrayListFavorite);

        favoriteAdapter = new FavoriteVideoAdapter(getActivity().getApplicationContext(),
                arrayListFavorite, recyclerView,
                clickListener, tvWarning);
        recyclerView.setAdapter(favoriteAdapter);

        // Visibility is decided once here, from the count loaded above.
        if (arrayListFavorite.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvWarning.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void itemClicked(View view, int position) {

        //Increase click counter for advertisement:
        BannerInterstitialAd.increaseClickCounterForAd(getActivity(), false);

        // Both ids open the same detail screen with the same model; taps on any other id only
        // count the ad click.
        switch (view.getId()) {
            case R.id.iv_video_image:
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("data", arrayListFavorite.get(position));
                startActivity(intent);
                break;
            case R.id.tv_name:
                Intent i = new Intent(getActivity(), VideoDetailActivity.class);
                i.putExtra("data", arrayListFavorite.get(position));
                startActivity(i);
                break;
        }
    }
}
