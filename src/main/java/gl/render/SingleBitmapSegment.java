/*
 * Segment that shows one photo as a texture. load asks the first assigned PhotoData for a bitmap,
 * wraps it in a BitmapTexture and a ScaleHelper sized to the bitmap, fits it to layerBounds, and
 * reports success or failure to the segment's listener. draw renders only after prepare has run
 * and the ScaleHelper reports ready for the canvas.
 */
package gl.render;

import android.graphics.Bitmap;
import android.util.Log;

import gl.render.photo.PhotoData;
import gl.render.photo.PhotoLoadError;

public class SingleBitmapSegment extends PhotoSegment {

    /**
     * volatile because it is assigned in the bitmap callback and read by isReady, draw and
     * release, which may run on another thread.
     */
    public volatile ScaleHelper renderState;
    public ScaleType scaleType = ScaleType.CENTER_CROP;

    public SingleBitmapSegment() {
    }

    public SingleBitmapSegment(int duration) {
        this.duration = duration;
    }

    @Override
    public boolean isReady() {
        return renderState != null
                && renderState.texture != null
                && renderState.texture.isUploaded();
    }


    @Override
    public void load() {
        final PhotoData photoData = getPhoto(0);
        if (photoData != null) {
            photoData.requestBitmap(4, new PhotoData.BitmapCallback() {
                @Override
                public void onLoaded(PhotoData task, Bitmap bitmap) {
                    // An unusable bitmap leaves renderState unset but still reports
                    // onFinished(true) below, so the segment counts as loaded and draws nothing.
                    if (BitmapUtils.isUsable(bitmap)) {
                        // false: releasing this texture does not recycle the bitmap.
                        BitmapTexture texture = new BitmapTexture(bitmap, false);
                        renderState = new ScaleHelper();
                        renderState.scaleType = scaleType;
                        renderState.texture = texture;
                        // Viewport and bounds start as the whole bitmap; the prepare call then
                        // refits them to the current layerBounds.
                        renderState.viewport.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        renderState.bounds.set(renderState.viewport);
                        prepare();
                    }

                    Segment.LoadListener listener = SingleBitmapSegment.this.listener;
                    if (listener != null) {
                        listener.onFinished(true);
                    }
                }

                @Override
                public void onFailed(PhotoData task, PhotoLoadError errorCode) {
                    Segment.LoadListener listener = SingleBitmapSegment.this.listener;
                    if (listener != null) {
                        listener.onFinished(false);
                    }
                }
            });
        } else {
            // With no photo, the listener is never notified.
            Log.e("SingleBitmapSegment", "available photoData is null,segment:" + this);
        }
    }


    @Override
    public void prepare() {
        // prepared is set even before any texture exists; load calls prepare again once the
        // texture arrives, and its bounds are fitted then.
        prepared = true;
        if (renderState != null) {
            renderState.updateBounds(layerBounds);
        }
    }

    @Override
    public int getRequiredCount() {
        return 1;
    }

    @Override
    public void release() {
        if (renderState != null && renderState.texture != null) {
            renderState.texture.release();
        }
        renderState = null;
    }

    @Override
    public void draw(GlCanvas target, float progress) {
        if (!prepared) return;
        if (renderState != null && renderState.isReady(target)) {
            target.drawTexture(renderState.texture, renderState.bounds, layerBounds);
        }
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        layerBounds.set(left, top, right, bottom);
        if (renderState != null) {
            renderState.updateBounds(layerBounds);
        }
    }
}
