/*
 * Cashier name and position that can be passed between Android components in a Parcel. Fields are
 * written as name then position, and the private Parcel constructor reads them back in that order
 * through CREATOR.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierInfo implements Parcelable{

    private String name;
    private int position;

    /**
     * Android rebuilds instances through this field, which must be public, static and named
     * CREATOR.
     */
    public static final Creator<CashierInfo> CREATOR = new Creator<CashierInfo>() {
        @Override
        public CashierInfo createFromParcel(Parcel in) {
        return new CashierInfo(in);
    }

        @Override
        public CashierInfo[] newArray(int size) {
        return new CashierInfo[size];
    }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in CashierInfo(Parcel); swapping them would read
     * the int as the string.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(position);
    }

    /**
     * Leaves name null and position 0 until the setters are called.
     */
    public CashierInfo() {}

    public CashierInfo(String name, int position) {
        this.name = name;
        this.position = position;
    }


    private CashierInfo(Parcel in) {
        name = in.readString();
        position = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
