/*
 * Lists all videos the way the story screen lists stories, and a tap starts a player for the
 * tapped video. onItemClick picks the Youku or YouTube URL by the device's country code and marks
 * the host ProdActivity and Constants.isGo_video before leaving. It then chooses
 * NeutralWebActivity or VideoPlayerActivity from the URL. The videos list filled in onCreate is
 * both the adapter's data and the list onItemClick indexes, so row positions and list indexes
 * match.
 */
package others.brandapp.iit.com.brandappothers.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Video;
import com.tordera.common.helpers.CountryHelper;
import com.tordera.common.helpers.Trace;

import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.ParentFragment;
import others.brandapp.iit.com.brandappothers.view.product.ProdActivity;
import others.brandapp.iit.com.brandappothers.view.product.Utils;
import others.brandapp.iit.com.brandappothers.widget.ImageTextAdapter;

/**
 * The brand's videos. A tap plays the video as ProductVideoListAdapter does: Youku in China,
 * YouTube elsewhere, and "ejoin" links in NeutralWebActivity.
 */
public class VideoListFragment extends ParentFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = VideoListFragment.class.getSimpleName();

    private List<Video> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = AppRecordDAO.getAllVideos(getActivity());
        for (Video video : videos) {
            Trace.debug(TAG, video.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        ListView lv_video = (ListView) rootView.findViewById(R.id.lv_video);
        lv_video.setAdapter(new ImageTextAdapter<>(getActivity(), videos, R.layout.video_item,
                new int[]{R.id.iv_video, R.id.tv_video_title, R.id.tv_video_content},
                video -> new String[]{video.getVImageName(), video.getVTitle(), video.getVContent()}));
        lv_video.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops here when Utils.mayClick returns false, so no activity is started for that tap.
        if (!Utils.mayClick()) {
            return;
        }
        Video video = videos.get(position);
        // Marks the leave as a video, so ProdActivity.onStop keeps the activities alive.
        ((ProdActivity) getActivity()).setIsVideo();
        Constants.isGo_video = true;
        // Only the exact code "CN" selects Youku; any other code, such as "TW" or "HK", goes to
        // YouTube with VideoType 1.
        String currentCountry = CountryHelper.getCurrentCountryCodeByDevice(getActivity().getApplicationContext());
        Bundle bd = new Bundle();
        String videoUrl;
        //VideoType => 0youku,
        //VideoType => 1youtube,
        if ("CN".equals(currentCountry)) {
            bd.putInt("VideoType", 0);
            videoUrl = video.getVYoukuUrl();
        } else {
            bd.putInt("VideoType", 1);
            videoUrl = video.getVYoutubeUrl();
        }
        bd.putString("videoUrl", videoUrl);
        // A URL containing "ejoin", from either source, opens in NeutralWebActivity. Any other URL
        // opens in VideoPlayerActivity, which also lets the media play without a tap.
        Intent intent = new Intent(getActivity(),
                videoUrl.contains("ejoin") ? NeutralWebActivity.class : VideoPlayerActivity.class);
        intent.putExtras(bd);
        startActivity(intent);
    }
}
