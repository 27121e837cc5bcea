/*
 * Shows the photos of one album in a four-column grid and publishes the user's selection. onCreate
 * reads the album and any earlier selection from the arguments; initBaseView builds the adapter,
 * pre-marks that selection, wires an AlbumLoaderCallbacks to the activity's LoaderManager and
 * posts the load. The loader hands cursors back through onLoaded and onReset, selection changes go
 * into the activity-scoped GalleryViewModel, and onDestroyView tears the loader down.
 */
package gl.render;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.expression_package.R;
import com.raldator.expression_package.bean.GalleryPhoto;
import com.raldator.expression_package.bean.ImageFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends BFYBaseFragment implements AlbumLoaderCallbacks.LoadCallback, MediaAdapter.SelectListener{

    public RecyclerView recyclerView;

    public View rootView;
    public MediaAdapter mediaAdapter;
    public AlbumLoaderCallbacks albumLoader;
    public ImageFolder albumFolder;
    public GalleryViewModel viewModel;
    /**
     * Time of the last accepted selection event, used for the 150 ms debounce.
     */
    public long lastClickTime;
    public ArrayList<GalleryPhoto> selectedPhotos = new ArrayList<>();


    private void loadAlbumMedia() {
        if (albumLoader != null) {
            Bundle args = new Bundle();
            args.putParcelable("args_album", albumFolder);
            args.putBoolean("args_enable_capture", false);
            // initLoader reuses an existing loader with id 2 if there is one; onDestroyView
            // destroys that same id.
            albumLoader.loaderManager.initLoader(2, args, albumLoader);
        }
    }

    @Override
    public void onPhotosSelected(int itemCount, List<GalleryPhoto> selectedPhotos) {
        // ignore selection events that arrive within 150 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 150) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // photos starts out null in the view model, so the first selection creates the LiveData
        // that later ones reuse.
        if (viewModel.photos == null) {
            viewModel.photos = new MutableLiveData<>();
        }
        viewModel.photos.setValue(selectedPhotos);
    }

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_gallery_expression_package;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        mediaAdapter = new MediaAdapter(requireContext(), this);

        mediaAdapter.selectedPhotos.clear();
        // Restores the selection passed in the arguments; the map is keyed by each photo's content
        // URI string.
        mediaAdapter.selectedPhotos.addAll(selectedPhotos);
        for (GalleryPhoto photo : mediaAdapter.selectedPhotos) {
            mediaAdapter.selectedMap.put(photo.getContentUri().toString(), true);
        }
        albumLoader = new AlbumLoaderCallbacks();
        FragmentActivity activity = requireActivity();
        albumLoader.contextRef = new WeakReference<>(activity);
        albumLoader.loaderManager = LoaderManager.getInstance(activity);
        albumLoader.callback = this;

        Log.e("ascsaxzws", "onCreate: ");
        // albumFolder is dereferenced here, so the fragment must have been given an extra_album
        // argument or this throws.
        Log.e("asdzxw", "imageFolder222: " + albumFolder.count);

        recyclerView = rootView.findViewById(R.id.rv_album_content);
        // Posting defers the loader start until the RecyclerView's queued message runs, after the
        // rest of this setup.
        recyclerView.post(this::loadAlbumMedia);

        // Scoped to the activity, so fragments of the same activity share one selection LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(GalleryViewModel.class);

        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, SizeUtils.dp2px(1.0F),false));

        Log.e("hyh", "initBaseView: ");
        recyclerView.setAdapter(mediaAdapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            albumFolder = getArguments().getParcelable("extra_album");
            Log.i("GalleryFragment","imageFolderCount: "+ albumFolder.count);
            getArguments().getBoolean("isMulti");
            List<GalleryPhoto> selectedList = getArguments().getParcelableArrayList("selectResult");
            if (selectedList != null)
                selectedPhotos.addAll(selectedList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (albumLoader.loaderManager != null) {
            Log.e("ascsaxzws", "onDestroy: ");
            albumLoader.loaderManager.destroyLoader(2);
        }
        // Clearing the callback keeps a late result from reaching this fragment once its view is
        // gone.
        albumLoader.callback = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        this.rootView = view;
        // initBaseView finds the RecyclerView through rootView, so rootView must be set before
        // that runs.
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onLoaded(Cursor data) {
        // A null cursor is ignored and the current one stays; only onReset clears it.
        if (data == null){
            return;
        }
        mediaAdapter.swapCursor(data);
        Log.i("GalleryFragment","onAlbumMediaLoad");
    }

    @Override
    public void onReset() {
        mediaAdapter.swapCursor(null);
        Log.i("GalleryFragment","onAlbumMediaReset");
    }


}
