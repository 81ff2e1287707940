/*
 * Parcelable longitude and latitude pair for an area's boundary points, serialized by parcelize.
 */
package com.yd.ydcheckinginsystem.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PointAreaLatLng(
	val Lng: Double,
	val Lat: Double
) : Parcelable
