/*
 * Holds one appeal attachment as a type code plus four path strings, and makes it Parcelable so it
 * can be passed between Android components. The nested Creator, exposed as CREATOR, rebuilds an
 * instance by reading the fields back in the order writeToParcel wrote them.
 */
package com.yd.ydcheckinginsystem.ui.adapter

import android.os.Parcel
import android.os.Parcelable

data class CheckingAppealMedia(val type: Int, val srcPath: String, var networkPath: String, val picPath: String, val path: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(type)
        writeString(srcPath)
        writeString(networkPath)
        writeString(picPath)
        writeString(path)
    }

    class Creator : Parcelable.Creator<CheckingAppealMedia> {
        override fun createFromParcel(parcel: Parcel): CheckingAppealMedia {
            // Parcel fields carry no names, so these reads must stay in the same order as the
            // writes in writeToParcel.
            return CheckingAppealMedia(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CheckingAppealMedia?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<CheckingAppealMedia> = Creator()
    }
}
