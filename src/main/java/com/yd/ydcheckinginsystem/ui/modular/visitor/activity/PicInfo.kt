/*
 * Photo entry; loaded entrance and exit photos set isHideDel true.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class PicInfo(var url: String? = null, var isHideDel: Boolean = false)
