/*
 * Screen with one swipeable tab per singer, each tab a VideoListFragment. onCreate runs init
 * first, which sets up the toolbar, title and search icon and finds the pager and tab strip.
 * setupViewPagerType then fills those views, so the two calls must stay in that order. Every tab
 * gets its own Bundle holding a number from 1 to 16 under "param1" and the fixed "singer" string
 * under "lang"; the fragment receives these as its arguments. The first argument of each
 * FragmentPagerItem.of call is the text the tab strip shows.
 */
package seltevo.video.status.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import seltevo.video.status.R;
import seltevo.video.status.dialogsAndValidations.L;
import seltevo.video.status.fragments.VideoListFragment;

public class SingerVideoListActivity extends BaseActivity {

    /**
     * The click handler set in init passes this activity to L.shareMyApp.
     */
    public ImageView ivSearch;
    /**
     * Fixed value copied into every tab's Bundle under "lang".
     */
    private String lang = "singer";
    private TextView tvTitle;
    private ViewPager viewPager;
    private SmartTabLayout viewPagerTab;
    private EditText edtSeachView;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category layout; the views looked up here and in init must exist in it.
        setContentView(R.layout.activity_category);
        init();
        // Needs viewPager and viewPagerTab, which stay null until init has found them.
        setupViewPagerType();
    }

    private void init() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);

        // The title is fixed text. It is set on the toolbar's own TextView before the toolbar
        // becomes the action bar.
        tvTitle.setText("Singer");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                L.shareMyApp(SingerVideoListActivity.this);
            }
        });

        viewPager = findViewById(R.id.viewpager);
        viewPagerTab = findViewById(R.id.tab_layout);
    }

    private void setupViewPagerType() {
        // Tabs appear in the order they are added, and each tab's position is its param1 minus
        // one. For example, "arijit" sits at position 2 and carries param1 3.
        FragmentPagerItems pages = new FragmentPagerItems(this);

        // A new Bundle per tab keeps each fragment's arguments separate. To add a singer, repeat
        // this block with the next param1 number and the same lang.
        Bundle neha = new Bundle();
        neha.putInt("param1", 1);
        neha.putString("lang", lang);
        pages.add(FragmentPagerItem.of("neha", VideoListFragment.class, neha));

        Bundle arman = new Bundle();
        arman.putInt("param1", 2);
        arman.putString("lang", lang);
        pages.add(FragmentPagerItem.of("arman", VideoListFragment.class, arman));

        Bundle arijit = new Bundle();
        arijit.putInt("param1", 3);
        arijit.putString("lang", lang);
        pages.add(FragmentPagerItem.of("arijit", VideoListFragment.class, arijit));

        Bundle mohit = new Bundle();
        mohit.putInt("param1", 4);
        mohit.putString("lang", lang);
        pages.add(FragmentPagerItem.of("mohit", VideoListFragment.class, mohit));

        Bundle badshah = new Bundle();
        badshah.putInt("param1", 5);
        badshah.putString("lang", lang);
        pages.add(FragmentPagerItem.of("badshah", VideoListFragment.class, badshah));

        Bundle guruRandhawa = new Bundle();
        guruRandhawa.putInt("param1", 6);
        guruRandhawa.putString("lang", lang);
        pages.add(FragmentPagerItem.of("guru randhawa", VideoListFragment.class, guruRandhawa));

        Bundle honeySingh = new Bundle();
        honeySingh.putInt("param1", 7);
        honeySingh.putString("lang", lang);
        pages.add(FragmentPagerItem.of("honey singh", VideoListFragment.class, honeySingh));

        Bundle atifAslam = new Bundle();
        atifAslam.putInt("param1", 8);
        atifAslam.putString("lang", lang);
        pages.add(FragmentPagerItem.of("atif aslam", VideoListFragment.class, atifAslam));

        Bundle lataMangeshkar = new Bundle();
        lataMangeshkar.putInt("param1", 9);
        lataMangeshkar.putString("lang", lang);
        pages.add(FragmentPagerItem.of("lata mangeshkar", VideoListFragment.class, lataMangeshkar));

        Bundle mika = new Bundle();
        mika.putInt("param1", 10);
        mika.putString("lang", lang);
        pages.add(FragmentPagerItem.of("mika", VideoListFragment.class, mika));

        Bundle neeti = new Bundle();
        neeti.putInt("param1", 11);
        neeti.putString("lang", lang);
        pages.add(FragmentPagerItem.of("neeti", VideoListFragment.class, neeti));

        Bundle arRahman = new Bundle();
        arRahman.putInt("param1", 12);
        arRahman.putString("lang", lang);
        pages.add(FragmentPagerItem.of("AR Rahman", VideoListFragment.class, arRahman));

        Bundle shirley = new Bundle();
        shirley.putInt("param1", 13);
        shirley.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Shirley", VideoListFragment.class, shirley));

        Bundle shreya = new Bundle();
        shreya.putInt("param1", 14);
        shreya.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Shreya", VideoListFragment.class, shreya));

        Bundle sonu = new Bundle();
        sonu.putInt("param1", 15);
        sonu.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Sonu", VideoListFragment.class, sonu));

        Bundle sunidhi = new Bundle();
        sunidhi.putInt("param1", 16);
        sunidhi.putString("lang", lang);
        pages.add(FragmentPagerItem.of("sunidhi", VideoListFragment.class, sunidhi));

        // The adapter builds each VideoListFragment from its page entry and passes that page's
        // Bundle as the fragment's arguments.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // ViewPager treats any limit below 1 as 1, so one page on each side of the current tab is
        // still kept created.
        viewPager.setOffscreenPageLimit(0);
        // Attached after the adapter is set, so the tab strip can read the page titles from it.
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the call still falls through to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
