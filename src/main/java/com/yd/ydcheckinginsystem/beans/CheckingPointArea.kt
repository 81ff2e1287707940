/*
 * Parcelable area record with an area number, center longitude and latitude, and boundary points,
 * serialized by parcelize.
 */
package com.yd.ydcheckinginsystem.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckingPointArea(
	val AreaNo: String,
	val CenterLng: Double,
	val CenterLat: Double,
	val PointAreaLngAndLatList: List<PointAreaLatLng>
) : Parcelable
