package app.photo.draw;

/**
 * Marker interface with no members.
 */
public interface SignatureElement {
}
