/*
 * States are numbered in play order so start and stop compare them. loadId tags each load so
 * callbacks from an earlier movie are ignored. Without a listener, a finished load starts playing
 * at once. Playback advances by measured elapsed time, not by FRAME_MS.
 */
package gl.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

/**
 * Plays a movie on the main thread: start() first loads every segment's photos (state 1), then
 * reports prepared (state 2) to the listener, whose start() plays (state 3). While playing, a timer
 * hands the renderer the current frame (ms) about 30 times a second and loops at the end if asked.
 */
public class MoviePlayer {
    /**
     * Below STATE_PREPARED means not yet loaded; above it means playing or paused.
     */
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_PLAYING = 3, STATE_PAUSED = 4;
    static final int FRAME_MS = 33;

    public final Context context;
    public BaseRenderer renderer;
    public Timeline movie;
    public PlaybackControl.Callback callback;
    public boolean loop;
    public Listener listener;
    public int state = STATE_IDLE;
    /**
     * Milliseconds into the movie, handed to renderer.setFrame.
     */
    public int position;
    /**
     * Paused while loading: once loaded the player waits for resume() instead of reporting.
     */
    private boolean pauseWhenPrepared;
    private long lastTick;
    /**
     * Incremented by setMovie; a segment callback carrying an older id is dropped.
     */
    private int loadId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    public MoviePlayer(Context context) {
        this.context = context;
    }

    /**
     * Replaces the movie; it has to be loaded again by the next start().
     */
    public void setMovie(Timeline movie) {
        handler.removeCallbacks(tick);
        this.movie = movie;
        position = 0;
        loadId++;
        pauseWhenPrepared = false;
        setState(STATE_IDLE);
        if (renderer != null && movie != null) {
            movie.renderer = renderer;
            renderer.setMovie(movie);
        }
    }

    public void start() {
        if (movie == null) return;
        // A start while PREPARING does nothing; the end of loading either reports to the listener
        // or starts playing.
        if (state < STATE_PREPARED) {
            if (state == STATE_IDLE) prepare();
            return;
        }
        if (state == STATE_PLAYING) return;
        setState(STATE_PLAYING);
        // Reset so time spent paused or prepared is not added to position.
        lastTick = SystemClock.uptimeMillis();
        // Removing first ensures only one tick chain runs.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void prepare() {
        setState(STATE_PREPARING);
        final int id = loadId;
        @SuppressWarnings("unchecked") final List<Segment> segments = movie.segments;
        final int total = segments.size();
        // Held in an array so the lambdas can increment it; every report counts, whatever its
        // succeed flag.
        final int[] loaded = {0};
        // A movie with no segments completes at once as 0 of 0, which skips the progress report
        // and goes straight to prepared.
        if (total == 0) {
            onSegmentLoaded(0, 0);
            return;
        }
        for (final Segment segment : segments) {
            segment.listener = succeed -> {
                // Detached after the first report so each segment counts once.
                segment.listener = null;
                if (id == loadId) onSegmentLoaded(++loaded[0], total);
            };
            segment.load();
        }
    }

    /**
     * loaded of total segments have their photos; all of them make the player prepared.
     */
    public void onSegmentLoaded(int loaded, int total) {
        // Three of four segments loaded reports 0.75.
        if (listener != null && total > 0) listener.onProgress(this, (float) loaded / total);
        if (loaded < total) return;
        if (pauseWhenPrepared) {
            pauseWhenPrepared = false;
            setState(STATE_PAUSED);
            return;
        }
        setState(STATE_PREPARED);
        if (callback != null) callback.onPrepared();
        // With a listener the player waits in PREPARED until the listener calls start; without one
        // it plays immediately.
        if (listener != null) {
            listener.onPrepared(this, renderer == null ? 0 : renderer.right - renderer.left,
                    renderer == null ? 0 : renderer.bottom - renderer.top);
        } else {
            start();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    private void onTick() {
        if (state != STATE_PLAYING || movie == null) return;
        long now = SystemClock.uptimeMillis();
        // Advances by real elapsed time: lastTick 1000 and now 1040 adds 40 even though the delay
        // was 33.
        position += (int) (now - lastTick);
        lastTick = now;
        // onCompleted fires on each pass through the end, looping or not.
        if (position >= movie.duration) {
            if (callback != null) callback.onCompleted();
            if (!loop) {
                // Clamps to the end and shows the last frame; a later start plays on from here and
                // completes again on the next tick.
                position = movie.duration;
                setState(STATE_PREPARED);
                if (renderer != null) renderer.setFrame(position);
                return;
            }
            // With duration 5000, position 5020 wraps to 20; a zero duration resets to 0.
            position = movie.duration > 0 ? position % movie.duration : 0;
        }
        if (renderer != null) renderer.setFrame(position);
        if (callback != null) callback.onProgress(position);
        handler.postDelayed(tick, FRAME_MS);
    }

    public void pause() {
        // Only sets the flag; the state stays PREPARING until loading ends in PAUSED.
        if (state == STATE_PREPARING) pauseWhenPrepared = true;
        if (state != STATE_PLAYING) return;
        handler.removeCallbacks(tick);
        setState(STATE_PAUSED);
        if (callback != null) callback.onPaused();
    }

    public void resume() {
        pauseWhenPrepared = false;
        if (state != STATE_PAUSED) return;
        // A player paused during loading arrives here as PAUSED, so it starts without onPrepared
        // ever reaching the callback or listener. Calling resume while still loading clears the
        // flag so the load reports normally.
        setState(STATE_PREPARED);
        start();
        if (callback != null) callback.onResumed();
    }

    /**
     * Stops playing; the loaded movie stays prepared.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        // Playing or paused drop to PREPARED and idle or preparing are left as they are; position
        // is kept.
        if (state > STATE_PREPARED) setState(STATE_PREPARED);
    }

    public void seekTo(int position) {
        // Not clamped or wrapped here; a playing player continues from this value on its next
        // tick.
        this.position = position;
        if (renderer != null) renderer.setFrame(position);
    }

    public interface Listener {
        void onPrepared(MoviePlayer player, int width, int height);

        void onPrepareError(MoviePlayer player);

        void onProgress(MoviePlayer player, float progress);
    }
}
