package com.tordera.brandapp.community;

import android.content.Context;

/**
 * What a share sends: its text and, for the options that take one, its image file.
 */
public abstract class ShareItem {

    /** The text the share carries. */
    public abstract String getText(Context context);

    /** Name of the item's image, a plain file in getFilesDir(). */
    public abstract String getImageName();
}
