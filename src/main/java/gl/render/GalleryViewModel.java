/*
 * Shares selected photos; photos stays null until the first selection creates it.
 */
package gl.render;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raldator.expression_package.bean.GalleryPhoto;

import java.util.List;

public class GalleryViewModel extends ViewModel {
    public MutableLiveData<List<GalleryPhoto>> photos;
}
