/*
 * Immutable record of one product video: title, text, time, an image name and two links, one for
 * YouTube and one for Youku, all set by the constructor.
 */
package com.tordera.brandapp.data.models;

public class ProductVideo {
    private final String PvTitle;
    private final String PvContent;
    /**
     * The time is kept as text exactly as given; nothing here parses it.
     */
    private final String PvTime;
    /**
     * Both links are kept because the caller picks one; CountryHelper notes that a device set to
     * "CN" picks Youku.
     */
    private final String PvYoutubeUrl;
    private final String PvYoukuUrl;
    private final String PvImageName;

    public ProductVideo(String PvTitle, String PvContent, String PvTime, String PvYoutubeUrl, String PvYoukuUrl, String PvImageName) {
        this.PvTitle = PvTitle;
        this.PvContent = PvContent;
        this.PvTime = PvTime;
        this.PvYoutubeUrl = PvYoutubeUrl;
        this.PvYoukuUrl = PvYoukuUrl;
        this.PvImageName = PvImageName;
    }

    public String getPvTitle() {
        return PvTitle;
    }

    public String getPvContent() {
        return PvContent;
    }

    public String getPvTime() {
        return PvTime;
    }

    public String getPvYoutubeUrl() {
        return PvYoutubeUrl;
    }

    public String getPvYoukuUrl() {
        return PvYoukuUrl;
    }

    public String getPvImageName() {
        return PvImageName;
    }

    @Override
    public String toString() {
        return "ProductVideo{PvTitle=" + PvTitle + ", PvContent=" + PvContent + ", PvTime=" + PvTime + ", PvYoutubeUrl=" + PvYoutubeUrl
                + ", PvYoukuUrl=" + PvYoukuUrl + ", PvImageName=" + PvImageName + "}";
    }
}
