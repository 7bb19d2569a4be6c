// Stand-in for PRDownloader's OnPauseListener: called on the main thread for a paused download (never paused here).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
