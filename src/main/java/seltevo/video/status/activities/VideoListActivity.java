/*
 * Builds a tabbed screen of video lists, with one VideoListFragment per tab, chosen from the
 * launching intent. When the intent carries "lang", init picks one of four category layouts for
 * that language, and each tab passes a category number in "param1" and the language in "lang".
 * Otherwise it reads an int "type" and a "title" and builds one tab per language, all with that
 * same category number. Each setup method fills a FragmentPagerItems list, wraps it in an adapter
 * on the ViewPager, then binds the SmartTabLayout to that pager.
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

public class VideoListActivity extends BaseActivity {
    private SmartTabLayout viewPagerTab;
    /**
     * Holds the language from the intent. It stays "english" on the type path, where each tab gets
     * its own language from getBundleData instead.
     */
    private String lang = "english";
    public ImageView ivSearch;
    private TextView tvTitle;
    private EditText edtSeachView;
    private ViewPager viewPager;
    /**
     * Category number read from the intent's "type" extra on the language path; getBundleData
     * copies it into every tab, so it must be set before that method runs.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ivSearch=findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.shareMyApp(VideoListActivity.this);
            }
        });
        // The pager and tab views must be found before any setup method below runs, since every
        // one of them uses both.
        viewPager =  findViewById(R.id.viewpager);
        viewPagerTab =  findViewById(R.id.tab_layout);
        if (getIntent().hasExtra("lang")) {
            lang = getIntent().getStringExtra("lang");
            // The title shows the raw extra, for example "bhojpuri", and only the "insp" case
            // replaces it; the matching below ignores case, so "Festival" also selects the
            // festival tabs.
            tvTitle.setText(lang);
            if(lang.equalsIgnoreCase("insp")) {
                tvTitle.setText("Inspirational");
                setupViewInspirationalPagerType();
            }
            else if(lang.equalsIgnoreCase("bhojpuri")) {
                setupBhojpuriViewPagerType();
            }
            else if(lang.equalsIgnoreCase("festival")) {
                setupFestivalPagerType();
            }
            else
                setupViewPagerType();
        } else {
             // With no "lang" extra the category defaults to 1 when "type" is absent, and the
             // title comes straight from the "title" extra.
             type = getIntent().getIntExtra("type", 1);
             tvTitle.setText(getIntent().getStringExtra("title"));
            setupViewPagerLanguage();
        }
    }

    /**
     * Shows a single "All" tab with category 1 for the given language.
     */
    private void setupViewInspirationalPagerType() {
        FragmentPagerItems pages = new FragmentPagerItems(VideoListActivity.this);

        Bundle b = new Bundle();
        b.putInt("param1", 1);
        b.putString("lang", lang);
        pages.add(FragmentPagerItem.of("All", VideoListFragment.class, b));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        // The tab strip is built from the adapter's page titles, so the adapter has to be on the
        // pager before setViewPager is called.
        viewPagerTab.setViewPager(viewPager);
    }

    /**
     * Six festival tabs numbered 1 to 6 in the order shown, each with its own Bundle holding that
     * number and the current language.
     */
    private void setupFestivalPagerType() {
        FragmentPagerItems pages = new FragmentPagerItems(VideoListActivity.this);

        Bundle b = new Bundle();
        b.putInt("param1", 1);
        b.putString("lang", lang);
        pages.add(FragmentPagerItem.of("diwali", VideoListFragment.class, b));

        Bundle c = new Bundle();
        c.putInt("param1", 2);
        c.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Ganesh chaturthi", VideoListFragment.class, c));

        Bundle d = new Bundle();
        d.putInt("param1", 3);
        d.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Holi", VideoListFragment.class, d));

        Bundle e = new Bundle();
        e.putInt("param1", 4);
        e.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Janmashtami", VideoListFragment.class, e));

        Bundle f = new Bundle();
        f.putInt("param1", 5);
        f.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Navratri", VideoListFragment.class, f));

        Bundle g = new Bundle();
        g.putInt("param1", 6);
        g.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Christmas", VideoListFragment.class, g));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPagerTab.setViewPager(viewPager);
    }

    /**
     * These category numbers match the ones used as "type" on the language path: Romantic 1, Love
     * 2, Sad 3, Emotional 4, animated 5, attitude 6, funny 7.
     */
    private void setupViewPagerType() {
        FragmentPagerItems pages = new FragmentPagerItems(VideoListActivity.this);

        Bundle b = new Bundle();
        b.putInt("param1", 1);
        b.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Romantic", VideoListFragment.class, b));

        Bundle c = new Bundle();
        c.putInt("param1", 2);
        c.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Love", VideoListFragment.class, c));

        Bundle d = new Bundle();
        d.putInt("param1", 3);
        d.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Sad", VideoListFragment.class, d));

        Bundle e = new Bundle();
        e.putInt("param1", 4);
        e.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Emotional", VideoListFragment.class, e));

        Bundle f = new Bundle();
        f.putInt("param1", 5);
        f.putString("lang", lang);
        pages.add(FragmentPagerItem.of("animated", VideoListFragment.class, f));

        // English gets five tabs, and any other language also gets attitude (6) and funny (7);
        // this mirrors setupViewPagerLanguage, which drops the English tab for types 6 and 7.
        if(!lang.equalsIgnoreCase("english")) {
            Bundle g = new Bundle();
            g.putInt("param1", 6);
            g.putString("lang", lang);
            pages.add(FragmentPagerItem.of("attitude", VideoListFragment.class, g));

            Bundle h = new Bundle();
            h.putInt("param1", 7);
            h.putString("lang", lang);
            pages.add(FragmentPagerItem.of("funny", VideoListFragment.class, h));
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPagerTab.setViewPager(viewPager);
    }


    /**
     * Bhojpuri keeps only the odd categories 1, 3, 5 and 7, the same set for which
     * setupViewPagerLanguage adds a Bhojpuri tab.
     */
    private void setupBhojpuriViewPagerType() {
        FragmentPagerItems pages = new FragmentPagerItems(VideoListActivity.this);

        Bundle b = new Bundle();
        b.putInt("param1", 1);
        b.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Romantic", VideoListFragment.class, b));

        Bundle d = new Bundle();
        d.putInt("param1", 3);
        d.putString("lang", lang);
        pages.add(FragmentPagerItem.of("Sad", VideoListFragment.class, d));

        Bundle f = new Bundle();
        f.putInt("param1", 5);
        f.putString("lang", lang);
        pages.add(FragmentPagerItem.of("animated", VideoListFragment.class, f));



            Bundle h = new Bundle();
            h.putInt("param1", 7);
            h.putString("lang", lang);
            pages.add(FragmentPagerItem.of("funny", VideoListFragment.class, h));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPagerTab.setViewPager(viewPager);
    }

    /**
     * One tab per language, each carrying the same category. Type 2 gives seven tabs (English,
     * Hindi, Gujarati, Punjabi, Kannada, Tamil, Marathi), type 7 drops English and adds Bhojpuri
     * for seven, and type 1 keeps both for eight.
     */
    private void setupViewPagerLanguage() {
        FragmentPagerItems pages = new FragmentPagerItems(VideoListActivity.this);
        if(type!=6 && type!=7){
            pages.add(FragmentPagerItem.of("English", VideoListFragment.class, getBundleData("english")));
        }

        pages.add(FragmentPagerItem.of("Hindi", VideoListFragment.class, getBundleData("hindi")));
        pages.add(FragmentPagerItem.of("Gujarati", VideoListFragment.class, getBundleData("gujarati")));
        pages.add(FragmentPagerItem.of("Punjabi", VideoListFragment.class, getBundleData("punjabi")));
        if(type==1 || type==3 || type==5 || type==7)
            pages.add(FragmentPagerItem.of("Bhojpuri", VideoListFragment.class, getBundleData("bhojpuri")));
        pages.add(FragmentPagerItem.of("Kannada", VideoListFragment.class, getBundleData("kannada")));
        pages.add(FragmentPagerItem.of("Tamil", VideoListFragment.class, getBundleData("tamil")));
        pages.add(FragmentPagerItem.of("Marathi", VideoListFragment.class, getBundleData("marathi")));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
    }
    /**
     * The parameter shadows the lang field, so each tab gets the language passed in rather than
     * the activity's; the category comes from the type field.
     */
    private Bundle getBundleData(String lang) {
        Bundle b = new Bundle();
        b.putInt("param1",type);
        b.putString("lang", lang);
        return b;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Passing the item on to super keeps the default handling for every other menu item.
        return super.onOptionsItemSelected(item);
    }
}
