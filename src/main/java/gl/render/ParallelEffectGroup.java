/*
 * Multi-photo segment that runs several LayerGroups side by side. Its photo need is the sum of
 * their counts, and prepare hands each group its share of the assigned photos in round-robin
 * order. Bounds, release and draw calls are passed on to every group, and each group is drawn with
 * the same progress.
 */
package gl.render;

import java.util.ArrayList;

public abstract class ParallelEffectGroup extends MultiPhotoSegment {
    /**
     * Set by calling the abstract createEffects while this class is being constructed, before a
     * subclass's field initialisers and constructor body run, so createEffects must not rely on
     * subclass state.
     */
    public LayerGroup[] effects = createEffects();

    public abstract LayerGroup[] createEffects();

    public ParallelEffectGroup() {
    }

    public ParallelEffectGroup(int duration) {
        super(duration);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getRequiredCount() {
        int totalCount = 0;
        if (effects != null && effects.length > 0) {
            for (int i = 0; i < effects.length; i++) {
                int groupCount = effects[i].getCount();
                totalCount += groupCount;
            }
        }
        return totalCount;
    }

    @Override
    public void prepare() {
        if (photoIndexes.size() != 0 && effects != null && effects.length != 0) {
            ArrayList groupItems = new ArrayList<>();
            // currentIndex carries across groups and wraps to 0, so photos are reused when the
            // groups need more than are assigned. With three photos and two groups of two, the
            // first group gets photos 0 and 1 and the second gets 2 and 0.
            int currentIndex = 0;
            // update segments
            for (LayerGroup group : effects) {
                groupItems.clear();
                int needCount = group.getCount();
                // if item not enough, restart count at bottom
                while (needCount > 0) {
                    if (currentIndex >= photoIndexes.size()) {
                        currentIndex = 0;
                    }
                    // put same album data
                    groupItems.add(photos.get(photoIndexes.get(currentIndex)));
                    needCount--;
                    currentIndex++;
                }
                group.setItems(groupItems);
            }
        }
        if (effects != null) {
            for (LayerGroup group : effects) {
                group.prepare();
            }
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (effects != null) {
            for (LayerGroup group : effects) {
                group.setBounds(left, top, right, bottom);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (effects != null) {
            for (LayerGroup group : effects) {
                group.release();
            }
        }
    }

    @Override
    public void draw(GlCanvas target, float progress) {
        if (effects == null || effects.length == 0) return;
        for (int i = 0; i < effects.length; i++) {
            LayerGroup effect = effects[i];
            effect.draw(target, progress);
        }
    }
}
