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
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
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

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener; // nothing here pauses a download
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener; // nothing here cancels a download
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download on a background thread; returns an id for it. */
    public int start(final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Events events = new Events() {
            public void started() {
                main.post(new Runnable() {
                    public void run() {
                        if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
                    }
                });
            }

            public void progress(final long current, final long total) {
                main.post(new Runnable() {
                    public void run() {
                        if (onProgressListener != null) onProgressListener.onProgress(new Progress(current, total));
                    }
                });
            }

            public void completed() {
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onDownloadComplete();
                    }
                });
            }

            public void failed(final String message) {
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onError(new Error(message));
                    }
                });
            }
        };
        Thread thread = new Thread(new Runnable() {
            public void run() {
                fetch(events);
            }
        }, "PRDownloader-stand-in");
        thread.setDaemon(true);
        thread.start();
        return NEXT_ID.getAndIncrement();
    }

    /** What fetch reports, from the thread that runs it. */
    interface Events {
        void started();

        void progress(long currentBytes, long totalBytes);

        void completed();

        void failed(String message);
    }

    /** Blocking download into dirPath/fileName; a partial file is removed on error. */
    void fetch(Events events) {
        events.started();
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            long lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (total > 0) {
                        long percent = current * 100 / total;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            events.progress(current, total);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && current != total) {
                throw new IOException("received " + current + " of " + total + " bytes");
            }
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            events.completed();
        } catch (Exception e) {
            part.delete();
            events.failed(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
