/*
 * Plays the chosen images as a looping GL slideshow and records it to a GIF file. initBaseView
 * builds the filter and transition choices and creates the renderer and MoviePlayer on the texture
 * view. It then turns the "pathResult" paths into an Album and starts playback. gifController is
 * the hub all parts share: it holds the owner, renderer, player, current movie and transfer mode,
 * and it receives menu choices. The filter and transition menus are inflated on demand and slid
 * up, and dispatchTouchEvent slides them away on an outside touch. Generating pauses playback and
 * feeds a separate renderer into a MovieRecorder that writes to the cache directory, ending in
 * RecordFinishCallback.
 */
package com.raldator.expression_package;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.expression_package.render.GLTextureView;
import com.raldator.expression_package.widget.MovieFilterView;
import com.raldator.expression_package.widget.MovieTransferView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ActivityUtils;

import gl.render.AssetUtils;
import gl.render.RecordFinishCallback;
import gl.render.GlSurfaceRenderer;
import gl.render.GlUtils;
import gl.render.Host;
import gl.render.LoadingDialog;
import lib.media.render.MenuHideListener;
import lib.media.render.FilterType;
import lib.media.render.GLMovieRenderer;
import gl.render.ItemSlot;
import gl.render.MoviePlayer;
import lib.media.render.MovieRecorder;
import gl.render.PlayerListener;
import gl.render.ProgressListener;
import gl.render.Segment;
import gl.render.StatusBarUtils;
import gl.render.TransferSlot;
import gl.render.ThemeUtils;
import gl.render.Timeline;
import lib.media.render.RecordPrepareListener;
import lib.media.render.TransferType;
import gl.render.photo.Album;
import gl.render.photo.PhotoData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GifGenerateActivity extends BFYBaseActivity implements Host {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public ImageView screenImage;
    public ImageView pageBackImage;
    public ImageView filterImage;
    public ImageView transferImage;
    public TextView generateText;
    public GLTextureView textureView;
    public ConstraintLayout bottomLayout;
    public MovieFilterView filterView;
    public MovieTransferView transferView;
    public List<ItemSlot> filterItems;
    public List<TransferSlot> transferItems;
    /**
     * Central shared state that holds the owning host, the GL renderer, the player, the current
     * movie and the transfer mode; both menus also get it as their callback.
     */
    public LoadingDialog gifController = new LoadingDialog();
    /**
     * Replaced in initBaseView by the "pathResult" intent extra; that extra must be present,
     * because the list is read right away.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    private void onBackClick(View view) {
        // Finishes only while this activity is on top, so a late click after another screen has
        // opened does nothing.
        if (ActivityUtils.getTopActivity() instanceof GifGenerateActivity) {
            finish();
        }
    }

    private void onFilterClick(View view) {
        // A ViewStub can be inflated only once, so the menu is inflated on first use and kept in
        // filterView afterwards; filterItems must already be set by then.
        if (filterView == null) {
            ViewStub viewStub = findViewById(R.id.movie_menu_filter_stub);
            filterView = (MovieFilterView) viewStub.inflate();

            filterView.setVisibility(View.GONE);
            filterView.setItemList(filterItems);
            filterView.setFilterCallback(gifController);
        }

        bottomLayout.setVisibility(View.GONE);

        // The menu starts one menu height below its place and transparent, then slides up and
        // fades in over 400 ms while the bottom bar is hidden.
        filterView.setTranslationY(filterView.getResources().getDimensionPixelSize(R.dimen.filter_menu_height));
        filterView.setAlpha(0f);
        filterView.setVisibility(View.VISIBLE);
        // setListener(null) clears a MenuHideListener left from an earlier hide animation, because
        // a view's animator keeps its listener between runs.
        filterView.animate().setDuration(400L)
                .alpha(1f).translationY(0)
                .setListener(null).start();
    }

    private void onGenerateClick(View view) {
        // Pauses the preview and shows a loading dialog; the start time is handed to the finish
        // callback.
        gifController.player.pause();
        gifController.showLoading(this, "GIF生成中...");
        long start = System.currentTimeMillis();

        MovieRecorder recorder = new MovieRecorder(this.gifController.owner.getActivity());

        String path = gifController.owner.getActivity().getCacheDir().getAbsolutePath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // If the directory still does not exist after mkdirs, getCacheDir() itself is used as the
        // target folder.
        if (!file.exists()) {
            file = gifController.owner.getActivity().getCacheDir();
        }
        // The file name embeds the current time to the second, e.g.
        // photo_movie_2000_01_31_13_05_09.gif, so two recordings in the same second share a name.
        File saveVideoPath = new File(file, String.format("photo_movie_%s.gif",
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(System.currentTimeMillis())));
        Log.i("saveVideoPath", "saveVideo: " + saveVideoPath.getAbsolutePath());

        TextureView textureView = gifController.owner.getTextureView();
        int videoBitRate = 4000000;
        // The bit rate scales with the view's pixel count. For example, 1080×1920 = 2,073,600
        // pixels is above 1,500,000 and gets 8,000,000, while 720×1280 = 921,600 stays at
        // 4,000,000.
        if (textureView.getWidth() * textureView.getHeight() > 1500000) {
            videoBitRate = 8000000;
        }
        // Output matches the texture view size, at 30 frames per second with a key frame every
        // second.
        recorder.width = textureView.getWidth();
        recorder.height = textureView.getHeight();
        recorder.bitRate = videoBitRate;
        recorder.frameRate = 30;
        recorder.iFrameInterval = 1;
        recorder.outputPath = saveVideoPath.getAbsolutePath();
        recorder.configured = true;

        // Recording uses a fresh timeline built from the preview movie's source with the current
        // transfer mode. It is drawn by a separate GlSurfaceRenderer derived from the preview
        // renderer.
        Timeline movie = GlUtils.buildEffectChain(gifController.movie.source, gifController.transferMode);

        GlSurfaceRenderer recordRenderer = new GlSurfaceRenderer(gifController.renderer);
        recordRenderer.setMovie(movie);

        // musicPath is always null here, so the audio branch never runs and no audio path is
        // set.
        String musicPath = null;
        if (!TextUtils.isEmpty(musicPath)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Toast.makeText(gifController.owner.getActivity().getApplicationContext(),
                        "Mix audio needs api18!", Toast.LENGTH_LONG).show();
            } else {
                recorder.audioPath = null;
            }
        }

        recorder.dataSource = recordRenderer;

        // Recording is driven by loading only the first segment; its listener carries the
        // recorder, handler and callback onward. The segment list must not be empty.
        RecordFinishCallback callback = new RecordFinishCallback(gifController, saveVideoPath, start, recorder, this);
        if (recorder.configured) {
            if (recorder.dataSource != null) {
                // The handler runs on the recorder's record thread looper and is passed to the
                // segment listener together with the recorder and the callback.
                Handler handler = new Handler(recorder.recordThread.getLooper());
                Segment track = recorder.dataSource.movie.segments.get(0);
                track.listener = new RecordPrepareListener(recorder, track, handler, callback);
                track.load();
            } else {
                throw new RuntimeException("please setDataSource first.");
            }
        } else {
            throw new RuntimeException("please configOutput first.");
        }
    }

    public final void bindClickListeners() {
        pageBackImage.setOnClickListener(v -> onBackClick(v));
        filterImage.setOnClickListener(v -> onFilterClick(v));
        transferImage.setOnClickListener(v -> onTransferClick(v));
        generateText.setOnClickListener(v -> onGenerateClick(v));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On a touch-down outside an open menu, the menu slides down and fades out, the bottom
            // bar returns, and the touch is consumed so no other view receives it. The filter menu
            // is checked first, so one touch closes at most one menu.
            if (filterView != null && filterView.getVisibility() == View.VISIBLE && !isTouchInside(filterView, event)) {
                filterView.animate().setDuration(400L)
                        .alpha(0f).translationY(filterView.getHeight())
                        .setListener(new MenuHideListener(filterView))
                        .start();
                bottomLayout.setVisibility(View.VISIBLE);
                return true;
            }
            if (transferView != null && transferView.getVisibility() == View.VISIBLE && !isTouchInside(transferView, event)) {
                transferView.animate().setDuration(400L)
                        .alpha(0f).translationY(transferView.getHeight())
                        .setListener(new MenuHideListener(transferView))
                        .start();
                bottomLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Activity getActivity() {
        // Gives the controller this activity, through which it reaches the cache directory and the
        // application context.
        return GifGenerateActivity.this;
    }

    @Override
    public void setTransferItems(List<TransferSlot> items) {
        // Stored for the transition menu, which reads it when it is first inflated.
        this.transferItems = items;
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_gif_generate_expression_package;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        StatusBarUtils.setColor(this, Color.WHITE);
        filterImage = findViewById(R.id.iv_movie_filter);
        transferImage = findViewById(R.id.iv_movie_transfer);
        generateText = findViewById(R.id.tv_generate_gif);
        textureView = findViewById(R.id.gl_texture);
        bottomLayout = findViewById(R.id.cl_bottom);
        screenImage = findViewById(R.id.iv_screen);
        pageBackImage = findViewById(R.id.iv_page_back);

        GlUtils.applyStatusBarHeight(this, screenImage);
        ThemeUtils.applyTextTheme(generateText);
        // The owner must be assigned here, before any call through gifController.owner below;
        // setting the item lists or building photo data earlier would go through a null owner.
        gifController.owner = this;
        // Each entry pairs a drawable, a label and a FilterType.
        List<ItemSlot> list = new LinkedList<>();
        list.add(new ItemSlot(R.drawable.filter_default_expression_package, "无", FilterType.NONE));
        list.add(new ItemSlot(R.drawable.gray_expression_package, "黑白", FilterType.GRAY));
        list.add(new ItemSlot(R.drawable.kuwahara_expression_package, "水彩", FilterType.KUWAHARA));
        list.add(new ItemSlot(R.drawable.snow_expression_package, "雪花", FilterType.SNOW));
        list.add(new ItemSlot(R.drawable.l1_expression_package, "蒸汽", FilterType.LUT1));
        list.add(new ItemSlot(R.drawable.cameo_expression_package, "雕刻", FilterType.CAMEO));
        list.add(new ItemSlot(R.drawable.l2_expression_package, "青橙", FilterType.LUT2));
        list.add(new ItemSlot(R.drawable.l3_expression_package, "人像", FilterType.LUT3));
        list.add(new ItemSlot(R.drawable.l4_expression_package, "复古", FilterType.LUT4));
        list.add(new ItemSlot(R.drawable.l5_expression_package, "美食", FilterType.LUT5));

        gifController.owner.setFilterItems(list);

        // All seven transitions share one icon and differ only in label and TransferType.
        List<TransferSlot> transferList = new LinkedList<>();
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "左右", TransferType.HORIZONTAL_TRANS));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "上下", TransferType.VERTICAL_TRANS));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "窗口", TransferType.WINDOW));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "渐变", TransferType.GRADIENT));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "平移", TransferType.SCALE_TRANS));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "融化", TransferType.THAW));
        transferList.add(new TransferSlot(R.drawable.ic_movie_transfer_expression_package, "缩小", TransferType.SCALE));

        gifController.owner.setTransferItems(transferList);

        // The renderer draws into the texture view and is created before the player, so it can be
        // attached right away.
        gifController.renderer = new GLMovieRenderer(textureView);

        gifController.player = new MoviePlayer(gifController.owner.getActivity().getApplicationContext());
        gifController.player.renderer = gifController.renderer;
        if (gifController.player.renderer != null && gifController.player.movie != null) {
            gifController.player.movie.renderer = gifController.player.renderer;
            gifController.player.renderer.setMovie(gifController.player.movie);
        }
        // The controller receives the player callbacks, and the player loops the movie.
        gifController.player.callback = gifController;
        gifController.player.loop = true;

        gifController.player.listener = new PlayerListener(gifController);
        bindClickListeners();

        // Resources are handed to AssetUtils before any PhotoData is created.
        AssetUtils.instance.holder.resources = getResources();
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("pathResult");
        Log.e("aosncas", "initBaseView: "+ imagePaths.toString());
        //添加所有图片资源
        ArrayList<PhotoData> photoDataList = new ArrayList<>(imagePaths.size());
        for (String imagePath : imagePaths) {
            photoDataList.add(new PhotoData(gifController.owner.getActivity(), imagePath, 2));
        }
        Album photoSource = new Album(photoDataList);
        MoviePlayer player = gifController.player;
        if (player == null) {
            gifController.movie = GlUtils.buildEffectChain(photoSource, gifController.transferMode);
            gifController.player.setMovie(gifController.movie);
            gifController.player.start();
        } else {
            // A player already prepared or further along is paused and rewound before its movie is
            // replaced.
            if (player.state >= MoviePlayer.STATE_PREPARED) {
                player.pause();
                player.seekTo(0);
            }
            // The first movie always uses horizontal transitions, and a ProgressListener replaces
            // the PlayerListener set earlier.
            gifController.movie = GlUtils.buildEffectChain(photoSource, TransferType.HORIZONTAL_TRANS);
            gifController.player.setMovie(gifController.movie);
            gifController.player.listener = new ProgressListener(gifController);
            gifController.player.start();
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the back reference so the controller no longer points to the destroyed activity.
        gifController.owner = null;
    }

    @Override
    public GLTextureView getTextureView() {
        return textureView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player and the render thread are paused together here and resumed together in
        // onResume.
        gifController.player.pause();
        textureView.renderThread.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        gifController.player.resume();
        textureView.renderThread.onResume();
    }

    public final boolean isTouchInside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Only the vertical position is compared: a touch counts as inside when its raw Y is below
        // the view's top edge in window coordinates, whatever its X. For a menu whose top is at
        // 1500, a touch at Y 1200 is outside and closes the menu.
        return event.getRawY() > location[1];
    }

    private void onTransferClick(View view) {
        // Mirrors the filter menu: it is inflated once from its stub and uses the same slide
        // height, and transferItems must be set beforehand.
        if (transferView == null) {
            ViewStub viewStub = findViewById(R.id.movie_menu_transfer_stub);
            transferView = (MovieTransferView) viewStub.inflate();

            transferView.setVisibility(View.GONE);
            transferView.setItemList(transferItems);
            transferView.setTransferCallback(gifController);
        }

        bottomLayout.setVisibility(View.GONE);

        transferView.setTranslationY(transferView.getResources().getDimensionPixelSize(R.dimen.filter_menu_height));
        transferView.setAlpha(0f);
        transferView.setVisibility(View.VISIBLE);
        transferView.animate().setDuration(400L)
                .alpha(1f).translationY(0)
                .setListener(null).start();
    }

    @Override
    public void setFilterItems(List<ItemSlot> items) {
        // Stored for the filter menu, which reads it when it is first inflated.
        this.filterItems = items;
    }
}
