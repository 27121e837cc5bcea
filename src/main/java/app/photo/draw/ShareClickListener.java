package app.photo.draw;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.raldator.photo_signature.ui.PhotoSaveSuccessActivity;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final PhotoSaveSuccessActivity activity;

    public ShareClickListener(PhotoSaveSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PhotoUtils.isRapidClick()) return;
        File file = new File(activity.path);//确定被分享的文件

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);

        // The authority is the package name plus ".fileprovider"; getUriForFile throws if no such
        // provider covers the file.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider",
                        file));//将文件转换成uri格式

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}
