/*
 * Builds a dashboard screen with a horizontal banner strip, a horizontal row of category tiles, a
 * set of language buttons and a paged list of latest videos; tapping these opens other activities.
 * init makes one request for the video list, or, when L.isNetworkConnected returns false, parses
 * the string cached in AppPref instead. parseVideoData turns that JSON into tempVideoModels, and
 * changeUI shows its first page. Later pages are sliced from the same parsed list. The scroll
 * listener adds a null placeholder row and posts runnable two seconds later to swap it for the
 * next page. The fields offset, loading and hasMoreItems keep these steps in step.
 */
package seltevo.video.status.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.activities.DailyNewActivity;
import seltevo.video.status.activities.SingerVideoListActivity;
import seltevo.video.status.activities.VideoDetailActivity;
import seltevo.video.status.activities.VideoListActivity;
import seltevo.video.status.adapter.DashboardLatestVideoListAdapter;
import seltevo.video.status.adapter.ItemAdapter;
import seltevo.video.status.adapter.TypeAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.listeners.AsyncTaskCompleteListener;
import seltevo.video.status.models.ItemModel;
import seltevo.video.status.models.TypeModel;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;
import seltevo.video.status.webServices.GetService;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements AsyncTaskCompleteListener, View.OnClickListener, ItemAdapter.ClickListener, DashboardLatestVideoListAdapter.ItemClickListener, TypeAdapter.ClickListener {


    /**
     * Set to this fragment in init before setCategoryTopList hands it to ItemAdapter, so that
     * order matters: set later, the adapter would receive null.
     */
    private ItemAdapter.ClickListener clickListener;
    private DashboardLatestVideoListAdapter latestVideoListAdapter;
    private TypeAdapter typeAdapter;
    /**
     * The rows on screen. The same list object is given to the adapter in setLatestVideoList, so
     * it is only changed in place (clear, addAll, add, remove), never reassigned. While a page is
     * loading, its last entry is a null placeholder. onItemClick indexes this list.
     */
    private ArrayList<VideoModel> videoModels = new ArrayList<>();
    /**
     * Every video from the last parse; pages are sliced out of it by offset and limit.
     */
    ArrayList<VideoModel> tempVideoModels = new ArrayList<>();


    /**
     * Page size, and the index in tempVideoModels where the next page starts. With 25 parsed
     * videos: changeUI shows 0..9 and sets offset to 10; runnable then appends 10..19 (offset 20)
     * and 20..24 (offset 30); the next run finds offset not below 25 and ends paging.
     */
    private int limit = 10;
    private int offset = 0;
    /**
     * True from when the placeholder is added until runnable or changeUI resets it; it stops a
     * second page load while one is pending.
     */
    private boolean loading;
    private Handler handler;
    /**
     * Cleared only by runnable when nothing is left; changeUI sets it back to true after a new
     * parse.
     */
    private Boolean hasMoreItems = true;

    public VideoFragment() {
    }

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        return init(view);
    }

    /**
     * The adapters are built before any data is loaded. The offline branch parses at once, and
     * changeUI calls notifyDataSetChanged on latestVideoListAdapter, so setLatestVideoList must
     * run before the fetch. The Handler is created here, on the thread that runs onCreateView, and
     * runnable is posted to it.
     */
    private View init(View view) {

        clickListener = this;
        handler = new Handler();
        view.findViewById(R.id.btn_english).setOnClickListener(this);
        view.findViewById(R.id.btn_hindi).setOnClickListener(this);
        view.findViewById(R.id.btn_gujrati).setOnClickListener(this);
        view.findViewById(R.id.btn_punjabi).setOnClickListener(this);
        view.findViewById(R.id.btn_bhojpuri).setOnClickListener(this);
        view.findViewById(R.id.btn_kannada).setOnClickListener(this);
        view.findViewById(R.id.btn_tamil).setOnClickListener(this);
        view.findViewById(R.id.btn_marathi).setOnClickListener(this);
        view.findViewById(R.id.btn_insp).setOnClickListener(this);
        view.findViewById(R.id.btn_festival).setOnClickListener(this);

        setCategoryTopList(view);
        setTypeList(view);
        setLatestVideoList(view);


        if (L.isNetworkConnected(getActivity())) {
            String url = "http://video-backend.example/backend/api/get_videos.php?cat_id=1";
            // Request code 2 is the only code onTaskCompleted acts on.
            GetService.getLatestVideo(getActivity(), url, this, 2);
        } else {
            L.t(getActivity(), getString(R.string.msg_no_internet));
            String videosString = AppPref.getDashboardVideos(getActivity());
            parseVideoData(videosString);
        }
        setScrollListner(view);
        return view;
    }


    private void setCategoryTopList(View view) {
        ArrayList<ItemModel> itemModelList = new ArrayList<>();
        // All thirteen items carry 0; itemClicked chooses its action by position alone, so
        // reordering these changes where each banner leads.
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/1b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/2b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/3b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/4b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/5b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/6b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/7b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/8b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/9b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/10b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/11b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/12b.jpg"));
        itemModelList.add(new ItemModel(0, "http://video-backend.example/app/banner/13b.jpg"));


        RecyclerView categoryRecyclerView = view.findViewById(R.id.recycler_view_category);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ItemAdapter recyclerAdapter = new ItemAdapter(getActivity(), itemModelList, categoryRecyclerView, clickListener);
        categoryRecyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Category tiles; a tile opens VideoListActivity with one tab per language for its type.
     */
    private void setTypeList(View view) {
        // Array order sets the type number: typeClicked sends position + 1, so "Romantic" is type
        // 1 and "funny" is type 7.
        String[] titles = {"Romantic", "Love", "Sad", "Emotional", "animated", "attitude", "funny"};
        ArrayList<TypeModel> typeModels = new ArrayList<>();
        for (String title : titles) {
            typeModels.add(new TypeModel(R.drawable.ic_type, title));
        }
        RecyclerView typeRecyclerView = view.findViewById(R.id.recycler_view_type);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter(getActivity(), typeModels, typeRecyclerView, this);
        typeRecyclerView.setAdapter(typeAdapter);
    }

    @Override
    public void typeClicked(View view, int position) {
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        intent.putExtra("type", position + 1);
        // The title sent is read back from the adapter's item at the same position.
        intent.putExtra("title", ((TypeModel) typeAdapter.getItem(position)).getTitle());
        startActivity(intent);
    }

    private void setLatestVideoList(View view) {

        RecyclerView latestRecyclerView = view.findViewById(R.id.recycler_view_video_list);
        // The list neither scrolls by itself nor takes part in nested scrolling; paging is driven
        // instead by the position of scroll_container in setScrollListner.
        latestRecyclerView.setNestedScrollingEnabled(false);
        latestRecyclerView.setHasFixedSize(false);

        latestRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        latestVideoListAdapter = new DashboardLatestVideoListAdapter(videoModels, getActivity(), latestRecyclerView);
        latestRecyclerView.setAdapter(latestVideoListAdapter);
        latestVideoListAdapter.setClickListener(this);

    }

    private void setScrollListner(View view) {

        final NestedScrollView mScrollView;
        mScrollView = view.findViewById(R.id.scroll_container);

        ViewTreeObserver vto = mScrollView.getViewTreeObserver();

        vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                // Bottom of the last child minus the bottom edge of the visible area. For example,
                // child bottom 3000, height 1800 and scrollY 1200 give 0, which counts as reaching
                // the end.
                int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));

                // Reached the bottom: show a loading placeholder and load the next page
                if (!loading && diff == 0) {
                    if (hasMoreItems) {
                        loading = true;
                        // The placeholder must stay last: runnable removes the final element
                        // before it appends the next page.
                        videoModels.add(null);
                        latestVideoListAdapter.notifyItemInserted(videoModels.size() - 1);
                        // No new request is made for later pages; runnable only slices more of
                        // tempVideoModels after the delay.
                        handler.postDelayed(runnable, 2000);

                    } else {
                        loading = false;
                        // Each bottom hit after the last page repeats this call, because
                        // hasMoreItems stays false until a new parse.
                        L.t(getActivity(), "No more video.");

                    }

                }

            }
        });

    }

    @Override
    public void itemClicked(View view, int position) {

        // The counter is increased before every banner tap, whichever activity follows.
        BannerInterstitialAd.increaseClickCounterForAd(getActivity(), false);
        // Banner position 8, the ninth, opens SingerVideoListActivity; every other position is
        // forwarded as the "position" extra.
        if (position != 8) {

            Intent intent = new Intent(getActivity(), DailyNewActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SingerVideoListActivity.class));
        }
    }

    @Override
    public void onTaskCompleted(String result, int requestCode) {

        // A result that passes L.isNotNull is cached in AppPref first, so a later start without
        // network can parse it. Otherwise the cached copy is parsed.
        if (requestCode == 2) {
            if (L.isNotNull(result)) {
                AppPref.setDashboardVideos(getActivity(), result);
                parseVideoData(result);
            } else {
                String videosString = AppPref.getDashboardVideos(getActivity());
                parseVideoData(videosString);
            }
        }
    }

    private void parseVideoData(String result) {
        L.showProgressDialog(getActivity());
        try {

            // Expects an object with a "videos" array. A malformed string or a missing key throws,
            // and the exception is only logged.
            JSONObject map = new JSONObject(result);
            JSONArray jsonArray = map.getJSONArray("videos");
            // offset is reset here with the list, so changeUI starts again at the first page.
            tempVideoModels.clear();
            offset = 0;
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject video_jsonObj = jsonArray.getJSONObject(i);
                    // Entries without "id" are skipped. Any other entry must have "title", "lang"
                    // and "type", or the exception stops the loop, keeping only the entries
                    // already added.
                    if (video_jsonObj.has("id"))
                        tempVideoModels.add(new VideoModel(video_jsonObj.getString("id"), video_jsonObj.getString("title"), video_jsonObj.getString("lang"), video_jsonObj.getInt("type"), "", "", 0));
                }
            }
            L.hideProgressDialog();
        } catch (Exception e) {
            L.hideProgressDialog();
            Log.e("TAG", "parseVideoData " + e);
        } finally {
            L.hideProgressDialog();

            // Runs in finally, so the screen is updated after a failed parse as well; changeUI
            // does nothing when tempVideoModels is empty.
            changeUI();

        }

    }

    private void changeUI() {

        // Shows the page that starts at the current offset and moves the offset forward. A parse
        // starts again at offset 0, so it shows the first ten.
        if (tempVideoModels.size() > 0) {
            // Clearing first replaces everything, including any placeholder left from a pending
            // page. With 4 parsed videos, min(10, 4) gives rows 0..3, and offset becomes 10.
            videoModels.clear();
            videoModels.addAll(tempVideoModels.subList(offset, Math.min(offset + limit, tempVideoModels.size())));
            offset = offset + limit;
            latestVideoListAdapter.notifyDataSetChanged();
            // Resetting both lets paging start again after a new parse, even if an earlier run had
            // ended it.
            loading = false;
            hasMoreItems = true;
        }

    }

    @Override
    public void onClick(View v) {

        // One intent per click, carrying only a "lang" extra; an id not listed below starts
        // nothing.
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        switch (v.getId()) {
            case R.id.btn_english:
                intent.putExtra("lang", "english");
                startActivity(intent);
                break;
            case R.id.btn_hindi:
                intent.putExtra("lang", "hindi");
                startActivity(intent);
                break;
            case R.id.btn_gujrati:
                intent.putExtra("lang", "gujarati");
                startActivity(intent);
                break;
            case R.id.btn_punjabi:
                intent.putExtra("lang", "punjabi");
                startActivity(intent);
                break;
            case R.id.btn_bhojpuri:
                intent.putExtra("lang", "bhojpuri");
                startActivity(intent);
                break;
            case R.id.btn_kannada:
                intent.putExtra("lang", "kannada");
                startActivity(intent);
                break;
            case R.id.btn_tamil:
                intent.putExtra("lang", "tamil");
                startActivity(intent);
                break;

            case R.id.btn_marathi:
                intent.putExtra("lang", "marathi");
                startActivity(intent);
                break;
            case R.id.btn_insp:
                intent.putExtra("lang", "insp");
                startActivity(intent);
                break;
            case R.id.btn_festival:
                intent.putExtra("lang", "festival");
                startActivity(intent);
                break;

        }
    }


    /**
     * Posted by the scroll listener once per bottom hit. removeCallbacks drops any other pending
     * posts of this same runnable.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("mye", offset + " " + limit + " " + tempVideoModels.size());
            // Appends only while unread videos remain. Otherwise it removes the loading row and
            // clears hasMoreItems, so the next hit at the bottom shows "No more video.".
            if (offset < tempVideoModels.size()) {
                // Drops the placeholder added by the scroll listener, which the guard expects to
                // be the last entry.
                if (videoModels.size() > 0)
                    videoModels.remove(videoModels.size() - 1);
                videoModels.addAll(tempVideoModels.subList(offset, Math.min(offset + limit, tempVideoModels.size())));
                offset = offset + limit;
                latestVideoListAdapter.notifyDataSetChanged();
                loading = false;
                handler.removeCallbacks(runnable);
            } else {
                videoModels.remove(videoModels.size() - 1);
                latestVideoListAdapter.notifyDataSetChanged();
                loading = false;
                handler.removeCallbacks(runnable);
                hasMoreItems = false;

            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {

        if (L.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            // position indexes videoModels, the same list the adapter shows, so the tapped row and
            // the sent VideoModel match. Passing it as an extra requires VideoModel to be
            // Serializable or Parcelable.
            intent.putExtra("data", videoModels.get(position));
            intent.putExtra("rel", 0);
            startActivity(intent);
        } else {
            L.t(getActivity(), getString(R.string.msg_no_internet));
        }

    }


}
