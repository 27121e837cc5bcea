/*
 * Drives WhiteboardActivity under Robolectric with native graphics, so strokes really paint into
 * the pen's bitmap and the saved PNG can be decoded pixel by pixel. The helpers build an activity
 * through its full lifecycle, replay a stroke as a down, moves and an up, and click a view and
 * then drain the main looper so posted work finishes before any assertion. One test covers the
 * permission-gated start and the back button. The other draws two strokes and then walks undo,
 * redo, save and clear against the same board state.
 */
package com.raldator.draft_whiteboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardActivityTest {

    /**
     * setup() runs create, start, post-create and resume, so the board is laid out and sized
     * before any touch arrives.
     */
    private static WhiteboardActivity build(Intent intent) {
        return Robolectric.buildActivity(WhiteboardActivity.class, intent).setup().get();
    }

    /**
     * xy holds x,y pairs. The first pair is the ACTION_DOWN point, each later pair is an
     * ACTION_MOVE, and the last pair is sent again as ACTION_UP. Event times step by the array
     * index only so that they increase. A single pair gives a down and an up at one spot, and
     * fewer than two values throws ArrayIndexOutOfBoundsException.
     */
    private static void stroke(View board, float... xy) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int n = xy.length;
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    private static void click(WhiteboardActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post to the main looper; idling runs that work before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksForStorageAndOpensOnlyOnSuccess() {
        WhiteboardActivity host = build(new Intent());
        List<String[]> asked = new ArrayList<>();
        // This launcher never calls back, so only the requested permission array is recorded and
        // no activity may start.
        WhiteboardActivity.startActivity(host, "KEY", (activity, key, tips, permissions, callback) -> asked.add(permissions));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                asked.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());

        // Calling onSuccess at once is the path that launches the board, with the key carried in
        // the "security" extra.
        WhiteboardActivity.startActivity(host, "KEY", (activity, key, tips, permissions, callback) -> callback.onSuccess());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WhiteboardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("KEY", started.getStringExtra("security"));
        WhiteboardActivity board = build(started);
        assertEquals(View.VISIBLE, board.findViewById(R.id.tvSecurity).getVisibility());
        click(board, R.id.whiteboard_back);
        assertTrue(board.isFinishing());
    }

    @Test
    public void drawUndoRedoClearAndSavePng() throws Exception {
        WhiteboardActivity activity = build(new Intent());
        GraffitiBoard board = activity.graffitiBoard;
        // Stroke one is a horizontal line at y=60 from x=40 to 160, and stroke two is vertical at
        // x=100 from y=150 to 200, so (100,180) lies only on the second.
        stroke(board, 40, 60, 80, 60, 120, 60, 160, 60);
        stroke(board, 100, 150, 100, 200);
        click(activity, R.id.whiteboard_undo);
        assertEquals(1, board.pen.history.strokes.size());
        // An undone stroke is erased from the bitmap, leaving a fully transparent pixel (0).
        assertEquals(0, board.pen.bitmap.getPixel(100, 180));
        click(activity, R.id.whiteboard_redo);
        assertEquals(2, board.pen.history.strokes.size());
        // A second undo leaves only the horizontal line for the save.
        click(activity, R.id.whiteboard_undo);

        click(activity, R.id.whiteboard_save);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast text ends with the absolute file path, taken from its first '/'.
        String path = toast.substring(toast.indexOf('/'));
        assertTrue(path.endsWith(".png"));
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(board.getWidth(), png.getWidth());
        // The PNG is flattened onto white: the line pixel is opaque black, while the undone
        // stroke's spot and the corner read white, not the board bitmap's transparent 0.
        assertEquals(Color.BLACK, png.getPixel(100, 60));
        assertEquals(Color.WHITE, png.getPixel(100, 180));
        assertEquals(Color.WHITE, png.getPixel(5, 5));
        new File(path).delete();

        // Clear empties both the stroke list and the undone list and wipes the bitmap.
        click(activity, R.id.whiteboard_clear);
        assertTrue(board.pen.history.strokes.isEmpty());
        assertTrue(board.pen.history.undone.isEmpty());
        assertEquals(0, board.pen.bitmap.getPixel(100, 60));
    }
}
