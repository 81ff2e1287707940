/*
 * Section title text bound by GroupProvider2 as a header row.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class GroupItem2(val field: String)
