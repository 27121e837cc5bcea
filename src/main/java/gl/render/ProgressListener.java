package gl.render;

import android.util.Log;

/**
 * Only onPrepared acts. It refreshes the player view on the UI thread, because the callback may
 * arrive on another thread.
 */
public class ProgressListener implements VideoPlayer.Listener {
    public final PlaybackController owner;

    public ProgressListener(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(VideoPlayer mp, float percent) {
    }

    @Override
    public void onPrepareError(VideoPlayer mp) {
        Log.i("onPrepare", "onPrepare error");
    }

    @Override
    public void onPrepared(VideoPlayer mp, int w, int h) {
        owner.host.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.playerView.refresh();
            }
        });
    }

}
