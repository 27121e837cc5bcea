/*
 * A GlFilter whose fragment shader reads one texel up-left and one down-right of each point,
 * weights their colour difference by luma, doubles it and adds 0.5. The texel uniform is located
 * in onInit and set in onDraw from the input texture's size.
 */
package gl.render;

import android.opengl.GLES20;

/**
 * Emboss: the difference of the two diagonal neighbours, on mid grey.
 */
public class CameoFilter extends GlFilter {
    public int texelLocation;

    public CameoFilter() {
        super(VERTEX, "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform vec2 texel;\n"
                + "void main() {\n"
                + "    vec4 a = texture2D(inputImageTexture, textureCoordinate - texel);\n"
                + "    vec4 b = texture2D(inputImageTexture, textureCoordinate + texel);\n"
                + "    float y = dot(b.rgb - a.rgb, vec3(0.299, 0.587, 0.114)) * 2.0 + 0.5;\n"
                + "    gl_FragColor = vec4(vec3(y), 1.0);\n"
                + "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must come after super.onInit, because it reads program.
        texelLocation = GLES20.glGetUniformLocation(program, "texel");
    }

    @Override
    public void onDraw(Timeline timeline, int frame, GlTexture texture) {
        // Sets one texel in texture coordinates: a 1080×1920 texture gives (1/1080, 1/1920).
        // Math.max keeps a zero size from dividing by zero.
        GLES20.glUniform2f(texelLocation, 1f / Math.max(1, texture.width), 1f / Math.max(1, texture.height));
    }
}
