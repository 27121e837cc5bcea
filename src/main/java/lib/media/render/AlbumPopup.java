package lib.media.render;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

/**
 * Drop-down list of albums; a tap closes it and reports the album to listener.
 */
public class AlbumPopup {
    public final ListPopupWindow popupWindow;
    public AdapterView.OnItemSelectedListener listener;

    public AlbumPopup(Activity activity) {
        popupWindow = new ListPopupWindow(activity);
        popupWindow.setModal(true);
        // The popup is dismissed before the listener runs, so the listener may show it again. With
        // no listener, a tap only closes the popup.
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onItemSelected(parent, view, position, id);
            }
        });
    }
}
