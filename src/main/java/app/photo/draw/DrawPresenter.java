package app.photo.draw;

/**
 * Keeps a reference to the drawing panel it works with.
 */
public class DrawPresenter implements SignatureElement {

    public final DrawingPanel drawer;

    public DrawPresenter(DrawingPanel drawer) {
        this.drawer = drawer;
    }

}
