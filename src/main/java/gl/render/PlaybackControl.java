/*
 * Declares the callback through which a player reports that it is prepared, its progress, pause,
 * resume and completion.
 */
package gl.render;

/**
 * Playback events of a MoviePlayer.
 */
public interface PlaybackControl {

    interface Callback {
        void onPrepared();

        void onProgress(int progress);

        void onPaused();

        void onResumed();

        void onCompleted();
    }
}
