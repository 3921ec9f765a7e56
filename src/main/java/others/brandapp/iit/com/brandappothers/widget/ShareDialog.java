/*
 * A title-less dialog that builds one row per share option and sends a tapped row through the
 * caller's ShareFbInterface and then Community.share. getShareOptionDataSet builds the options
 * each time onCreate runs. A row's click closes the dialog before sharing, while the cancel button
 * only closes it. The activity, item and callback given to the constructor are kept for the
 * dialog's life and reused for every option.
 */
package others.brandapp.iit.com.brandappothers.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordera.brandapp.community.Community;
import com.tordera.brandapp.community.CommunityHelper;
import com.tordera.brandapp.community.FacebookShareOption;
import com.tordera.brandapp.community.LineShareOption;
import com.tordera.brandapp.community.MessageShareOption;
import com.tordera.brandapp.community.ShareItem;
import com.tordera.brandapp.community.ShareOption;
import com.tordera.brandapp.community.SinaShareOption;
import com.tordera.brandapp.community.TwitterShareOption;
import com.tordera.brandapp.community.WeChatFriendShareOption;
import com.tordera.brandapp.community.WeChatFriendsShareOption;
import com.tordera.brandapp.helpers.Utility;

import java.util.ArrayList;
import java.util.List;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.view.ShareFbInterface;

/**
 * Lists the share options this device can use; a choice is handed to the ShareFbInterface and
 * then shared through Community.share.
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    private final ShareItem shareItem;
    private final ShareFbInterface shareFbInterface;

    public ShareDialog(Activity activity, ShareItem shareItem, ShareFbInterface shareFbInterface) {
        super(activity, R.style.ShareDialog);
        // requestWindowFeature must come before content is set, so it is called here, ahead of
        // setContentView in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = activity;
        this.shareItem = shareItem;
        this.shareFbInterface = shareFbInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        LinearLayout optionsView = findViewById(R.id.share_options);
        LayoutInflater inflater = getLayoutInflater();
        for (ShareOption option : getShareOptionDataSet()) {
            // Inflated with optionsView as parent but not attached, so the row gets the
            // container's layout params and is added explicitly below.
            TextView row = (TextView) inflater.inflate(R.layout.share_dialog_item, optionsView, false);
            row.setText(option.getName());
            // The icon goes on the left of the text; 0 in the other three positions means no
            // drawable there.
            row.setCompoundDrawablesWithIntrinsicBounds(option.getIconRes(), 0, 0, 0);
            // The lambda captures this iteration's option, so each row shares with its own option.
            row.setOnClickListener(view -> share(option));
            optionsView.addView(row);
        }
        findViewById(R.id.share_cancel_btn).setOnClickListener(view -> dismiss());
    }

    private void share(ShareOption option) {
        // Dismissed before the callback and the share run, so the dialog is closed whatever they
        // do.
        dismiss();
        // Handed back first, so the activity can share again after a Facebook login or a
        // granted storage permission.
        shareFbInterface.callBackFb(shareItem, option);
        Community.share(activity, shareItem, option);
    }

    /** The options TargetDetailActivity.getShareOptionDataSet builds. */
    private List<ShareOption> getShareOptionDataSet() {
        // The order of the adds here is the order of the rows in onCreate, once
        // checkShareOptionList has had the list.
        List<ShareOption> options = new ArrayList<>();
        options.add(new WeChatFriendShareOption(activity.getString(R.string.wechat_friend), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(new WeChatFriendsShareOption(activity.getString(R.string.wechat_friends), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(new LineShareOption(activity.getString(R.string.line), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(new SinaShareOption(activity.getString(R.string.sina), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(new FacebookShareOption(activity.getString(R.string.facebook), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(new TwitterShareOption(activity.getString(R.string.twitter), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        options.add(CommunityHelper.getMailShareOption(activity, activity.getString(R.string.mail), R.mipmap.ic_launcher,
                new ShareOption.SimpleShareOptionListener()));
        // Message only where the phone can send and the messaging app is installed.
        if (Utility.isPhoneReady(activity) && CommunityHelper.isAppInstalled(activity, "com.android.mms")) {
            options.add(new MessageShareOption(activity.getString(R.string.message), R.mipmap.ic_launcher,
                    new ShareOption.SimpleShareOptionListener()));
        }
        // Runs on the finished list, message entry included, just before it is returned; onCreate
        // shows whatever list comes back.
        CommunityHelper.checkShareOptionList(activity, options);
        return options;
    }
}
