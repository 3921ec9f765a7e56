/*
 * Hands text and image to a single fixed package through the inherited ACTION_SEND intent and
 * availability check.
 */
package com.tordera.brandapp.community;

/**
 * Shares to Twitter.
 */
public class TwitterShareOption extends ShareOption {

    public TwitterShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "com.twitter.android";
    }
}
