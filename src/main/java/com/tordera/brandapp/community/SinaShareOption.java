/*
 * Uses the default ACTION_SEND intent, addressed to one fixed package and offered only where it is
 * installed.
 */
package com.tordera.brandapp.community;

/**
 * Shares to Sina Weibo.
 */
public class SinaShareOption extends ShareOption {

    public SinaShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "com.sina.weibo";
    }
}
