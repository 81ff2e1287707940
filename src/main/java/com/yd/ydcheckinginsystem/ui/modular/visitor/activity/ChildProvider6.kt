/*
 * Renders a ChildItem6 text-field row and lets the user edit its value in a popup dialog. convert
 * gives the binding the item, this provider and the row position, and onEditClick opens the dialog
 * only for items marked editable. The dialog shows the item's title, filters out emoji and caps
 * input at 100 characters. On confirm it writes the trimmed text into item.field and refreshes
 * that row, while the close icon discards the input.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Dialog
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorInfoChild6Binding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.InputFilterEmoji

import org.xutils.common.util.DensityUtil

class ChildProvider6 : BaseItemProvider<Any>() {

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        DataBindingUtil.bind<RvVisitorInfoChild6Binding>(viewHolder.itemView)
    }

    override fun convert(helper: BaseViewHolder, data: Any) {
        val binding: RvVisitorInfoChild6Binding? = helper.getBinding() as RvVisitorInfoChild6Binding?
        binding?.item = data as ChildItem6?
        binding?.childProvider6 = this
        binding?.position = helper.bindingAdapterPosition
        binding?.executePendingBindings()
    }

    fun onEditClick(view: View, item: ChildItem6, position: Int) {
        // Rows whose isEdit is false ignore the tap completely, and no dialog appears.
        if (!item.isEdit) return
        showEditDialog(view, item, position)
    }

    private fun showEditDialog(
        view: View,
        item: ChildItem6,
        position: Int
    ) {
        val dialog = Dialog(view.context)
        with(dialog) {
            window!!.requestFeature(1)
            setContentView(R.layout.dialog_visitor_departure)
            findViewById<TextView>(R.id.titleTv).text = item.title
            findViewById<EditText>(R.id.contentEt).apply {
                filters = arrayOf(
                    InputFilterEmoji(view.context as BaseActivity),
                    InputFilter.LengthFilter(100)
                )
                // Deferred with post so that focus and the soft keyboard are requested only after
                // show() below has run and the dialog's view is attached.
                post {
                    requestFocus()
                    AppUtil.showSoftInput(view.context, this)
                }
            }
            findViewById<View>(R.id.closeIv).setOnClickListener {
                dismiss()
            }
            findViewById<View>(R.id.okTv).setOnClickListener {
                val content = findViewById<EditText>(R.id.contentEt).text.toString().trim()
                // Because the text is trimmed first, whitespace-only input counts as empty: a
                // toast asks for the field and the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    (view.context as BaseActivity).toast("请输入${item.title}！")
                    return@setOnClickListener
                }
                item.field = content
                // position is the adapter position bound in convert, so the refresh targets the
                // row that opened the dialog.
                getAdapter()!!.notifyItemChanged(position)
                dismiss()
            }
            // Neither the back key nor a tap outside can dismiss the dialog; only the close icon
            // or a valid confirm closes it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
            val params = window!!.attributes
            // Integer division runs first: a 1080 px screen gives 1080 / 6 * 5 = 900 px, and a
            // 1085 px screen also gives 900 because the remainder is dropped. These window changes
            // are made on the dialog after show().
            params.width = DensityUtil.getScreenWidth() / 6 * 5
            window!!.attributes = params
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override val itemViewType: Int get() {
        return 26
    }

    override val layoutId: Int get() {
        return R.layout.rv_visitor_info_child_6
    }

}
