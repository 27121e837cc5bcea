/*
 * Builds one shader program on first use. The program either samples a texture or fills a flat
 * colour, chosen by the useColor uniform. Every draw call makes the program current and sets
 * blending, buffers and uniforms itself, so setSize is the only setup needed. drawQuad maps canvas
 * rects to clip space using width, height and the offset, and draw maps source rects to 0..1
 * texture coordinates. All calls use GLES20, so they need a current GL context on its thread.
 */
package gl.render;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;

/**
 * Draws textures and filled rects with GLES20 into the current viewport, in canvas pixels with the
 * origin at the top left. save/restore keep the alpha and the translation.
 */
public class GlCanvas {
    /**
     * Positions arrive already in clip space; the conversion from canvas pixels happens in
     * drawQuad.
     */
    static final String VERTEX = "attribute vec2 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(position, 0.0, 1.0);\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    /**
     * useColor 0 samples the texture and useColor 1 takes color. The result is multiplied as a
     * whole by alpha, which suits the premultiplied blend set in beginGlDraw.
     */
    static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec4 color;\n"
            + "uniform float useColor;\n"
            + "uniform float alpha;\n"
            + "void main() {\n"
            + "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), color, useColor) * alpha;\n"
            + "}";

    /**
     * Must be set through setSize before drawing; drawQuad divides by width and height, so a zero
     * size gives infinite or NaN coordinates.
     */
    public int width;
    public int height;
    public float alpha = 1f;
    public float offsetX;
    public float offsetY;
    /**
     * Each entry is {alpha, offsetX, offsetY}, pushed by save and popped by restore.
     */
    private final ArrayDeque<float[]> states = new ArrayDeque<>();
    /**
     * Stays 0 until the first beginGlDraw. It is rebuilt whenever GL no longer recognises it as a
     * program.
     */
    private int program;
    private int positionAttr, texCoordAttr, textureUniform, colorUniform, useColorUniform, alphaUniform;
    /**
     * Four corners with two floats each make 8 floats. GL reads client-side vertex arrays from
     * direct buffers in native byte order.
     */
    private final FloatBuffer vertexBuffer = floats(8);
    private final FloatBuffer texBuffer = floats(8);

    public GlCanvas() {
    }

    static FloatBuffer floats(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void save() {
        // Only these three values are saved, not GL state.
        states.push(new float[]{alpha, offsetX, offsetY});
    }

    public void restore() {
        // A restore with nothing saved does nothing, so an unbalanced restore is ignored.
        if (states.isEmpty()) return;
        float[] state = states.pop();
        alpha = state[0];
        offsetX = state[1];
        offsetY = state[2];
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void translate(float dx, float dy) {
        // Offsets add up across calls until a restore brings back the saved values.
        offsetX += dx;
        offsetY += dy;
    }

    public void drawTexture(BitmapTexture texture, RectF src, RectF dst) {
        draw(texture, 0, 1f, src, dst);
    }

    /**
     * Draws the src part of the texture (texture pixels) into dst (canvas pixels) on texture unit
     * unit, with alpha times the canvas alpha.
     */
    public void draw(BitmapTexture texture, int unit, float alpha, RectF src, RectF dst) {
        // A texture that is not uploaded is skipped here; it is not uploaded on the spot.
        if (texture == null || !texture.isUploaded() || texture.width == 0 || texture.height == 0) return;
        beginGlDraw();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
        // The sampler uniform has to name the same unit that was just activated.
        GLES20.glUniform1i(textureUniform, unit);
        GLES20.glUniform1f(useColorUniform, 0f);
        // Corner order is top-left, top-right, bottom-left, bottom-right, the same as drawQuad's
        // vertex order. For example, src (0,0,512,256) on a 1024×512 texture gives coordinates
        // from (0,0) to (0.5,0.5).
        texBuffer.put(new float[]{
                src.left / texture.width, src.top / texture.height, src.right / texture.width, src.top / texture.height,
                src.left / texture.width, src.bottom / texture.height, src.right / texture.width, src.bottom / texture.height});
        drawQuad(dst.left, dst.top, dst.right, dst.bottom, alpha * this.alpha);
        endGlDraw();
    }

    public void fillRect(float left, float top, float right, float bottom, int argb) {
        beginGlDraw();
        // The colour is premultiplied by its own alpha to match the blend: 0x99000000 gives a =
        // 0.6 and rgb = 0.
        float a = Color.alpha(argb) / 255f;
        GLES20.glUniform4f(colorUniform, Color.red(argb) / 255f * a, Color.green(argb) / 255f * a, Color.blue(argb) / 255f * a, a);
        GLES20.glUniform1f(useColorUniform, 1f);
        // Zeroed texture coordinates, since with useColor 1 the mix takes only color.
        texBuffer.put(new float[8]);
        // Only the canvas alpha applies, because the colour already carries its own alpha.
        drawQuad(left, top, right, bottom, alpha);
        endGlDraw();
    }

    /**
     * Makes this canvas's program current with premultiplied blending.
     */
    public void beginGlDraw() {
        // glIsProgram returns false once the GL context has been recreated. In that case the
        // program is built again and every location is looked up again.
        if (program == 0 || !GLES20.glIsProgram(program)) {
            program = GlUtils.createProgram(VERTEX, FRAGMENT);
            positionAttr = GLES20.glGetAttribLocation(program, "position");
            texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
            textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
            colorUniform = GLES20.glGetUniformLocation(program, "color");
            useColorUniform = GLES20.glGetUniformLocation(program, "useColor");
            alphaUniform = GLES20.glGetUniformLocation(program, "alpha");
        }
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // This blend expects premultiplied colour, which is why the shader multiplies the whole
        // colour by alpha and fillRect premultiplies its colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void endGlDraw() {
        // Turned off after every draw so that GL code running between canvas draws does not
        // inherit blending or a bound texture.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void drawQuad(float left, float top, float right, float bottom, float alpha) {
        // Maps x from 0..width to -1..1 and flips y. For a 1080×1920 canvas, left 0 maps to -1,
        // right 540 maps to 0, top 0 maps to 1 and bottom 1920 maps to -1.
        float l = (left + offsetX) / width * 2 - 1, r = (right + offsetX) / width * 2 - 1;
        float t = 1 - (top + offsetY) / height * 2, b = 1 - (bottom + offsetY) / height * 2;
        // put writes from the current position. Because both buffers are rewound after each write,
        // the next draw overwrites the same 8 floats.
        vertexBuffer.put(new float[]{l, t, r, t, l, b, r, b});
        vertexBuffer.position(0);
        texBuffer.position(0);
        GLES20.glUniform1f(alphaUniform, alpha);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        // A 4-vertex strip in top-left, top-right, bottom-left, bottom-right order forms two
        // triangles that cover the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
    }
}
