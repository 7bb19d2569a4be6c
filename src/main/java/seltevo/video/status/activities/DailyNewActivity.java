/*
 * Lists the videos of one category. The launching intent's position extra picks a category URL,
 * and GetService fetches it and reports back through onTaskCompleted with request code 1. The
 * response is then cached in AppPref, parsed into arrayListMovies, written to the database and
 * shown in the RecyclerView. The adapter is built over that list before the request starts, so
 * after parsing, changeUI either notifies the adapter or shows the warning text. Tapping a title
 * or thumbnail opens VideoDetailActivity for that item, and back either pops normally or, for a
 * root launch, restarts the dashboard.
 */
package seltevo.video.status.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.adapter.LiveVideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.listeners.AsyncTaskCompleteListener;
import seltevo.video.status.models.VideoModel;
import seltevo.video.status.sharedPreferences.AppPref;
import seltevo.video.status.webServices.GetService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyNewActivity extends BaseActivity implements LiveVideoAdapter.ClickListener, AsyncTaskCompleteListener {

    /**
     * Both listener and clickListener are set to this activity in init, so the request callback
     * lands in onTaskCompleted and the adapter callback lands in itemClicked.
     */
    private AsyncTaskCompleteListener listener;
    private LiveVideoAdapter videoAdapter;
    private ArrayList<VideoModel> arrayListMovies = new ArrayList<>();
    private LiveVideoAdapter.ClickListener clickListener;
    private String TAG = "DailyNewActivity";
    private RecyclerView recyclerView;
    private TextView tvWarning;
    public ImageView ivSearch;
    /**
     * Index sent by the caller in the position extra, defaulting to 0. init uses it to choose the
     * category URL.
     */
    private int position = 0;
    /**
     * True when the intent carries a root extra at all, whatever its value. onBackPressed then
     * returns to the dashboard instead of the previous screen.
     */
    private Boolean isRoot = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_10_list);

        init();
    }

    private void init() {

        listener = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        position = getIntent().getIntExtra("position", 0);
        isRoot=getIntent().hasExtra("root");


        clickListener = this;

        tvWarning = findViewById(R.id.tv_warning);
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The list is emptied and then handed to the adapter. parseTop10JsonData later adds to
        // this same list and then calls notifyDataSetChanged through changeUI.
        arrayListMovies.clear();
        videoAdapter = new LiveVideoAdapter(getApplicationContext(), arrayListMovies, recyclerView, clickListener);
        recyclerView.setAdapter(videoAdapter);

        // Without a connection no request is sent and changeUI never runs, so the list and warning
        // views keep their layout state.
        if (L.isNetworkConnected(this)) {
            String url = "";
            // Maps the position to a category id in the query string. For example, position 0
            // requests cat_id=2 and position 9 requests cat_id=11.
            switch (position) {
                case 0:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=2";
                    break;
                case 1:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=3";
                    break;
                case 2:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=4";
                    break;
                case 3:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=5";
                    break;
                case 4:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=6";
                    break;
                case 5:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=7";
                    break;
                case 6:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=8";
                    break;
                case 7:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=9";
                    break;
                case 9:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=11";
                    break;
                case 10:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=12";
                    break;
                case 11:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=13";
                    break;
                case 12:
                    url = "http://clipfeed.example/backend/api/get_videos.php?cat_id=14";
                    break;
            }

            // Request code 1 comes back as the from argument of onTaskCompleted, which acts only
            // on that code.
            GetService.getRequestData(this, url, listener, 1);

        }


        ivSearch = findViewById(R.id.iv_search);
        // This icon does not search. It counts a click toward the interstitial ad and then opens
        // the app share flow.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerInterstitialAd.increaseClickCounterForAd(DailyNewActivity.this, false);
                L.shareMyApp(DailyNewActivity.this);
            }
        });


    }

    //handle back btn
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void itemClicked(View view, int position) {
        // Title and thumbnail taps both open the detail screen with the item at the clicked
        // position and rel set to 1. Clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.tv_name:
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("data", arrayListMovies.get(position));
                intent.putExtra("rel", 1);
                startActivity(intent);

                break;
            case R.id.iv_video_image:
                Intent intent1 = new Intent(this, VideoDetailActivity.class);
                intent1.putExtra("data", arrayListMovies.get(position));
                intent1.putExtra("rel", 1);
                startActivity(intent1);

                break;
        }
    }

    @Override
    public void onTaskCompleted(String response, int from) {
        switch (from) {
            case 1:

                try {
                    // The raw response is stored before parsing, so it is kept even when the JSON
                    // is invalid. If the response is not an object with a videos array, the
                    // exception is only logged and changeUI is not reached.
                    AppPref.setCatVideos(this, response);
                    JSONObject jsonObject = new JSONObject(response);
                    parseTop10JsonData(jsonObject.getJSONArray("videos"));
                } catch (JSONException e) {
                    Log.e(TAG, "onTaskCompleted" + e);
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Fills the list from the bundled top_10 raw resource. It expects the same shape as the server
     * response and uses the same parser.
     */
    private void setLocalData() {
        try {
            String rawJsonFile = getRawJsonFile();
            JSONObject jsonObject = new JSONObject(rawJsonFile);
            parseTop10JsonData(jsonObject.getJSONArray("videos"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each entry that has an id, appends a VideoModel built from title, lang and the integer
     * type, with empty strings and 0 for the remaining fields. The finally block calls changeUI on
     * every path, including a null or empty array and a parse error, so the screen ends in either
     * the list state or the warning state.
     */
    private void parseTop10JsonData(JSONArray jsonArray) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries without "id" are skipped; a missing title, lang or type throws and
                    // stops the loop, and the entries already added are shown.
                    if (jsonObject.has("id")) {
                        VideoModel videoModel = new VideoModel(jsonObject.getString("id"),
                                jsonObject.getString("title"), jsonObject.getString("lang"),
                                jsonObject.getInt("type"), "", "", 0);
                        arrayListMovies.add(videoModel);
                        // Each model is written to the database as it is added, so entries parsed
                        // before a failure are stored as well.
                        MyApplication.getWritableDatabase().insertOrUpdateIntoTableCustomers(videoModel);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("mye", "parseTop10JsonData " + e);
        } finally {
            changeUI();
        }

    }

    /**
     * A non-empty list notifies the adapter and shows the RecyclerView. An empty list hides it and
     * shows the warning text instead.
     */
    private void changeUI() {
        if (arrayListMovies.size() > 0) {
            videoAdapter.notifyDataSetChanged();
            tvWarning.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvWarning.setText("No Video Found..!");
            tvWarning.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the whole resource as UTF-8 in 1024-char chunks into a StringWriter. On a read error
     * the exception is only printed and whatever text was gathered is returned, which may then
     * fail JSON parsing in setLocalData.
     */
    private String getRawJsonFile() {
        InputStream inputStream = getResources().openRawResource(R.raw.top_10);
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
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
     * Empties the list and calls the adapter's clearAdapter after the framework teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        arrayListMovies.clear();
        videoAdapter.clearAdapter();
    }

    @Override
    public void onBackPressed() {
        // Starts DashboardActivity, then finishAffinity closes this activity and those below it in
        // the task that share its affinity. Back therefore leaves the dashboard in front instead
        // of the screen that launched this one.
        if(isRoot){
            startActivity(new Intent(this,DashboardActivity.class));
            finishAffinity();
            return;
        }
        super.onBackPressed();
    }
}
