// Stand-in for PRDownloader's OnCancelListener: called on the main thread for a cancelled download (never cancelled here).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
