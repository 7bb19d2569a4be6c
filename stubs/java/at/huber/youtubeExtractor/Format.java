// Stand-in for android-youtubeExtractor's Format: the stream's video height.
package at.huber.youtubeExtractor;

public class Format {

    private final int height;

    public Format(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
