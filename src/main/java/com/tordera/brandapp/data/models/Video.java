/*
 * Immutable record of one video: title, text, an image name, a YouTube link and a Youku link, all
 * set once by the constructor.
 */
package com.tordera.brandapp.data.models;

public class Video {
    private final String VTitle;
    private final String VContent;
    /**
     * Unlike ProductVideo there is no time field; per CountryHelper's note, a device set to "CN"
     * uses the Youku link.
     */
    private final String VYoutubeUrl;
    private final String VYoukuUrl;
    private final String VImageName;

    public Video(String VTitle, String VContent, String VYoutubeUrl, String VYoukuUrl, String VImageName) {
        this.VTitle = VTitle;
        this.VContent = VContent;
        this.VYoutubeUrl = VYoutubeUrl;
        this.VYoukuUrl = VYoukuUrl;
        this.VImageName = VImageName;
    }

    public String getVTitle() {
        return VTitle;
    }

    public String getVContent() {
        return VContent;
    }

    public String getVYoutubeUrl() {
        return VYoutubeUrl;
    }

    public String getVYoukuUrl() {
        return VYoukuUrl;
    }

    public String getVImageName() {
        return VImageName;
    }

    @Override
    public String toString() {
        // Leaves out VContent.
        return "Video{VTitle=" + VTitle + ", VYoutubeUrl=" + VYoutubeUrl + ", VYoukuUrl=" + VYoukuUrl
                + ", VImageName=" + VImageName + "}";
    }
}
