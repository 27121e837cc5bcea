/*
 * Holds the listener type that is told about redrawn regions and about redraw completion.
 */
package app.photo.draw;

public interface DrawCallbacks {

    public interface DrawListener
    {
        void onRegionChanged(int x1, int y1, int x2, int y2);
        void onRedrawComplete();
    }
}
