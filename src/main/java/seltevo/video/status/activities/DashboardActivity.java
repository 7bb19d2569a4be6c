/*
 * Builds the main screen: onCreate wires the toolbar, the drawer toggle, the navigation listener
 * and the search button, shows screen 0 on a fresh start and schedules the local notification. A
 * drawer pick and that first start both go through showFragment, which maps a position to a
 * fragment, checks that menu item, replaces the container content and sets the toolbar title from
 * the same index. The menu item order, the switch cases and the toolbar_titles array are therefore
 * matched only by position, so all three must change together.
 */
package seltevo.video.status.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import seltevo.video.status.R;
import seltevo.video.status.fragments.AboutUsFragment;
import seltevo.video.status.fragments.DownloadedVideoFragment;
import seltevo.video.status.fragments.EntertainmentFragment;
import seltevo.video.status.fragments.FavoriteFragment;
import seltevo.video.status.fragments.GiveawayFragment;
import seltevo.video.status.fragments.VideoFragment;
import seltevo.video.status.pushnotification.ScheduleNotification;

/**
 * Main screen: a toolbar with search and a drawer that shows Home, Status, Downloaded, Favorite,
 * Giveaway or About (indexes 0 to 5) in one container.
 */
public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so onNavigationItemSelected can close the drawer after a pick.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon into the toolbar; syncState after the listener is added
        // makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, SearchActivity.class));
            }
        });

        // On recreation the fragment manager restores the shown fragment itself, so calling
        // showFragment here would replace it with Home.
        if (savedInstanceState == null) {
            showFragment(0);
        }
        // Runs on every onCreate, recreation included, not only on the first start.
        ScheduleNotification.scheduleLocalNotification(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Menu menu = navigationView.getMenu();
        // The position is found by comparing item identity, so the index passed on is the item's
        // place in the menu, which showFragment reads as a screen index.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) == item) {
                showFragment(i);
            }
        }
        // Returning true marks the event as handled so the picked item stays shown as selected.
        drawerLayout.closeDrawers();
        return true;
    }

    private void showFragment(int index) {
        Fragment fragment;
        switch (index) {
            case 1:
                fragment = EntertainmentFragment.newInstance();
                break;
            case 2:
                fragment = new DownloadedVideoFragment();
                break;
            case 3:
                fragment = FavoriteFragment.newInstance("", "");
                break;
            case 4:
                fragment = GiveawayFragment.newInstance("", "");
                break;
            case 5:
                fragment = AboutUsFragment.newInstance("", "");
                break;
            // Index 0 and any value outside 1 to 5 give VideoFragment, but the next lines still
            // use the raw index for the menu item and the title, so callers must pass a real menu
            // position.
            default:
                fragment = VideoFragment.newInstance();
        }
        navigationView.getMenu().getItem(index).setChecked(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setCustomToolBar(this, index);
    }

    /**
     * Sets the toolbar title of the screen at index (0 Home to 5 About).
     */
    public static void setCustomToolBar(Activity activity, int index) {
        TextView tvTitle = activity.findViewById(R.id.toolbar_title);
        // Example: index 5 takes the sixth entry of toolbar_titles, which AboutTest expects to
        // read "About"; an index past the array's end throws ArrayIndexOutOfBoundsException, and a
        // layout without toolbar_title makes findViewById return null.
        tvTitle.setText(activity.getResources().getStringArray(R.array.toolbar_titles)[index]);
    }
}
