/*
 * Immutable record of one store: area, name, address and phone, all plain strings set once by the
 * constructor with no checks, so each may be null or empty as given.
 */
package com.tordera.brandapp.data.models;

public class Store {
    private final String SArea;
    private final String SName;
    private final String SAddress;
    /**
     * The phone is kept as text, so leading zeros and signs survive.
     */
    private final String SPhone;

    public Store(String SArea, String SName, String SAddress, String SPhone) {
        this.SArea = SArea;
        this.SName = SName;
        this.SAddress = SAddress;
        this.SPhone = SPhone;
    }

    public String getSArea() {
        return SArea;
    }

    public String getSName() {
        return SName;
    }

    public String getSAddress() {
        return SAddress;
    }

    public String getSPhone() {
        return SPhone;
    }

    @Override
    public String toString() {
        return "Store{SArea=" + SArea + ", SName=" + SName + ", SAddress=" + SAddress + ", SPhone=" + SPhone + "}";
    }
}
