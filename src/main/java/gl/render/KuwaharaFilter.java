/*
 * Bakes the radius into the fragment shader as a GLSL constant, so each radius compiles its own
 * program. For every pixel it sums the colours and squared colours over four (R+1)x(R+1) quadrants
 * that share the centre pixel. It then takes each quadrant's variance as the mean square minus the
 * squared mean and outputs the mean of the quadrant whose three channel variances sum lowest, with
 * alpha 1. The texel uniform is the size of one pixel in texture coordinates and is set on every
 * draw from the texture's size.
 */
package gl.render;

import android.opengl.GLES20;

/**
 * Watercolour (Kuwahara): each pixel takes the mean of the calmest of its four radius-sized
 * quadrants.
 */
public class KuwaharaFilter extends GlFilter {
    public int texelLocation;

    public KuwaharaFilter(int radius) {
        // With radius 3 each quadrant holds 16 samples, so 64 texture reads per pixel. The
        // starting best of 100 exceeds any variance sum of colours in 0..1, so the first quadrant
        // always sets gl_FragColor.
        super(VERTEX, "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform vec2 texel;\n"
                + "const int R = " + radius + ";\n"
                + "void main() {\n"
                + "    vec3 m[4]; vec3 s[4];\n"
                + "    for (int k = 0; k < 4; k++) { m[k] = vec3(0.0); s[k] = vec3(0.0); }\n"
                + "    for (int j = 0; j <= R; j++) {\n"
                + "        for (int i = 0; i <= R; i++) {\n"
                + "            vec3 c0 = texture2D(inputImageTexture, textureCoordinate + vec2(-i, -j) * texel).rgb;\n"
                + "            vec3 c1 = texture2D(inputImageTexture, textureCoordinate + vec2(i, -j) * texel).rgb;\n"
                + "            vec3 c2 = texture2D(inputImageTexture, textureCoordinate + vec2(i, j) * texel).rgb;\n"
                + "            vec3 c3 = texture2D(inputImageTexture, textureCoordinate + vec2(-i, j) * texel).rgb;\n"
                + "            m[0] += c0; s[0] += c0 * c0; m[1] += c1; s[1] += c1 * c1;\n"
                + "            m[2] += c2; s[2] += c2 * c2; m[3] += c3; s[3] += c3 * c3;\n"
                + "        }\n"
                + "    }\n"
                + "    float n = float((R + 1) * (R + 1));\n"
                + "    float best = 100.0;\n"
                + "    for (int k = 0; k < 4; k++) {\n"
                + "        vec3 mean = m[k] / n;\n"
                + "        vec3 v = abs(s[k] / n - mean * mean);\n"
                + "        float sigma = v.r + v.g + v.b;\n"
                + "        if (sigma < best) { best = sigma; gl_FragColor = vec4(mean, 1.0); }\n"
                + "    }\n"
                + "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit because the program only exists once it has run.
        texelLocation = GLES20.glGetUniformLocation(program, "texel");
    }

    @Override
    public void onDraw(Timeline timeline, int frame, GlTexture texture) {
        // A 720-pixel-wide texture gives a step of 1/720. Math.max keeps a zero size at 1 rather
        // than dividing by zero.
        GLES20.glUniform2f(texelLocation, 1f / Math.max(1, texture.width), 1f / Math.max(1, texture.height));
    }
}
