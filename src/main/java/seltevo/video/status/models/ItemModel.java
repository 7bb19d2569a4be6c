package seltevo.video.status.models;

/**
 * A dashboard banner: a drawable id, or 0 when the picture comes from pictureUrl.
 */
public class ItemModel {
    private int pictureId;
    private String pictureUrl;

    /**
     * Callers choose the source by pictureId != 0; pictureUrl may be null when an id is set.
     */
    public ItemModel(int pictureId, String pictureUrl) {
        this.pictureId = pictureId;
        this.pictureUrl = pictureUrl;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
