/*
 * Shows the layout R.layout.fragment_giveaway as inflated, with no data or listeners attached, and
 * init returns the view unchanged. Once the host activity exists, the fragment passes 4 to
 * DashboardActivity.setCustomToolBar. newInstance ignores both of its arguments.
 */
package seltevo.video.status.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import seltevo.video.status.R;
import seltevo.video.status.activities.DashboardActivity;

public class GiveawayFragment extends Fragment{

    public static GiveawayFragment newInstance(String param1, String param2) {

        return new GiveawayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_giveaway, container, false);
        return init(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the host activity is created, so getActivity() is non-null when the
        // toolbar is set.
        DashboardActivity.setCustomToolBar(getActivity(), 4);
    }

    private View init(View v) {


        return v;
    }


}
