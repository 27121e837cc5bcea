/*
 * Snow effect filter: a pass-through vertex shader paired with the fragment shader read from the
 * shader/snow.glsl asset. Each frame it is fed a time uniform and an aspect-scaled resolution
 * uniform.
 */
package gl.render;

import android.opengl.GLES20;

public class SnowFilter extends GlFilter {
    public int timeLocation;
    public int resolutionLocation;
    public int snowSpeed = 3;
    public int snowDensity = 5;

    public SnowFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", AssetUtils.readAsset("shader/snow.glsl"));
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(program, "time");
        // onInit must run before onDraw; until then both locations hold 0.
        resolutionLocation = GLES20.glGetUniformLocation(program, "resolution");
    }

    @Override
    public void onDraw(Timeline timeline, int frame, GlTexture texture) {
        // Fraction of the timeline, e.g. frame 30 of 120 gives 0.25, times density 5 gives 1.25.
        // Without a timeline it is 0.
        float time = timeline == null ? 0 : (float) frame / timeline.duration;
        GLES20.glUniform1f(timeLocation, time * snowDensity);
        // For a 1920x1080 texture with speed 3 this is (5.33, 3); the width is cast before
        // dividing, so the aspect keeps its fraction.
        GLES20.glUniform2fv(resolutionLocation, 1, new float[]{(float) texture.width / texture.height * snowSpeed, 1f * snowSpeed}, 0);
    }
}
