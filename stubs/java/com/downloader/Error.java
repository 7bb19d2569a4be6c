// Stand-in for PRDownloader's error value, handed to OnDownloadListener.onError.
package com.downloader;

public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
