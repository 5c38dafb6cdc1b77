/*
 * Wraps a UUID for binder calls. writeToParcel puts the most significant 64 bits first and then
 * the least significant, and CREATOR reads them back in that same order. Both sides must keep this
 * order or the UUID comes back scrambled.
 */
package com.alnolix.service.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * A UUID that crosses the binder: written as its two 64-bit halves, most significant first.
 */
public class ParcelableUUID implements Parcelable {

    public static final Parcelable.Creator<ParcelableUUID> CREATOR = new Parcelable.Creator<ParcelableUUID>() {
        @Override
        public ParcelableUUID createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first long read becomes the most
            // significant half.
            return new ParcelableUUID(new UUID(parcel.readLong(), parcel.readLong()));
        }

        @Override
        public ParcelableUUID[] newArray(int size) {
            return new ParcelableUUID[size];
        }
    };

    private final UUID uuid;

    public ParcelableUUID(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(uuid.getMostSignificantBits());
        parcel.writeLong(uuid.getLeastSignificantBits());
    }
}
