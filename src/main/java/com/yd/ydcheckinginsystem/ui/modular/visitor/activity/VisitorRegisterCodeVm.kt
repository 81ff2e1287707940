/*
 * Holds the visitor-customer list and the current choice, and lets the user switch customers from
 * a dropdown popup. The activity fills customs, customCount and selCustom after loading.
 * changeCustomOnClick then puts a RecyclerView inside a CardView and shows it in a PopupWindow
 * anchored to the clicked view. A row click writes the new index and customer back.
 * PopDialogRvAdapter renders each row through data binding.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorChangeCustomBinding
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel
import com.yd.ydcheckinginsystem.util.getImageOptions
import org.xutils.common.util.DensityUtil
import org.xutils.image.ImageOptions

class VisitorRegisterCodeVm : BaseViewModel() {
    /**
     * Index into customs of the chosen customer, kept in step with selCustom by the activity and
     * by the popup's click handler.
     */
    var selPosition = 0
    var customs: List<VisitorCustom> = ArrayList()

    val customCount by lazy { MutableLiveData<Int>() }
    val selCustom by lazy { MutableLiveData<VisitorCustom>() }
    val imageOptions: ImageOptions = getImageOptions()

    fun changeCustomOnClick(view: View) {
        // The popup only opens when there are two or more customers; a null count is treated as 0.
        if ((customCount.value ?: 0) <= 1) return
        val rv = RecyclerView(view.context)
        rv.layoutManager = LinearLayoutManager(view.context)
        rv.setBackgroundResource(R.drawable.div_bg_shape)
        val cv = CardView(view.context)
        cv.setCardBackgroundColor(Color.WHITE)
        cv.cardElevation = view.context.resources.getDimension(R.dimen.spacing_l)
        cv.radius = view.context.resources.getDimension(R.dimen.spacing_1)
        cv.useCompatPadding = true
        cv.addView(rv)
        // Width is fixed at 160 dp converted to pixels, and height wraps the list. The final true
        // makes the window focusable.
        val window = PopupWindow(cv, DensityUtil.dip2px(160f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(view.context, android.R.color.transparent)))
        // Shown below the anchor view, shifted up by 30 pixels.
        window.showAsDropDown(view, 0, -30)
        // The adapter captures selPosition by value, so it is built fresh on each open to reflect
        // the latest choice.
        val adapter = PopDialogRvAdapter(selPosition, customs)
        adapter.setOnItemClickListener { _, _, position ->
            selPosition = position
            // Setting the LiveData lets bound views show the newly picked customer; the popup
            // closes after a single pick.
            selCustom.value = customs[position]
            window.dismiss()
        }
        rv.adapter = adapter
    }

    class PopDialogRvAdapter(private val selPosition: Int, data: List<VisitorCustom>) : BaseQuickAdapter<VisitorCustom, BaseViewHolder>(R.layout.rv_visitor_change_custom, data as MutableList<VisitorCustom>) {

        /**
         * Binding each item view here is what lets convert fetch it with getBinding. Without this
         * step the binding would be null and rows would stay unfilled.
         */
        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }

        override fun convert(helper: BaseViewHolder, item: VisitorCustom) {
            val binding: RvVisitorChangeCustomBinding? = helper.getBinding()
            binding?.item = item
            // Each row receives its own adapter position alongside the selected index, so the row
            // layout has both values.
            binding?.position = helper.bindingAdapterPosition
            binding?.selPosition = selPosition
            binding?.executePendingBindings()
        }
    }
}
