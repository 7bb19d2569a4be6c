package seltevo.video.status.models;

/**
 * A category tile: a drawable id and its title.
 */
public class TypeModel {
    private int picture;
    private String title;

    /**
     * Fields are set only here; a tile never changes.
     */
    public TypeModel(int picture, String title) {
        this.picture = picture;
        this.title = title;
    }

    public int getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}
