/*
 * Holds one payment transaction's request and result data and carries it across Android Parcels.
 * The Parcel constructor first builds defaults, then readFromParcel reads the fields in exactly
 * the order writeToParcel writes them, because a Parcel is read back strictly in write order.
 * CREATOR rebuilds instances through that constructor. Equality, hashing and toString use only the
 * four constructor properties, so card, host and extras data never affect them.
 */
package com.alnolix.service.payment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.UUID

/**
 * All data related to the transaction
 */
data class PaymentData @JvmOverloads constructor(var uuid: UUID = UUID.randomUUID(),
		var action: String = "",
		var amount: BigDecimal = BigDecimal.ZERO,
		var currency: Currency = Currency.getInstance(Locale.getDefault())) : Parcelable {

	var tid: String? = null
	var mid: String? = null
	var online: Boolean = false
	var transactionReference: String? = null
	var authorizationCode: String? = null
	var hostResponseCode: String? = null
	var stan: String? = null
	var date: String? = null
	var time: String? = null

	/**
	 * Holds one of the ENTRY_MODE_* values; the IntDef is source-retained, so only tooling checks
	 * it and any int read from a Parcel is stored unchanged.
	 */
	@EntryMode
	var entryMode = ENTRY_MODE_UNKNOWN
	var maskedPan: String? = null
	var expireDate: String? = null
	var cardholderName: String? = null
	var aid: String? = null
	var applicationLabel: String? = null
	@CVM
	var cvm = CVM_UNKNOWN

	var extras = Bundle()

	/**
	 * A Set, so a duplicate action is stored once; it is written as a list and added back element
	 * by element on read.
	 */
	val availableActions = mutableSetOf<String>()

	/**
	 * this() first sets a random UUID and the default locale's currency, which readFromParcel then
	 * overwrites.
	 */
	constructor(
			parcel: Parcel
	) : this() {
		readFromParcel(parcel)
	}

	private fun readFromParcel(parcel: Parcel) {
		// A null string falls back to a fresh random UUID instead of failing; writeToParcel always
		// writes a non-null string here.
		uuid = parcel.readString()?.let { UUID.fromString(it) } ?: UUID.randomUUID()
		action = parcel.readString()!!
		// Parses the plain string written by writeToParcel, so scale is kept: "12.50" reads back
		// as 12.50, not 12.5.
		amount = BigDecimal(parcel.readString())
		currency = Currency.getInstance(parcel.readString())
		tid = parcel.readString()
		mid = parcel.readString()
		// Booleans travel as one byte, 1 for true and 0 for false; any other byte reads as false.
		online = parcel.readByte() == 1.toByte()
		transactionReference = parcel.readString()
		authorizationCode = parcel.readString()
		hostResponseCode = parcel.readString()
		stan = parcel.readString()
		date = parcel.readString()
		time = parcel.readString()
		entryMode = parcel.readInt()
		maskedPan = parcel.readString()
		expireDate = parcel.readString()
		cardholderName = parcel.readString()
		aid = parcel.readString()
		applicationLabel = parcel.readString()
		cvm = parcel.readInt()
		// The set is empty after this(), so addAll yields exactly the written entries.
		availableActions.addAll(parcel.createStringArrayList())
		// The class's own class loader is handed to the Bundle for unmarshalling its values.
		extras = parcel.readBundle(PaymentData::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(uuid.toString())
		parcel.writeString(action)
		// toPlainString writes the digits without exponent notation, for example "12.50" for an
		// amount of 12.50.
		parcel.writeString(amount.toPlainString())
		parcel.writeString(currency.currencyCode)
		parcel.writeString(tid)
		parcel.writeString(mid)
		parcel.writeByte(if (online) 1.toByte() else 0.toByte())
		parcel.writeString(transactionReference)
		parcel.writeString(authorizationCode)
		parcel.writeString(hostResponseCode)
		parcel.writeString(stan)
		parcel.writeString(date)
		parcel.writeString(time)
		parcel.writeInt(entryMode)
		parcel.writeString(maskedPan)
		parcel.writeString(expireDate)
		parcel.writeString(cardholderName)
		parcel.writeString(aid)
		parcel.writeString(applicationLabel)
		parcel.writeInt(cvm)
		// Entries are written in the set's iteration order.
		parcel.writeStringList(availableActions.toList())
		parcel.writeBundle(extras)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Compares only uuid, action, amount and currency; BigDecimal.equals also compares scale, so
	 * amounts 1.0 and 1.00 make two objects unequal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PaymentData) return false

		if (uuid != other.uuid) return false
		if (action != other.action) return false
		if (amount != other.amount) return false
		if (currency != other.currency) return false

		return true
	}

	/**
	 * Mixes the same four fields as equals with the multiply-by-31 step, so equal objects hash
	 * alike.
	 */
	override fun hashCode(): Int {
		var result = uuid.hashCode()
		result = 31 * result + action.hashCode()
		result = 31 * result + amount.hashCode()
		result = 31 * result + currency.hashCode()
		return result
	}

	override fun toString(): String {
		return "PaymentData(uuid=$uuid, action=$action, amount=$amount, currency=$currency)"
	}

    companion object {
        /**
         * -1 marks an entry mode not yet known; the known codes step by 10.
         */
        const val ENTRY_MODE_UNKNOWN: Int = -1
        /** Swipe card */
        const val ENTRY_MODE_MAGSTIPE: Int = 10
        /** Chip card with contact */
        const val ENTRY_MODE_ICC: Int = 20
        /** Chip card with contactless / NFC */
        const val ENTRY_MODE_CLESS: Int = 30

        @IntDef(ENTRY_MODE_UNKNOWN, ENTRY_MODE_MAGSTIPE, ENTRY_MODE_ICC, ENTRY_MODE_CLESS)
        @Retention(AnnotationRetention.SOURCE)
        annotation class EntryMode

        /**
         * -1 marks a verification method not yet known; the known methods are numbered 1 to 7.
         */
        const val CVM_UNKNOWN: Int = -1
        const val CVM_SIGNATURE: Int = 1
        const val CVM_PIN_OFFLINE: Int = 2
        const val CVM_PIN_ONLINE: Int = 3
        const val CVM_PIN_AND_SIGNATURE: Int = 4
        const val CVM_DOCUMENTS: Int = 5
        const val CVM_ON_DEVICE: Int = 6
        const val CVM_NO_CVM: Int = 7

        @IntDef(CVM_UNKNOWN, CVM_SIGNATURE, CVM_PIN_OFFLINE, CVM_PIN_ONLINE, CVM_PIN_AND_SIGNATURE, CVM_DOCUMENTS, CVM_ON_DEVICE, CVM_NO_CVM)
        @Retention(AnnotationRetention.SOURCE)
        annotation class CVM

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentData> {
            override fun createFromParcel(parcel: Parcel): PaymentData {
                return PaymentData(parcel)
            }

            override fun newArray(size: Int): Array<PaymentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
