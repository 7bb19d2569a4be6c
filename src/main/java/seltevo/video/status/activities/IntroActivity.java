/*
 * Shows the intro text in a fragment and, on the start button, opens the dashboard and closes
 * itself.
 */
package seltevo.video.status.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import seltevo.video.status.R;
import seltevo.video.status.fragments.CenteredTextFragment;

/**
 * First-run intro: the intro text and a button that opens the dashboard.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would replace the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.intro_container, CenteredTextFragment.createFor(getString(R.string.intro_text)))
                    .commit();
        }
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, DashboardActivity.class));
                // finish removes the intro from the back stack, so Back on the dashboard does not
                // return here.
                finish();
            }
        });
    }
}
