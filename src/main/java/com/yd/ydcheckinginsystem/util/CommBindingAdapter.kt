/*
 * Top-level data-binding adapters that layouts call through custom attributes. They cover click
 * handling, image loading, RecyclerView layout managers and adapters with an empty placeholder,
 * SmartRefreshLayout listeners and states, and EditText focus and editor actions. Each function
 * acts only on the view it is given and keeps no state between calls. Where requireAll is false,
 * attributes left out of a layout arrive as null, or as false for a non-null Boolean.
 */
package com.yd.ydcheckinginsystem.util

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yd.ydcheckinginsystem.R

import org.xutils.image.ImageOptions
import org.xutils.x

/*
 * 公共的 DataBinding 绑定适配器，布局里的自定义属性由生成的 *BindingImpl 直接调用这里的函数。
 */

/**
 * 点击事件，防重复点击：一秒内的再次点击被丢弃
 */
@BindingAdapter("onClick")
fun setOnClick(view: View, listener: View.OnClickListener?) {
    // A null listener removes any earlier listener instead of wrapping null.
    if (listener == null) {
        view.setOnClickListener(null)
        return
    }
    // The wrapper drops clickTime and passes only the view to the bound listener.
    view.setOnClickListener(object : OnSingleClickListener() {
        override fun onClick(v: View, clickTime: Long) {
            listener.onClick(v)
        }
    })
}

/**
 * 用 xUtils 加载图片，url 为空时显示 options 的失败图片
 */
@BindingAdapter(value = ["imageUrl", "imageOptions"], requireAll = false)
fun setImageSrc(imageView: ImageView, url: String?, options: ImageOptions?) {
    // A null url or null options are passed on unchanged.
    x.image().bind(imageView, url, options)
}

/**
 * RecyclerView 的布局管理器。type 为 "grid" 时按 spanCount 列（默认 1）排成网格，其它值为线性列表；
 * orientation 默认纵向。
 */
@BindingAdapter(value = ["layoutManager", "spanCount", "orientation"], requireAll = false)
fun setLayoutManager(recyclerView: RecyclerView, type: String?, spanCount: Int?, orientation: Int?) {
    val realOrientation = orientation ?: RecyclerView.VERTICAL
    // For example, type "grid" with spanCount 3 and no orientation gives a vertical three-column
    // grid, while a null or any other type gives a vertical linear list.
    recyclerView.layoutManager = if ("grid" == type) {
        GridLayoutManager(recyclerView.context, spanCount ?: 1, realOrientation, false)
    } else {
        LinearLayoutManager(recyclerView.context, realOrientation, false)
    }
}

@BindingAdapter("adapter")
fun setAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
    recyclerView.adapter = adapter
}

/**
 * 给列表设上 BaseQuickAdapter 并设置空布局：图片在上、文字在下，居中显示。useEmpty 为 false 时先不显示空布局，
 * 等调用方在数据加载后再打开。
 */
@BindingAdapter(value = ["emptyAdapter", "emptyMsg", "emptyDrawable", "useEmpty"], requireAll = false)
fun setRvBQEmptyView(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>?, msg: String?, drawable: Drawable?, useEmpty: Boolean) {
    // With no adapter nothing changes, and the list keeps whatever adapter it had.
    if (adapter == null) {
        return
    }
    // A new placeholder is built on every call, so each rebind replaces the adapter's empty view.
    val emptyView = LinearLayout(recyclerView.context)
    emptyView.orientation = LinearLayout.VERTICAL
    emptyView.gravity = Gravity.CENTER
    emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    View.inflate(recyclerView.context, R.layout.layout_empty_view, emptyView)
    // layout_empty_view must contain both emptyIv and emptyTv, or these !! calls throw
    // NullPointerException.
    val emptyIv = emptyView.findViewById<ImageView>(R.id.emptyIv)!!
    // A null drawable keeps the picture defined in the layout.
    if (drawable != null) {
        emptyIv.setImageDrawable(drawable)
    }
    val emptyTv = emptyView.findViewById<TextView>(R.id.emptyTv)!!
    emptyTv.text = msg
    emptyTv.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    adapter.setEmptyView(emptyView)
    // If useEmpty is left out of the layout it is false, so the placeholder stays hidden until the
    // caller turns it on.
    adapter.isUseEmpty = useEmpty
    // The adapter is set on the list here as well, so a layout using emptyAdapter does not also
    // need the adapter attribute.
    recyclerView.adapter = adapter
}

/**
 * 刷新控件初始化时回调一次，由页面统一设置样式
 */
fun interface InitSrlListener {
    fun initSrl(srl: SmartRefreshLayout)
}

@BindingAdapter("initSrl")
fun initSrl(srl: SmartRefreshLayout, listener: InitSrlListener?) {
    // A null listener skips initialisation, leaving the layout's default style.
    listener?.initSrl(srl)
}

@BindingAdapter("onRefreshListener")
fun setSrlRefreshListener(srl: SmartRefreshLayout, listener: OnRefreshListener?) {
    srl.setOnRefreshListener(listener)
}

@BindingAdapter("onLoadMoreListener")
fun setSrlLoadMoreListener(srl: SmartRefreshLayout, listener: OnLoadMoreListener?) {
    srl.setOnLoadMoreListener(listener)
}

/**
 * true 开始刷新（显示刷新动画并回调刷新监听），false 结束刷新
 */
@BindingAdapter("refreshState")
fun setSrlRefreshState(srl: SmartRefreshLayout, refreshing: Boolean) {
    if (refreshing) {
        srl.autoRefresh()
    } else {
        srl.finishRefresh()
    }
}

/**
 * true 开始加载更多，false 结束加载更多
 */
@BindingAdapter("loadMoreState")
fun setSrlLoadMoreState(srl: SmartRefreshLayout, loading: Boolean) {
    if (loading) {
        srl.autoLoadMore()
    } else {
        srl.finishLoadMore()
    }
}

/**
 * true 时输入框获取焦点
 */
@BindingAdapter("requestFocus")
fun setEtRequestFocus(editText: EditText, requestFocus: Boolean) {
    // false does nothing; it does not clear focus the field already holds.
    if (requestFocus) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }
}

@BindingAdapter("onEditorAction")
fun setEtEditorAction(editText: EditText, listener: TextView.OnEditorActionListener?) {
    // A null listener removes any earlier editor-action listener.
    editText.setOnEditorActionListener(listener)
}
