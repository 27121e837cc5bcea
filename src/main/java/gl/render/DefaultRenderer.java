/*
 * Gives GlRenderer a pass-through vertex shader and a fragment shader that does one texture
 * lookup. prepareFrame is empty, so the output never depends on time.
 */
package gl.render;

/**
 * GlRenderer that draws the texture as it is.
 */
public class DefaultRenderer extends GlRenderer {

    public DefaultRenderer() {
        // position is used directly as the clip-space coordinate, so the vertices must already be
        // in the range -1 to 1.
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "}", "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}");
    }

    /**
     * Nothing changes with time.
     */
    @Override
    public void prepareFrame(float time) {
    }
}
