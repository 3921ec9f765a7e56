package com.tordera.brandapp.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares the text by mail (ACTION_SENDTO mailto:), to whichever mail app the user picks. Made by
 * CommunityHelper.getMailShareOption.
 */
class MailShareOption extends ShareOption {

    MailShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    /** No single app: any app that handles mailto: will do. */
    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean takesImage() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return !context.getPackageManager().queryIntentActivities(buildIntent("", null), 0).isEmpty();
    }

    @Override
    public Intent buildIntent(String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
