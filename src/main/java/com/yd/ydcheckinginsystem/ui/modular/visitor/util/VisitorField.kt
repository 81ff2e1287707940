/*
 * Holds one visitor form field (its cert type, display name, input type, JSON key, current value
 * and type options) so it can travel in a Parcel. The writer and Creator mirror each other field
 * for field.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 访客字段数据
 */

data class VisitorField(
        val certType: Int,
        val fieldName: String,
        val inputType: Int,
        val jsonName: String,
        val value: String,
        val typeOpts: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Ints and strings alternate as int, string, int, string, string, string. A read in any other
     * order would shift value and typeOpts into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(certType)
        out.writeString(fieldName)
        out.writeInt(inputType)
        out.writeString(jsonName)
        out.writeString(value)
        out.writeString(typeOpts)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisitorField> = Creator()
    }

    class Creator : Parcelable.Creator<VisitorField> {
        override fun createFromParcel(parcel: Parcel): VisitorField = VisitorField(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

        /**
         * Array slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<VisitorField?> = arrayOfNulls(size)
    }
}
