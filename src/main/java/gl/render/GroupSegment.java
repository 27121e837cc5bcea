package gl.render;

/**
 * Segment drawing the given layer groups over each other.
 */
public class GroupSegment extends ParallelEffectGroup {

    public GroupSegment(LayerGroup[] groups, int duration) {
        super(duration);
        // Keeps the caller's array itself, so later changes to it show in this segment.
        effects = groups;
    }

    /**
     * Runs from the field initializer, before the constructor can pass the groups in.
     */
    @Override
    public LayerGroup[] createEffects() {
        return null;
    }
}
