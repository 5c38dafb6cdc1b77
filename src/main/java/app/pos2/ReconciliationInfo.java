/*
 * Holds the details returned by the POS service's getDeviceInfo call. The bundle is read from a
 * Parcel and exposed through getters for code, message and slip.
 */
package app.pos2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ReconciliationInfo implements Parcelable {


    public static final Parcelable.Creator<ReconciliationInfo> CREATOR = new Parcelable.Creator<ReconciliationInfo>() {
        @Override // android.os.Parcelable.Creator
        public ReconciliationInfo createFromParcel(Parcel in) {
            return new ReconciliationInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public ReconciliationInfo[] newArray(int size) {
            return new ReconciliationInfo[size];
        }
    };
    /**
     * This empty bundle is always replaced, since the only constructor assigns the one read from
     * the parcel.
     */
    private Bundle bundle = new Bundle();

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.bundle);
    }

    public int getCode() {
        // A missing code reads as 0; a missing message or slip reads as null.
        return this.bundle.getInt("code");
    }

    public String getMessage() {
        return this.bundle.getString("message");
    }

    public final String getSlip() {
        return this.bundle.getString("slip");
    }

    private ReconciliationInfo(Parcel in) {
        this.bundle = in.readBundle(ParcelBundle.class.getClassLoader());
    }
}
