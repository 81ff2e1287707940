/*
 * Adds a Context extension that shows a modal confirm dialog with a message, a button that only
 * dismisses, and an OK button that dismisses and then calls the supplied listener.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

import com.yd.ydcheckinginsystem.R

fun Context.showConfirmDialog(msg: String, okListener: (view: View) -> Unit) {
    val context = this
    val dialog = Dialog(context, R.style.UserDialog)
    dialog.window!!.apply {
        // A window feature must be requested before setContentView, because it cannot be changed
        // once content is set.
        requestFeature(Window.FEATURE_NO_TITLE)
    }

    dialog.setContentView(R.layout.dialog_user_layout1)
    dialog.findViewById<TextView>(R.id.contentTv).text = msg
    dialog.findViewById<TextView>(R.id.clearTv).setOnClickListener {
        dialog.dismiss()
    }
    dialog.findViewById<TextView>(R.id.okTv).setOnClickListener {
        dialog.dismiss()
        okListener.invoke(it)
    }

    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
