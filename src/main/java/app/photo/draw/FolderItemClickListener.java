/*
 * Click handler for one folder row: it moves the adapter's checked mark to its fixed position,
 * then passes that position to the adapter's listener if one is set.
 */
package app.photo.draw;

import android.view.View;

public class FolderItemClickListener implements View.OnClickListener {

    public final int position;
    public final FolderAdapter folderAdapter;

    public FolderItemClickListener(FolderAdapter folderAdapter, int position) {
        this.folderAdapter = folderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        folderAdapter.selectFolder(folderAdapter.folders, position);
        if (folderAdapter.listener != null) {
            folderAdapter.listener.onFolderItemClick(position);
        }
    }
}
