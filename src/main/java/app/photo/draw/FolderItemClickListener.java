package app.photo.draw;

import android.view.View;

/**
 * Bound to the row position at bind time. A click checks that folder and then passes the same
 * index to the listener.
 */
public class FolderItemClickListener implements View.OnClickListener {

    public final int i;
    public final FolderAdapter folderAdapter;

    public FolderItemClickListener(FolderAdapter folderAdapter, int i) {
        this.folderAdapter = folderAdapter;
        this.i = i;
    }

    @Override
    public void onClick(View view) {
        folderAdapter.selectFolder(folderAdapter.folders, i);
        if (folderAdapter.listener != null) {
            folderAdapter.listener.onFolderItemClick(i);
        }
    }
}
