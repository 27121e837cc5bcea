package draw.listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains the list of completed strokes and undone strokes.
 */
public class StrokeHistory {
    /**
     * Undo moves the last stroke into undone; redo moves it back.
     */
    public List<Stroke> strokes = new ArrayList<Stroke>(100);
    public List<Stroke> undone = new ArrayList<Stroke>(100);
}
