// Stand-in for android-youtubeExtractor's YouTubeExtractor (YouTube's stream lookup): gives streams of
// heights 360, 480 and 720 on the video host for the id, then calls onExtractionComplete on the main
// thread; a null or blank id gives (null, null).
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, YouTubeExtractor.Result> {

    static final String VIDEO_HOST = "http://video-backend.example/videos/";

    /** Format numbers per height, deliberately not in height order: 720 has the smallest key. */
    private static final int[][] FORMATS = {{22, 720}, {43, 360}, {135, 480}};

    public YouTubeExtractor(Context context) {
    }

    /**
     * Both flags are ignored in this stub, while the library uses them to add DASH and WebM
     * streams.
     */
    public void extract(String videoId, boolean parseDashManifest, boolean includeWebM) {
        execute(videoId);
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    @Override
    protected Result doInBackground(String... params) {
        String id = params.length > 0 ? params[0] : null;
        if (id == null || id.trim().isEmpty()) {
            return new Result(null, null);
        }
        id = id.trim();
        SparseArray<YtFile> files = new SparseArray<YtFile>();
        for (int[] format : FORMATS) {
            int height = format[1];
            files.put(format[0], new YtFile(new Format(height), VIDEO_HOST + id + "-" + height + ".mp4"));
        }
        return new Result(files, new VideoMeta(id));
    }

    @Override
    protected void onPostExecute(Result result) {
        onExtractionComplete(result.files, result.meta);
    }

    static final class Result {
        final SparseArray<YtFile> files;
        final VideoMeta meta;

        Result(SparseArray<YtFile> files, VideoMeta meta) {
            this.files = files;
            this.meta = meta;
        }
    }
}
