package app.photo.draw;

/**
 * Receives the position of a picked folder.
 */
public interface SignatureElement {
    void onFolderItemClick(int i);
}
