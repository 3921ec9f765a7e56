package others.brandapp.iit.com.brandappothers.view;

import com.tordera.brandapp.community.ShareItem;
import com.tordera.brandapp.community.ShareOption;

/**
 * Takes the share the user chose, so it can be sent again after a Facebook login or a granted
 * permission.
 */
public interface ShareFbInterface {
    void callBackFb(ShareItem shareItem, ShareOption shareOption);
}
