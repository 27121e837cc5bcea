package gl.render.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos a movie is made of, in order.
 */
public class Album {
    public final List<PhotoData> photos;

    public Album(List<PhotoData> photos) {
        // The list is copied, so later changes to the caller's list don't reach the album.
        this.photos = new ArrayList<>(photos);
    }

    public int getPhotoCount() {
        return photos.size();
    }
}
