/*
 * Walks the photo-to-GIF flow from AllPhotoActivity.startActivity through the album picker and the
 * photo editor to the intent that opens GifGenerateActivity. FakeMedia answers media queries from
 * a static row list that setUp refills with three solid-color PNGs written to disk, two in bucket
 * "10" and one in bucket "20". setUp also registers FakeMedia under the "media" authority and
 * grants both storage permissions. waitFor alternately advances the main looper and sleeps, for
 * work that needs both looper time and real time, and fails with "timed out" after 1500 rounds.
 * HostActivity, a minimal BFYBaseActivity, acts only as the launcher.
 */
package com.raldator.expression_package;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.raldator.expression_package.bean.GalleryPhoto;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gl.render.PhotoPagerAdapter;

/** Pick photos from the albums and edit them with text, from AllPhotoActivity.startActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPickEditTest {

    /** MediaStore stand-in: three images, two in "Camera", one in "Screenshots". */
    public static class FakeMedia extends ContentProvider {
        /**
         * Rows shared by every query; setUp clears and refills the list before each test.
         */
        static final List<Object[]> ROWS = new ArrayList<>();
        /**
         * Column order matches each row: id, bucket id, bucket name, mime type, size, display name
         * and file path.
         */
        static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "mime_type", "_size", "_display_name", "_data"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            String last = uri.getLastPathSegment();
            for (Object[] row : ROWS) {
                // A numeric last path segment keeps only the row with that id, and a selection
                // argument at index 1 keeps only that bucket id. A row is returned only if neither
                // filter rejects it. For example, a uri ending in /2 returns only b.png, and args
                // {x, "20"} return only c.png.
                boolean byId = last != null && last.matches("\\d+") && !last.equals(String.valueOf(row[0]));
                boolean byBucket = args != null && args.length > 1 && !args[1].equals(row[1]);
                if (!byId && !byBucket) cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    public static class HostActivity extends BFYBaseActivity {
        /**
         * Inflates item_page_gif and leaves every hook empty, so it serves just as a host for
         * startActivity.
         */
        @Override public int getBaseLayout() { return R.layout.item_page_gif; }
        @Override public void initBaseView(Bundle savedInstanceState) { }
        @Override public void initAnylayerShow() { }
        @Override public void onPrepareCreate() { }
    }

    /**
     * Writes a 60x40 PNG of a single color into target/gif-test, overwriting any file of that
     * name, and returns it; GifPreviewGenerateTest reuses this helper.
     */
    static File image(String name, int color) throws Exception {
        File dir = new File("target/gif-test");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1500 rounds of 50 ms looper time plus a 10 ms sleep, 75 s of looper time in
        // all, before the final check.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Sends a down and an up at (5,5) 10 ms apart, so the view's touch handling sees the tap
     * rather than performClick.
     */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Before
    public void setUp() throws Exception {
        FakeMedia.ROWS.clear();
        FakeMedia.ROWS.add(new Object[]{1L, "10", "Camera", "image/png", 100L, "a.png", image("a.png", Color.RED).getAbsolutePath()});
        FakeMedia.ROWS.add(new Object[]{2L, "10", "Camera", "image/png", 100L, "b.png", image("b.png", Color.GREEN).getAbsolutePath()});
        FakeMedia.ROWS.add(new Object[]{3L, "20", "Screenshots", "image/png", 100L, "c.png", image("c.png", Color.BLUE).getAbsolutePath()});
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    AllPhotoActivity openPicker() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The permission callback succeeds at once, so the picker intent is started immediately.
        AllPhotoActivity.startActivity(host, "YOUR_APP_KEY", (activity, title, tips, permissions, callback) -> callback.onSuccess());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AllPhotoActivity.class.getName(), intent.getComponent().getClassName());
        AllPhotoActivity picker = Robolectric.buildActivity(AllPhotoActivity.class, intent).setup().get();
        // The grid is ready once all three photos are bound.
        waitFor(() -> grid(picker) != null && grid(picker).getChildCount() == 3);
        return picker;
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rv_album_content);
    }

    @Test
    public void pickThreePhotosAddTextOnTwoPagesAndHandSavedPagesToPreview() throws Exception {
        AllPhotoActivity picker = openPicker();
        // album popup: all photos first, then one row per album with its count
        assertEquals(3, picker.albumAdapter.getCount());
        // Row 0 is the all-photos entry, showing the total count.
        TextView all = picker.albumAdapter.getView(0, null, picker.findViewById(R.id.fl_album)).findViewById(R.id.tv_album_name);
        assertEquals("所有照片 (3)", all.getText().toString());
        picker.findViewById(R.id.tv_album_select).performClick();
        assertTrue(picker.albumPopup.popupWindow.isShowing());
        // Item 2 is the Screenshots album, so the grid shrinks to c.png alone and the selector
        // shows the album name.
        picker.albumPopup.popupWindow.performItemClick(2);
        waitFor(() -> grid(picker).getChildCount() == 1);
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.tv_album_select)).getText().toString());
        // The popup is shown again before row 0 is picked to restore all three photos.
        picker.albumPopup.popupWindow.show();
        picker.albumPopup.popupWindow.performItemClick(0);
        waitFor(() -> grid(picker).getChildCount() == 3);

        // Selects all three photos, sleeping after each click long enough to pass the 150 ms
        // guard.
        for (int i = 0; i < 3; i++) {
            grid(picker).getChildAt(i).performClick();
            Thread.sleep(160); // GalleryFragment drops selections within 150 ms of the last
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, picker.selectedPhotos.size());
        picker.findViewById(R.id.tv_start).performClick();
        Intent editIntent = shadowOf(picker).getNextStartedActivity();
        assertTrue(picker.isFinishing());
        // The selection travels in a Bundle under "bundle", with the list stored under
        // "selectPhoto".
        ArrayList<GalleryPhoto> chosen = editIntent.getBundleExtra("bundle").getParcelableArrayList("selectPhoto");
        assertEquals(3, chosen.size());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView title = editor.findViewById(R.id.tv_page_title);
        assertEquals("1/3", title.getText().toString());
        assertTrue(editor.findViewById(R.id.tv_next_img).getWidth() > 0);
        // Adds a text sticker to page 1 and moves to page 2. The thumbnail selection follows to
        // position 1, and page 1's sticker frame becomes invisible.
        editor.findViewById(R.id.tv_add_text).performClick();
        editor.findViewById(R.id.tv_next_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, editor.thumbnailAdapter.selectedPosition);
        assertEquals(View.INVISIBLE, editor.previewAdapter.stickerFrames.get(0).getVisibility());
        editor.findViewById(R.id.tv_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // tap the sticker, type, pick red, confirm
        TextView sticker = editor.previewAdapter.texts.get(1);
        // Touching the sticker opens the text dialog in the editor's decor view.
        tap(sticker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText input = editor.getWindow().getDecorView().findViewById(R.id.et_dialog);
        assertNotNull(input);
        input.setText("你好");
        RecyclerView colors = editor.getWindow().getDecorView().findViewById(R.id.rv_ring_color);
        // The third swatch gives red.
        colors.getChildAt(2).findViewById(R.id.civ_color).performClick();
        editor.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
        assertEquals("你好", sticker.getText().toString());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        // Page 1's sticker keeps its default text, so the edit applied only to page 2.
        assertEquals("点击编辑文字", editor.previewAdapter.texts.get(0).getText().toString());

        editor.findViewById(R.id.tv_next_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("3/3", title.getText().toString());
        // tv_next is visible on the last page.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_next).getVisibility());
        editor.findViewById(R.id.tv_next).performClick();
        // The preview starts only after the pages are saved, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(GifGenerateActivity.class.getName(), preview.getComponent().getClassName());
        List<String> pages = (List<String>) preview.getSerializableExtra("pathResult");
        assertEquals(3, pages.size());
        // Each saved PNG exists and has the page editor view's width, and three distinct paths
        // come back, one per page.
        View page = editor.previewAdapter.editorViews.get(2);
        for (String path : pages) {
            assertTrue(path, path.endsWith(".png") && new File(path).exists());
            Bitmap saved;
            try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
                saved = BitmapFactory.decodeStream(in);
            }
            assertEquals(page.getWidth(), saved.getWidth());
        }
        assertEquals(3, new java.util.HashSet<>(pages).size());
        // Once the preview starts, the editor finishes and its loading layer is hidden.
        assertTrue(editor.isFinishing());
        assertFalse(editor.loadingLayer.isShow());
    }

    @Test
    public void startWithoutSelectionToastsAndStays() throws Exception {
        AllPhotoActivity picker = openPicker();
        // With nothing selected, start shows the 请选择图片 toast and the picker stays open. The text
        // is read from the shadow, or else from the toast's message view.
        picker.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(picker.isFinishing());
        // The back button finishes the picker.
        picker.findViewById(R.id.tv_page_back).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void emptyTextRestoresPlaceholderInWhiteAndSkipSendsOriginals() throws Exception {
        // Builds the editor intent directly with a single photo, id 1, in the shape the picker
        // sends.
        ArrayList<GalleryPhoto> photos = new ArrayList<>();
        photos.add(new GalleryPhoto(1L, "image/png", 100L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectPhoto", photos);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        editor.findViewById(R.id.tv_add_text).performClick();
        TextView sticker = editor.previewAdapter.texts.get(0);
        // Black is set first, so the white checked afterwards shows that confirming reset the
        // color.
        sticker.setTextColor(Color.BLACK);
        tap(sticker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirming with empty input restores the placeholder text in white.
        editor.getWindow().getDecorView().findViewById(R.id.tv_sure).performClick();
        assertEquals("点击编辑文字", sticker.getText().toString());
        assertEquals(Color.WHITE, sticker.getCurrentTextColor());
        // The static page index is still 0.
        assertEquals(0, PhotoPagerAdapter.currentIndex);

        // Skip sends the original file paths looked up from the media rows, so page 0 maps to
        // a.png's path.
        editor.findViewById(R.id.tv_skip).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(FakeMedia.ROWS.get(0)[6], ((List<String>) preview.getSerializableExtra("pathResult")).get(0));
    }
}
