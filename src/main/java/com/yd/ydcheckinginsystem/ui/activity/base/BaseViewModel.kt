/*
 * Base view model that holds toolbar state as LiveData for the hosting activity to observe.
 * ToolbarData defaults to a fixed title, a 50 status-bar height, empty tools text, and a back
 * handler calling appCommonReturn on the view's BaseActivity.
 */
package com.yd.ydcheckinginsystem.ui.activity.base

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity

open class BaseViewModel : ViewModel() {
	val toolbarData: MutableLiveData<ToolbarData> by lazy {
		MutableLiveData<ToolbarData>()
	}
	
	data class ToolbarData(
		var titleText: String = "队员考勤系统",
		var statusBarHeight: Int = 50,
		var toolsText: String = "",
		var backOnClick: (View) -> Unit = { v ->
			// 返回按钮功能处理
			(v.context as BaseActivity).appCommonReturn()
		},
		var toolsOnClick: (View) -> Unit = {},
	)
}
