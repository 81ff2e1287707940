/*
 * Immutable holder for a visitor's id, name, entrance time and reconfirm value.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class VisitorItem(
    val id: String,
    val visitorName: String,
    val entranceTime: String,
    val reconfirm: Int
)
