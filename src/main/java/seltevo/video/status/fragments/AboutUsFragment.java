/*
 * Shows the about screen. Once the layout is inflated, it writes a fixed version label and the
 * current four-digit year from the device clock into two text views. After the host activity
 * exists, it asks DashboardActivity to set up the toolbar. newInstance ignores both of its
 * arguments and returns a plain instance, so nothing is carried in an argument bundle.
 */
package seltevo.video.status.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import seltevo.video.status.R;
import seltevo.video.status.activities.DashboardActivity;

public class AboutUsFragment extends Fragment {


    public static AboutUsFragment newInstance(String param1, String param2) {

        return new AboutUsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the host activity is created, so getActivity() is non-null here, and the
        // value 5 is passed through as given.
        DashboardActivity.setCustomToolBar(getActivity(), 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        return init(v);
    }

    private View init(View v) {
        TextView tvVersionName = v.findViewById(R.id.version_name);
        String Version = "1.2.1";
        tvVersionName.setText("Version " + Version);
        // DateFormat.format returns a CharSequence, hence the cast; the "yyyy" pattern yields the
        // year alone.
        String CurrentYear = (String) DateFormat.format("yyyy", new Date());
        TextView tvCopyYear = v.findViewById(R.id.copy_year);
        tvCopyYear.setText(CurrentYear);
        TextView txtSolfices = v.findViewById(R.id.txt_softices);
        return v;
    }

}
