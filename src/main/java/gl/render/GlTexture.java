/*
 * Allocates an RGBA texture of the given size with linear filtering and clamp-to-edge wrapping,
 * attaches it as a framebuffer's colour attachment, and makes that framebuffer the draw target, so
 * drawing lands in the texture. A value of -1 in id or framebuffer marks that nothing is
 * allocated.
 */
package gl.render;

import android.opengl.GLES20;

/**
 * An offscreen frame: a texture (id, width, height) with the framebuffer that draws into it.
 */
public class GlTexture {
    public int id = -1;
    public int width;
    public int height;
    public int framebuffer = -1;

    /**
     * Makes the frame current as the render target, (re)creating it at width x height.
     */
    public void bind(int width, int height) {
        // Rebuilds when nothing exists yet or the size changed, since glTexImage2D fixes the
        // storage size; binding at 720x1280 and then 1080x1920 deletes the old pair and allocates
        // a new one.
        if (id == -1 || width != this.width || height != this.height) {
            release();
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            // Null data allocates storage without uploading any pixels.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, ids, 0);
            framebuffer = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);
            // Only the texture is unbound here; the framebuffer stays bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            this.width = width;
            this.height = height;
        }
        // Also runs when the existing pair is reused, so every bind leaves this framebuffer as the
        // target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }

    public void unbind() {
        // Framebuffer 0 is the default one, the window surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        if (id != -1) GLES20.glDeleteTextures(1, new int[]{id}, 0);
        if (framebuffer != -1) GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        // Reset so the next bind rebuilds both objects.
        id = -1;
        framebuffer = -1;
    }
}
