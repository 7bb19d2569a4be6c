/*
 * Holds one video's fields and serves as the value passed between screens under the "data" extra,
 * which is why it implements Serializable. The full constructor sets every field at once, while
 * the empty one leaves them for the setters.
 */
package seltevo.video.status.models;

import java.io.Serializable;

/**
 * One video: its id on the video host, title, language, category type, and the image and stream
 * urls filled in once known; isFavorite is 1 for a favorite.
 */
public class VideoModel implements Serializable {
    /**
     * A null id marks an empty model, and NotificationReceiver posts nothing for one;
     * CategoryListTest looks rows up by this id.
     */
    private String id;
    private String title;
    private String lang;
    /**
     * The category number, which CategoryListTest compares with the "type" of each cached JSON
     * video.
     */
    private int type;
    private String imageUrl;
    private String videoUrl;
    private int isFavorite;

    /**
     * Leaves every field null or 0, so the id stays null until it is set.
     */
    public VideoModel() {
    }

    public VideoModel(String id, String title, String lang, int type, String imageUrl, String videoUrl, int isFavorite) {
        this.id = id;
        this.title = title;
        this.lang = lang;
        this.type = type;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.isFavorite = isFavorite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
