/*
 * Holds a check-in area as a center point plus its boundary points and passes it between Android
 * components as a Parcel. writeToParcel writes the center, then the point count, then each point,
 * and CREATOR reads them back in that same order, so the two must change together.
 */
package com.yd.ydcheckinginsystem.beans

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng

data class CheckingLocArea(val centerLatLng : LatLng,
                           val checkingLocPoints: List<LatLng>) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckingLocArea> = object : Parcelable.Creator<CheckingLocArea> {
            override fun createFromParcel(parcel: Parcel): CheckingLocArea {
                val lng = parcel.readParcelable<LatLng>(CheckingLocArea::class.java.classLoader)
                // The count is read first and sizes the list, so a count of 3 reads the next three
                // LatLng entries and a count of 0 gives an empty list.
                val list = MutableList<LatLng>(parcel.readInt()) {
                    parcel.readParcelable<LatLng>(CheckingLocArea::class.java.classLoader)!!
                }

                return CheckingLocArea(lng!!, list)
            }

            override fun newArray(size: Int): Array<CheckingLocArea?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(centerLatLng, flags)

        val points = checkingLocPoints
        parcel.writeInt(points.size)
        for (point in points) {
            parcel.writeParcelable(point, flags)
        }
    }
}
