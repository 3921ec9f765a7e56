/*
 * Shares the item with the default ACTION_SEND intent to one fixed package, carrying text and
 * image.
 */
package com.tordera.brandapp.community;

/**
 * Shares to LINE.
 */
public class LineShareOption extends ShareOption {

    public LineShareOption(String name, int iconRes, ShareOptionListener listener) {
        super(name, iconRes, listener);
    }

    @Override
    public String getPackageName() {
        return "jp.naver.line.android";
    }
}
