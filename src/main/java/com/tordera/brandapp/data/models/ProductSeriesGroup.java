/*
 * Immutable record of one product series: its id, name and image name, set once by the constructor
 * and read through getters.
 */
package com.tordera.brandapp.data.models;

/**
 * A product series. GID / 10000 is its category.
 */
public class ProductSeriesGroup {
    /**
     * Integer division drops the remainder, e.g. 20003 / 10000 gives 2 and 9999 / 10000 gives 0.
     */
    private final int GID;
    private final String GName;
    private final String GImageName;

    public ProductSeriesGroup(int GID, String GName, String GImageName) {
        this.GID = GID;
        this.GName = GName;
        this.GImageName = GImageName;
    }

    public int getGID() {
        return GID;
    }

    public String getGName() {
        return GName;
    }

    public String getGImageName() {
        return GImageName;
    }

    @Override
    public String toString() {
        return "ProductSeriesGroup{GID=" + GID + ", GName=" + GName + ", GImageName=" + GImageName + "}";
    }
}
