/*
 * Search screen that looks up videos in the app database as the user types and lists the matches
 * vertically. A text watcher on the search field refills one shared list: it empties it for text
 * shorter than two characters, or fills it from the database query otherwise. changeUI then shows
 * either the list or the warning text. The adapter is built once over that same list, so refilling
 * it in place and notifying is how results reach the screen. Tapping a row's name or image opens
 * the detail screen with that row's video.
 */
package seltevo.video.status.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import seltevo.video.status.R;
import seltevo.video.status.adapter.VideoAdapter;
import seltevo.video.status.advertisement.BannerInterstitialAd;
import seltevo.video.status.application.MyApplication;
import seltevo.video.status.models.VideoModel;

public class SearchActivity extends AppCompatActivity implements VideoAdapter.ClickListener {

    /**
     * Holds this activity once init runs; it is handed to the adapter so row taps come back to
     * itemClicked.
     */
    private VideoAdapter.ClickListener clickListener;
    /**
     * The one list object the adapter reads. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the current results.
     */
    private ArrayList<VideoModel> arrayList;
    private VideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private EditText edtSearch;
    private TextView tvWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Must exist before init, because init clears it and passes it to the adapter.
        arrayList = new ArrayList<>();
        init();
    }

    private void init() {
        clickListener = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        tvWarning = findViewById(R.id.tv_warning);

        arrayList.clear();
        videoAdapter = new VideoAdapter(getApplicationContext(), arrayList, recyclerView, clickListener);
        recyclerView.setAdapter(videoAdapter);

        edtSearch = findViewById(R.id.edt_search);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String search = editable.toString();

                // Zero or one character skips the query. For example, "a" empties the list and
                // shows the warning, while "ab" runs the search.
                if (search.length() == 0 || search.length() == 1) {
                    arrayList.clear();
                    changeUI();
                } else {
                    arrayList.clear();
                    arrayList.addAll(MyApplication.getWritableDatabase().getSearchedVideo(search));

                    changeUI();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With no results the list is hidden without notifying the adapter, so rows left from an
     * earlier search stay out of sight behind the warning.
     */
    private void changeUI() {
        if (arrayList.size() > 0) {
            videoAdapter.notifyDataSetChanged();

            recyclerView.setVisibility(View.VISIBLE);
            tvWarning.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemClicked(View view, int position) {
        // Counted before the view check, so taps on any clickable part of a row count toward the
        // ad.
        BannerInterstitialAd.increaseClickCounterForAd(this, false);

        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.iv_video_image:
                Intent detailIntent = new Intent(this, VideoDetailActivity.class);
                // position indexes arrayList directly, which matches the rows because the adapter
                // was given this same list.
                detailIntent.putExtra("data", arrayList.get(position));
                startActivity(detailIntent);
                break;
        }
    }
}
