/*
 * Plain holder for one album photo's file path.
 */
package app.photo.draw;

public class PhotoAlbumItem {
    public String path;
}
