package com.tordera.brandapp.community.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordera.common.helpers.Trace;

import others.brandapp.iit.com.brandappothers.R;

/**
 * Opens WeChat mini programs through the WeChat open SDK.
 */
public class WeChatHelper {
    private static final String TAG = WeChatHelper.class.getSimpleName();

    /**
     * Opens the released mini program whose original id is miniProgramId. Without WeChat nothing
     * is launched and a toast says so.
     */
    public static void launchMiniProgram(Activity activity, String miniProgramId) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wechat_app_id));
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        Trace.debug(TAG, "launchMiniProgram => " + miniProgramId + ": " + api.sendReq(req));
    }
}
