package app.photo.draw;

/**
 * Hands a folder pick on to the popup's listener and closes the popup.
 */
public class FolderSelectForwarder implements FolderItemListener {

    public final FolderPopup popup;

    public FolderSelectForwarder(FolderPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFolderItemClick(int position) {
        // The listener is called before hide() and is not null-checked, so it must be set.
        popup.listener.onFolderSelect(position);
        popup.hide();
    }

}
