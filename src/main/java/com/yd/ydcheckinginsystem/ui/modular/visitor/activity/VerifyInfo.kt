/*
 * Labelled document photo URL; ChildItem2 rows hold one or two.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class VerifyInfo(val verifyName: String, val url: String)
