/*
 * Gives the player the hosting activity, the texture view it renders into, and setters for the
 * filter and transfer item lists.
 */
package gl.render;

import android.app.Activity;

import com.raldator.expression_package.render.GLTextureView;

import java.util.List;

/**
 * The screen that shows the movie.
 */
public interface Host {
    Activity getActivity();

    GLTextureView getTextureView();

    void setFilterItems(List<ItemSlot> items);

    void setTransferItems(List<TransferSlot> items);
}
