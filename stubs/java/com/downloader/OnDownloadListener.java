// Stand-in for PRDownloader's OnDownloadListener: called on the main thread at the end of a download.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
