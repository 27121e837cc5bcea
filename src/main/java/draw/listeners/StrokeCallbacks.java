package draw.listeners;

/**
 * Callbacks used by the brushes.
 */
public interface StrokeCallbacks {

    /**
     * Implemented by the view that is invalidated when the display needs updating
     */
    public interface InvalidateCallback {
    }

}
