/*
 * Orders streams by the height of their format, lowest first.
 */
package seltevo.video.status.components;

import java.util.Comparator;

import at.huber.youtubeExtractor.YtFile;

/**
 * Orders streams by height, lowest first.
 */
public class VideoComparator implements Comparator<YtFile> {

    @Override
    public int compare(YtFile first, YtFile second) {
        // Integer.compare gives the sign without the overflow a subtraction could cause.
        return Integer.compare(first.getFormat().getHeight(), second.getFormat().getHeight());
    }
}
