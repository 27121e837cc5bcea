package gl.render;

/**
 * FitLayer whose drawn value moves linearly from startValue to endValue as progress goes from 0 to
 * 1.
 */
public class TimedTransition extends FitLayer {

    public float startValue;
    public float endValue;

    public TimedTransition(int duration, float startValue, float endValue) {
        super(duration);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void drawTexture(GlCanvas target, float value) {
        super.drawTexture(target, value);
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    public float progress;

    @Override
    public void draw(GlCanvas target, float currentLocalProgress) {
        // Progress is recorded even while disabled.
        progress = currentLocalProgress;
        if (!prepared) {
            return;
        }
        super.applyRadius(target);
        // Example: start 2, end 1, progress 0.5 gives 1.5.
        final float value = (startValue + (endValue - startValue) * progress);
        super.drawTexture(target, value);
    }

    @Override
    public void applyRadius(GlCanvas target) {
        super.applyRadius(target);
    }
}
