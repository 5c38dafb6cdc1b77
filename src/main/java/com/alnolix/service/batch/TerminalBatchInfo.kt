/*
 * Groups the BatchInfo entries of one terminal id and moves them through a Parcel. After tid, the
 * list is written as a Parcelable array, with each BatchInfo writing itself, and it is read back
 * in the same order.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class TerminalBatchInfo @JvmOverloads constructor(private var _tid: String = "", private var _batchTypes: List<BatchInfo> = listOf()):
	Parcelable
{
	//region Getters
	val tid get() = _tid

	val batchTypes get() = _batchTypes
	//endregion

	//region Constructors & Readers/Writers
	constructor(parcel: Parcel) : this() { readFromParcel(parcel) }
	private fun readFromParcel(parcel: Parcel) : Unit = with(parcel){
		_tid = readString()
		val mutableBatchTypes = mutableListOf<BatchInfo>()
		// The BatchInfo class loader lets the array reader find each element's creator; each
		// element is then cast to BatchInfo and added to a new list.
		readParcelableArray(BatchInfo::class.java.classLoader)
			.forEach { mutableBatchTypes.add(it as BatchInfo) }
		_batchTypes = mutableBatchTypes
	}
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(_tid)
		writeParcelableArray(_batchTypes.toTypedArray(), 0)
	}
	override fun describeContents(): Int = 0
	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<TerminalBatchInfo> {
			override fun createFromParcel(parcel: Parcel): TerminalBatchInfo { return TerminalBatchInfo(parcel) }
			override fun newArray(size: Int): Array<TerminalBatchInfo?> { return arrayOfNulls(size) }
		}
	}
	//endregion
}
