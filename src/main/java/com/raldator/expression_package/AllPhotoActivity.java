/*
 * Shows the device's images grouped into albums and lets the user pick photos to pass on to the
 * editor. A cursor loader queries image buckets into an AlbumSpinnerAdapter that a popup displays.
 * When the cursor arrives, the first album is shown, and each album choice swaps a new
 * GalleryFragment into the container. Picks reach this activity through the GalleryViewModel
 * LiveData, which overwrites selectedPhotos. The start button forwards that list to
 * PhotoEditorActivity and closes this screen, and entry goes through the static startActivity,
 * which asks for storage permission first.
 */
package com.raldator.expression_package;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raldator.expression_package.bean.GalleryPhoto;
import com.raldator.expression_package.bean.ImageFolder;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ActivityUtils;

import gl.render.AlbumSpinnerAdapter;
import gl.render.GalleryFragment;
import gl.render.GalleryViewModel;
import gl.render.GlUtils;
import gl.render.ThemeUtils;
import lib.media.render.AlbumLoader;
import lib.media.render.AlbumPopup;
import app.permission.ActivityRequest;
import app.permission.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class AllPhotoActivity extends BFYBaseActivity implements LoaderManager.LoaderCallbacks, AdapterView.OnItemSelectedListener {
    public AlbumSpinnerAdapter albumAdapter;
    public AlbumPopup albumPopup;
    public ConstraintLayout titleLayout;
    public TextView albumSelectText;
    public TextView pageBackText;
    public TextView startText;
    public ImageView screenImage;
    /**
     * Created once in initBaseView; its contents are refilled by the view model observer, and the
     * list is handed both to each new gallery fragment and to the editor intent.
     */
    public ArrayList<GalleryPhoto> selectedPhotos;

    /**
     * Clears and refills the existing list rather than assigning a new one, so the field keeps the
     * same list object for the activity's life.
     */
    private void replaceSelectedPhotos(List list) {
        selectedPhotos.clear();
        selectedPhotos.addAll(list);
    }

    private void onBackClick(View view) {
        // Skips a second finish() when a repeated click arrives while the activity is already
        // closing.
        if (isFinishing()) return;
        finish();
    }

    private void onEditClick(View view) {
        // An empty selection shows a toast and stays on this screen.
        if (selectedPhotos.size() < 1) {
            ToastUtils.showShort(R.string.toast_select_photo);
            return;
        }
        // Avoids starting a second editor when one is already in front, for example after a quick
        // double tap.
        if (ActivityUtils.getTopActivity() instanceof PhotoEditorActivity) return;
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        Bundle bundle = new Bundle();
        // The photos travel inside a nested bundle: the editor must read the extra "bundle" and
        // then "selectPhoto" from it.
        bundle.putParcelableArrayList("selectPhoto", selectedPhotos);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * The context is cast to BFYBaseActivity, so callers must pass such an activity rather than an
     * application context. The activity is launched only after the request reports success,
     * carrying the security string as an extra.
     */
    public static void startActivity(Context context, String security, ActivityRequest request) {
        request.start((BFYBaseActivity) context, "apply_album_rights", "存储权限：用于读写设备上的照片。",
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(context, AllPhotoActivity.class);
                        intent.putExtra("security", security);
                        context.startActivity(intent);
                    }
                });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_all_photo_expression_package;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // The security notice view stays visible unless SecurityVerify accepts the package name
        // together with the value from the "security" extra.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(),
                getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        setSwipeBackEnable(false);
        screenImage = findViewById(R.id.iv_screen);
        titleLayout = findViewById(R.id.cl_page_title);
        albumSelectText = findViewById(R.id.tv_album_select);
        pageBackText = findViewById(R.id.tv_page_back);
        startText = findViewById(R.id.tv_start);

        GlUtils.applyStatusBarHeight(this, screenImage);
        ThemeUtils.applyTextTheme(startText);
        bindClickListeners();
        // Loading starts only when write permission is already granted; without it the album list
        // stays empty.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LoaderManager.getInstance(this).initLoader(1, null, this);
        }
        albumAdapter = new AlbumSpinnerAdapter(this, null, false);
        albumPopup = new AlbumPopup(this);
        albumPopup.popupWindow.setAnchorView(titleLayout);
        // Album taps in the popup are delivered to onItemSelected.
        albumPopup.listener = this;
        albumPopup.popupWindow.setAdapter(albumAdapter);
        selectedPhotos = new ArrayList<>();
        GalleryViewModel photoViewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);
        if (photoViewModel.photos == null) photoViewModel.photos = new MutableLiveData<>();
        // The view model is fetched for this activity, and its LiveData is created here if still
        // null; every emission then replaces the selected photos.
        photoViewModel.photos.observe(this, list -> replaceSelectedPhotos(list));
    }

    @Override
    public void initAnylayerShow() {

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // With group-by support, the selection closes the query's surrounding parenthesis and
        // appends a GROUP BY on the bucket id, giving one row per album. Otherwise only the
        // image-type and non-empty-size filter applies. Both forms take one argument, the image
        // media type.
        String selection = AlbumLoader.supportsGroupBy() ? MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID :
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
        String[] selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        return new AlbumLoader(this, selection, selectionArgs);
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current cursor, so it relies on the popup list and
        // the cursor having the same row order.
        Cursor cursor = albumAdapter.getCursor();
        cursor.moveToPosition(position);
        ImageFolder imageFolder = ImageFolder.fromCursor(cursor);
        Log.e("asdzxw", "imageFolder: " + imageFolder.count);
        // An album for which isAll() holds is labelled with the all-photos string instead of its
        // display name.
        albumSelectText.setText(imageFolder.isAll() ? getString(R.string.all_photo) : imageFolder.displayName);
        selectAlbum(imageFolder);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        loadCursor((Cursor) data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        // Drops the adapter's cursor when the loader resets, so the adapter no longer reads from
        // it.
        albumAdapter.swapCursor(null);
    }

    private void showFirstAlbum(Cursor cursor) {
        // Row 0 becomes the album shown after each load.
        cursor.moveToPosition(0);
        ImageFolder imageFolder = ImageFolder.fromCursor(cursor);
        selectAlbum(imageFolder);
    }

    public final void bindClickListeners() {
        albumSelectText.setOnClickListener(v -> onAlbumMenuClick(v));
        pageBackText.setOnClickListener(v -> onBackClick(v));
        startText.setOnClickListener(v -> onEditClick(v));
    }

    private void onAlbumMenuClick(View view) {
        // Ignores clicks that GlUtils.isRapidClick reports as coming too close together.
        if (GlUtils.isRapidClick()) {
            return;
        }
        albumPopup.popupWindow.show();
    }

    /**
     * 修改相册内容
     */
    public final void selectAlbum(ImageFolder imageFolder) {
        // An album with no photos leaves the current gallery untouched.
        if (imageFolder.count == 0) return;
        Log.i("onAlbumSelect", "onAlbumSelect: " + new Gson().toJson(selectedPhotos));
        Fragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_album", imageFolder);
        // Each new fragment receives the current selection list under "selectResult".
        args.putParcelableArrayList("selectResult", selectedPhotos);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost of it not being restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_album, fragment, GalleryFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    public void loadCursor(Cursor cursor) {
        // A null cursor from the loader is ignored.
        if (cursor == null) return;
        albumAdapter.swapCursor(cursor);
        // Showing the first album is posted to the main looper rather than run directly, so its
        // fragment transaction happens after onLoadFinished returns; fragment transactions are not
        // allowed inside that callback.
        new Handler(Looper.getMainLooper()).post(() -> showFirstAlbum(cursor));
    }
}
