/*
 * Customer record holding an id, a name and a QR code URL.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

data class VisitorCustom( val customerId: String, val customerName: String,val wxQrcodeUrl: String )
