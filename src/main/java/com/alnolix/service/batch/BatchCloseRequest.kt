/*
 * Carries a terminal id and a set of type strings through an Android Parcel. The Parcel
 * constructor starts from the defaults, then reads tid and types in the order writeToParcel wrote
 * them, with the set travelling as a string list.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchCloseRequest @JvmOverloads constructor(var tid: String = "", var types: Set<String> = setOf()): Parcelable {

	constructor(parcel: Parcel) : this() {
		readFromParcel(parcel)
	}

	private fun readFromParcel(parcel: Parcel) : Unit = with(parcel){
		tid = readString()
		types = createStringArrayList().toSet()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
		writeString(tid)
		writeStringList(types.toList())
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<BatchCloseRequest> {
			override fun createFromParcel(parcel: Parcel): BatchCloseRequest = BatchCloseRequest(parcel)
			override fun newArray(size: Int): Array<BatchCloseRequest?> = arrayOfNulls(size)
		}
	}
}
