/*
 * Carries a terminal id and a map from string keys to integer results through a Parcel, exposing
 * both only through read-only getters over private vars. The Parcel constructor starts from the
 * defaults and reads the fields in the same order writeToParcel writes them.
 */
package com.alnolix.service.batch

import android.os.Parcel
import android.os.Parcelable

data class BatchCloseResult @JvmOverloads constructor(private var _tid: String = "", private var _results: Map<String, Int> = mapOf()): Parcelable {

	val tid get() = this._tid
	val results: Map<String, Int> get() = _results

	constructor(parcel: Parcel) : this() {
		readFromParcel(parcel)
	}

	private fun readFromParcel(parcel: Parcel) : Unit = with(parcel){
		_tid = readString()
		// readMap fills a mutable map typed as Any? keys and values, hence the cast on the new
		// map.
		_results = mutableMapOf<String, Int>().apply { readMap(this as MutableMap<Any?, Any?>, BatchCloseResult::class.java.classLoader)}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with (dest) {
		writeString(_tid)
		writeMap(_results)
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<BatchCloseResult> {
			override fun createFromParcel(parcel: Parcel): BatchCloseResult = BatchCloseResult(parcel)
			override fun newArray(size: Int): Array<BatchCloseResult?> = arrayOfNulls(size)
		}
	}
}
