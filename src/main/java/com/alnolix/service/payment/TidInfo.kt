/*
 * Pairs a terminal id with an optional business name and carries both through an Android Parcel.
 * The Parcel constructor starts from the defaults and readFromParcel restores tid then
 * businessName, the same order writeToParcel writes them; equals and hashCode use both fields.
 */
package com.alnolix.service.payment

import android.os.Parcel
import android.os.Parcelable

data class TidInfo @JvmOverloads constructor(var tid: String = "", var businessName: String? = null): Parcelable {

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    private fun readFromParcel(parcel: Parcel) {
        // writeToParcel always writes the non-null tid, so the assertion holds for parcels it
        // produced.
        tid = parcel.readString()!!
        businessName = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tid)
        dest.writeString(businessName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TidInfo) return false

        if (tid != other.tid) return false
        if (businessName != other.businessName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tid.hashCode()
        // A null businessName contributes 0, so TidInfo("T1") hashes as 31 times the hash of "T1".
        result = 31 * result + (businessName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TidInfo(tid=$tid, businessName=$businessName)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TidInfo> {
            override fun createFromParcel(parcel: Parcel): TidInfo {
                return TidInfo(parcel)
            }

            override fun newArray(size: Int): Array<TidInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
