/*
 * Carries a payment request to the POS service as a string-keyed Bundle. The public constructor
 * stores the amount, setRrn can add a reference string, and the whole bundle is written to or read
 * from a Parcel in one step. Setters overwrite any earlier value under the same key.
 */
package app.pos2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public final class PaymentRequest2 implements android.os.Parcelable {
    private final Bundle data;
    public static final Parcelable.Creator<PaymentRequest2> CREATOR = new Parcelable.Creator<PaymentRequest2>() {
        @Override // android.os.Parcelable.Creator
        public PaymentRequest2 createFromParcel(Parcel in) {
            return new PaymentRequest2(in);
        }

        @Override // android.os.Parcelable.Creator
        public PaymentRequest2[] newArray(int size) {
            return new PaymentRequest2[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public void setAmount(BigDecimal amount) {
        // BigDecimal is not a Bundle primitive, so it is stored as a Serializable; a null amount
        // stores a null entry under the key.
        this.data.putSerializable("amount", amount);
    }

    public void setRrn(String rrn) {
        this.data.putString("rrn", rrn);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.data);
    }

    public PaymentRequest2(BigDecimal amount) {
        Bundle bundle = new Bundle();
        this.data = bundle;
        setAmount(amount);
    }

    private PaymentRequest2(Parcel in) {
        // ParcelBundle's class loader resolves the serialized BigDecimal when the bundle is
        // unparcelled.
        this.data = in.readBundle(ParcelBundle.class.getClassLoader());
    }
}
