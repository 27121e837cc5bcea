/*
 * Loads getRequiredCount photos into slots by index, counting each request down whether it
 * succeeds, fails or has no photo. When the count reaches zero, finishLoad records which slots
 * hold a photo, runs prepare and tells the listener whether loading succeeded. Each loaded photo
 * is a ScaleHelper fitted to layerBounds, refitted by setBounds and prepare. Drawing subclasses
 * read photos through loadedPhoto.
 */
package gl.render;

import android.graphics.Bitmap;

import gl.render.photo.PhotoData;
import gl.render.photo.PhotoLoadError;

import java.util.ArrayList;
import java.util.List;

/**
 * Segment showing several photos; each loaded photo becomes a ScaleHelper and its index goes into
 * photoIndexes.
 */
public abstract class MultiPhotoSegment extends PhotoSegment {
    /**
     * Indexes of the non-null slots in photos, in ascending order.
     */
    public List<Integer> photoIndexes = new ArrayList<>();
    /**
     * One slot per required photo; a slot stays null when its photo is missing, failed or
     * unusable.
     */
    public List<ScaleHelper> photos = new ArrayList<>();

    public MultiPhotoSegment() {
    }

    public MultiPhotoSegment(int duration) {
        this.duration = duration;
    }

    @Override
    public void load() {
        final int count = getRequiredCount();
        photos.clear();
        photoIndexes.clear();
        for (int i = 0; i < count; i++) {
            // Pre-filled with nulls so callbacks can set their slot in whatever order they arrive.
            photos.add(null);
        }
        // A shared array counter so the callbacks can decrement it; finishLoad runs when it
        // reaches zero.
        final int[] remaining = {count};
        if (count == 0) {
            finishLoad();
            return;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            PhotoData photo = getPhoto(i);
            if (photo == null) {
                // A missing photo still counts as done. With count 2, a missing photo 0 and a
                // failed photo 1, the count reaches zero and finishLoad reports false.
                if (--remaining[0] == 0) finishLoad();
                continue;
            }
            photo.requestBitmap(4, new PhotoData.BitmapCallback() {
                @Override
                public void onLoaded(PhotoData task, Bitmap bitmap) {
                    // An unusable bitmap leaves its slot null but still counts down below.
                    if (BitmapUtils.isUsable(bitmap)) {
                        ScaleHelper helper = new ScaleHelper();
                        helper.texture = new BitmapTexture(bitmap, false);
                        // The viewport spans the whole bitmap.
                        helper.viewport.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        helper.updateBounds(layerBounds);
                        photos.set(index, helper);
                    }
                    if (--remaining[0] == 0) finishLoad();
                }

                @Override
                public void onFailed(PhotoData task, PhotoLoadError error) {
                    if (--remaining[0] == 0) finishLoad();
                }
            });
        }
    }

    private void finishLoad() {
        photoIndexes.clear();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i) != null) photoIndexes.add(i);
        }
        prepare();
        LoadListener listener = this.listener;
        if (listener != null) {
            // Succeeds when at least one photo loaded, or when none was required.
            listener.onFinished(!photoIndexes.isEmpty() || getRequiredCount() == 0);
        }
    }

    @Override
    public void prepare() {
        // Refits each helper to layerBounds, so bounds set while loading apply once the photos
        // exist.
        prepared = true;
        for (ScaleHelper helper : photos) {
            if (helper != null) helper.updateBounds(layerBounds);
        }
    }

    @Override
    public boolean isReady() {
        // Ready once at least one photo has loaded.
        return !photoIndexes.isEmpty();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Stores the bounds and refits every loaded photo.
        layerBounds.set(left, top, right, bottom);
        for (ScaleHelper helper : photos) {
            if (helper != null) helper.updateBounds(layerBounds);
        }
    }

    @Override
    public void release() {
        for (ScaleHelper helper : photos) {
            if (helper != null && helper.texture != null) helper.texture.release();
        }
        photos.clear();
        photoIndexes.clear();
    }

    /**
     * The helper of the loaded photo at position i of photoIndexes, wrapping; null if none loaded.
     */
    public ScaleHelper loadedPhoto(int i) {
        if (photoIndexes.isEmpty()) return null;
        // Positions past the end reuse the last loaded photo. With photoIndexes [0, 2], i = 0
        // gives photos[0], and both i = 1 and i = 5 give photos[2].
        return photos.get(photoIndexes.get(Math.min(i, photoIndexes.size() - 1)));
    }
}
