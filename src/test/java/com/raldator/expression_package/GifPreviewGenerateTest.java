/*
 * Checks the GIF preview screen. GifGenerateActivity receives three solid red, green and blue PNGs
 * under "pathResult", builds a movie of photo layers joined by transitions, plays it, lets menus
 * swap filters and transitions, and encodes a GIF. setUp writes the images with
 * GifPickEditTest.image, keeps the ActivityController so tests can drive pause and resume, and
 * waits until the player is playing. The helpers send a lone touch-down to the activity, open a
 * menu list after letting it settle, and scroll a list so a given item is bound. frameDelays
 * parses the GIF bytes to read each frame's delay.
 */
package com.raldator.expression_package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gl.render.FitLayer;
import gl.render.MoviePlayer;
import gl.render.PageTurnSegment;
import gl.render.CameoFilter;
import gl.render.SlideTransition;
import gl.render.SnowFilter;
import gl.render.GrayFilter;

/** Preview the photos as a movie with filters and transitions, and generate the GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPreviewGenerateTest {
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * JUnit builds a new instance for each test, so paths holds exactly three entries.
     */
    ArrayList<String> paths = new ArrayList<>();
    ActivityController<GifGenerateActivity> controller;
    GifGenerateActivity screen;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < COLORS.length; i++) {
            paths.add(GifPickEditTest.image("movie" + i + ".png", COLORS[i]).getAbsolutePath());
        }
        controller = Robolectric.buildActivity(GifGenerateActivity.class, new Intent().putExtra("pathResult", paths)).setup();
        screen = controller.get();
        GifPickEditTest.waitFor(() -> screen.gifController.player.state == MoviePlayer.STATE_PLAYING);
    }

    /**
     * Sends only ACTION_DOWN, at x=10 and the given y; the test passes y=5 to tap near the top,
     * outside the menu.
     */
    static void touchAt(GifGenerateActivity activity, float y) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    static RecyclerView menuList(View menu) {
        RecyclerView list = menu.findViewById(R.id.recyclerview);
        // Idles 500 ms so the menu settles and the list lays out its items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first binds a view holder for the position, because
        // findViewHolderForAdapterPosition returns null for an unbound position.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void previewLoopsTheHorizontalMovieAndFollowsPauseResume() {
        MoviePlayer player = screen.gifController.player;
        List<?> segments = screen.gifController.movie.segments;
        // Three photos give five segments: photo, slide, photo, slide, photo. The even indexes are
        // FitLayers in path order.
        assertEquals(5, segments.size());
        assertTrue(segments.get(0) instanceof FitLayer && segments.get(1) instanceof SlideTransition);
        for (int i = 0; i < 3; i++) {
            assertEquals(paths.get(i), ((FitLayer) segments.get(i * 2)).getPhoto(0).path);
            assertNotNull("photo loaded", ((FitLayer) segments.get(i * 2)).renderState);
        }
        assertSame(screen.gifController.movie, screen.gifController.renderer.movie);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.gifController.renderer.frame >= 900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A position under 4600 after 5 s of clock time, with the player still playing, means
        // playback looped rather than stopped.
        assertTrue("loops", player.position < 4600 && player.state == MoviePlayer.STATE_PLAYING);

        // Pausing the activity pauses the player and freezes its position, and resuming plays
        // again.
        controller.pause();
        assertEquals(MoviePlayer.STATE_PAUSED, player.state);
        int at = player.position;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(at, player.position);
        controller.resume();
        assertEquals(MoviePlayer.STATE_PLAYING, player.state);
    }

    @Test
    public void filterMenuSetsTheFilterOfTheTickedTypeAndClosesOnOutsideTap() {
        screen.findViewById(R.id.iv_movie_filter).performClick();
        // Opening the filter menu hides the bottom bar.
        assertEquals(View.GONE, screen.bottomLayout.getVisibility());
        RecyclerView list = menuList(screen.filterView);
        assertEquals(View.VISIBLE, screen.filterView.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        // list position 1 is 黑白 (GRAY), 3 雪花 (SNOW), 5 雕刻 (CAMEO): chosen by type, not by position
        item(list, 1).performClick();
        assertTrue(screen.gifController.renderer.filter instanceof GrayFilter);
        item(list, 3).performClick();
        assertTrue(screen.gifController.renderer.filter instanceof SnowFilter);
        item(list, 5).performClick();
        assertTrue(screen.gifController.renderer.filter instanceof CameoFilter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item(list, 5).findViewById(R.id.filter_check).getVisibility());
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.filter_check).getVisibility());
        // Position 0 clears the filter.
        item(list, 0).performClick();
        assertNull(screen.gifController.renderer.filter);

        // A touch near the top closes the menu, and after 600 ms of clock time the bottom bar is
        // visible again.
        touchAt(screen, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, screen.filterView.getVisibility());
        assertEquals(View.VISIBLE, screen.bottomLayout.getVisibility());
    }

    @Test
    public void transitionMenuRebuildsTheMovieAndRestartsThePlayer() throws Exception {
        MoviePlayer player = screen.gifController.player;
        // Playing 1.5 s first means a later position below 1000 shows that the player restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        screen.findViewById(R.id.iv_movie_transfer).performClick();
        RecyclerView list = menuList(screen.transferView);
        assertEquals(7, list.getAdapter().getItemCount());
        item(list, 5).performClick(); // 融化: photos melting into each other
        // Choosing a transition drops the player below the prepared state and hands it the rebuilt
        // movie. That movie's first two segments are page turns, and the second is built on the
        // second photo.
        assertTrue(player.state < MoviePlayer.STATE_PREPARED);
        assertSame(screen.gifController.movie, player.movie);
        List<?> segments = screen.gifController.movie.segments;
        assertTrue(segments.get(0) instanceof PageTurnSegment && segments.get(1) instanceof PageTurnSegment);
        assertEquals(paths.get(1), ((PageTurnSegment) segments.get(1)).getPhoto(0).path);
        GifPickEditTest.waitFor(() -> player.state == MoviePlayer.STATE_PLAYING);
        assertTrue(player.position < 1000);
    }

    @Test
    public void generateWritesAnAnimatedGifOfThePhotosAndClosesTheLoadingLayer() throws Exception {
        screen.findViewById(R.id.tv_generate_gif).performClick();
        // Generating pauses playback and shows the loading layer until encoding ends.
        assertEquals(MoviePlayer.STATE_PAUSED, screen.gifController.player.state);
        assertTrue(screen.gifController.layer.isShow());
        assertEquals("GIF生成中...", ((TextView) screen.gifController.layer.getView(R.id.tv_loading)).getText().toString());
        GifPickEditTest.waitFor(() -> !screen.gifController.layer.isShow());

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast ends with the GIF path, a photo_movie_ name with a date-time stamp, in the
        // cache directory.
        File gif = new File(toast.substring(toast.indexOf('/')));
        assertEquals(screen.getCacheDir(), gif.getParentFile());
        assertTrue(gif.getName().matches("photo_movie_\\d{4}(_\\d\\d){5}\\.gif"));
        byte[] data = Files.readAllBytes(gif.toPath());
        List<Integer> delays = frameDelays(data);
        // one frame per photo; the slides lengthen the frames before them (1000 + 800 ms)
        assertEquals(List.of(180, 180, 100), delays);
        // Bytes 6 to 9 of a GIF hold the logical screen width and height, each little-endian.
        int width = (data[6] & 0xff) | (data[7] & 0xff) << 8, height = (data[8] & 0xff) | (data[9] & 0xff) << 8;
        View texture = screen.textureView;
        // The output's longer side is capped at 480 px and never upscaled: a 1080x720 texture
        // gives a scale of 0.444, so the GIF is 480x320.
        float scale = Math.min(1f, 480f / Math.max(texture.getWidth(), texture.getHeight()));
        assertEquals(Math.round(texture.getWidth() * scale), width);
        assertEquals(Math.round(texture.getHeight() * scale), height);
        Bitmap first;
        try (FileInputStream in = new FileInputStream(gif)) {
            first = BitmapFactory.decodeStream(in);
        }
        // The first decoded frame has a mostly red centre, matching the first photo.
        int centre = first.getPixel(width / 2, height / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    /** The delay (1/100 s) of each image of a GIF, read from its graphic control extensions. */
    static List<Integer> frameDelays(byte[] d) {
        List<Integer> delays = new ArrayList<>();
        // Skips the 13-byte header and logical screen descriptor, plus the global color table when
        // byte 10's top bit is set. That table is 3 bytes times 2^(n+1) entries, so n=7 gives 768
        // bytes.
        int p = 13 + ((d[10] & 0x80) != 0 ? 3 << ((d[10] & 7) + 1) : 0);
        int delay = 0;
        // Walks the blocks until the 0x3B trailer. 0x21 starts an extension, and for a graphic
        // control extension (label 0xF9) the delay is the little-endian value at offsets 4 and 5;
        // that delay applies to the next image.
        while (p < d.length && d[p] != 0x3B) {
            if (d[p] == 0x21) {
                if ((d[p + 1] & 0xff) == 0xF9) delay = (d[p + 4] & 0xff) | (d[p + 5] & 0xff) << 8;
                p += 2;
            } else {
                // Any other byte is taken as an image descriptor: 10 bytes including the
                // separator, then a local color table if flagged, then one minimum code size byte.
                // The last delay seen is recorded for this image.
                delays.add(delay);
                int flags = d[p + 9];
                p += 10 + ((flags & 0x80) != 0 ? 3 << ((flags & 7) + 1) : 0) + 1;
            }
            while (d[p] != 0) p += (d[p] & 0xff) + 1;
            p++;
        }
        return delays;
    }
}
