// Stand-in for PRDownloader's OnStartOrResumeListener: called on the main thread for the start (or resume) of a download.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
