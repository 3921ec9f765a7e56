package others.brandapp.iit.com.brandappothers.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the brand images, which are plain files in the app's files directory.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void displayImageFromFileFolder(String name, ImageView imageView) {
        Glide.with(context).load(context.getFileStreamPath(name)).into(imageView);
    }
}
