/*
 * Carries one transaction request across process boundaries as a Parcelable, adding a UUID to the
 * action, amount, currency, tid and extras kept by the parent class. A new request gets a random
 * UUID unless one is passed in. The parcel constructor also starts with a random one and then
 * overwrites it from the parcel. writeToParcel and readFromParcel must keep the same field order,
 * and CREATOR is what the platform calls to rebuild the object.
 */
package com.alnolix.service.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class TransactionActionRequest extends AbstractTransactionRequest {

    public static final Companion Companion = new Companion(null);

    /**
     * Platform hook for unmarshalling: each instance read from a parcel goes through the Parcel
     * constructor below.
     */
    @NotNull
    public static final Parcelable.Creator<TransactionActionRequest> CREATOR = new Parcelable.Creator<TransactionActionRequest>() {
        @Override
        @NotNull
        public TransactionActionRequest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new TransactionActionRequest(parcel);
        }

        @Override
        @NotNull
        public TransactionActionRequest[] newArray(int size) {
            return new TransactionActionRequest[size];
        }
    };

    @NotNull
    private UUID uuid;

    public TransactionActionRequest() {
        // Passes mask 1 with a null uuid, so the request gets a fresh random UUID.
        this(null, 1, null);
    }

    public TransactionActionRequest(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    // Bit 0 of the mask means "no uuid given": a random one is generated instead.
    public TransactionActionRequest(UUID uuid, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? UUID.randomUUID() : uuid);
    }

    public TransactionActionRequest(@NotNull Parcel parcel) {
        this(null, 1, null);
        readFromParcel(parcel);
    }

    /**
     * Reads six values in the order writeToParcel writes them: uuid string, action, amount,
     * currency code, tid, then the extras bundle. A missing uuid, action, currency or tid string
     * throws here rather than leaving a half-filled object, and an amount string that isn't a
     * number makes BigDecimal throw.
     */
    private final void readFromParcel(Parcel parcel) {
        UUID fromString = UUID.fromString(parcel.readString());
        Intrinsics.checkNotNullExpressionValue(fromString, "UUID.fromString(readString())");
        this.uuid = fromString;
        String readString = parcel.readString();
        Intrinsics.checkNotNullExpressionValue(readString, "readString()");
        setAction(readString);
        // The amount travels as its toString form, so the scale survives: 12.50 goes out as
        // "12.50" and comes back with scale 2.
        setAmount(new BigDecimal(parcel.readString()));
        Currency currency = Currency.getInstance(parcel.readString());
        Intrinsics.checkNotNullExpressionValue(currency, "Currency.getInstance(readString())");
        setCurrency(currency);
        String readString2 = parcel.readString();
        Intrinsics.checkNotNullExpressionValue(readString2, "readString()");
        setTid(readString2);
        // Gives the bundle this class's loader for resolving any custom Parcelable classes inside
        // it.
        set_extras(parcel.readBundle(TransactionActionRequest.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NotNull
    public final UUID getUuid() {
        return this.uuid;
    }

    public final void setUuid(@NotNull UUID uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Must mirror readFromParcel exactly: uuid first, then action, amount, currency code, tid
        // and extras.
        parcel.writeString(this.uuid.toString());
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
