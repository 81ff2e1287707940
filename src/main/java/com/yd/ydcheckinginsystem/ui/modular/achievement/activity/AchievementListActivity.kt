/*
 * Shows two ranking fragments in a ViewPager whose pages stay in step with a RadioGroup's two
 * buttons. Swiping to a page checks the matching button and calls that fragment's refreshData.
 * Checking a button moves the pager, and the page listener then does the refresh. The activity
 * sets RESULT_OK as soon as it is created, and its callers open it for a result with request code
 * 2018.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.adapter.MyPagerAdapter
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.ui.modular.achievement.fragment.AchievementListFragment1
import com.yd.ydcheckinginsystem.ui.modular.achievement.fragment.AchievementListFragment2
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject

@ContentView(R.layout.activity_achievement_list)
class AchievementListActivity : BaseActivity() {
    @ViewInject(R.id.rg)
    private lateinit var rg: RadioGroup
    @ViewInject(R.id.vp)
    private lateinit var vp: ViewPager
    private lateinit var alf1: AchievementListFragment1
    private lateinit var alf2: AchievementListFragment2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set at creation, so the caller gets RESULT_OK unless it is changed later.
        setResult(Activity.RESULT_OK)
        setTitle("排行榜")
        init()
    }

    private fun init() {
        val list = ArrayList<Fragment>()
        // The fragments are kept in fields so the page listener can refresh the same instances
        // that the pager adapter shows.
        alf1 = AchievementListFragment1()
        alf2 = AchievementListFragment2()
        list.add(alf1)
        list.add(alf2)
        vp.adapter = MyPagerAdapter(supportFragmentManager, list)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // ViewPager does not call this for the first page at setup, so page 0 is only
            // refreshed here when it is selected again.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        // Checking the button calls the RadioGroup listener, which sets the pager
                        // to the page it already shows. ViewPager does nothing in that case, so
                        // the two listeners do not loop.
                        rg.check(R.id.rb1)
                        alf1.refreshData()
                    }
                    1 -> {
                        rg.check(R.id.rb2)
                        alf2.refreshData()
                    }
                }
            }
        })
        // Changing the page triggers onPageSelected, and that is where the chosen fragment gets
        // refreshed.
        rg.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb1 -> {
                    vp.currentItem = 0
                }
                R.id.rb2 -> {
                    vp.currentItem = 1
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity) {
            // Both overloads use request code 2018, which the caller's onActivityResult can match.
            baseActivity.animStartActivityForResult(Intent(baseActivity, AchievementListActivity::class.java), 2018)
        }

        @JvmStatic
        fun startNewActivity(baseFragment: BaseFragment) {
            // The fragment's host activity serves as the Intent context.
            baseFragment.animStartActivityForResult(Intent(baseFragment.activity, AchievementListActivity::class.java), 2018)
        }
    }
}
