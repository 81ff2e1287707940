/*
 * Parcelable post, passed between screens as the KEY_VISITOR_POST_INFO extra.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostItem(
    val postName: String,
    val customerId: String
) : Parcelable
