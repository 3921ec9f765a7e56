/*
 * One downloadable image, immutable: a title and an image name. DownloadFragment uses the image
 * name as the file name both in the app's files and in Pictures.
 */
package com.tordera.brandapp.data.models;

public class Download {
    private final String DTitle;
    private final String DImageName;

    public Download(String DTitle, String DImageName) {
        this.DTitle = DTitle;
        this.DImageName = DImageName;
    }

    public String getDTitle() {
        return DTitle;
    }

    public String getDImageName() {
        return DImageName;
    }

    @Override
    public String toString() {
        return "Download{DTitle=" + DTitle + ", DImageName=" + DImageName + "}";
    }
}
