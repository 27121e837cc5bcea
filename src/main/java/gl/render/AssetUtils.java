/*
 * readAsset opens the asset through the Resources stored in the singleton's holder, reads it in 4
 * KB chunks and decodes it as UTF-8. instance.holder.resources must be set before the first read;
 * until then the call throws NullPointerException.
 */
package gl.render;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text assets through the resources the screen hands to instance.holder.
 */
public class AssetUtils {
    public static final AssetUtils instance = new AssetUtils();
    public final Holder holder = new Holder();

    public static class Holder {
        public Resources resources;
    }

    public static String readAsset(String name) {
        try (InputStream in = instance.holder.resources.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and the loop also stops on 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any IOException, including an asset that does not exist, is rethrown unchecked with
            // the asset's name.
            throw new IllegalStateException("asset " + name, e);
        }
    }
}
