package others.brandapp.iit.com.brandappothers.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;

/**
 * State shared by the product screens.
 */
public class Constants {
    // The open screens, finished together when the user leaves the app.
    public static List<Activity> mActs = new ArrayList<>();
    // The sort button last chosen in SortDialog.
    public static int SORT_ID = R.id.all_btn;
    // Set by a sort choice in TargetDetailActivity, so TargetActivity closes as well.
    public static boolean isSortBack = false;
    // While false, the series grid resets its filter to all when it resumes.
    public static boolean isSortBackForOpen = false;
    // False once the user leaves the app for anything but a video.
    public static boolean isGo_video = true;
    // The image name that the shared-element transition shows in the opened screen.
    public static String ImageSrc;
}
