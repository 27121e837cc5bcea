/*
 * Holds the recorded strokes that BaseDrawer.redraw replays, plus a second list; both start with
 * capacity 100, which does not limit their size.
 */
package app.photo.draw;

import java.util.ArrayList;
import java.util.List;

public class StrokeHistory {
    public List<StrokeItem> strokes;
    public List<StrokeItem> redoStrokes;

    public StrokeHistory() {
        this.strokes = new ArrayList(100);
        this.redoStrokes = new ArrayList(100);
    }

    public List<StrokeItem> getStrokes() {
        return this.strokes;
    }

}
