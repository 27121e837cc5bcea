/*
 * A GlFilter whose shader samples a second texture built from a mask bitmap the caller supplies.
 * setMask only stores the bitmap. draw creates the GL texture whenever maskTexture is -1 and binds
 * it to unit 3 beside the main texture on unit 0. loadProgram and initBuffers add the second
 * sampler uniform, the second coordinate attribute and its buffer to the parent's setup. release
 * deletes the mask texture and resets the id to -1, so the next draw uploads maskBitmap again.
 */
package gl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Filter that lets you provide your own 2nd texture
 */
public class SecondTextureFilter extends GlFilter {

    public Bitmap maskBitmap;

    public int textureUniform2;
    public int textureCoordLocation2;
    public FloatBuffer texCoordBuffer2;

    /**
     * -1 means no mask texture exists yet, and draw creates one in that case.
     */
    public int maskTexture = -1;

    public SecondTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * An existing mask texture is not replaced here. The new bitmap is uploaded only once
     * maskTexture is back to -1.
     */
    public void setMask(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    @Override
    public void loadProgram() {
        super.loadProgram();
        textureCoordLocation2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        textureUniform2 = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    }

    @Override
    public void initBuffers() {
        super.initBuffers();
        // Uses the same coordinates as the main texture, so both samplers read matching positions.
        texCoordBuffer2 = ByteBuffer.allocateDirect(TEXTURE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer2.put(TEXTURE).position(0);
    }

    @Override
    public void draw(Timeline timeline, int frame, GlTexture texture) {
        if (!initialized) return;

        GlUtils.checkGlError();

        if (!GLES20.glIsProgram(program)) {
            loadProgram();
            GlUtil.checkGlError("initShader");
        }

        GLES20.glUseProgram(program);

        if (maskTexture == -1) {
            removeTexture();
            int[] textureHandles = new int[1];
            //bind the texture
            GLES20.glGenTextures(1, textureHandles, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);
            //set texture parameters
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            //clamp the texture at the edges
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            //upload the bitmap into the texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, maskBitmap, 0);
            maskTexture = textureHandles[0];
        }

        if (blendDisabled) {
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            GLES20.glEnable(GLES20.GL_BLEND);
        }

        ((Buffer) vertexBuffer).position(0);

        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);

        ((Buffer) texBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);

        if (texture.id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
            GLES20.glUniform1i(textureUniform, 0);
        }

        // The location is -1 when the shader has no such input, and then the second coordinate
        // array is not wired up.
        if (textureCoordLocation2 >= 0) {
            GLES20.glEnableVertexAttribArray(textureCoordLocation2);
            ((Buffer) texCoordBuffer2).position(0);
            GLES20.glVertexAttribPointer(textureCoordLocation2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
        }

        // The mask uses unit 3 so that it does not clash with the main texture on unit 0. The
        // sampler uniform receives the unit number, not the texture id.
        if (maskTexture >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
            GLES20.glUniform1i(textureUniform2, 3);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void release() {
        super.release();

        GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
        maskTexture = -1;
    }

    /**
     * Deletes only a mask texture that exists, then marks it as gone with -1.
     */
    private void removeTexture() {
        if (maskTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = -1;
        }
    }
}
