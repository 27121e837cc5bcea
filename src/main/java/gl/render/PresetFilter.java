/*
 * Recolours each pixel through a 512 x 512 look-up table that is computed in Java for the chosen
 * preset. The table is made into a bitmap and handed to the second texture. The shader reads the
 * table cell for the pixel's red, green and blue, blending two neighbouring tiles, and keeps the
 * original alpha.
 */
package gl.render;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour look-up filter: a 512 x 512 table (8 x 8 tiles of 64 x 64, blue picks the tile) built in
 * code for each preset, applied by the second texture.
 */
public class PresetFilter extends SecondTextureFilter {

    /**
     * Each constant gets its own colour mapping in map; WHITE_CAT2 is handled by the default
     * branch.
     */
    public enum Preset {BEAUTY, BRILLIANCE, RETRO, SKIN, WHITE_CAT2}

    public final Preset preset;

    public PresetFilter(Preset preset) {
        // Blue scaled to 0..63 picks two neighbouring tiles (floor and ceil), which are mixed by
        // the fraction. For example, b = 0.5 gives 31.5, so tile 31 (column 7, row 3) and tile 32
        // (column 0, row 4) are mixed half and half. Red and green are squeezed into 0.5/512 ..
        // 0.125 - 0.5/512 so that 0 and 1 land on the centres of a tile's first and last texels.
        super(VERTEX, "precision mediump float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float b = c.b * 63.0;\n"
                + "    vec2 q1; q1.y = floor(floor(b) / 8.0); q1.x = floor(b) - q1.y * 8.0;\n"
                + "    vec2 q2; q2.y = floor(ceil(b) / 8.0); q2.x = ceil(b) - q2.y * 8.0;\n"
                + "    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n"
                + "    vec4 n1 = texture2D(inputImageTexture2, q1 * 0.125 + rg);\n"
                + "    vec4 n2 = texture2D(inputImageTexture2, q2 * 0.125 + rg);\n"
                + "    gl_FragColor = vec4(mix(n1, n2, fract(b)).rgb, c.a);\n"
                + "}");
        this.preset = preset;
        // The table is built once per filter instance, in the constructor.
        setMask(buildTable(preset));
    }

    static Bitmap buildTable(Preset preset) {
        int[] pixels = new int[512 * 512];
        for (int b = 0; b < 64; b++) {
            for (int g = 0; g < 64; g++) {
                for (int r = 0; r < 64; r++) {
                    // Tile b sits at column b % 8 and row b / 8; inside a tile, red runs along x
                    // and green along y. Example: b = 10, r = 5, g = 7 gives x = 2*64 + 5 = 133
                    // and y = 1*64 + 7 = 71.
                    int x = (b % 8) * 64 + r, y = (b / 8) * 64 + g;
                    pixels[y * 512 + x] = map(preset, r / 63f, g / 63f, b / 63f);
                }
            }
        }
        return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888);
    }

    static int map(Preset preset, float r, float g, float b) {
        // Luma with the 0.299/0.587/0.114 weights; BRILLIANCE and WHITE_CAT2 use it.
        float y = 0.299f * r + 0.587f * g + 0.114f * b;
        switch (preset) {
            case BEAUTY: // soft and bright
                r = r + (1 - r) * 0.15f; g = g + (1 - g) * 0.15f; b = b + (1 - b) * 0.2f;
                break;
            case BRILLIANCE: // teal shadows, orange highlights
                r = r + (y - 0.5f) * 0.2f; b = b - (y - 0.5f) * 0.2f;
                break;
            case RETRO: // sepia
                float sr = 0.393f * r + 0.769f * g + 0.189f * b, sg = 0.349f * r + 0.686f * g + 0.168f * b;
                b = 0.272f * r + 0.534f * g + 0.131f * b; r = sr; g = sg;
                break;
            case SKIN: // warm
                r = r * 1.08f; b = b * 0.9f;
                break;
            default: // WHITE_CAT2: saturated
                r = y + (r - y) * 1.4f; g = y + (g - y) * 1.4f; b = y + (b - y) * 1.4f;
                break;
        }
        // Channels may leave 0..1 here (SKIN's red 1.08 times, the sepia sums, WHITE_CAT2's 1.4
        // spread), so each one is clamped.
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    static int clamp(float v) {
        // Maps 0..1 onto 0..255, rounding; for example 0.5 gives 128, and anything above 1 gives
        // 255.
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
    }
}
