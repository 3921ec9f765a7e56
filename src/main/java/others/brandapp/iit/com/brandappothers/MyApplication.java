/*
 * Sets up process-wide state at startup: data constants from the build's debug flag and brand,
 * then a replacement monospace font from a string resource.
 */
package others.brandapp.iit.com.brandappothers;

import android.app.Application;

import com.tordera.brandapp.data.api.DataConstants;

import others.brandapp.iit.com.brandappothers.widget.FontsOverride;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        DataConstants.initConstants(this, BuildConfig.DEBUG, BuildConfig.CONFIG_BRAND);
        FontsOverride.setDefaultFont(this, "MONOSPACE", getResources().getString(R.string.chinese_typeface_filename_w3));
    }
}
