/*
 * Shows the device's images in a three-column grid, grouped by folder, and opens the editor for a
 * tapped image or for one just taken with the camera. startActivity asks for storage permission
 * through the given helper, keeps that helper in a static field and launches the activity only on
 * success. initBaseView binds the views and the adapter, then scans the media store on a worker
 * thread. loadMediaFolders builds the folder list and posts grid updates to the UI thread. The
 * title opens a folder popup once the scan ends, and selectFolder refills the grid. Editor and
 * camera results come back through onActivityResult under request codes 110 and 1123.
 */
package com.raldator.photo_signature.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_signature.R;
import com.raldator.photo_signature.camerax.util.CameraParam;
import com.raldator.photo_signature.util.photoutil.MediaSelectorFile;
import com.raldator.photo_signature.util.photoutil.MediaSelectorFolder;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.SizeUtils;

import app.photo.draw.FolderPopup;
import app.photo.draw.MediaQuery;
import app.photo.draw.SuccessCallback;
import app.photo.draw.PermissionRequester;
import app.photo.draw.PhotoAlbumAdapter;
import app.photo.draw.PhotoAlbumItem;
import app.photo.draw.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页:选择图片
 */
public class PhotoSignatureActivity extends BFYBaseActivity {
    
    /**
     * Static so startActivity can hand it over before the activity exists; launching this activity
     * another way, or recreating it after the process was killed, leaves it null.
     */
    public static PermissionRequester permissionUtil;

    /**
     * Bound in initViews, except securityTip, which is bound in initBaseView, and folderPopup,
     * which is created on first use in showFolderPopup.
     */
    public RecyclerView photoRecycler;
    public TextView titleText;
    public TextView loadingTips;
    public ImageView cameraButton;
    public TextView securityTip;
    public FolderPopup folderPopup;
    
    public MediaQuery mediaLoader;
    /**
     * The grid adapter is given this same instance, so the code here only changes it in place
     * (cleared or appended) and then calls notifyDataSetChanged; it never replaces the list.
     */
    public ArrayList<PhotoAlbumItem> photos = new ArrayList<>();
    public PhotoAlbumAdapter photoAdapter;
    /**
     * Null until the first scan finds images; index 0 is then the all-photos folder. The popup is
     * built from this same list object.
     */
    public List<MediaSelectorFolder> folders;
    /** True from creation until the folder scan is done; the scan thread clears it. */
    public volatile boolean loading = true;

    {
        // Created in an instance initializer so it exists before initBaseView starts the scan; the
        // scan uses it only to reach its activity's content resolver.
        mediaLoader = new MediaQuery(this);
    }

    /**
     * context must be a BFYBaseActivity, since it is cast for the permission request. The security
     * string travels as an intent extra and is checked in initBaseView.
     */
    public static void startActivity(Context context, String security, PermissionRequester permissionHelper) {
        permissionUtil = permissionHelper;
        // The activity is started only from onSuccess; if storage permission is refused, nothing
        // is launched.
        permissionHelper.request((BFYBaseActivity) context, "photo_signature_storage", "存储权限:用于打开系统相册选择图片", new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new SuccessCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(context, PhotoSignatureActivity.class);
                intent.putExtra("security",security);// 默认传包名
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_signature_ps;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 禁止滑动返回
        setSwipeBackEnable(false);
        // 如果包名不正确,需要提示
         securityTip = (TextView) findViewById(R.id.tvSecurity);
        String packageName = getPackageName();
        String security = getIntent().getStringExtra("security");
        // A failed check only makes the warning text visible; the screen still loads and works as
        // usual.
        boolean success=SecurityVerify.securityPackageName(packageName,security);
        if (!success){
            securityTip.setVisibility(View.VISIBLE);
        }
        // 适配导航栏
        View screenView = findViewById(R.id.iv_screen);
        PhotoUtils.applyNavigationBarHeight(this,screenView);
        // 设置黑色的状态栏字色
        setBarForBlack();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        initViews();
        initAdapter();
        // The media query runs off the main thread. The loading flag, set from the start, keeps the
        // folder popup from opening while the folder list is still being built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared only after loadMediaFolders returns. That includes the case
                // where the scan found nothing.
                loading = true;
                loadMediaFolders();
                loading = false;
            }
        }).start();
    }

    @Override
    public void initAnylayerShow() {
        
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }

        // 110 is the editor's request code from openPhotoEditor. A 111 result closes this screen
        // as well; any other result returns to the grid.
        if (requestCode == 110) {
            if (resultCode == 111) {
                finish();
            }
        }

        // 1123 is the camera's request code from openCamera. The captured file path arrives under
        // picture_path_key and goes to the editor with code 110, so the 111 rule above applies to
        // it too.
        if (resultCode == RESULT_OK && requestCode == 1123) {
            if (data == null) {
                return;
            }
            String picturePath = data.getStringExtra("picture_path_key");
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("path", picturePath);
            startActivityForResult(intent, 110);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }
    
    public final void showFolderPopup(View anchorView) {
        // Built lazily on the first tap, with the current folders list and a listener that refills
        // the grid. Later taps hide it if it is showing, or show it again.
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.listener = new FolderPopup.FolderListener() {
                @Override
                public void onFolderSelect(int position) {
                    selectFolder(position);
                }
            };
            folderPopup.show(anchorView);
        } else if (folderPopup.popupWindow.isShowing()) {
            folderPopup.hide();
        } else {
            folderPopup.show(anchorView);
        }
    }

    public final void loadMediaFolders() {
        // Hands the scan result to the grid. It runs on the scan thread, so every view change
        // inside it is posted with runOnUiThread.
        class FolderLoadCallback {
            void onFoldersLoaded(List<MediaSelectorFolder> loadedFolders) {
                // Null covers both an empty cursor and a scan where no file passed the filters;
                // the grid stays empty and the tip text changes.
                if (loadedFolders == null || loadedFolders.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingTips != null) {
                                loadingTips.setText("当前相册没有照片，先去拍摄~");
                            }
                        }
                    });
                    return;
                }
                
                // If a list already exists, the new folders are appended, so index 0 remains the
                // folder from the first scan.
                if (folders == null) {
                    folders = loadedFolders;
                } else {
                    folders.addAll(loadedFolders);
                }

                // Index 0 is the "全部照片" folder inserted below. Paths containing "jpush_uid" are
                // left out of the initial grid only; selectFolder does not filter them. The grid's
                // list is only changed on the UI thread, together with the notify.
                List<PhotoAlbumItem> loadedPhotos = new ArrayList<>();
                for (int i = 0; i < folders.get(0).files.size(); i++) {
                    PhotoAlbumItem photo = new PhotoAlbumItem();
                    photo.path = folders.get(0).files.get(i).path;
                    if (folders.get(0).files.get(i).path != null && !folders.get(0).files.get(i).path.contains("jpush_uid")) {
                        loadedPhotos.add(photo);
                    }
                }
                // When every path is filtered out, no update is posted and the loading tip stays
                // visible.
                if (loadedPhotos.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photos.addAll(loadedPhotos);
                            photoAdapter.notifyDataSetChanged();
                            loadingTips.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
        FolderLoadCallback callback = new FolderLoadCallback();
        // Sorted newest first by modification date, so each folder's first file is its newest
        // image. Only rows with a positive stored size are returned.
        Cursor cursor = mediaLoader.activity.getContentResolver()
                .query(MediaQuery.filesUri, MediaQuery.projection, "media_type=? AND _size>0", MediaQuery.selectionArgs, "date_modified desc");
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            List<MediaSelectorFile> allPhotos = new ArrayList<>();
            List<MediaSelectorFolder> loadedFolders = new ArrayList<>();
            List<MediaSelectorFile> allVideos = new ArrayList<>();
            Log.e("PhotoScan", "xxxxxx");
            while (cursor.moveToNext()) {
                MediaSelectorFile file = new MediaSelectorFile();
                file.name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                file.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                // Rows with an empty or blank name or path, and names ending in .gif (a
                // case-sensitive check), are dropped before size and dimensions are read.
                if (!TextUtils.isEmpty(file.name) && !TextUtils.isEmpty(file.path) && TextUtils.getTrimmedLength(file.name) != 0
                        && TextUtils.getTrimmedLength(file.path) != 0 && !file.name.endsWith(".gif")) {
                    file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                    file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                    file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                    // 跳过空文件
                    if (new File(file.path).length() > 0L) {
                        File parentFile = new File(file.path).getParentFile();
                        // For a path with no parent, folderName and folderPath keep their
                        // defaults, and the folder key below uses that default path.
                        if (parentFile != null) {
                            file.folderName = parentFile.getName();
                            file.folderPath = parentFile.getAbsolutePath();
                        }
                        MediaSelectorFolder folder = new MediaSelectorFolder();
                        folder.path = file.folderPath;
                        // Folders are found by list equality against a MediaSelectorFolder that
                        // holds only the path, so grouping depends on that class's equals. Each
                        // lookup scans the whole list.
                        if (loadedFolders.size() > 0 && loadedFolders.contains(folder) && loadedFolders.indexOf(folder) >= 0) {
                            loadedFolders.get(loadedFolders.indexOf(folder)).files.add(file);
                        } else {
                            // A new folder takes its name and its cover from the first file seen
                            // in that directory, which is its newest because of the sort order.
                            folder.name = file.folderName;
                            folder.files.add(file);
                            folder.firstImagePath = file.path;
                            loadedFolders.add(folder);
                        }
                        allPhotos.add(file);
                    }
                }
            }
            cursor.close();
            Log.e("PhotoScan", "yyyy");
            if (allPhotos.size() > 0) {
                // The all-photos entry goes in at index 0 and is marked checked. It holds every
                // kept file from all folders, in query order.
                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.path = "全部照片";
                folder.name = "全部照片";
                folder.firstImagePath = allPhotos.get(0).path;
                folder.files.addAll(allPhotos);
                folder.checked = true;
                loadedFolders.add(0, folder);
                if (allVideos.size() > 0) {
                    MediaSelectorFolder videoFolder = new MediaSelectorFolder();
                    videoFolder.path = "全部视频";
                    videoFolder.name = "全部视频";
                    videoFolder.firstImagePath = allVideos.get(0).path;
                    videoFolder.files.addAll(allVideos);
                    videoFolder.selected = true;
                    loadedFolders.add(loadedFolders.indexOf(folder) + 1, videoFolder);
                }
                callback.onFoldersLoaded(loadedFolders);
            } else {
                callback.onFoldersLoaded(null);
            }
            Log.e("PhotoScan", "zzzz");
            // Returns here so the cursor, already closed above, is not closed a second time below.
            return;
        }
        // Reached when the query gave null or no rows; a non-null cursor is still closed before
        // reporting no images.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        callback.onFoldersLoaded(null);
    }

    public final void initAdapter() {
        // The adapter keeps the photos list itself. A tap opens the editor unless PhotoUtils
        // reports a rapid repeat click.
        photoAdapter = new PhotoAlbumAdapter(this, photos, new PhotoAlbumAdapter.PhotoClickListener() {
            @Override
            public void onItemClick(String path) {
                if (PhotoUtils.isRapidClick()) {
                    return;
                }
                openPhotoEditor(path);
            }
        });
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        photoRecycler.setLayoutManager(layoutManager);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * Called from the popup listener with the tapped index. It sets the title to the folder name
     * and replaces the grid contents with every file path of that folder, including paths the
     * initial load filtered out.
     */
    public final void selectFolder(int position) {
        photos.clear();
        titleText.setText(folders.get(position).name);
        if (position == 0) {
            for (int i = 0; i < folders.get(position).files.size(); i++) {
                PhotoAlbumItem photo = new PhotoAlbumItem();
                photo.path = folders.get(position).files.get(i).path;
                photos.add(photo);
            }
        } else {
            for (int i = 0; i < folders.get(position).files.size(); i++) {
                PhotoAlbumItem photo = new PhotoAlbumItem();
                photo.path = folders.get(position).files.get(i).path;
                photos.add(photo);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    public final void initViews() {
        photoRecycler = findViewById(R.id.rc_all_photo);
        titleText = findViewById(R.id.tv_get_title);
        loadingTips = findViewById(R.id.tv_loading_tips);
        cameraButton = findViewById(R.id.iv_camera);
        // Press scaling is set before the listeners are attached.
        PhotoUtils.attachPressEffect(titleText);
        PhotoUtils.attachPressEffect(cameraButton);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the volatile flag that the scan thread clears when loadMediaFolders
                // returns.
                if (loading) {
                    return;
                }
                showFolderPopup(v);
            }
        });
        cameraButton.setOnClickListener(this::onCameraClicked);
    }

    /**
     * Used by grid taps, and by the camera result through onActivityResult; code 110 routes the
     * editor's reply back there.
     */
    public final void openPhotoEditor(String path) {
        Intent intent = new Intent(this, PhotoEditActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 110);
    }

    public final void openCamera() {
        // The capture goes to DCIM/Camera under the app's internal files directory, which is
        // created on demand. The file name is fixed, so every capture writes to the same path.
        String cameraDirPath = getFilesDir().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera";
        File photoFile = new File(cameraDirPath);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        CameraParam.Builder cameraParam = new CameraParam.Builder();
        cameraParam.activity = this;
        // Must match the code checked in onActivityResult for the captured path to reach the
        // editor.
        cameraParam.requestCode = 1123;
        // 30 dp, converted to pixels for the current screen density.
        cameraParam.hintMargin = SizeUtils.dp2px(30.0F);
        cameraParam.audioEnable = false;
        cameraParam.hintEnable = true;
        cameraParam.photoViewEnable = false;
        cameraParam.maskColor = 0xFFFFFF;
        cameraParam.photoPath = photoFile.getAbsolutePath()+ File.separator + "IMG_1" + ".jpg";
        CameraParam param = new CameraParam(cameraParam, null);
        param.start(cameraParam.requestCode);
    }

    private void onCameraClicked(View view) {
        checkCameraPermission();
    }

    /**
     * Opens the camera at once when CAMERA is already granted. Otherwise it asks through the
     * helper kept by startActivity, which opens the camera on success.
     */
    public final void checkCameraPermission() {
        if (PhotoUtils.isRapidClick()) {
            return;
        }
        // 检查权限
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (permissionUtil == null) {
            // Recreated after the process was killed, the helper from startActivity is gone, so
            // the system is asked directly; the next tap opens the camera once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1123);
        } else {//申请权限
            permissionUtil.request(PhotoSignatureActivity.this, "photo_signature_camera", "相机权限:用于拍摄图片并进行签名", new String[]{Manifest.permission.CAMERA}, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    openCamera();
                }
            });
        }
    }

}
