/*
 * Holds the visitor screen's state as LiveData and a multi-type list adapter, and routes the
 * commit button to the hosting VisitorInfoActivity. The adapter chooses a row's provider by
 * mapping the class of that row's object to an integer type code. The commit handler reads the
 * activity's childItem7.status to decide between a toast prompt, entrance and exit.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.content.Context
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.yd.ydcheckinginsystem.ui.activity.base.BaseViewModel

class VisitorInfoVm : BaseViewModel() {

    /**
     * Created on first access and starts at -1 until another value is posted.
     */
    val visitorState by lazy {
        MutableLiveData<Int>().apply {
            value = -1
        }
    }
    val entranceTimeStr by lazy { MutableLiveData<String>() }
    val entranceLocStr by lazy { MutableLiveData<String>() }
    val exitTimeStr by lazy { MutableLiveData<String>() }
    val exitLocStr by lazy { MutableLiveData<String>() }
    val rvAdapter = RvAdapter()

    /**
     * Assumes the view's context is a VisitorInfoActivity, because each cast throws
     * ClassCastException otherwise. Status 0 shows a toast, 1 calls visitorEntrance, and any other
     * value calls visitorExit.
     */
    fun commitTvOnClick(view: View) {
        if ((view.context as VisitorInfoActivity).childItem7.status == 0) {
            (view.context as VisitorInfoActivity).toast("请先选择“人员入场”或“人员离场”")
        } else if ((view.context as VisitorInfoActivity).childItem7.status == 1) {
            (view.context as VisitorInfoActivity).visitorEntrance()
        } else {
            (view.context as VisitorInfoActivity).visitorExit()
        }
    }

    class RvAdapter : BaseProviderMultiAdapter<Any>() {
        init {
            addItemProvider(GroupProvider1())
            addItemProvider(ChildProvider1())
            addItemProvider(ChildProvider2())
            addItemProvider(ChildProvider3())
            addItemProvider(ChildProvider4())

            addItemProvider(GroupProvider2())
            addItemProvider(ChildProvider5())
            addItemProvider(ChildProvider6())

            addItemProvider(ChildProvider7())
        }

        override fun getItemType(data: List<out Any>, position: Int): Int {
            // Matches the row object's class, so a GroupItem2 row yields 12 and a ChildItem7 row
            // yields 31. Any class not listed yields 0.
            return when (data[position]) {
                is GroupItem1 -> 11
                is ChildItem1 -> 21
                is ChildItem2 -> 22
                is ChildItem3 -> 23
                is ChildItem4 -> 24

                is GroupItem2 -> 12
                is ChildItem5 -> 25
                is ChildItem6 -> 26

                is ChildItem7 -> 31
                else -> 0
            }
        }
    }
}
