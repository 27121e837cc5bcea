package gl.render;

/**
 * Cross-fade between two zooming photos: the outgoing one keeps zooming from fromStart to fromEnd
 * while it fades, the incoming one zooms from toStart to toEnd while it appears.
 */
public class ScaleTransition extends Transition<ZoomFitLayer, ZoomFitLayer> {
    public float fromStart, fromEnd, toStart, toEnd;

    public ScaleTransition(int duration, float fromStart, float fromEnd, float toStart, float toEnd) {
        setDuration(duration);
        this.fromStart = fromStart;
        this.fromEnd = fromEnd;
        this.toStart = toStart;
        this.toEnd = toEnd;
    }

    @Override
    public void applyFrame(Object o, float normalizedTime) {
        // The caller must pass a GlCanvas, or this cast throws.
        GlCanvas canvas = (GlCanvas) o;
        // The two alphas always add up to 1. At 0.25 the outgoing photo shows at 0.75 and the
        // incoming one at 0.25. restore resets the alpha for later draws.
        canvas.save();
        canvas.setAlpha(1f - normalizedTime);
        fromLayer.drawTexture(canvas, fromStart + (fromEnd - fromStart) * normalizedTime);
        canvas.setAlpha(normalizedTime);
        toLayer.drawTexture(canvas, toStart + (toEnd - toStart) * normalizedTime);
        canvas.restore();
    }
}
