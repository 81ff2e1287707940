/*
 * Shows a web page inside this screen. startNewActivity puts the address into the intent, and
 * onCreate reads it back under the same key and loads it. The WebView is destroyed in onDestroy.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject

/**
 * 成就说明: shows the explanation page whose address the ranking list received as ExplainUrl.
 */
@ContentView(R.layout.activity_achievement_explain)
class AchievementExplainActivity : BaseActivity() {
    @ViewInject(R.id.webView)
    private lateinit var webView: WebView

    companion object {
        private const val KEY_EXPLAIN_URL = "explainUrl"

        @JvmStatic
        fun startNewActivity(baseFragment: BaseFragment, explainUrl: String) {
            // The intent is built from the fragment's host activity, and the fragment's own
            // animStartActivity starts it.
            val intent = Intent(baseFragment.activity, AchievementExplainActivity::class.java)
            intent.putExtra(KEY_EXPLAIN_URL, explainUrl)
            baseFragment.animStartActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("成就说明")
        // Links inside the page stay in this screen instead of opening a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        // If the extra is missing, an empty string is loaded instead of null.
        webView.loadUrl(intent.getStringExtra(KEY_EXPLAIN_URL) ?: "")
    }

    override fun onDestroy() {
        // The view is destroyed before super.onDestroy, while the activity is still valid.
        webView.destroy()
        super.onDestroy()
    }
}
