/*
 * Sends text and image to one chosen activity inside a fixed package, rather than letting the
 * package pick its handler.
 */
package com.tordera.brandapp.community;

import android.content.Intent;
import android.net.Uri;

/**
 * Shares to a WeChat friend (WeChat's chat share screen).
 */
public class WeChatFriendShareOption extends ShareOption {

    public WeChatFriendShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "com.tencent.mm";
    }

    @Override
    public Intent buildIntent(String text, Uri image) {
        Intent intent = super.buildIntent(text, image);
        // setClassName keeps the package and names the exact activity, so the send opens that
        // screen directly.
        intent.setClassName(getPackageName(), "com.tencent.mm.ui.tools.ShareImgUI");
        return intent;
    }
}
