package com.tordera.brandapp.community;

/**
 * Shares to the Facebook app. Community.share logs in first when there is no access token.
 */
public class FacebookShareOption extends ShareOption {

    public FacebookShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "com.facebook.katana";
    }
}
