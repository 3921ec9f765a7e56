/*
 * An immutable product record whose ids, texts, image name and mini program id are all fixed by
 * the constructor. It also has one mutable flag, onDelete, which is the only state that can change
 * after creation.
 */
package com.tordera.brandapp.data.models;

public class Product {
    /**
     * PID is a boxed Integer, so unlike GID it can hold null; getPID returns it as is, and a
     * caller that unboxes it must check first.
     */
    private final Integer PID;
    private final int GID;
    private final String PName;
    private final String PSubName;
    private final String PDesc;
    private final String PImgName;
    private final String MiniProgramId;
    // Checked in the favourites' delete mode; not stored.
    private boolean onDelete;

    public Product(Integer PID, int GID, String PName, String PSubName, String PDesc, String PImgName, String miniProgramId) {
        this.PID = PID;
        this.GID = GID;
        this.PName = PName;
        this.PSubName = PSubName;
        this.PDesc = PDesc;
        this.PImgName = PImgName;
        this.MiniProgramId = miniProgramId;
    }

    public Integer getPID() {
        return PID;
    }

    public int getGID() {
        return GID;
    }

    public String getPName() {
        return PName;
    }

    public String getPSubName() {
        return PSubName;
    }

    public String getPDesc() {
        return PDesc;
    }

    public String getPImgName() {
        return PImgName;
    }

    public String getMiniProgramId() {
        return MiniProgramId;
    }

    public boolean isOnDelete() {
        return onDelete;
    }

    public void setOnDelete(boolean onDelete) {
        this.onDelete = onDelete;
    }

    @Override
    public String toString() {
        // Lists every final field but PDesc; onDelete is left out too.
        return "Product{PID=" + PID + ", GID=" + GID + ", PName=" + PName + ", PSubName=" + PSubName
                + ", PImgName=" + PImgName + ", MiniProgramId=" + MiniProgramId + "}";
    }
}
