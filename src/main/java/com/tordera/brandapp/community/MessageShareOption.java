package com.tordera.brandapp.community;

import android.content.Intent;
import android.net.Uri;

/**
 * Shares the text by SMS. Offered where the messaging app (com.android.mms) is installed; the
 * smsto: intent goes to the default messaging app.
 */
public class MessageShareOption extends ShareOption {

    public MessageShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "com.android.mms";
    }

    @Override
    public boolean takesImage() {
        return false;
    }

    @Override
    public Intent buildIntent(String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        return intent;
    }
}
