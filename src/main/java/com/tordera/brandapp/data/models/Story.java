/*
 * Immutable record of one story: a title, its body text and an image name, set once by the
 * constructor.
 */
package com.tordera.brandapp.data.models;

public class Story {
    private final String STitle;
    private final String SContent;
    private final String SImageName;

    public Story(String STitle, String SContent, String SImageName) {
        this.STitle = STitle;
        this.SContent = SContent;
        this.SImageName = SImageName;
    }

    public String getSTitle() {
        return STitle;
    }

    public String getSContent() {
        return SContent;
    }

    public String getSImageName() {
        return SImageName;
    }

    @Override
    public String toString() {
        // Leaves out the body text; only the title and image name are shown.
        return "Story{STitle=" + STitle + ", SImageName=" + SImageName + "}";
    }
}
