package gl.render;

/**
 * Something that plays media.
 */
public interface MediaControl {
}
