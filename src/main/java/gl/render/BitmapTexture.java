/*
 * GL texture wrapper over a Bitmap that skips drawing once released and deletes its GL texture
 * before the base release runs.
 */
package gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

public class BitmapTexture extends BaseTexture {
    public boolean deleteOnRelease = true;
    public boolean released;
    public Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap, boolean recycleBitmap) {
        super(recycleBitmap);
        assert bitmap != null && !bitmap.isRecycled();
        this.bitmap = bitmap;
        this.released = false;
    }

    @Override
    public void draw(GlCanvas target) {
        if (released) return;
        super.draw(target);
    }

    @Override
    public void release() {
        released = true;
        // glIsTexture skips names that are not textures in the current GL context; textureId is
        // reset to -1 so a second release deletes nothing here.
        if (deleteOnRelease && textureId != -1 && GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        super.release();
    }
}
