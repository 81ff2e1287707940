/*
 * Carries the visitor token and four entrance and exit image-confirmation values between Android
 * components as a Parcelable. writeToParcel writes the six fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 访客 Token 以及相关定制化数据
 */
data class VisitorCustomInfo(
        val token: String,
        val entranceImagesConfirm: Int,
        val entranceImagesConfirmRequired: Int,
        val exitImagesConfirm: Int,
        val exitImagesConfirmRequired: Int,
        var visitorId: Long = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of these writes is the parcel format: createFromParcel must read the token, the
     * four ints and then visitorId in exactly this sequence, or values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(token)
        out.writeInt(entranceImagesConfirm)
        out.writeInt(entranceImagesConfirmRequired)
        out.writeInt(exitImagesConfirm)
        out.writeInt(exitImagesConfirmRequired)
        out.writeLong(visitorId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisitorCustomInfo> = Creator()
    }

    class Creator : Parcelable.Creator<VisitorCustomInfo> {
        override fun createFromParcel(parcel: Parcel): VisitorCustomInfo = VisitorCustomInfo(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong())

        override fun newArray(size: Int): Array<VisitorCustomInfo?> = arrayOfNulls(size)
    }
}
