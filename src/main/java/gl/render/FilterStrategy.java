/*
 * Declares no methods; BitmapFilter keeps a PixelFilter under this type.
 */
package gl.render;

public interface FilterStrategy {
}
