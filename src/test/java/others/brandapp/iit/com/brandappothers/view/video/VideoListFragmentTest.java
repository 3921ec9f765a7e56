/*
 * Taps the second row of the video section and checks the intent the activity tried to start:
 * VideoPlayerActivity, video type 1 and that row's URL.
 */
package others.brandapp.iit.com.brandappothers.view.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    @Test
    public void tapPlaysTheYouTubeVideo() throws Exception {
        ProdActivity activity = Sections.start();
        ListView list = Sections.open(activity, R.id.drawer_video).getView().findViewById(R.id.lv_video);
        assertEquals(2, list.getCount());
        // Passes position 1 and id 1 to the list's item click listener. Robolectric records the
        // started activity instead of launching it.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assert.
        assertEquals(1, intent.getIntExtra("VideoType", -1));
        assertEquals("https://video.example/youtube/pairing", intent.getStringExtra("videoUrl"));
    }
}
