/*
 * A segment that shows one photo. load asks the first photo for a bitmap, wraps a usable result in
 * a BitmapTexture and reports success to the listener. draw uploads that texture on first use and
 * hands the renderer the image and view rectangles. setBounds has to run before drawing, because
 * it sets the renderer's output rectangle and initializes it.
 */
package gl.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import gl.render.photo.PhotoData;
import gl.render.photo.PhotoLoadError;

public class BitmapLayer extends PhotoSegment {

    public RectF imageRect = new RectF();
    public RectF viewRect = new RectF();

    public BitmapTexture texture;
    public GlRenderer renderer;

    public BitmapLayer() {
        duration = 2200;
        TextPaint paint = new TextPaint();
        paint.setColor(Color.RED);
        paint.setTextSize(88.0f);

        renderer = new DefaultRenderer();
    }

    @Override
    public void draw(GlCanvas canvas, float progress) {
        // The view rectangle is local to the layer: its origin is 0,0 and its size is the layer's
        // size, not its position.
        viewRect.set(0, 0, layerBounds.width(), layerBounds.height());

        // Upload needs the canvas, so it happens on the first draw. draw assumes load has already
        // set texture.
        if (!texture.isUploaded()) {
            texture.upload(canvas);
        }

        // Integer copy of imageRect, which load sets to the bitmap's pixel size.
        Rect imgRect = new Rect();
        imgRect.set((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);

        canvas.beginGlDraw();
        renderer.draw(progress, texture.textureId, imgRect, imageRect, viewRect);
        canvas.endGlDraw();

    }

    @Override
    public void load() {
        PhotoData source = getPhoto(0);
        if (source != null) {
            source.requestBitmap(4, new PhotoData.BitmapCallback() {
                @Override
                public void onLoaded(PhotoData caller, Bitmap result) {
                    boolean success = true;
                    // An unusable bitmap leaves texture unset and imageRect unchanged, and the
                    // listener gets false.
                    if (BitmapUtils.isUsable(result)) {
                        texture = new BitmapTexture(result, false);
                        success = true;
                        imageRect.set(0, 0, result.getWidth(), result.getHeight());
                    } else {
                        success = false;
                    }
                    if (listener != null) {
                        listener.onFinished(success);
                    }
                }

                @Override
                public void onFailed(PhotoData caller, PhotoLoadError error) {
                }

            });
        }
    }

    @Override
    public void release() {
        if (texture != null) {
            texture.release();
        }
    }

    @Override
    public boolean isReady() {
        // Ready only after load has produced a texture and a draw has uploaded it.
        return texture != null && texture.isUploaded();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        layerBounds.set(left, top, right, bottom);
        // The renderer maps its quads against outputRect, so it is kept equal to the layer bounds.
        // init builds buffers only on its first call.
        renderer.outputRect.set(left, top, right, bottom);
        renderer.init();
    }

    @Override
    public int getRequiredCount() {
        return 1;
    }

    @Override
    public void prepare() {

    }
}
