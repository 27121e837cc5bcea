package gl.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

public class BitmapLayer extends MediaLayer {

    public RectF imageRect = new RectF();
    public RectF viewRect = new RectF();

    public BitmapTexture texture;
    public GlRenderer renderer;

    /**
     * Default duration is 2200. The paint built here is never stored.
     */
    public BitmapLayer() {
        duration = 2200;
        TextPaint paint = new TextPaint();
        paint.setColor(Color.RED);
        paint.setTextSize(88.0f);

        renderer = new DefaultRenderer();
    }

    @Override
    public void draw(Object canvas, float currentTime) {
        GlCanvas cc = (GlCanvas) canvas;
        viewRect.set(0, 0, bounds.width(), bounds.height());

        // The texture is uploaded lazily with the canvas on the first draw. load must have
        // produced it first, or this fails.
        if (!texture.isUploaded()) {
            texture.upload(cc);
        }

        Rect imgRect = new Rect();
        imgRect.set((int) imageRect.left, (int) imageRect.top, (int) imageRect.right, (int) imageRect.bottom);

        cc.beginGlDraw();
        renderer.draw(currentTime, texture.textureId, imgRect, imageRect, viewRect);
        cc.endGlDraw();

    }

    @Override
    public void load() {
        MediaSource.Item source = getSource(0);
        if (source != null) {
            // An invalid bitmap leaves texture unchanged and reports false to the listener. A
            // missing source never calls the listener.
            source.loadBitmap(4, new MediaSource.Item.BitmapCallback() {
                @Override
                public void onBitmap(MediaSource.Item caller, Bitmap result) {
                    boolean success = true;
                    if (BitmapUtils.isValid(result)) {
                        texture = new BitmapTexture(result, false);
                        success = true;
                        imageRect.set(0, 0, result.getWidth(), result.getHeight());
                    } else {
                        success = false;
                    }
                    if (loadListener != null) {
                        loadListener.onLoaded(success);
                    }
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
    public boolean isLoaded() {
        return texture != null && texture.isUploaded();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The renderer's output rect follows the bounds. Its init runs only once, so later calls
        // only update the rect.
        bounds.set(left, top, right, bottom);
        renderer.outputRect.set(left, top, right, bottom);
        renderer.init();
    }

    @Override
    public int getSourceCount() {
        return 1;
    }

    @Override
    public void update() {

    }
}
