/*
 * Reacts to MoviePlayer events for a LoadingDialog: it starts the dialog's player on the UI thread
 * once prepared, only logs errors and ignores progress.
 */
package gl.render;

import android.util.Log;

public class PlayerListener implements MoviePlayer.Listener {

    public final LoadingDialog owner;

    public PlayerListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepareError(final MoviePlayer player) {
        Log.i("onPrepare","onPrepare error");
    }

    /**
     * The dialog's owner and player must be set before preparation completes, or a null one throws
     * here.
     */
    @Override
    public void onPrepared(MoviePlayer player, int videoWidth, int videoHeight) {
        // Playback is started on the UI thread once the player is prepared.
        owner.owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.player.start();
            }
        });
    }


    @Override
    public void onProgress(MoviePlayer player, final float progressInSeconds) {

    }

}
