package others.brandapp.iit.com.brandappothers.view.video;

import android.os.Bundle;

/**
 * Plays the video page of extra "videoUrl" (VideoType 0 Youku, 1 YouTube) full screen; the video
 * starts without a second tap.
 */
public class VideoPlayerActivity extends NeutralWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
