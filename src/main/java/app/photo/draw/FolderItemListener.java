package app.photo.draw;

/**
 * Receives the position of a picked folder.
 */
public interface FolderItemListener {
    /**
     * Only the index is passed; mapping it to a folder is the implementer's job.
     */
    void onFolderItemClick(int position);
}
