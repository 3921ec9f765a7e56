package com.tordera.brandapp.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordera.common.helpers.Trace;

/**
 * A way to share: the name and icon the share dialog shows, the app it needs and the intent that
 * hands the item to that app. The default intent is ACTION_SEND to getPackageName() with the text
 * and, when there is one, the image.
 */
public abstract class ShareOption {

    /** Told once a share has been handed to its app. */
    public interface ShareOptionListener {
        void onShared(ShareOption option, ShareItem item);
    }

    /** Logs each share. */
    public static class SimpleShareOptionListener implements ShareOptionListener {
        @Override
        public void onShared(ShareOption option, ShareItem item) {
            Trace.info("ShareOption", "shared by " + option.getName());
        }
    }

    private final String name;
    private final int iconRes;
    private final ShareOptionListener listener;

    public ShareOption(String name, int iconRes, ShareOptionListener listener) {
        this.name = name;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ShareOptionListener getListener() {
        return listener;
    }

    /** Package of the app this option shares to. */
    public abstract String getPackageName();

    /** Whether the share carries the item's image file. */
    public boolean takesImage() {
        return true;
    }

    /** Whether this device can share this way (CommunityHelper.checkShareOptionList). */
    public boolean isAvailable(Context context) {
        return CommunityHelper.isAppInstalled(context, getPackageName());
    }

    /** The intent that shares text and, when not null, the image. */
    public Intent buildIntent(String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }
}
