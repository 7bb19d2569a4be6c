package seltevo.video.status.models;

import java.io.Serializable;

/**
 * One file of the WhatsApp status folder; image is true for a picture, false for a video.
 */
public class StatusModel implements Serializable {
    private String fileName;
    private String filePath;
    private boolean image;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }
}
