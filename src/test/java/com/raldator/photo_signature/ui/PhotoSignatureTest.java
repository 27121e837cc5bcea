/*
 * End-to-end Robolectric tests for the photo-signature tool. They cover picking a photo from a
 * faked media table, taking one with the camera screen, drawing a signature, and placing and
 * transforming signatures on the photo. They also cover saving and sharing the composed picture,
 * and the paths where the tool refuses. Tests write real files under the shadowed external storage
 * and register FakeMedia so the picker's query returns the rows they add. They move between
 * activities by turning each recorded intent into the next activity, feed results back with
 * receiveResult, and use waitFor to pump the main looper while background work finishes.
 */
package com.raldator.photo_signature.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.photo_signature.camerax.CameraActivity;
import com.raldator.photo_signature.camerax.CameraCapture;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.photo.draw.PermissionRequester;
import app.photo.draw.PhotoUtils;
import app.shared.common.core.util.PermissionUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSignatureTest {
    /**
     * Flat colour of every generated photo; the save test compares its green channel with a corner
     * of the saved picture.
     */
    private static final int PHOTO = Color.rgb(0x33, 0xAA, 0x55);
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** MediaStore's files table: the rows a test puts in, as the picker queries them. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the same list the tests
         * write. setUp clears it, or rows would carry over from one test to the next.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns every row whatever the selection or order, under the caller's projection
            // column names. Each row the helpers add must therefore have as many values as that
            // projection has columns, in the same order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Stands for the home screen that starts the tool. */
    public static class Host extends BFYBaseActivity {
        /**
         * A platform layout and empty hooks are enough here: the activity only has to be creatable
         * so it can start the picker.
         */
        @Override public int getBaseLayout() { return android.R.layout.simple_list_item_1; }
        @Override public void initBaseView(Bundle savedInstanceState) { }
        @Override public void initAnylayerShow() { }
        @Override public void onPrepareCreate() { }
    }

    private Application app;
    private File ext;
    /**
     * Collects each permission outcome in arrival order, so a test can assert the exact sequence
     * of grants and refusals.
     */
    private final List<Boolean> grants = new ArrayList<>();
    /** The request the home screen hands over (HomeFragment's lambda, minus its toasts). */
    private final PermissionRequester requester = (activity, key, desc, perms, callback) ->
            PermissionUtil.requestPermissions(activity, key, 0x4a1, desc, perms, granted -> {
                // The callback runs only on a grant, so a refusal adds just a false entry. Code
                // 0x4a1 is the one the refusal test passes to onRequestPermissionsResult.
                grants.add(granted);
                if (granted) callback.onSuccess();
            });

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so every flow can run; the refusal test revokes what it needs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        FakeMedia.rows.clear();
        // Registered under the "media" authority, so the picker's content queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps its state and loads from
        // leaking into the next test.
        Glide.tearDown();
    }

    // ---- helpers ----

    private File photo(String relPath, int width, int height) throws IOException {
        // Writes a real JPEG of one flat colour and adds its media row, so the file exists on disk
        // and is also listed by the picker.
        File file = new File(ext, relPath);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        mediaRow(file, width, height);
        return file;
    }

    private void mediaRow(File file, int width, int height) {
        // Values in order: an id of row count + 1 (so 1, 2, 3...), absolute path, width, height,
        // size on disk, then three fixed values. File.length() is 0 for a file that does not exist
        // or was created empty, as with the GIF and the empty file in the picker test.
        FakeMedia.rows.add(new Object[]{FakeMedia.rows.size() + 1, file.getAbsolutePath(), width, height,
                file.length(), 1, file.getName(), 1700000000L});
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls at most 1000 times. Each round advances the main looper by 50 ms and sleeps 10 ms
        // of real time so background threads can progress, giving about 50 s of looper time before
        // the assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void click(View view) {
        // Clearing the static debounce timestamp keeps back-to-back clicks from being dropped as
        // double taps. performClick returns true only when a click listener is set, so the assert
        // also checks that the view is wired.
        PhotoUtils.lastClickTime = 0;
        assertTrue(view.performClick());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start, so a second call for the same start fails with "nothing
        // started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Only the system's permission request may have been started. */
    private static void assertNoStart(Activity from) {
        // Drains every recorded start. A system permission request has no component, while any app
        // screen started here has one and fails the check.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    private static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // If the toast uses a custom view, the shadow reports no text, so the text is read from
        // that view's message TextView.
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            text = ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }

    private static void touch(View view, int action, float x, float y) {
        // Single-pointer event at (x, y) in the view's own coordinates, with zero times and meta
        // state.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void touchTwoPointers(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer gets id 1; the first keeps the default id 0.
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Two pointers, x and y precision of 1, and every other field 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Strokes a horizontal zig-zag on the board between x0 and x1. */
    private static void stroke(View board, float x0, float x1) {
        // The ten moves step evenly from x0 to x1 while y goes 15 px above and below the middle
        // line. For example, x0 20 and x1 220 give moves at 40, 60, ..., 220, so the stroke covers
        // pixels instead of being a zero-length line.
        float y = board.getHeight() / 2f;
        touch(board, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 10; i++) {
            touch(board, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y + (i % 2 == 0 ? 15 : -15));
        }
        touch(board, MotionEvent.ACTION_UP, x1, y);
    }

    private PhotoSignatureActivity openPicker() {
        Host host = Robolectric.setupActivity(Host.class);
        // Storage is granted in setUp, so the requester's callback lets the picker start, and
        // next() checks that it did.
        PhotoSignatureActivity.startActivity(host, "YOUR_APP_KEY", requester);
        PhotoSignatureActivity picker = next(host, PhotoSignatureActivity.class);
        // Ready once loading is over and the tips view is either hidden or no longer shows the
        // loading message.
        waitFor(() -> !picker.loading && (picker.loadingTips.getVisibility() != View.VISIBLE
                || !"照片加载中...".contentEquals(picker.loadingTips.getText())));
        return picker;
    }

    private PhotoEditActivity openEditor(String path) {
        // The editor reads the photo from the "path" extra; a background drawable means the photo
        // has been decoded.
        Intent intent = new Intent(app, PhotoEditActivity.class).putExtra("path", path);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        waitFor(() -> editor.bgImage.getDrawable() != null);
        return editor;
    }

    /** Opens the signature screen from the editor, draws a stroke in colour swatch n, saves it. */
    private String addSignature(PhotoEditActivity editor, int swatch, float from, float to) {
        click(editor.findViewById(R.id.cl_add_signature));
        // Peeking leaves the start queued for next() and keeps the exact intent that receiveResult
        // must match against the editor's pending request.
        Intent request = shadowOf(editor).peekNextStartedActivity();
        AddSignatureActivity signer = next(editor, AddSignatureActivity.class);
        // swatch indexes this array, so 0 picks cl_color_1 and 3 picks cl_color_4; from and to are
        // fractions of the board width.
        click(signer.findViewById(new int[]{R.id.cl_color_1, R.id.cl_color_2, R.id.cl_color_3, R.id.cl_color_4}[swatch]));
        View board = signer.graffitiBoard;
        stroke(board, board.getWidth() * from, board.getWidth() * to);
        click(signer.saveButton);
        waitFor(signer::isFinishing);
        // The signing screen finishes with code 155 and returns the PNG path in the "path" extra.
        assertEquals(155, shadowOf(signer).getResultCode());
        String path = shadowOf(signer).getResultIntent().getStringExtra("path");
        int before = editor.signatureViews.size();
        // Delivers the result as the system would. The wait then checks that a new view was added
        // at the old size index, has decoded, and that signatureCount matches.
        shadowOf(editor).receiveResult(request, 155, shadowOf(signer).getResultIntent());
        waitFor(() -> editor.signatureViews.size() == before + 1
                && editor.signatureViews.get(before).getDrawable() != null && editor.signatureCount == before + 1);
        return path;
    }

    private static int count(Bitmap bitmap, PixelTest test) {
        // Visits every pixel, so the cost grows with width times height.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (test.is(bitmap.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    private interface PixelTest {
        boolean is(int color);
    }

    private static boolean red(int c) {
        // Loose thresholds: mostly opaque and strongly one channel. Anti-aliased or JPEG-shifted
        // stroke pixels still count, while the green photo matches neither test.
        return Color.alpha(c) > 128 && Color.red(c) > 150 && Color.green(c) < 90 && Color.blue(c) < 90;
    }

    private static boolean blue(int c) {
        return Color.alpha(c) > 128 && Color.blue(c) > 150 && Color.red(c) < 90 && Color.green(c) < 90;
    }

    // ---- jobs ----

    @Test
    public void picksPhotoByFolderAndOpensEditor() throws IOException {
        // Two real photos in different folders, plus an empty file and a GIF row; the item count
        // of 2 below shows the picker leaves both of these out.
        File a = photo("DCIM/Camera/a.jpg", 300, 400);
        File b = photo("Pictures/Shots/b.jpg", 300, 400);
        File empty = new File(ext, "Pictures/Shots/empty.jpg");
        assertTrue(empty.createNewFile());
        mediaRow(empty, 300, 400);
        mediaRow(new File(ext, "Pictures/Shots/anim.gif"), 10, 10);

        PhotoSignatureActivity picker = openPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tvSecurity).getVisibility());
        assertEquals(View.INVISIBLE, picker.loadingTips.getVisibility());
        assertEquals(2, picker.photoRecycler.getAdapter().getItemCount());

        click(picker.titleText);
        assertTrue(picker.folderPopup.popupWindow.isShowing());
        RecyclerView folders = picker.folderPopup.popupWindow.getContentView().findViewById(R.id.rv_folder);
        // The popup's list is measured and laid out by hand at 320 x 400 so its rows exist. Three
        // rows here means the all-photos entry at index 0, with Shots at index 2.
        folders.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 320, 400);
        assertEquals(3, folders.getChildCount());
        assertEquals("全部照片", ((TextView) folders.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Shots", ((TextView) folders.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        folders.getChildAt(2).performClick();
        assertEquals("Shots", picker.titleText.getText().toString());
        assertEquals(1, picker.photos.size());
        assertEquals(b.getAbsolutePath(), picker.photos.get(0).path);
        waitFor(() -> !picker.folderPopup.popupWindow.isShowing());

        // Waits for the filtered list to attach the row for b before clicking it.
        waitFor(() -> picker.photoRecycler.getChildCount() == 1);
        click(picker.photoRecycler.getChildAt(0));
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), open.getStringExtra("path"));
        assertNotEquals(a.getAbsolutePath(), open.getStringExtra("path"));
    }

    @Test
    public void takesPhotoWithCameraAndOpensIt() {
        PhotoSignatureActivity picker = openPicker();
        click(picker.cameraButton);
        Intent request = shadowOf(picker).peekNextStartedActivity();
        CameraActivity camera = next(picker, CameraActivity.class);
        // Flash toggles: the first click turns it on and selects the icon, the second turns it off
        // and clears the selection.
        click(camera.switchImage);
        assertTrue(camera.isFrontCamera);
        click(camera.lightImage);
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.flashMode);
        assertTrue(camera.lightImage.isSelected());
        click(camera.lightImage);
        assertEquals(ImageCapture.FLASH_MODE_OFF, camera.flashMode);
        assertFalse(camera.lightImage.isSelected());
        // Capture finishes asynchronously; it is done once the result layout shows and the start
        // layout is GONE.
        click(camera.findViewById(R.id.iv_camera_capture));
        waitFor(() -> camera.resultPictureLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, camera.startLayout.getVisibility());
        assertNotNull(camera.pictureImage.getDrawable());

        click(camera.findViewById(R.id.tv_camera_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(camera.photoPath, result.getStringExtra("picture_path_key"));
        // The OK result returned to the picker makes it open the editor on the captured path.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, result);
        PhotoEditActivity editor = next(picker, PhotoEditActivity.class);
        assertEquals(camera.photoPath, editor.imagePath);
        waitFor(() -> editor.bgImage.getDrawable() != null);
        // The editor sets its root to the camera frame ratio as "width:height" and stores the same
        // string under "pathRatio_ps", which the save-success screen reads.
        String ratio = CameraCapture.FRAME_WIDTH + ":" + CameraCapture.FRAME_HEIGHT;
        assertEquals(ratio, ((ConstraintLayout.LayoutParams) editor.rootLayout.getLayoutParams()).dimensionRatio);
        assertEquals(ratio, PreferenceUtil.getString("pathRatio_ps", ""));
        // PhotoUtils.dialog is static, so this checks the shared dialog is not left showing.
        assertFalse(PhotoUtils.dialog.isShow());
    }

    @Test
    public void drawsSignatureWithUndoRedoAndSavesPng() {
        Intent intent = new Intent(app, AddSignatureActivity.class);
        AddSignatureActivity signer = Robolectric.buildActivity(AddSignatureActivity.class, intent).setup().get();
        View board = signer.graffitiBoard;
        assertFalse(signer.undoButton.isEnabled());
        click(signer.findViewById(R.id.cl_color_2));
        // Setting progress runs the seek bar listener, which copies the value to the paint size.
        signer.paintSizeSeekBar.setProgress(12);
        assertEquals(12, signer.graffiti.myPaintSize);
        stroke(board, 20, board.getWidth() - 20);
        assertEquals(View.GONE, signer.tipsView.getVisibility());
        assertTrue(signer.undoButton.isEnabled());
        // By this file's pixel tests, cl_color_2 draws red and cl_color_4 draws blue.
        assertTrue(count(signer.graffiti.bitmap, PhotoSignatureTest::red) > 0);

        click(signer.undoButton);
        // Undoing the only stroke leaves a fully transparent bitmap. Redo brings it back, and
        // clear empties it again and disables undo.
        assertEquals(0, count(signer.graffiti.bitmap, c -> Color.alpha(c) > 0));
        assertTrue(signer.redoButton.isEnabled());
        click(signer.redoButton);
        assertTrue(count(signer.graffiti.bitmap, PhotoSignatureTest::red) > 0);
        click(signer.clearButton);
        assertEquals(0, count(signer.graffiti.bitmap, c -> Color.alpha(c) > 0));
        assertFalse(signer.undoButton.isEnabled());

        click(signer.findViewById(R.id.cl_color_4));
        stroke(board, 20, board.getWidth() - 20);
        click(signer.saveButton);
        waitFor(signer::isFinishing);
        assertEquals(155, shadowOf(signer).getResultCode());
        // The saved PNG is as wide as the board and keeps transparent pixels. Only the blue stroke
        // drawn after clear shows up, so the cleared red stroke leaves nothing.
        Bitmap png = BitmapFactory.decodeFile(shadowOf(signer).getResultIntent().getStringExtra("path"));
        assertEquals(board.getWidth(), png.getWidth());
        assertTrue(count(png, PhotoSignatureTest::blue) > 0);
        assertEquals(0, count(png, PhotoSignatureTest::red));
        assertEquals(0, Color.alpha(png.getPixel(1, 1)));
    }

    @Test
    public void placesMovesScalesRotatesAndDeletesSignatures() throws IOException {
        PhotoEditActivity editor = openEditor(photo("DCIM/Camera/a.jpg", 300, 400).getAbsolutePath());
        // Swatch 1 draws red and swatch 3 blue; the last signature added becomes selected, at
        // index 1.
        addSignature(editor, 1, 0.1f, 0.5f);
        addSignature(editor, 3, 0.5f, 0.9f);
        assertEquals(View.VISIBLE, editor.saveView.getVisibility());
        assertEquals(View.VISIBLE, editor.editLayout.getVisibility());
        assertEquals(1, editor.selectedIndex);
        ImageView second = editor.signatureViews.get(1);

        float tx = second.getTranslationX(), ty = second.getTranslationY();
        // A drag of (10, 20) moves the translation by the same amounts; the edit frame follows,
        // sitting 13 px left of the signature.
        touch(second, MotionEvent.ACTION_DOWN, 100, 100);
        touch(second, MotionEvent.ACTION_MOVE, 110, 120);
        touch(second, MotionEvent.ACTION_UP, 110, 120);
        assertEquals(tx + 10, second.getTranslationX(), 0.5f);
        assertEquals(ty + 20, second.getTranslationY(), 0.5f);
        assertEquals(second.getTranslationX() - 13, editor.editLayout.getTranslationX(), 0.5f);

        touch(second, MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer goes from (200,100) to (273.2,0). The spacing vector turns from
        // (100,0), length 100, to (173.2,-100), length 200, so the scale becomes 2 and the angle
        // -30 degrees. Selection stays on index 1.
        touchTwoPointers(second, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touchTwoPointers(second, MotionEvent.ACTION_MOVE, 100, 100, 273.2f, 0);
        touchTwoPointers(second, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 273.2f, 0);
        touch(second, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(2f, second.getScaleX(), 0.01f);
        assertEquals(-30f, second.getRotation(), 0.5f);
        assertEquals(1, editor.selectedIndex);

        int[] loc = new int[2];
        second.getLocationOnScreen(loc);
        float rotation = second.getRotation();
        // Dragging the rotate handle (rightImage) from a point near the signature's screen
        // position changes its rotation, and the edit frame takes the same rotation.
        touch(editor.rightImage, MotionEvent.ACTION_DOWN, loc[0] + 30, loc[1] + 40);
        touch(editor.rightImage, MotionEvent.ACTION_MOVE, loc[0] + 40, loc[1] + 80);
        assertNotEquals(rotation, second.getRotation(), 0.5f);
        assertEquals(second.getRotation(), editor.editLayout.getRotation(), 0.01f);

        // Delete removes the selected (second) one; the first stays and can be selected and deleted.
        click(editor.leftImage);
        assertNull(second.getParent());
        assertNotNull(editor.signatureViews.get(0).getParent());
        // One signature remains, so save stays visible, while the edit frame hides until a
        // signature is selected again.
        assertEquals(1, editor.signatureCount);
        assertEquals(View.VISIBLE, editor.saveView.getVisibility());
        assertEquals(View.INVISIBLE, editor.editLayout.getVisibility());
        ImageView first = editor.signatureViews.get(0);
        // A tap (down then up with no move) selects the remaining signature at index 0.
        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        touch(first, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(0, editor.selectedIndex);
        click(editor.leftImage);
        assertNull(first.getParent());
        // With no signature left, the save button is hidden.
        assertEquals(View.INVISIBLE, editor.saveView.getVisibility());
    }

    @Test
    public void savesComposedPictureFromTheStartAndShowsIt() throws IOException {
        photo("DCIM/Camera/a.jpg", 300, 400);
        PhotoSignatureActivity picker = openPicker();
        // Opens the editor through the picker, unlike openEditor, so the editor's result can be
        // returned to the picker.
        waitFor(() -> picker.photoRecycler.getChildCount() == 1);
        click(picker.photoRecycler.getChildAt(0));
        Intent edit = shadowOf(picker).peekNextStartedActivity();
        PhotoEditActivity editor = next(picker, PhotoEditActivity.class);
        waitFor(() -> editor.bgImage.getDrawable() != null);
        addSignature(editor, 1, 0.1f, 0.45f);
        addSignature(editor, 3, 0.55f, 0.9f);

        click(editor.saveView);
        waitFor(editor::isFinishing);
        // The editor shows a success toast, returns 111 and starts the success screen itself; 111
        // sent to the picker makes it finish as well.
        assertEquals("图片保存成功", toast());
        assertEquals(111, shadowOf(editor).getResultCode());
        shadowOf(picker).receiveResult(edit, 111, null);
        assertTrue(picker.isFinishing());

        PhotoSaveSuccessActivity success = next(editor, PhotoSaveSuccessActivity.class);
        File saved = new File(success.path);
        // Saved into photo_signature on external storage at the root layout's size. The corner's
        // green may differ from the photo's by up to 12 to allow for JPEG and scaling.
        assertEquals(new File(ext, "photo_signature"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(editor.rootLayout.getWidth(), png.getWidth());
        assertEquals(editor.rootLayout.getHeight(), png.getHeight());
        int corner = png.getPixel(2, 2);
        assertEquals(Color.green(PHOTO), Color.green(corner), 12);
        assertTrue(count(png, PhotoSignatureTest::red) > 0);
        assertTrue(count(png, PhotoSignatureTest::blue) > 0);
        assertEquals(View.INVISIBLE, editor.editLayout.getVisibility());
        waitFor(() -> success.srcImage.getDrawable() != null);
    }

    @Test
    public void sharesSavedPictureThroughFileProvider() throws IOException {
        File file = photo("photo_signature/1.png", 60, 80);
        // The success screen takes its aspect ratio from the preference the editor writes.
        PreferenceUtil.put("pathRatio_ps", "60:80");
        Intent intent = new Intent(app, PhotoSaveSuccessActivity.class).putExtra("path", file.getAbsolutePath());
        PhotoSaveSuccessActivity success = Robolectric.buildActivity(PhotoSaveSuccessActivity.class, intent).setup().get();
        assertEquals("60:80", ((ConstraintLayout.LayoutParams) success.srcImage.getLayoutParams()).dimensionRatio);

        click(success.shareButton);
        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI must resolve through the app's file provider to exactly the bytes
        // of the saved file.
        assertEquals("com.vr9.cv62.tvl.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        click(success.findViewById(R.id.tv_home));
        assertTrue(success.isFinishing());
    }

    // ---- rules ----

    @Test
    public void refusesToSaveWithoutSignature() {
        Intent intent = new Intent(app, AddSignatureActivity.class);
        AddSignatureActivity signer = Robolectric.buildActivity(AddSignatureActivity.class, intent).setup().get();
        // Saving an empty board, and again after undoing the only stroke, only shows a toast. Two
        // seconds later the screen is still open and the signature directory was never created.
        click(signer.saveButton);
        assertEquals("未检测到签名，无法保存！", toast());
        stroke(signer.graffitiBoard, 20, 200);
        click(signer.undoButton);
        ShadowToast.reset();
        click(signer.saveButton);
        assertEquals("未检测到签名，无法保存！", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(signer.isFinishing());
        assertFalse(new File(PhotoUtils.getSignDir()).exists());
    }

    @Test
    public void refusedPermissionsStopEachStep() throws IOException {
        shadowOf(app).denyPermissions(STORAGE);
        Host host = Robolectric.setupActivity(Host.class);
        PhotoSignatureActivity.startActivity(host, "YOUR_APP_KEY", requester);
        // With storage refused, the requester records false and nothing but the system prompt is
        // started.
        host.onRequestPermissionsResult(0x4a1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), grants);
        assertNoStart(host);

        // Read alone is enough for the picker to load; FakeMedia has no rows, so it shows the
        // empty-album tip.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoSignatureActivity picker = Robolectric.buildActivity(PhotoSignatureActivity.class).setup().get();
        waitFor(() -> "当前相册没有照片，先去拍摄~".contentEquals(picker.loadingTips.getText()));
        assertEquals(View.VISIBLE, picker.loadingTips.getVisibility());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(picker.cameraButton);
        // A refused camera adds a second false and the camera screen does not open.
        picker.onRequestPermissionsResult(0x4a1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false, false), grants);
        assertNoStart(picker);
        // Once the static helper is null, the camera button asks for permission itself with
        // request code 1123 and still starts nothing.
        PhotoSignatureActivity.permissionUtil = null; // as after the process was killed
        click(picker.cameraButton);
        assertEquals(1123, shadowOf(picker).getLastRequestedPermission().requestCode);
        assertNoStart(picker);

        PhotoEditActivity editor = openEditor(photo("DCIM/Camera/a.jpg", 300, 400).getAbsolutePath());
        // Write storage is still refused, so saving only shows a toast and creates no output
        // folder.
        click(editor.saveView);
        assertEquals("请到设置-应用-权限管理中开启存储权限", toast());
        assertFalse(editor.isFinishing());
        assertFalse(new File(ext, "photo_signature").exists());
    }

    @Test
    public void editorClosesOnMissingOrBrokenPhoto() throws IOException {
        // With no "path" extra, the editor finishes during creation and shows a toast.
        PhotoEditActivity noPath = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent(app, PhotoEditActivity.class)).setup().get();
        assertTrue(noPath.isFinishing());
        assertEquals("图片路径错误！请更换", toast());

        File broken = new File(ext, "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        // Three bytes do not decode as an image, so the editor finishes once its background decode
        // fails.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent(app, PhotoEditActivity.class).putExtra("path", broken.getAbsolutePath())).setup().get();
        waitFor(editor::isFinishing);
        assertEquals("图片错误！请更换", toast());
    }
}
