/*
 * Holds the download progress that BrandData's sync computes as (i + 1) * 100 / count.
 */
package com.tordera.brandapp.controllers.data;

public class Progress {
    private final int percent;

    public Progress(int percent) {
        this.percent = percent;
    }

    /**
     * 0 to 100.
     */
    public int getPercent() {
        return percent;
    }
}
