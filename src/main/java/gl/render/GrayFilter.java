/*
 * Turns each pixel grey by weighting red, green and blue by 0.299, 0.587 and 0.114 and writing the
 * sum to all three channels, keeping alpha.
 */
package gl.render;

/**
 * Black and white: each pixel's luminance.
 */
public class GrayFilter extends GlFilter {

    public GrayFilter() {
        super(VERTEX, "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "    gl_FragColor = vec4(vec3(y), c.a);\n"
                + "}");
    }
}
