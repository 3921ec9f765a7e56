/*
 * Opens the story section on a newly started activity and checks that it lists two stories, with
 * the second row showing its title and text.
 */
package others.brandapp.iit.com.brandappothers.view.story;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.Sections;

@RunWith(RobolectricTestRunner.class)
public class StoryFragmentTest {

    @Test
    public void storiesShowTheirTitleAndText() throws Exception {
        View view = Sections.open(Sections.start(), R.id.drawer_story).getView();
        ListView list = view.findViewById(R.id.lv_story);
        assertEquals(2, list.getCount());
        // getChildAt counts the rows on screen, so index 1 is the second story only while the list
        // is unscrolled.
        View row = list.getChildAt(1);
        assertEquals("Harvest", ((TextView) row.findViewById(R.id.tv_story_title)).getText().toString());
        assertEquals("Picked by hand in the cool of the morning.",
                ((TextView) row.findViewById(R.id.tv_story_content)).getText().toString());
    }
}
