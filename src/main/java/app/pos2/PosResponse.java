/*
 * Read-only view of a reply from the POS service. Its bundle is filled only by unparcelling
 * through CREATOR, and each getter reads one key from it. Missing keys give null from the string
 * and amount getters and 0 from getCode.
 */
package app.pos2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public final class PosResponse implements Parcelable {
    public static final Parcelable.Creator<PosResponse> CREATOR = new Parcelable.Creator<PosResponse>() {
        @Override // android.os.Parcelable.Creator
        public PosResponse createFromParcel(Parcel parcel) {
            return new PosResponse(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PosResponse[] newArray(int size) {
            return new PosResponse[size];
        }
    };
    private final Bundle data;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public final BigDecimal getAmount() {
        // The cast throws ClassCastException if the sender stored something other than a
        // BigDecimal under this key.
        return (BigDecimal) data.getSerializable("amount");
    }

    public final int getCode() {
        // getInt returns 0 when the key is absent, so a missing code cannot be told apart from a
        // real 0.
        return data.getInt("code");
    }

    public final String getRc() {
        return data.getString("rc");
    }

    public final String getRrn() {
        return data.getString("rrn");
    }

    public final String getSlip() {
        return data.getString("slip");
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    private PosResponse(Parcel source) {
        data = source.readBundle(PosResponse.class.getClassLoader());
    }
}
