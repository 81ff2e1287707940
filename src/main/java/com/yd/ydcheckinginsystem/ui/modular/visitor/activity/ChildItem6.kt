/*
 * Holds a mutable field and title, plus an isEdit flag that defaults to true.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class ChildItem6(var field: String, var title: String, var isEdit:Boolean = true) {
}
