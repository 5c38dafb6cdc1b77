/*
 * Wraps a Bundle so it can be passed between processes as a Parcelable. writeToParcel writes the
 * whole bundle as one block, and CREATOR calls the private constructor, which reads it back. That
 * constructor is the only one, so instances come only from unparcelling.
 */
package app.pos2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelBundle implements Parcelable {

    public static final Parcelable.Creator<ParcelBundle> CREATOR = new Parcelable.Creator<ParcelBundle>() {
        @Override // android.os.Parcelable.Creator
        public ParcelBundle createFromParcel(Parcel in) {
            return new ParcelBundle(in);
        }

        @Override // android.os.Parcelable.Creator
        public ParcelBundle[] newArray(int size) {
            return new ParcelBundle[size];
        }
    };
    private Bundle data = new Bundle();

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.data);
    }

    private ParcelBundle(Parcel in) {
        // The class's own loader lets the bundle resolve custom Parcelable or Serializable values
        // when it is read.
        this.data = in.readBundle(ParcelBundle.class.getClassLoader());
    }
}
