/*
 * Shows a pageable, zoomable preview of work photos whose URLs and IDs arrive as parallel lists in
 * the launching intent, starting at the given index. Pulling past the last page calls loadData,
 * which fetches the next batch from the server using requestDate as a cursor, appends it to both
 * lists and refreshes the adapter. Deleting asks for confirmation, posts the ID at the current
 * page, and on success finishes with RESULT_OK. The adapter reads picUrls and options directly
 * from the activity, so list changes become visible after notifyDataSetChanged.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.hzn.lib.EasyPullLayout
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.view.PhotoViewPager
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.OnSingleClickListener
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback
import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject

import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

import uk.co.senab.photoview.PhotoView

@ContentView(R.layout.activity_work_pic_preview)
class WorkPicPreviewActivity : BaseActivity() {
    /**
     * Kept index-aligned with picIds: entry i of each list describes the same photo, and both are
     * only ever appended together.
     */
    lateinit var picUrls: MutableList<String>
    lateinit var picIds: MutableList<String>
    private lateinit var options: ImageOptions
    @ViewInject(R.id.picsVp)
    private lateinit var picsVp: PhotoViewPager
    @ViewInject(R.id.epl)
    private lateinit var epl: EasyPullLayout
    @ViewInject(R.id.delPicTv)
    private lateinit var delPicTv: TextView
    lateinit var picsPagerAdapter: PicsPagerAdapter
    /**
     * Cursor for the next page request; it starts from the intent and is replaced by the server's
     * nextReqDate after each successful load.
     */
    var requestDate: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("照片")
        // Memory caching is off, so each page bound by the adapter loads its image again through
        // xUtils rather than reusing a cached bitmap.
        options = ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .setUseMemCache(false)
                .setAutoRotate(true)
                .build()
        // The !! calls make these extras mandatory; a missing bundle or list throws here instead
        // of showing an empty pager.
        requestDate = intent.extras!!.getLong("requestDate")
        picUrls = intent.extras!!.getStringArrayList("work_pic_list")!!
        picIds = intent.extras!!.getStringArrayList("work_pic_ids")!!
        val index = intent.extras!!.getInt("index", 0)
        // The adapter must be set before currentItem, or the requested index has no pages to
        // select.
        picsPagerAdapter = PicsPagerAdapter(this)
        picsVp.adapter = picsPagerAdapter
        picsVp.currentItem = index
        // Only trigger value 2, the bottom edge reported by the edge listener below, starts a
        // load.
        epl.setOnTriggerListener { integer ->
            LogUtil.d("监听开始")
            if (2 == integer) {
                loadData()
            }
            // Called for every trigger, so the pull layout always resets at once; loading progress
            // is shown by the dialog, not by the pull.
            epl.stop()
        }
        // Only the last picture allows pulling at edge 2; -1 means no edge
        epl.setOnEdgeListener { if (picsVp.currentItem == picUrls.size - 1) 2 else -1 }
    }

    @Event(R.id.delPicTv)
    private fun delPicTvOnClick(view: View) {
        // The delete runs only after the user confirms; the page index is read at click time, not
        // when the dialog opened.
        AppUtil.showUserDialog(this, "", "确定要删除这张照片吗？", "确定", "取消", object : OnSingleClickListener() {
            public override fun onClick(v: View, lastClickTime: Long) {
                delPic(picsVp.currentItem)
            }
        }, null)
    }

    /**
     * delIndex is a page position, valid for picIds because the two lists stay aligned with the
     * pager's pages.
     */
    private fun delPic(delIndex: Int) {
        val params = RequestParams("https://check-api.example/go-rel/api/inspectionTask/photoDel")
        params.addHeader("token", (application as MyApplication).user.token)
        // The ID string must parse as a Long; non-numeric IDs throw NumberFormatException before
        // any request is sent.
        params.addBodyParameter("delIds", picIds[delIndex].toLong())
        x.http().post(params, object : StringCallback(this@WorkPicPreviewActivity) {
            override fun onResultSuccess(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    // The server reports success as the string "1"; any other value or a missing
                    // field counts as failure and shows the server's msg if present.
                    if ("1" == jsonObject.optString("success", "")) {
                        toast("删除成功！")
                        setResult(Activity.RESULT_OK)
                        animFinish()
                    } else {
                        toast(jsonObject.optString("msg", "删除失败，请刷新重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("删除失败，请刷新重试！")
                }

                dismissProgressDialog()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("删除失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", ex)
            }
        })
        showProgressDialog("正在删除照片...", null, null)
    }

    fun loadData() {
        val params = RequestParams("https://check-api.example/go-rel/api/inspectionTask/photoList")
        params.addHeader("token", (application as MyApplication).user.token)
        params.addBodyParameter("date", requestDate)
        params.addBodyParameter("limit", 7)
        showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(this@WorkPicPreviewActivity) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("success", "")) {
                        // Response shape: data.data is an array of groups, each with a photoList
                        // of objects holding url and photoId, plus data.nextReqDate.
                        val dataObj = jsonObject.getJSONObject("data")
                        val dateArray = dataObj.getJSONArray("data")
                        val dateCount = dateArray.length()
                        // Results are gathered in temporary lists first, so a JSONException
                        // partway through leaves picUrls, picIds and requestDate untouched.
                        val newUrls = ArrayList<String>()
                        val newIds = ArrayList<String>()
                        for (i in 0 until dateCount) {
                            val photoArray = dateArray.getJSONObject(i).getJSONArray("photoList")
                            val photoCount = photoArray.length()
                            for (j in 0 until photoCount) {
                                val photoObj = photoArray.getJSONObject(j)
                                val url = photoObj.getString("url")
                                newUrls.add(url)
                                val photoId = photoObj.getString("photoId")
                                newIds.add(photoId)
                            }
                        }
                        val nextReqDate = dataObj.getLong("nextReqDate")
                        // Appending keeps existing page positions stable, so the page the user is
                        // on does not move.
                        picUrls.addAll(newUrls)
                        picIds.addAll(newIds)
                        picsPagerAdapter.notifyDataSetChanged()
                        // Advanced only after parsing succeeds, so a failed or rejected load
                        // retries the same date on the next pull.
                        requestDate = nextReqDate
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }

                dismissProgressDialog()
            }

            override fun onClearLoadBar() {
                dismissProgressDialog()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", ex)
            }
        }))
    }

    /**
     * Refits an image that comes out narrower than its view: for a 1080 px wide view showing a 540
     * px wide image, widthRatio is 2.0, so the zoom limits double and the image is scaled to fill
     * the width, anchored at the top centre.
     */
    private class ImageLoadCallback(private val picPv: PhotoView) : SimpleCommonCallback<Drawable>() {
        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            val photoViewRect = picPv.displayRect
            if (photoViewRect.width() < picPv.width) {
                // The view width is an Int but RectF.width() is a Float, so this is float division
                // and keeps fractional ratios.
                val widthRatio = picPv.width / photoViewRect.width()
                picPv.maximumScale *= widthRatio
                picPv.mediumScale *= widthRatio
                // Making the fill-width scale the minimum stops zooming back out to the narrower
                // fitted size.
                picPv.minimumScale = widthRatio
                picPv.setScale(widthRatio, picPv.width / 2f, 0f, false)
            }
        }
    }

    /**
     * Inner class so it can read the activity's picUrls and options; each page is a freshly
     * inflated view, created in instantiateItem and removed in destroyItem.
     */
    inner class PicsPagerAdapter(private val context: Context) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val picsPreviewView1 = View.inflate(context, R.layout.viewpager_pics_preview_layout, null)
            val picPv = picsPreviewView1.findViewById<PhotoView>(R.id.picPv)
            picPv.setBackgroundResource(R.color.bg_black)
            x.image().bind(picPv, picUrls[position], options, ImageLoadCallback(picPv))
            container.addView(picsPreviewView1)
            return picsPreviewView1
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Returning POSITION_NONE makes ViewPager drop and rebuild every page on
         * notifyDataSetChanged, so appended photos appear and existing pages rebind.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getCount(): Int {
            return picUrls.size
        }
    }
}
