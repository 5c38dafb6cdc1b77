/*
 * Describes one batch by a type string and an optional number, and moves it through a Parcel. The
 * type defaults to a fixed batch-type string and the number to null; both are written and read as
 * strings in the same order.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchInfo @JvmOverloads constructor(private var _type: String = "com.alnolix.payment.batch.type.BATCH", private var _number: String? = null): Parcelable
{
	//region Getters
	val type get() = this._type
	val number get() = this._number
	//endregion

	//region Constructors & Readers/Writers
	constructor(parcel: Parcel) : this() { readFromParcel(parcel) }
	private fun readFromParcel(parcel: Parcel) : Unit = with(parcel){
		_type = readString()
		_number = readString()
	}
	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(_type)
		// writeString accepts null, so a missing number round-trips as null.
		writeString(_number)
	}
	override fun describeContents(): Int = 0
	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<BatchInfo> {
			override fun createFromParcel(parcel: Parcel): BatchInfo { return BatchInfo(parcel) }
			override fun newArray(size: Int): Array<BatchInfo?> { return arrayOfNulls(size) }
		}
	}
	//endregion
}
