/*
 * Loads every story once when the fragment is created and shows them in a list whose rows
 * ImageTextAdapter builds. onCreate fills the stories field and onCreateView hands that same list
 * to the adapter. The framework runs onCreate before onCreateView, and that order is what makes
 * the list ready when the view is built.
 */
package others.brandapp.iit.com.brandappothers.view.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Story;
import com.tordera.common.helpers.Trace;

import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.widget.ImageTextAdapter;

/**
 * The brand's stories, each with its image, title and text.
 */
public class StoryFragment extends ParentFragment {
    private static final String TAG = StoryFragment.class.getSimpleName();

    private List<Story> stories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; stories stored later are not shown until onCreate runs
        // again.
        stories = AppRecordDAO.getAllStories(getActivity());
        for (Story story : stories) {
            Trace.debug(TAG, story.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_story, container, false);
        ListView lv_story = (ListView) rootView.findViewById(R.id.lv_story);
        // The lambda's array follows the ids array: the image name for iv_story comes first, then
        // the title and the content. The adapter styles the first text as the title.
        lv_story.setAdapter(new ImageTextAdapter<>(getActivity(), stories, R.layout.story_item,
                new int[]{R.id.iv_story, R.id.tv_story_title, R.id.tv_story_content},
                story -> new String[]{story.getSImageName(), story.getSTitle(), story.getSContent()}));
        return rootView;
    }
}
