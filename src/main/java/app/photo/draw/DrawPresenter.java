package app.photo.draw;

/**
 * Hands a folder pick on to the popup's listener and closes the popup.
 */
public class DrawPresenter implements SignatureElement {

    public final FolderPopup drawer;

    public DrawPresenter(FolderPopup drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onFolderItemClick(int i) {
        drawer.listener.onFolderSelect(i);
        drawer.hide();
    }

}
