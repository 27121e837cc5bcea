package gl.render;

import android.util.Log;

/**
 * Only onPrepared acts. It starts the player on the UI thread, because the callback may
 * arrive on another thread.
 */
public class ProgressListener implements MoviePlayer.Listener {
    public final LoadingDialog owner;

    public ProgressListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(MoviePlayer mp, float percent) {
    }

    @Override
    public void onPrepareError(MoviePlayer mp) {
        Log.i("onPrepare", "onPrepare error");
    }

    @Override
    public void onPrepared(MoviePlayer mp, int w, int h) {
        owner.owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.player.start();
            }
        });
    }

}
