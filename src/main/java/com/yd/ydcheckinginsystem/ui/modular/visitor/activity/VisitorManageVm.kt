/*
 * Backs a visitor management screen: LiveData fields hold the date text, a QR-code value and the
 * pull-to-refresh state, and the refresh layout's callbacks write 1 or 2 into startLoad so an
 * observer can reload or fetch the next page. The inner adapter binds each VisitorItem row through
 * data binding, passing in the item, its position and the adapter itself. Viewing a visitor first
 * fetches a token before opening VisitorInfoActivity. Releasing a visitor opens a dialog that
 * needs a non-blank note, calls visitorBackgroundExit, and on success sets srlRefreshState to true
 * and closes the dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Dialog
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.databinding.RvVisitorManageBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.getVisitorToken
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.visitorBackgroundExit
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.InputFilterEmoji
import org.xutils.common.util.DensityUtil

class VisitorManageVm: BaseViewModel() {

    // 现在日期字符串
    val nowDateStr: MutableLiveData<String> by lazy { MutableLiveData<String>().apply { value = "--" } }
    // 当前展示的二维码
    val isQrcode: MutableLiveData<Int> by lazy { MutableLiveData<Int>().apply { value = 2 } }

    // 刷新状态
    val srlRefreshState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = true } }
    // 加载更多状态
    val srlLoadMoreState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }
    // 开始加载
    val startLoad: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    fun initSrl(srl: SmartRefreshLayout) {
        AppUtil.initSmartRefreshLayout(srl)
    }

    /**
     * Pull-down refresh only posts 1 to startLoad; the loading itself happens wherever startLoad
     * is observed.
     */
    fun onSrlRefreshListener(srl: RefreshLayout) {
        startLoad.value = 1
    }

    /**
     * Posts 2 so the observer can tell load-more apart from a refresh.
     */
    fun onSrlLoadMoreListener(srl: RefreshLayout) {
        startLoad.value = 2
    }


    /**
     * 点击查看二维码
     */
    fun checkQRCodeOnClick(view: View) {
        // The view must sit inside a BaseActivity, or this cast throws.
        val context = view.context as BaseActivity
        VisitorRegisterCodeActivity.startNewActivity(context)
    }

    /**
     * 在场访客的适配器
     */
    val rvAdapter = RvAdapter()
    inner class RvAdapter: BaseQuickAdapter<VisitorItem, BaseViewHolder>(R.layout.rv_visitor_manage) {

        override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
            // The binding is attached once per holder, so convert can fetch it with getBinding on
            // every bind.
            DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
        }

        override fun convert(helper: BaseViewHolder, item: VisitorItem) {
            // If no binding was attached, the nullable cast leaves the row unbound instead of
            // crashing.
            val binding = helper.getBinding() as RvVisitorManageBinding?
            binding?.apply {
                setItem(item)
                setPosition(helper.bindingAdapterPosition)
                setRvAdapter(this@RvAdapter)
                // Applies the new values at once, so a recycled row doesn't briefly show the
                // previous visitor.
                executePendingBindings()
            }
        }

        /**
         * 查看访客详细信息
         */
        fun checkVisitorInfoOnClick(view: View, visitorId: String) {
            val context = view.context as BaseActivity
            // visitorId must parse as a Long. On success the token opens VisitorInfoActivity with
            // 3; the failure callback is empty, so nothing visible happens then.
            context.getVisitorToken(2, visitorId.toLong(), {
                VisitorInfoActivity.startNewActivity(context, it, 3)
            }, {})
        }

        /**
         * 放行按钮点击事件
         */
        fun departureTvOnClick(view: View, visitorId: String) {
            val vm = this@VisitorManageVm
            val context = view.context
            val dialog = Dialog(context)
            // requestFeature has to run before setContentView, or Android throws.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_visitor_departure)

            val contentEt = dialog.findViewById<EditText>(R.id.contentEt)
            // Focus and keyboard are posted so they run once the EditText is attached to the shown
            // dialog.
            contentEt.post {
                contentEt.requestFocus()
                AppUtil.showSoftInput(view.context, contentEt)
            }

            val context1 = view.context as BaseActivity
            // Blocks emoji through InputFilterEmoji and caps the note at 100 characters.
            contentEt.filters = arrayOf(
                    InputFilterEmoji(context1),
                    InputFilter.LengthFilter(100))

            val closeIv = dialog.findViewById<View>(R.id.closeIv)
            closeIv.setOnClickListener { dialog.dismiss() }

            val okTv = dialog.findViewById<View>(R.id.okTv)
            okTv.setOnClickListener {
                val content = contentEt.text.toString()
                // Checked after trimming, so a whitespace-only note is rejected with a toast and
                // the dialog stays open.
                if (TextUtils.isEmpty(content.trim())) {
                    val context2 = view.context as BaseActivity
                    context2.toast("请输入离场备注！")
                    return@setOnClickListener
                }

                val context3 = view.context as BaseActivity
                // The untrimmed note is sent; the dialog closes only inside this success callback.
                context3.visitorBackgroundExit(visitorId.toLong(), content) {
                    val context4 = view.context as BaseActivity
                    context4.toast("访客离场成功！")
                    vm.srlRefreshState.value = true
                    dialog.dismiss()
                }
            }

            // Back presses and outside taps can't close it; only closeIv or a successful exit do.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            // The width is set after show(). Division comes first, so a 1000 px screen gives
            // 1000/6 = 166, times 5 = 830 px.
            val params = dialog.window!!.attributes
            params.width = DensityUtil.getScreenWidth() / 6 * 5    // 手机屏幕宽的六分之五
            dialog.window!!.attributes = params
            // A transparent window background removes the default dialog frame, so only the
            // layout's own background shows.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

}
