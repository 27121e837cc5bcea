/*
 * Plays the draw-and-guess screen end to end under Robolectric. Each test opens
 * DrawSomethingActivity through its static starter, as a home activity would, and then drives the
 * prepare countdown, the eye toggle, drawing with undo and redo, advancing through words, and the
 * exit dialogs. Progress lives in PreferenceUtil under "drawGuessNum"; the tests seed it before
 * opening and read it back afterwards, and the saved number picks the word shown. Choreographer
 * frames are paused, so only explicit clock advances run animations. Each click helper idles the
 * main looper so posted work completes before assertions.
 */
package com.raldator.draw_something.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawSomethingActivityTest {

    /** Opens the game as home does, through DrawSomethingActivity.startActivity. */
    private DrawSomethingActivity open() {
        // frames only on clock advances: the start screen's pulse never ends, so free-running frames would never idle
        ShadowChoreographer.setPaused(true);
        // A plain Activity is enough as the caller, since only the intent it is asked to start is
        // used.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        DrawSomethingActivity.startActivity(home, "YOUR_APP_KEY");
        Intent started = shadowOf(home).getNextStartedActivity();
        DrawSomethingActivity activity = Robolectric.buildActivity(DrawSomethingActivity.class, started).setup().get();
        // Advancing the clock by 50 ms runs the first paused frames and the setup work posted
        // during creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(DrawSomethingActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Replays x,y pairs as one down, one move per later pair and an up at the last pair; a single
     * pair yields only a down and an up, which is a tap.
     */
    static void stroke(View board, float... xy) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int n = xy.length;
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    /**
     * The word label shows the masked "* * * *" while the word is hidden and the idiom itself
     * while it is revealed.
     */
    private static String word(DrawSomethingActivity activity) {
        return activity.solitaireText.getText().toString();
    }

    @Test
    public void opensWithPrepareOverlayAndSecurityNotice() {
        DrawSomethingActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_prepare).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSecurity).getVisibility());
        assertEquals("* * * *", word(activity));
        // idioms[0] is empty, and the last entry is the word the eye test expects when no progress
        // has been seeded.
        assertEquals("", activity.idioms[0]);
        assertEquals("叶公好龙", activity.idioms[activity.idioms.length - 1]);
        // With no strokes yet, both history buttons start disabled.
        assertFalse(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void countdownRevealsSavedWordThenHidesIt() throws Exception {
        // Seeding progress 1 before opening makes guessNum 1, whose word the countdown later
        // reveals as 盲人摸象.
        PreferenceUtil.put("drawGuessNum", 1);
        DrawSomethingActivity activity = open();
        assertEquals(1, activity.guessNum);
        click(activity, R.id.iv_prepare);
        assertEquals(View.VISIBLE, activity.prepareNumImage.getVisibility());
        assertEquals(View.INVISIBLE, activity.prepareImage.getVisibility());
        // seen records the countdown image's resource while stepCount is 4. The loop runs until
        // the prepare layout stops being visible or ten wall-clock seconds pass.
        int seen = 0;
        long end = System.currentTimeMillis() + 10000;
        while (activity.prepareLayout.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            // Sleeping and idling alternate in 20 ms steps, so both real time and the looper clock
            // advance on each pass.
            Thread.sleep(20);
            // the clock moves so that frames run and lift the layout's sync barrier off the timer's posts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (activity.stepCount == 4) {
                seen = shadowOf(activity.prepareNumImage.getDrawable()).getCreatedFromResId();
            }
        }
        assertEquals(R.mipmap.icon_prepare_1, seen);
        assertEquals(View.INVISIBLE, activity.prepareLayout.getVisibility());
        // When the overlay hides, the saved word is revealed; after 5 s more of clock time it is
        // masked again.
        assertEquals("盲人摸象", word(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("* * * *", word(activity));
    }

    @Test
    public void eyePeeksAndHidesTheWord() {
        DrawSomethingActivity activity = open();
        // The eye toggles: the first click reveals the word and the second masks it.
        click(activity, R.id.iv_eye);
        assertEquals("叶公好龙", word(activity));
        click(activity, R.id.iv_eye);
        assertEquals("* * * *", word(activity));
    }

    @Test
    public void strokesDrawAndUndoRedoMoveThemWithButtonState() {
        DrawSomethingActivity activity = open();
        GraffitiBoard board = activity.graffitiBoard;
        // A horizontal line at y=60 from x=40 to 160, so (100,60) lies on it and the pixel is
        // painted.
        stroke(board, 40, 60, 80, 60, 120, 60, 160, 60);
        assertEquals(1, board.pen.history.strokes.size());
        assertTrue(board.pen.bitmap.getPixel(100, 60) != 0);
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());

        click(activity, R.id.iv_undo);
        assertEquals(0, board.pen.history.strokes.size());
        assertEquals(0, board.pen.bitmap.getPixel(100, 60));
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());

        click(activity, R.id.iv_redo);
        assertTrue(board.pen.bitmap.getPixel(100, 60) != 0);
        assertTrue(activity.undoButton.isEnabled());
        assertFalse(activity.redoButton.isEnabled());

        // a tap without movement still leaves a dot; a new stroke drops the redo history
        click(activity, R.id.iv_undo);
        // A single pair sends only ACTION_DOWN and ACTION_UP, yet a dot is still painted at
        // (30,150).
        stroke(board, 30, 150);
        assertTrue(board.pen.bitmap.getPixel(30, 150) != 0);
        // Only the new dot remains in history, and the undone line can no longer be redone.
        assertEquals(1, board.pen.history.strokes.size());
        assertFalse(activity.redoButton.isEnabled());

        // Clear wipes both the strokes and the pixels, leaving neither undo nor redo available.
        click(activity, R.id.iv_clear);
        assertFalse(board.canUndo());
        assertFalse(board.canRedo());
        assertEquals(0, board.pen.bitmap.getPixel(30, 150));
        assertFalse(activity.undoButton.isEnabled());
    }

    @Test
    public void nextAndSkipPlayWordsSaveProgressAndLastWordOpensClearance() {
        // With progress 9, next shows 守株待兔 and saves 10. Skip then shows 画蛇添足, saves 11 and marks
        // the last idiom. Next on the last idiom resets progress to 0, finishes, and opens the
        // clearance screen.
        PreferenceUtil.put("drawGuessNum", 9);
        DrawSomethingActivity activity = open();
        // A stroke is drawn and undone, so the board holds redo history that advancing must drop.
        stroke(activity.graffitiBoard, 40, 60, 120, 60);
        click(activity, R.id.iv_undo);
        click(activity, R.id.iv_next);
        assertEquals("守株待兔", word(activity));
        assertEquals(10, PreferenceUtil.getInt("drawGuessNum", -1));
        // the previous word's strokes are gone, undone ones included
        assertFalse(activity.graffitiBoard.canUndo());
        assertFalse(activity.graffitiBoard.canRedo());
        assertFalse(activity.redoButton.isEnabled());

        click(activity, R.id.iv_skip);
        assertEquals("画蛇添足", word(activity));
        assertEquals(11, PreferenceUtil.getInt("drawGuessNum", -1));
        assertTrue(activity.onLastIdiom);
        assertFalse(activity.isFinishing());

        click(activity, R.id.iv_next);
        assertTrue(activity.isFinishing());
        assertEquals(0, PreferenceUtil.getInt("drawGuessNum", -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawSomethingClearanceActivity.class.getName(), next.getComponent().getClassName());

        // The clearance screen's home button finishes it.
        DrawSomethingClearanceActivity clearance = Robolectric.buildActivity(DrawSomethingClearanceActivity.class, next).setup().get();
        clearance.findViewById(R.id.iv_go_home).performClick();
        assertTrue(clearance.isFinishing());
    }

    @Test
    public void backAsksInDialogAndCloseLeavesAtOnce() {
        // The back button opens a dialog inside the window's decor view, and its btn_update button
        // dismisses it while the game stays open.
        DrawSomethingActivity activity = open();
        View decor = activity.getWindow().getDecorView();
        click(activity, R.id.iv_back);
        View keep = decor.findViewById(R.id.btn_update);
        assertNotNull(keep);
        keep.performClick();
        idle();
        assertNull(decor.findViewById(R.id.btn_update));
        assertFalse(activity.isFinishing());

        // A system back press opens a dialog whose iv_data_error_close button finishes the game.
        activity.onBackPressed();
        idle();
        decor.findViewById(R.id.iv_data_error_close).performClick();
        assertTrue(activity.isFinishing());

        // A fresh instance leaves at once through iv_close, without any dialog.
        DrawSomethingActivity reopened = open();
        click(reopened, R.id.iv_close);
        assertTrue(reopened.isFinishing());
    }
}
