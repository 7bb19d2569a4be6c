/*
 * Dialog fragment whose whole content is the loading layout.
 */
package seltevo.video.status.components;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import seltevo.video.status.R;

/**
 * Loading dialog shown while a screen waits for its data.
 */
public class LoadingView extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(R.layout.layout_loading_view, container, false);
    }
}
