// Stand-in for android-youtubeExtractor's VideoMeta: the video's medium-quality thumbnail URL.
package at.huber.youtubeExtractor;

public class VideoMeta {

    private final String videoId;

    public VideoMeta(String videoId) {
        this.videoId = videoId;
    }

    public String getMqImageUrl() {
        return "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
    }
}
