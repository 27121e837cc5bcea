/*
 * Only BitmapTexture instances carry a bitmap, so upload and draw do nothing for any other
 * subclass. draw uploads on demand and then maps the whole texture onto the whole canvas. release
 * only resets the id, so the next draw uploads again; if the bitmap was recycled, that upload is
 * refused and nothing is drawn.
 */
package gl.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture made from a bitmap on first use (textureId -1 until then).
 */
public class BaseTexture {
    /**
     * isUploaded tests only for -1, so this field alone marks the upload state.
     */
    public int textureId = -1;
    /**
     * Set from the bitmap at upload; it stays 0 until then.
     */
    public int width;
    public int height;
    /**
     * Whether release also recycles the bitmap.
     */
    public final boolean recycleBitmap;

    public BaseTexture(boolean recycleBitmap) {
        this.recycleBitmap = recycleBitmap;
    }

    public boolean isUploaded() {
        return textureId != -1;
    }

    /**
     * Uploads the BitmapTexture's bitmap with linear filtering and clamped edges.
     */
    public void upload(GlCanvas canvas) {
        Bitmap bitmap = this instanceof BitmapTexture ? ((BitmapTexture) this).bitmap : null;
        // A null, recycled or empty bitmap leaves textureId at -1, so a later draw tries the
        // upload again.
        if (!BitmapUtils.isUsable(bitmap)) return;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps, together with clamped edges, is what GLES 2.0 requires
        // for textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding stops later texture calls from changing this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Set last, so isUploaded turns true only after the pixels are in the texture.
        textureId = ids[0];
    }

    /**
     * Draws the whole texture over the whole canvas.
     */
    public void draw(GlCanvas canvas) {
        if (!(this instanceof BitmapTexture)) return;
        if (!isUploaded()) upload(canvas);
        canvas.drawTexture((BitmapTexture) this, new RectF(0, 0, width, height), new RectF(0, 0, canvas.width, canvas.height));
    }

    public void release() {
        // Marks the texture not uploaded. If the bitmap is recycled just after this, the next
        // upload finds it unusable and the texture is no longer drawn.
        textureId = -1;
        if (recycleBitmap && this instanceof BitmapTexture && ((BitmapTexture) this).bitmap != null) {
            ((BitmapTexture) this).bitmap.recycle();
        }
    }
}
