/*
 * Wraps one MediaPlayer and starts it looping at full volume, turning state errors into a false
 * result or a printed stack trace.
 */
package gl.render;

import android.media.MediaPlayer;

public class AudioPlayer implements MediaControl {
    public MediaPlayer player;
    public AudioPlayer() {
        player = new MediaPlayer();
    }

    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }


    public void start() {
        if (!isPlaying()) {
            try {
                player.setVolume(1f, 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                player.setLooping(true);
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
