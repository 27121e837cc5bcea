/*
 * Shows a text as a run of glyph textures, one at a time, spread evenly over progress 0 to 1. Each
 * glyph fades out and back in around threshold, centered horizontally and standing baseline pixels
 * above the bounds' bottom.
 */
package gl.render;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GlyphLayer extends LayerGroup {

    public int baseline;
    public String text;
    public float threshold;
    public List<ScaleHelper> glyphs = new ArrayList<>();

    public RectF glyphBounds = new RectF();

    @Override
    public void prepare() {
    }

    @Override
    public void draw(GlCanvas target, float localProgress) {
        if (glyphs == null || glyphs.size() == 0) {
            return;
        }
        float each = 1.0f / glyphs.size();
        // With four glyphs each is 0.25, so progress 0.6 picks glyph 2 and local becomes (0.6 %
        // 0.25) / 0.25 = 0.4; progress 1.0 gives 4, clamped to the last glyph.
        int cur = (int) (localProgress / each);
        if (cur >= glyphs.size()) {
            cur = glyphs.size() - 1;
        }
        float local = (localProgress % each) / each;
        ScaleHelper scaleHelper = glyphs.get(cur);
        float centerX = bounds.centerX();
        float w = scaleHelper.bounds.width();
        float bottomY = bounds.bottom - baseline;
        glyphBounds.set(centerX - w / 2, bottomY - scaleHelper.bounds.height(), centerX + w / 2, bottomY);
        if (local < threshold) {
            // With threshold 0.5 and local 0.4 alpha is 0.2: alpha falls from 1 to 0 before the
            // threshold and rises from 0 to 1 after it.
            float alpha = (threshold - local) / threshold;
            target.draw(scaleHelper.texture, 0, alpha, scaleHelper.bounds, glyphBounds);
        } else {
            float alpha = (local - threshold) / (1f - threshold);
            target.draw(scaleHelper.texture, 0, alpha, scaleHelper.bounds, glyphBounds);
        }
    }

    @Override
    public void release() {
        // Frees every glyph texture and empties the list, so draw shows nothing afterwards.
        if (glyphs != null) {
            for (ScaleHelper scaleHelper : glyphs) {
                scaleHelper.texture.release();
            }
            glyphs.clear();
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

}
