/*
 * Compiles a shader pair into a program and draws one texture over a full-viewport quad with it.
 * onInit fills the vertex buffers, links the program through GlUtils.createProgram and caches the
 * attribute and uniform locations. draw then binds the program, feeds two floats per vertex for
 * position and texture coordinate, binds the texture on unit 0, lets a subclass set its uniforms
 * in onDraw, and draws four vertices as a triangle strip. draw does nothing until onInit has run,
 * and again after release until onInit runs again.
 */
package gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * GL filter: draws a frame texture over the whole viewport through its fragment shader. Shaders use
 * position, inputTextureCoordinate, inputImageTexture and the varying textureCoordinate.
 */
public class GlFilter {
    public static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    /**
     * Clip-space corners in strip order (bottom-left, bottom-right, top-left, top-right), so the
     * two triangles of the strip cover the whole viewport.
     */
    public static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order as CUBE, so texture (0,0) lands on clip (-1,-1) and (1,1)
     * on (1,1).
     */
    public static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public final String vertexShader;
    public final String fragmentShader;
    public int program;
    public int positionAttr;
    public int texCoordAttr;
    public int textureUniform;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texBuffer;
    public boolean initialized;
    /**
     * When true, draw turns GL_BLEND off so the output replaces the target; a subclass that sets
     * it false keeps whatever blend state is current.
     */
    public boolean blendDisabled = true;

    public GlFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program and buffers; runs on the GL thread.
     */
    public void onInit() {
        initBuffers();
        loadProgram();
        // Set last, so draw stays a no-op unless both the buffers and the locations exist.
        initialized = true;
    }

    public void loadProgram() {
        program = GlUtils.createProgram(vertexShader, fragmentShader);
        positionAttr = GLES20.glGetAttribLocation(program, "position");
        texCoordAttr = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void initBuffers() {
        vertexBuffer = GlCanvas.floats(CUBE.length);
        // put leaves the position at the end; rewinding to 0 is needed because
        // glVertexAttribPointer reads from the buffer's current position.
        vertexBuffer.put(CUBE).position(0);
        texBuffer = GlCanvas.floats(TEXTURE.length);
        texBuffer.put(TEXTURE).position(0);
    }

    /**
     * Sets the filter's own uniforms before the draw.
     */
    public void onDraw(Timeline timeline, int frame, GlTexture texture) {
    }

    public void draw(Timeline timeline, int frame, GlTexture texture) {
        if (!initialized) return;
        GLES20.glUseProgram(program);
        // Rewound on every draw so the attribute always starts at the first vertex.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttr);
        texBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttr);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
        // The sampler reads unit 0, matching the glActiveTexture call above.
        GLES20.glUniform1i(textureUniform, 0);
        // Runs after glUseProgram, so any uniforms a subclass sets here go to this filter's
        // program.
        onDraw(timeline, frame, texture);
        if (blendDisabled) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture leaves the state clean for the next
        // filter drawn.
        GLES20.glDisableVertexAttribArray(positionAttr);
        GLES20.glDisableVertexAttribArray(texCoordAttr);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (initialized && program != 0) {
            GLES20.glDeleteProgram(program);
        }
        // Reset even when nothing was deleted, so draw returns early until onInit builds a new
        // program.
        program = 0;
        initialized = false;
    }
}
