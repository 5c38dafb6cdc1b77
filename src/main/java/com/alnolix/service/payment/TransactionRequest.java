/*
 * Same request as TransactionActionRequest but without a UUID: action, amount, currency, tid and
 * extras go through a Parcel as five fields in a fixed order. The Parcel constructor first runs
 * the empty constructor and then fills the parent's fields through readFromParcel, and
 * writeToParcel must keep that order. The two layouts differ by the leading uuid, so a parcel
 * written by one of these classes can't be read by the other's CREATOR.
 */
package com.alnolix.service.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Currency;

import org.jetbrains.annotations.NotNull;

public final class TransactionRequest extends AbstractTransactionRequest {

    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final Parcelable.Creator<TransactionRequest> CREATOR = new Parcelable.Creator<TransactionRequest>() {
        @Override
        @NotNull
        public TransactionRequest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new TransactionRequest(parcel);
        }

        @Override
        @NotNull
        public TransactionRequest[] newArray(int size) {
            return new TransactionRequest[size];
        }
    };

    public TransactionRequest() {

    }

    /**
     * Reads action, amount, currency code, tid and extras in that order; a null string for action,
     * currency or tid throws instead of leaving a field unset.
     */
    private final void readFromParcel(Parcel parcel) {
        String readString = parcel.readString();
        Intrinsics.checkNotNullExpressionValue(readString, "readString()");
        setAction(readString);
        // BigDecimal parses whatever getAmount().toString() produced, including exponent forms
        // such as "1E+3".
        setAmount(new BigDecimal(parcel.readString()));
        Currency currency = Currency.getInstance(parcel.readString());
        Intrinsics.checkNotNullExpressionValue(currency, "Currency.getInstance(readString())");
        setCurrency(currency);
        String readString2 = parcel.readString();
        Intrinsics.checkNotNullExpressionValue(readString2, "readString()");
        setTid(readString2);
        set_extras(parcel.readBundle(TransactionRequest.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TransactionRequest(@NotNull Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Order must match readFromParcel; the currency is sent as its ISO code, for example
        // "EUR".
        parcel.writeString(getAction());
        parcel.writeString(getAmount().toString());
        parcel.writeString(getCurrency().getCurrencyCode());
        parcel.writeString(getTid());
        parcel.writeBundle(get_extras());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
