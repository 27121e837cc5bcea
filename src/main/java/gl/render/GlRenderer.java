/*
 * Draws one textured quad with a GLES 2.0 program. init builds the vertex and texture-coordinate
 * buffers once and compiles the shaders. draw maps src to clip-space vertices relative to
 * outputRect, maps dest to texture coordinates relative to viewPort, and issues a four-vertex
 * triangle strip. outputRect must be set before draw, because the vertex mapping divides by its
 * size. draw calls prepareFrame after binding the program, and the base version throws, so only a
 * subclass that overrides it can draw.
 */
package gl.render;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base render class
 *
 */
public class GlRenderer {

    /**
     * A full-screen quad in clip space, ordered bottom-left, bottom-right, top-left, top-right for
     * a triangle strip.
     */
    public static final float[] VERTICES = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Matches VERTICES with v flipped, so row 0 of the uploaded bitmap lands at the top of the
     * quad.
     */
    public static final float[] TEX_COORDS = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public RectF outputRect = new RectF();
    public RectF tempRect = new RectF();
    public Matrix transform = new Matrix();
    public int program;
    public int texCoordAttr;
    public boolean initialized;
    public int textureUniform;
    public int positionAttr;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texBuffer;
    public String vertexShader;
    public String fragmentShader;

    /**
     * A scratch array that draw fills first with vertex coordinates and then with texture
     * coordinates.
     */
    public float[] coords = new float[8];

    public boolean blendDisabled = false;

    public GlRenderer(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public void prepareFrame(float time) {
        throw new NullPointerException();
    }

    public void init() {
        if (initialized) {
            return;
        }

        // GL reads direct buffers outside the Java heap, so they must be direct and in native byte
        // order. Each float takes 4 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);

        texBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texBuffer.put(TEX_COORDS).position(0);

        loadProgram();

        // Premultiplied-alpha blending: the source is added in full and the destination is scaled
        // by one minus the source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        initialized = true;
    }

    public void loadProgram() {
        program = GlUtils.createProgram(vertexShader, fragmentShader);

        GlUtils.checkGlError();

        positionAttr = GLES20.glGetAttribLocation(program, "position");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

    }

    public void draw(float time, int texture, Rect viewPort, RectF dest, RectF src) {

        if (!initialized) {
            return;
        }

        GlUtils.checkGlError();

        // A program that is no longer valid, for example after the GL context was recreated, is
        // compiled again.
        if (!GLES20.glIsProgram(program)) {
            loadProgram();
        }

        GLES20.glUseProgram(program);

        prepareFrame(time);

        // -----------------compute vertex coordinate----------------
        tempRect.set(-1, -1, 1, 1);

        // scale
        float xScale = 1.0f * src.width() / outputRect.width();
        // Example: an outputRect of 0,0,100,100 and a src of 50,0,100,50 give a scale of 0.5 about
        // (-1,-1) and a translateX of 2*50/100 = 1, which moves the quad to x 0..1.
        float yScale = 1.0f * src.height() / outputRect.height();

        // translate
        float translateX = 2.0f * (src.left - outputRect.left) / outputRect.width();
        float translateY = 2.0f * (src.top - outputRect.top) / outputRect.height();

        transform.reset();
        transform.setScale(xScale, yScale, -1, -1);
        transform.postTranslate(translateX, translateY);
        transform.mapRect(tempRect);
        // Negating y turns the top-down offset into GL's upward axis. In the example, y -1..0
        // becomes top 1 and bottom 0, the upper half of the screen.
        tempRect.set(tempRect.left, -tempRect.top, tempRect.right, -tempRect.bottom);

        coords[0] = tempRect.left;
        coords[1] = tempRect.bottom;

        coords[2] = tempRect.right;
        coords[3] = tempRect.bottom;

        coords[4] = tempRect.left;
        coords[5] = tempRect.top;

        coords[6] = tempRect.right;
        coords[7] = tempRect.top;

        // put writes from position 0, because init or the previous draw left the buffer there.
        vertexBuffer.put(coords);

        // -----------------compute texture coordinate----------------
        tempRect.set(0, 0, 1, 1);

        // scale
        xScale = 1.0f * dest.width() / viewPort.width();
        // Example: a dest equal to viewPort gives scale 1 and translate 0, so the texture
        // rectangle stays 0..1.
        yScale = 1.0f * dest.height() / viewPort.height();

        // translate
        translateX = 1.0f * (dest.left - viewPort.left) / viewPort.width();
        translateY = 1.0f * (dest.top - viewPort.top) / viewPort.height();

        // invert vertical
        transform.reset();
        transform.setScale(xScale, yScale, 0, 0);
        transform.postTranslate(translateX, translateY);
        transform.mapRect(tempRect);
        tempRect.set(tempRect.left, -tempRect.top, tempRect.right, -tempRect.bottom);
        // Together these two sets only swap top and bottom. The quad's first vertex, at
        // bottom-left, therefore samples the bottom of the dest region, as TEX_COORDS does.
        tempRect.set(tempRect.left, -tempRect.bottom, tempRect.right, -tempRect.top);

        coords[0] = tempRect.left;
        coords[1] = tempRect.top;

        coords[2] = tempRect.right;
        coords[3] = tempRect.top;

        coords[4] = tempRect.left;
        coords[5] = tempRect.bottom;

        coords[6] = tempRect.right;
        coords[7] = tempRect.bottom;
        texBuffer.put(coords);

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

        // A texture id of -1 skips binding, so the draw uses whatever texture state GL already
        // holds.
        if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(textureUniform, 0);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);

        // Unbinding and disabling blend afterwards leaves GL_BLEND off for the next draw, whatever
        // blendDisabled was.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
