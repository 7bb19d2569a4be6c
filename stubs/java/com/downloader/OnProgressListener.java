// Stand-in for PRDownloader's OnProgressListener: called on the main thread for progress of a download.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
