/*
 * Base activity that builds its page with data binding and takes toolbar data from a view model.
 * onCreate inflates the layout from getContentLayoutId, gets the getViewModelClass view model from
 * this activity's ViewModelProvider, then seeds toolbarData with getTitleText and the status bar
 * height; subclasses supply those three values.
 */
package com.yd.ydcheckinginsystem.ui.activity.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity

/**
 * 用于配置Toolbar和ViewDataBinding
 */
abstract class NewBaseActivity : BaseActivity() {

	// 页面的ViewDataBinding
	protected lateinit var binding : ViewDataBinding

	// 当前Activity对于的ViewModel
	protected lateinit var viewModel : BaseViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Toolbar数据由ViewModel的toolbarData提供
		isInitToolbar = false
		// 使用DataBinding初始化
		binding = DataBindingUtil.setContentView(this, getContentLayoutId())
		// Setting the lifecycle owner lets LiveData bound in the layout, such as toolbarData,
		// update the views.
		binding.lifecycleOwner = this

		// 使用ViewModel初始化
		viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(getViewModelClass())

		viewModel.toolbarData.value = BaseViewModel.ToolbarData(getTitleText(), statusBarHeight)
	}

	abstract fun getContentLayoutId() : Int

	abstract fun getViewModelClass() : Class<out BaseViewModel>

	abstract fun getTitleText() : String
}
