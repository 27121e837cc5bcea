/*
 * Connects a LoaderManager to a LoadCallback. onCreateLoader builds an AlbumMediaLoader for the
 * ImageFolder passed under "args_album", and onLoadFinished and onLoaderReset forward the cursor
 * or the reset to callback. Each entry point first dereferences contextRef, so contextRef must be
 * set before the loader starts, and callback must be set before the last two run. Once the Context
 * has been collected, no loader is created and nothing is forwarded.
 */
package gl.render;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.raldator.expression_package.bean.ImageFolder;

import java.lang.ref.WeakReference;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    public WeakReference<Context> contextRef;

    public LoaderManager loaderManager;

    public LoadCallback callback;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.e("ascsaxzws", "onCreateLoader1: ");
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        // args must not be null; a missing album yields a null loader rather than an exception.
        ImageFolder album = args.getParcelable("args_album");
        if (album == null) {
            return null;
        }
        Log.e("ascsaxzws", "onCreateLoader2: ");
        return AlbumMediaLoader.newInstance(context, album, false);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // skip if the context has been released
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onLoaded(cursor);
        Log.e("ascsaxzws", "onLoadFinished: ");
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        callback.onReset();
        Log.e("ascsaxzws", "onLoaderReset: ");
    }

    public interface LoadCallback {
        void onLoaded(Cursor cursor);

        void onReset();
    }

}
