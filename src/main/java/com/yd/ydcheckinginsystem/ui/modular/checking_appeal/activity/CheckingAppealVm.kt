/*
 * View model for the attendance appeal screen. It holds LiveData for root visibility (false at
 * first), the deadline text, the appeal button's enabled state (true at first) and the loaded
 * appeal record.
 */
package com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity

import android.view.View

import androidx.lifecycle.MutableLiveData

import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel

class CheckingAppealVm: BaseViewModel() {
    val showRootView: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val appealEndTimeStr: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val appealBtnEnable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().apply { value = true } }
    val checkingAppealData: MutableLiveData<CheckingAppealData> by lazy { MutableLiveData<CheckingAppealData>() }

    /**
     * Casts the view's context to CheckingAppealActivity, so it throws ClassCastException inside
     * any other host.
     */
    fun commitAppeal(view: View) {
        (view.context as CheckingAppealActivity).showAppealDialog()
    }
}
