package gl.render;

import android.util.Log;

public class PlayerListener implements VideoPlayer.Listener {

    public final LoadingDialog owner;

    public PlayerListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepare(final VideoPlayer player) {
        Log.i("onPrepare","onPrepare error");
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer player, int videoWidth, int videoHeight) {
        // Playback is started on the UI thread once the video size is reported.
        owner.owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.player.start();
            }
        });
    }


    @Override
    public void onProgress(VideoPlayer player, final float progressInSeconds) {

    }

}
