/*
 * Sends an achievement confirmation to the server and, when the server reports success, shows a
 * full-screen dialog celebrating it. commitGetAchievementData forwards to commitGetAchievement,
 * which posts the token, company number, pointUserActual, preScore, explainId and level, with a
 * progress dialog shown while the request is pending. The explain and score arguments are not
 * sent. They go to showGetAchievementDialog together with the Pic path read from data.data in the
 * response. onResult runs only when the user taps close in that dialog, so failures show a toast
 * and never call it.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.util

import android.app.Dialog
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.beans.User
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.util.getImageOptions
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.x

/**
 * Public entry point that passes every argument unchanged to the private commitGetAchievement.
 */
fun commitGetAchievementData(baseActivity: BaseActivity, user: User, pointUserActual: String, explainId: Int,
                             level: String,
                             explain: String,
                             score: String, preScore: String, onResult:()->Unit) {
    commitGetAchievement(baseActivity, user, pointUserActual, explainId, level, explain, score, preScore, onResult)
}

/**
 * Builds a non-cancelable dialog from dialog_achievement_get and fills in its text and picture. It
 * then starts two frame animations and adjusts the window to hide the system bars.
 */
fun showGetAchievementDialog(context: Context, explain: String, score: String, picPath: String, onResult:()->Unit) {
    val dialog = Dialog(context, R.style.fullDialog)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_achievement_get)
    // Back and outside touches cannot cancel the dialog, so this view is the only way to dismiss
    // it and reach onResult.
    dialog.findViewById<View>(R.id.closeTv).setOnClickListener {
        dialog.dismiss()
        onResult.invoke()
    }
    val titleTv = dialog.findViewById<TextView>(R.id.titleTv1)
    val explainTv = dialog.findViewById<TextView>(R.id.explainTv)
    val scoreTv = dialog.findViewById<TextView>(R.id.scoreTv)
    val achievementPicIv = dialog.findViewById<ImageView>(R.id.achievementPicIv)
    explainTv.text = explain
    explainTv.getPaint().shader
    // Uses a fixed prefix, so a score of "20" becomes "成就得分20".
    scoreTv.text = "成就得分$score"
    setTextGradient(titleTv)
    setTextGradient(explainTv)
    setTextGradient(scoreTv)
    // Loads the picture path with the shared image options. The two ImageViews below must hold
    // AnimationDrawable drawables, or the casts throw ClassCastException.
    x.image().bind(achievementPicIv, picPath, getImageOptions())
    (dialog.findViewById<ImageView>(R.id.cjAfterIv).drawable as AnimationDrawable).start()
    (dialog.findViewById<ImageView>(R.id.cjBeforeIv).drawable as AnimationDrawable).start()
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    // Hides the status and navigation bars in immersive mode. On Android P and later these flags
    // are replaced below by a stable fullscreen layout only, which leaves the navigation bar
    // showing.
    dialog.window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE)
    // On P and later the window is stretched to match its parent and may draw into short-edge
    // display cutouts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attributes = dialog.window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        dialog.window!!.attributes = attributes
        dialog.window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
    // A transparent background means only the layout's own drawing is visible, with no default
    // dialog frame.
    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
}

/**
 * Sets a vertical gradient from the top of the text down one text-size height between two fixed
 * colours. CLAMP keeps the end colour for any pixels lower than that.
 */
private fun setTextGradient(tv: TextView) {
    val gradient = LinearGradient(0f, 0f, 0f, tv.paint.textSize, -0x2000, -0x4300, Shader.TileMode.CLAMP)
    tv.paint.shader = gradient
    // Redraws the view so the new shader takes effect.
    tv.invalidate()
}

private fun commitGetAchievement(baseActivity: BaseActivity, user: User, pointUserActual: String, explainId: Int, level: String, explain: String, score: String, preScore: String, onResult: () -> Unit) {
    val params = RequestParams("https://check.example/API/CaptainAchievementConfirm.aspx?")
    params.addBodyParameter("token", user.token)
    params.addBodyParameter("pointUserActual", pointUserActual)
    params.addBodyParameter("company_no", user.companyNO)
    params.addBodyParameter("preScore", preScore)
    params.addBodyParameter("explainId", explainId)
    params.addBodyParameter("level", level)
    LogUtil.d(params.toString())
    baseActivity.showProgressDialog("正在加载数据...", null, x.http().post(params, object: StringCallback(baseActivity) {
        override fun onResultSuccess(result: String) {
            LogUtil.d(result)
            try {
                val obj = JSONObject(result)
                // Only the string "1" counts as success. Any other value, including a missing
                // field, shows the server's msg or the default message.
                if ("1" == obj.optString("success", "") ) {
                    // Expects a nested data.data object with a Pic string. A missing key throws
                    // JSONException, which the catch below turns into the generic failure toast.
                    val jsonObject = obj.getJSONObject("data").getJSONObject("data")
                    showGetAchievementDialog(baseActivity, explain, score, jsonObject.getString("Pic"), onResult)
                }else {
                    baseActivity.toast(obj.optString("msg", "数据加载失败，请刷新重试！"))
                }
            } catch (e: Exception) {
                LogUtil.e("onSuccess", e)
                baseActivity.toast("数据加载失败，请刷新重试！")
            }
            // Runs after the dialog or toast, whatever the parse result was.
            baseActivity.dismissProgressDialog()
        }

        // On a request failure this shows a toast, logs the error and hides the progress dialog;
        // onResult is not called.
        override fun onError(ex: Throwable, isOnCallback: Boolean) {
            baseActivity.toast("数据加载失败，请检查您的网络连接是否正常！")
            LogUtil.e("onError", ex)
            baseActivity.dismissProgressDialog()
        }
    }))
}
