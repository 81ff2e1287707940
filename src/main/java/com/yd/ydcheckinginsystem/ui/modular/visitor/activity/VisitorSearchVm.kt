/*
 * ViewModel for a visitor search screen with a result list. A search from the keyboard's search
 * key or the search icon is checked for non-blank text, copied into commitSearchStr, and then
 * signalled by changing startLoad. RvAdapter binds each VisitorItem row through data binding and
 * hands itself to the row, so the row layout's click handlers call back into it. Viewing a visitor
 * first fetches a visitor token and then opens VisitorInfoActivity. Marking a departure opens a
 * dialog that requires a remark, calls visitorBackgroundExit, and sets startLoad again.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorSearchBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.getVisitorToken
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.visitorBackgroundExit
import com.yd.ydcheckinginsystem.util.AppUtil
import org.xutils.common.util.DensityUtil

class VisitorSearchVm : BaseViewModel() {
    val isShowTitle: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val startLoad: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }                                //开始加载
    val searchStr: MutableLiveData<String> by lazy { MutableLiveData<String>() }                               //搜索栏
    /**
     * Last accepted query; it changes only when a search passes validation, so later edits in the
     * search box do not affect it.
     */
    var commitSearchStr: String = ""

    val rvAdapter: RvAdapter = RvAdapter()

    /**
     * 输入框输入监听
     */
    fun onEditorAction(v: View, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the search key; any other action returns false and is left to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            startSearch(v)
            return true
        }
        return false
    }

    /**
     * 搜索图标点击事件
     */
    fun searchIvOnClick(view: View){
        startSearch(view)
    }

    /**
     * 开始搜索
     */
    private fun startSearch(v: View) {
        // Whitespace-only input is rejected, but the untrimmed text is what gets committed.
        if (searchStr.value != null && !TextUtils.isEmpty(searchStr.value!!.trim())){
            AppUtil.hideSoftInput(v.context, v)
            commitSearchStr = searchStr.value!!                                                                  //校验成功后提交内容
            // Flipping the value makes each search a change: null becomes true, then false, then
            // true again.
            startLoad.value = if (startLoad.value != null) !startLoad.value!! else true
            return
        }
        (v.context as BaseActivity).toast("请输入来访人姓名或手机号搜索")
    }

    inner class RvAdapter: BaseQuickAdapter<VisitorItem, BaseViewHolder>(R.layout.rv_visitor_search) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            // Creates the binding here so that getBinding in convert can find it; if no binding
            // exists, the ?. calls there do nothing.
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }

        override fun convert(helper: BaseViewHolder, item: VisitorItem) {
            val binding = helper.getBinding<RvVisitorSearchBinding>()
            binding?.item = item
            binding?.position = helper.bindingAdapterPosition
            binding?.rvAdapter = this
            binding?.executePendingBindings()
        }

        /**
         * visitorId must be numeric, because toLong throws otherwise; the failure callback is
         * empty.
         */
        fun checkVisitorInfoOnClick(view: View, visitorId: String){
            (view.context as BaseActivity).getVisitorToken(2,
                visitorId.toLong(),
                {
                    VisitorInfoActivity.startNewActivity(view.context as BaseActivity, it, 3)
                }
            ){ }
        }

        /**
         * 离场按钮
         */
        fun departureTvOnClick(view: View, visitorId: String){
            val dialog = Dialog(view.context)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_visitor_departure)

            //内容输入框
            val contentEt = dialog.findViewById<EditText>(R.id.contentEt)
            // Posting defers focus and the soft keyboard until the field is attached to the shown
            // dialog.
            contentEt.post {
                contentEt.requestFocus()
                AppUtil.showSoftInput(view.context, contentEt)
            }

            //关闭对话框
            dialog.findViewById<View>(R.id.closeIv).setOnClickListener {
                dialog.dismiss()
            }

            //提交
            dialog.findViewById<View>(R.id.okTv).setOnClickListener {
                val content = contentEt.text.toString()
                // A blank or whitespace-only remark is refused with a toast.
                if (TextUtils.isEmpty(content.trim())){
                    (view.context as BaseActivity).toast("请输入离场备注！")
                    return@setOnClickListener
                }
                (view.context as BaseActivity).visitorBackgroundExit(visitorId.toLong(), content, {
                    (view.context as BaseActivity).toast("访客离场成功！")
                    // Uses the same reload signal as a search, but sets true instead of flipping.
                    startLoad.value = true
                    dialog.dismiss()
                })
            }

            // The dialog closes only through closeIv or a successful submit.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            val window: Window = dialog.window!!
            //设置宽
            val lp = window.attributes
            // Integer division runs first: a 1000 px screen gives 1000/6=166, times 5 = 830 px.
            lp.width = DensityUtil.getScreenWidth() / 6 * 5
            dialog.window!!.attributes = lp
            // A transparent window background leaves only the layout's own background visible.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
