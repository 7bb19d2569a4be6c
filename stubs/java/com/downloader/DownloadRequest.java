// Stand-in for PRDownloader's DownloadRequest: fetches the URL over HTTP on a background thread into
// dirPath/fileName and reports start, progress, completion or error on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Nothing here pauses a download, so the listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Nothing here cancels a download, so the listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download on a background thread; returns an id for it. */
    public int start(final OnDownloadListener listener) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                fetch(listener);
            }
        }, "PRDownloader-stand-in");
        thread.setDaemon(true);
        thread.start();
        return NEXT_ID.getAndIncrement();
    }

    /** Blocking download into dirPath/fileName; a partial file is removed on error. */
    private void fetch(final OnDownloadListener listener) {
        main.post(new Runnable() {
            public void run() {
                if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
            }
        });
        File target = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".part");
        try {
            new File(dirPath).mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = connection.getContentLengthLong();
            // Every download starts from byte zero and overwrites any .part file. PRDownloader can
            // pause and resume a partly downloaded file, but nothing here does.
            long current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final long received = current;
                    if (total > 0 && onProgressListener != null) {
                        main.post(new Runnable() {
                            public void run() {
                                onProgressListener.onProgress(new Progress(received, total));
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            main.post(new Runnable() {
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            part.delete();
            main.post(new Runnable() {
                public void run() {
                    listener.onError(new Error(e.toString()));
                }
            });
        }
    }
}
