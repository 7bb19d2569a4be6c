/*
 * Shows one string, passed in at creation, in a text view, and shows a short toast with the same
 * string when the text is tapped. The text travels in the fragment's argument bundle under the
 * "text" key, so the system can recreate the fragment and still read it in onViewCreated.
 */
package seltevo.video.status.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import seltevo.video.status.R;

public class CenteredTextFragment extends Fragment {
    private static final String EXTRA_TEXT = "text";
    /**
     * Build the fragment through this factory; onViewCreated reads the argument it stores, and
     * getArguments() would be null after a bare constructor call.
     */
    public static CenteredTextFragment createFor(String text) {
        CenteredTextFragment fragment = new CenteredTextFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }
 
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }
 
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Declared final so the anonymous click listener below can capture it and toast the same
        // text it displays.
        final String text = getArguments().getString(EXTRA_TEXT);
 
        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
