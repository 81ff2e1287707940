/*
 * Shows the user's work photos grouped by date in a three-column grid, loaded page by page from a
 * server, and lets the user pick photos to delete, to share as captioned images, or, when opened
 * for selection, to hand back to the caller. The pageMode field drives two things: which bottom
 * bar is visible, and how RvAdapter binds each cell's checkbox. Entering a mode sets pageMode and
 * its bar, then calls notifyDataChanged; resetMode clears that mode's selection and restores the
 * camera bar. The selections live in delPicIds, shareWxPicItems and commitPicIds, which the
 * adapter both reads and toggles. Sharing loads each chosen photo, renders the caption TextView to
 * a bitmap, stitches the caption under each photo on an IO coroutine, writes JPEG files and fires
 * a share intent; onDestroy cancels that coroutine scope.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.InputFilterEmoji
import com.yd.ydcheckinginsystem.util.OnSingleClickListener
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.getImageOptions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_work_pic_main)
class WorkPicMainActivity : BaseActivity(), OnRefreshLoadMoreListener {
    @ViewInject(R.id.srl)
    internal lateinit var srl: SmartRefreshLayout
    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView

    @ViewInject(R.id.mainTabLl)
    private lateinit var mainTabLl: View

    @ViewInject(R.id.delPicLl)
    private lateinit var delPicLl: View

    @ViewInject(R.id.shareWxLl)
    private lateinit var shareWxLl: View

    @ViewInject(R.id.shareContentEt)
    internal lateinit var shareContentEt: EditText

    @ViewInject(R.id.shareContentTv)
    internal lateinit var shareContentTv: TextView

    @ViewInject(R.id.takePictureCl)
    private lateinit var takePictureCl: View

    @ViewInject(R.id.shareWxModeTv)
    private lateinit var shareWxModeTv: TextView

    @ViewInject(R.id.shareWxTv)
    private lateinit var shareWxTv: TextView

    /**
     * Decode options for grid thumbnails, sized to itemWidth in initView.
     */
    private lateinit var imageOptions: ImageOptions
    /**
     * Options used when loading full photos for sharing. They are built with zero sizes, unlike
     * the grid options.
     */
    private lateinit var sharePicOptions: ImageOptions
    /**
     * IO-dispatched scope for composing and saving share images. It is created in initView and
     * cancelled in onDestroy.
     */
    private lateinit var savePicScope: CoroutineScope

    private lateinit var clipboardManager: ClipboardManager

    //每个item之间的padding
    private var padding1 = 0
    /**
     * padding2 is the mean of padding1 and padding3, so every grid cell gets the same total
     * horizontal padding whichever column it sits in.
     */
    private var padding2 = 0
    private var padding3 = 0

    /**
     * Unix time used as the paging key for photoList requests. onRefresh resets it to now, and
     * onLoadMore sends whatever value it holds.
     */
    internal var requestDate = 0L

    /**
     * Backing list shared by reference with RvAdapter.items. Changes become visible only after
     * notifyDataChanged.
     */
    internal lateinit var groupItems: MutableList<GroupItem>

    //页面模式：0普通模式、1删除模式、2微信提报模式、4提交照片模式
    internal var pageMode = 0

    //传进来的页面的模式，0：正常模式，1：选择照片提交
    internal var typeOfPreviousPage = 0

    //传进来的已经提交选择过的照片的集合
    var previousPhotosNameList = mutableListOf<String>()


    /**
     * One date section of the grid; date is shown as-is in the group header.
     */
    data class GroupItem(
        var date: String,
        var photoList: MutableList<ChildItem>
    )

    /**
     * One photo. Equality is data-class equality over all three fields, which is what the indexOf
     * lookups in share mode rely on.
     */
    data class ChildItem(
        var photoId: Long,
        var url: String,
        var shotTime: Long
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 1 opens the page in photo-select mode (pageMode 4); 0 is the normal mode with delete and
        // share.
        typeOfPreviousPage = intent.getIntExtra("typeOfPreviousPage",0)
        // Precondition: the launching intent must carry previousPhotosNameList as a JSON string
        // array. If the extra is absent, the cast to String throws.
        previousPhotosNameList = Gson().fromJson(
            intent.getStringExtra("previousPhotosNameList") as String,
            object : TypeToken<MutableList<String>>() {}.type
        )
        // commitPicIds becomes the very list parsed above, not a copy, so toggling selections in
        // mode 4 mutates it.
        commitPicIds = previousPhotosNameList

        when(typeOfPreviousPage){
            1->{
                shareWxModeTv.text = "提交照片"
                pageMode = 4
            }
            0->{
                // In normal mode the caller receives RESULT_OK however this screen is left, since
                // no other result is set on that path.
                setResult(RESULT_OK)
            }
        }

        setReturnBtnOnClick {
            returnFun()
        }
        setTitle("拍照")
        initView()
    }

    private fun initView() {
        // The camera screen opens at once on entry. Its result comes back under request code 2018
        // and is handled in onActivityResult.
        animStartActivityForResult(
            Intent(this, WorkPicTakePictureActivity::class.java),
            2018
        )
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        savePicScope = CoroutineScope(CoroutineName("WorkPicMainActivity_scope") + Dispatchers.IO)

        padding1 = resources.getDimensionPixelSize(R.dimen.spacing_l)
        padding3 = resources.getDimensionPixelSize(R.dimen.spacing_3)
        // Example: padding1 = 16 px and padding3 = 4 px gives padding2 = 10 px. Every cell then
        // totals 20 px of horizontal padding.
        padding2 = (padding1 + padding3) / 2

        // A fifth of the screen width with a 100 px floor. For example, a 1080 px screen gives 216
        // px per thumbnail decode.
        var itemWidth = (DensityUtil.getScreenWidth() / 5.0f).toInt()
        if (itemWidth < 100) itemWidth = 100

        LogUtil.d("屏幕宽：${DensityUtil.getScreenWidth()}，item宽：$itemWidth")

        // The caption input rejects emoji and is capped at 30 characters. That text is later drawn
        // into the shared images.
        shareContentEt.filters =
            arrayOf(InputFilterEmoji(this), InputFilter.LengthFilter(30))

        imageOptions = getImageOptions(itemWidth, itemWidth)
        sharePicOptions = getImageOptions(0, 0)

        AppUtil.initSmartRefreshLayout(srl)
        // Lets load-more trigger even when the first page does not fill the screen, so short pages
        // can still fetch older dates.
        srl.setEnableLoadMoreWhenContentNotFull(true)
        srl.setOnRefreshLoadMoreListener(this)

        groupItems = arrayListOf()
        rvAdapter = RvAdapter(this, groupItems)
        // gridColumn is a property initializer, so it already holds 3 when initView runs even
        // though it is declared below.
        rv.layoutManager = GroupedGridLayoutManager(this, gridColumn, rvAdapter)
        rv.adapter = rvAdapter

        // The first load goes through autoRefresh, and therefore through onRefresh, which sets
        // requestDate before loadData.
        srl.autoRefresh()
    }

    /**
     * The column count is used both by the layout manager and by the adapter's per-column padding
     * choice.
     */
    private val gridColumn = 3
    internal lateinit var rvAdapter: RvAdapter


    /**
     * 重置页面模式
     */
    internal fun resetMode() {
        // Only modes 1 and 2 have their own teardown here. Any other mode only gets the common
        // steps below.
        when (pageMode) {
            1 -> {//删除模式
                setTakeViewVis(true)
                setDelViewVis(false)
                setToolsTvEnabled(false)
                delPicIds.clear()
            }
            2 -> {//提报模式
                // The keyboard is hidden and the caption cleared from both the input and the
                // TextView that getDescTextBmp renders.
                AppUtil.hideSoftInput(this, shareContentEt)
                setTakeViewVis(true)
                setShareWxViewVis(false)
                shareWxPicItems.clear()
                shareContentEt.setText("")
                shareContentTv.text = ""
            }
        }

        setTitle("拍照")
        // Refresh was disabled when entering a selection mode, so the list could not be replaced
        // mid-selection. It is restored here.
        srl.setEnableRefresh(true)
        pageMode = 0
        rvAdapter.notifyDataChanged()

    }

    /**
     * 返回按钮的页面逻辑
     */
    private fun returnFun() {
        // In normal mode, back first leaves delete or share mode and only finishes from mode 0. In
        // select mode, back finishes at once without setting a result.
        when (typeOfPreviousPage) {
            0 -> {
                if (pageMode == 0)
                    animFinish()
                else
                    resetMode()
            }
            1 -> {
                animFinish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to returnFun. The method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) returnFun()
        return false
    }

    @Event(
        value = [
            R.id.takePictureCl   //拍照按钮
        ]
    )
    private fun takePictureClOnClick(view: View) {
        // Uses the same request code 2018 as the initial launch, so both share one result path.
        animStartActivityForResult(
            Intent(this, WorkPicTakePictureActivity::class.java),
            2018
        )
    }

    @Event(
        value = [
            R.id.delModeTv      //删除按钮
        ]
    )
    private fun delModeTvOnClick(view: View) {
        // In select mode the delete button does not enter delete mode. Instead it deletes the
        // photos currently chosen for commit.
        when (typeOfPreviousPage) {
            0 -> {
                // Each mode switch follows the same order: set pageMode, title and bars, then
                // rebind all cells so the checkboxes follow the new mode.
                pageMode = 1
                setTitle("删除照片")
                srl.setEnableRefresh(false)
                setTakeViewVis(false)
                setDelViewVis(true)
                setToolsTvEnabled(true)
                setDelNumText()
                rvAdapter.notifyDataChanged()
            }
            1 -> {
                delPicTvOnClick()
            }
        }

    }

    @Event(
        value = [
            R.id.shareWxModeTv
        ]
    )
    private fun shareWxModeTvOnClick(view: View) {
        when (typeOfPreviousPage) {
            //进入提报模式（微信分享）
            0 -> {
                pageMode = 2
                setTitle("微信提报")
                srl.setEnableRefresh(false)
                setTakeViewVis(false)
                setShareWxViewVis(true)
                setShareWxText()
                rvAdapter.notifyDataChanged()
            }
            //提交勾选的照片并返回
            1 -> {
                commitPicTvOnClick()
            }
        }
    }

    private fun commitPicTvOnClick() {
        // An empty selection is rejected before the confirmation dialog. The dialog text shows the
        // count.
        if (commitPicIds.size == 0) {
            toast("请选择要提交的照片！")
            return
        }

        AppUtil.showUserDialog(
            this,
            "",
            "确定要提交\n选择的 ${commitPicIds.size} 张照片吗？",
            "确定",
            "取消",
            object : OnSingleClickListener(){
                override fun onClick(v: View, lastClickTime: Long) {
                    commitPic()
                }
            },
            null
        )
    }

    @Event(
        value = [
            R.id.delPicTv      //删除选中照片按钮
        ]
    )
    private fun delPicTvOnClick(view: View) {
        // Delete mode keeps selected ids in delPicIds. Nothing is sent until the dialog is
        // confirmed and delPic runs.
        if (delPicIds.size == 0) {
            toast("请选择要删除的照片！")
            return
        }

        AppUtil.showUserDialog(
            this,
            "",
            "确定要删除\n选择的 ${delPicIds.size} 张照片吗？",
            "确定",
            "取消",
            object : OnSingleClickListener(){
                override fun onClick(v: View, lastClickTime: Long) {
                    delPic()
                }
            },
            null
        )
    }


    private fun delPicTvOnClick() {
        // Select mode tracks urls rather than ids, so delPicIds is rebuilt here by matching every
        // loaded photo's url against commitPicIds. A url loaded more than once adds its id once
        // per match.
        delPicIds.clear()
        for(groupItem in groupItems){
            for(childItem in groupItem.photoList){
                for(commitPic in commitPicIds){
                    if(commitPic==childItem.url){
                        delPicIds.add(childItem.photoId)
                    }
                }
            }
        }

        if (delPicIds.size == 0) {
            toast("请选择要删除的照片！")
            return
        }

        AppUtil.showUserDialog(
            this,
            "",
            "确定要删除\n选择的 ${delPicIds.size} 张照片吗？",
            "确定",
            "取消",
            object : OnSingleClickListener(){
                override fun onClick(v: View, lastClickTime: Long) {
                    delPic()
                }
            },
            null
        )
    }
    
    @Event(
        value = [
            R.id.shareWxTv      //提报按钮
        ]
    )
    private fun shareWxTvOnClick(view: View) {
        // Sharing needs at least one photo and a caption that is not blank after trimming.
        if (shareWxPicItems.size == 0) {
            toast("请选择要提报的照片！")
            return
        }
        if (TextUtils.isEmpty(shareContentEt.text.toString().trim())) {
            toast("请填写提报内容！")
            return
        }

        AppUtil.hideSoftInput(this, view)
        saveSharePic()
    }

    /**
     * 提报内容复制
     */
    private fun copyShareContent() {
        // Copies the raw, untrimmed caption to the clipboard.
        val clipData = ClipData.newPlainText("Label", shareContentEt.text.toString())
        clipboardManager.setPrimaryClip(clipData)

        toast("提报内容已复制")
    }

    /**
     * 1.根据照片路径从服务器下载照片到本地。
     * 2.获取文字提报内容的Bitmap。
     * 3.调用协程合成最终提交图片。
     * 4.调用系统分享。
     */
    private fun saveSharePic() {
        // The caption is copied into shareContentTv first because getDescTextBmp renders that
        // view, not the EditText.
        shareContentTv.text = shareContentEt.text.toString()
        showProgressDialog("正在处理图片...", null, null)

        // A fresh list is made for each share attempt. Callbacks append to it, and a null value
        // marks the attempt as abandoned.
        shareWxDraws = mutableListOf()
        for (item in shareWxPicItems) {
            x.image().loadDrawable(item.url, sharePicOptions, object : Callback.CommonCallback<Drawable>{
                override fun onSuccess(result: Drawable) {
                    // After an error has nulled shareWxDraws, late successes stop here, so a
                    // partial set is never composed.
                    val tempDraws = shareWxDraws ?: return
                    // Assumes every loaded drawable is a BitmapDrawable; any other type makes this
                    // cast throw.
                    tempDraws.add((result as BitmapDrawable).bitmap)
                    // Composition starts once as many bitmaps have arrived as were selected. Their
                    // order is completion order, not selection order.
                    if (tempDraws.size == shareWxPicItems.size)
                        drawShareBmps(tempDraws)
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    LogUtil.e("处理图片失败！", ex)
                    toast("处理图片失败！")
                    // Each failing photo shows its own toast and dismisses the dialog.
                    cancelledLoadDraw()
                    dismissProgressDialog()
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    dismissProgressDialog()
                }

                override fun onFinished() {}
            })
        }
    }

    /**
     * 取消加载Draw。
     */
    private fun cancelledLoadDraw() {
        shareWxDraws = null
    }

    /**
     * 设置页面底端已选照片数
     */
    private fun setDelNumText() {
        // Shows the count of photos checked in delete mode.
        setToolsTvText("已选${delPicIds.size}张")
    }

    internal fun setCommitNumText() {
        // Shows the count of urls chosen in select mode, which may start non-zero from
        // previousPhotosNameList.
        setToolsTvText("已选${commitPicIds.size}张")
    }

    private fun setShareWxText() {
        // Shows selected/max, for example 2/3 when two photos are chosen.
        shareWxTv.text = "提报（${shareWxPicItems.size}/${shareWxMaxPicNum}）"
    }

    /**
     * 设置底部拍摄栏可见性
     */
    internal fun setTakeViewVis(isShow: Boolean) {
        // The tab row and the camera button are always shown or hidden together.
        if (isShow) {
            mainTabLl.visibility = View.VISIBLE
            takePictureCl.visibility = View.VISIBLE
        } else {
            mainTabLl.visibility = View.GONE
            takePictureCl.visibility = View.GONE
        }
    }

    /**
     * 设置底部删除栏可见性
     */
    private fun setDelViewVis(isShow: Boolean) {
        delPicLl.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置底部提报栏可见性
     */
    private fun setShareWxViewVis(isShow: Boolean) {
        shareWxLl.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDate = AppUtil.getUnixTime()
        loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onDestroy() {
        // Cancelling stops any composing coroutine that has not finished, before the activity is
        // torn down.
        savePicScope.cancel()
        super.onDestroy()
    }

    /**
     * 调用网络请求，加载列表
     * @param isFirst 加载首页（或刷新）数据时为true
     */
    fun loadData(isFirst: Boolean = false) {
        // Fetches up to 7 units of data starting at requestDate. isFirst is passed to
        // LoadDataCallback, which receives this activity.
        val mParams =
            RequestParams("https://api.service.example/go-rel/api/inspectionTask/photoList")
        // Every request authenticates with the logged-in user's token, read from the application
        // object.
        mParams.addHeader("token", (application as MyApplication).user.token)
        mParams.addBodyParameter("date", requestDate)
        mParams.addBodyParameter("limit", 7)
        x.http().get(mParams, LoadDataCallback(this, isFirst))
    }

    /**
     * 删除模式的Ids集合
     */
    internal val delPicIds = mutableListOf<Long>()

    /**
     * Holds photo urls, not ids, in the order they were chosen; each url's position plus one is
     * the number shown on its cell.
     */
    internal var commitPicIds = mutableListOf<String>()
    //一次最多提交3张照片
    private var commitMaxPicNum = 3

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both the camera and the preview screens return under 2018. RESULT_OK reloads the list,
        // and result code 8899 closes this screen too.
        if (requestCode == 2018) {
            if (resultCode == RESULT_OK) {
                srl.autoRefresh()
            } else if (resultCode == 8899) {
                animFinish()
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * 启动预览页面
     */
    internal fun startPreviewPic(groupPosition: Int, childPosition: Int, groups: List<GroupItem>) {
        // The whole grid is flattened into two parallel lists, urls and ids, so the preview can
        // page across dates.
        val workPicPaths = mutableListOf<String>()
        // This local list shadows the field of the same name. It only carries ids as strings to
        // the preview.
        val delPicIds = mutableListOf<String>()
        var picIndex = 0
        // The flat index is the sum of the sizes of earlier groups plus the tapped child's
        // position. With group sizes 4, 2 and 5, tapping group 2, child 1 gives 4 + 2 + 1 = 7.
        groups.forEachIndexed { index, item ->
            if (index < groupPosition)
                picIndex += item.photoList.size
            else if (index == groupPosition)
                picIndex += childPosition

            item.photoList.forEach {
                workPicPaths.add(it.url)
                delPicIds.add(it.photoId.toString())
            }
        }

        val intent = Intent(this, WorkPicPreviewActivity::class.java)
        intent.putStringArrayListExtra("work_pic_list", ArrayList(workPicPaths))
        intent.putStringArrayListExtra("work_pic_ids", ArrayList(delPicIds))
        intent.putExtra("index", picIndex)
        intent.putExtra("requestDate",requestDate)
        animStartActivityForResult(intent, 2018)
    }

    /**
     * 删除照片
     */
    fun delPic() {
        // Ids are joined with a trailing comma; for example, ids 5 and 9 are sent as "5,9,".
        val ids = StringBuilder()
        for (id in delPicIds) {
            ids.append(id).append(",")
        }
        val params =
            RequestParams("https://api.service.example/go-rel/api/inspectionTask/photoDel")
        params.addHeader("token", (application as MyApplication).user.token)
        params.addBodyParameter("delIds", ids.toString())

        // The progress dialog is shown after the request is posted. DelPicCallback receives this
        // activity to handle the response.
        x.http().post(params, DelPicCallback(this))

        showProgressDialog("正在删除照片...", null, null)
    }

    fun commitPic() {
        val intent = Intent()

        val childImgChosenItems = mutableListOf<ChildItem>()
        // Only the url carries meaning in the returned items; photoId and shotTime are sent as 0.
        for(item in commitPicIds){
            childImgChosenItems.add(ChildItem(0,item,0))
        }
        intent.putExtra("PicDataJson",Gson().toJson(childImgChosenItems))

        // The caller reads the chosen photos from the PicDataJson extra as a JSON array of
        // ChildItem.
        setResult(RESULT_OK, intent)
        animFinish()
    }

    //*****************************微信分享相关*****************************

    /**
     * 微信分享模式的Item集合
     */
    private val shareWxPicItems = mutableListOf<ChildItem>()

    //一次最多分享3张照片
    private val shareWxMaxPicNum = 3

    /**
     * Bitmaps collected for the current share attempt. Null before any attempt and after a load
     * error.
     */
    private var shareWxDraws: MutableList<Bitmap>? = null

    /**
     * 将List<Bitmap>合并为多个文件并分享
     */
    private fun drawShareBmps(draws: MutableList<Bitmap>) {
        // Runs on the IO dispatcher, so file writes and bitmap work stay off the main thread.
        savePicScope.launch { //在子线程中执行代码
            val rootDir = getExternalFilesDir(null)
            val shareDir = File(rootDir, "share_wx_img")
            // Output goes to the app-specific external files directory, in a share_wx_img
            // subfolder.
            if (!shareDir.exists()) shareDir.mkdirs()

            //获取描述文字
            val descBmp = withContext(Dispatchers.Main) { getDescTextBmp() }

            val sharePicPaths = mutableListOf<File>()

            var isSuccess = false
            for (bitmap in draws) {
                val nowTime = System.currentTimeMillis()
                // Each file is named from the user's number and the current milliseconds.
                val bmpName = "Share_WX_${(application as MyApplication).user.userNO}_${nowTime}.jpg"
                val bmpPath = File(shareDir, bmpName)
                // The loop stops at the first failed save. With an empty list isSuccess stays
                // false and the failure toast is shown.
                isSuccess = drawShareSingleBmp(bitmap, descBmp, bmpPath)

                if (isSuccess) {
                    sharePicPaths.add(bmpPath)
                } else
                    break
            }

            // One caption bitmap serves every photo, so it is recycled only after all are drawn.
            descBmp.recycle()

            //回到主线程
            withContext(Dispatchers.Main) {
                // UI work returns to the main thread, and the progress dialog closes on both
                // outcomes.
                if (isSuccess) shareSystem(sharePicPaths)
                else toast("处理图片失败！")
                dismissProgressDialog()
            }
        }
    }


    /**
     * 唤起微信分享界面
     */
    internal fun shareSystem(sharePicPaths: List<File>) {
        val weChatActivity = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        // An explicit SEND_MULTIPLE intent aimed at one share activity, carrying every file URI
        // and granting the receiver read and write access.
        val wechatIntent = Intent("android.intent.action.SEND_MULTIPLE").apply {
            component = weChatActivity
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, getSharePicUri(sharePicPaths))
            // Assigning flags replaces any earlier flags; the addFlags calls after it then add to
            // that value.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            type = "image/jpg"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The target is checked with queryIntentActivities so a missing app shows a toast instead
        // of failing to start.
        if (hasShareApp(wechatIntent)) {
            copyShareContent()
            // commitShareData reads shareWxPicItems and the caption, so it must run before
            // resetMode clears both.
            commitShareData(shareContentEt.text.toString())

            resetMode()

            startActivity(Intent.createChooser(wechatIntent, "提示"))
        } else
            toast("请安装微信！")
    }

    /**
     * 判断是否有分享的app
     */
    private fun hasShareApp(shareIntent: Intent): Boolean {
        val resInfos = packageManager.queryIntentActivities(shareIntent, 0)
        return resInfos.size > 0
    }

    /**
     * 获取照片uri集合
     */
    private fun getSharePicUri(sharePicPaths: List<File>): ArrayList<Uri> {
        val photoUris = ArrayList<Uri>()
        // Above API 29 URIs come from the FileProvider authority; from API 24 to 29 from
        // MediaStore; below 24 plain file URIs are used.
        if (Build.VERSION.SDK_INT > 29) {//AndroidR
            sharePicPaths.forEachIndexed { _, file ->
                val uri = FileProvider.getUriForFile(
                    this,
                    "com.yd.ydcheckinginsystem.provider",
                    file
                )
                photoUris.add(uri)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//AndroidN
            sharePicPaths.forEachIndexed { _, file ->
                val uri = getSharePicContentUri(file)
                photoUris.add(uri)
            }
        } else {
            sharePicPaths.forEachIndexed { _, file ->
                val uri = Uri.fromFile(file)
                photoUris.add(uri)
            }
        }

        return photoUris
    }

    private fun getSharePicContentUri(sharePicPath: File): Uri {
        var photoUri: Uri? = null
        val filePath = sharePicPath.absolutePath
        // Looks up an existing MediaStore image row whose DATA column equals the file's absolute
        // path.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=?",
            arrayOf(filePath), null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val baseUri = Uri.parse("content://media/external/images/media")
                photoUri = Uri.withAppendedPath(baseUri, "" + id)
            }
            cursor.close()
        }

        // With no existing row, a new one is inserted for the path. If the insert returns null,
        // the !! below throws.
        if (photoUri == null) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, filePath)
            photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

        return photoUri!!
    }

    /**
     * 合并文字和照片，并保存到文件。
     */
    private fun drawShareSingleBmp(bmp: Bitmap, textBmp: Bitmap, bmpPath: File): Boolean {
        // The caption is scaled to the photo's width. For example, a 3000 px photo and a 1000x80
        // caption give scale 3, a 3000x240 caption and a 3000x(h+240) result.
        val bmpScale = bmp.width.toFloat() / textBmp.width
        LogUtil.d("textBmp.width=${textBmp.width},textBmp.height=${textBmp.height}, bmpScale=$bmpScale")
        val matrix = Matrix().apply {
            preScale(bmpScale, bmpScale)
        }

        val newTextBmp =
            Bitmap.createBitmap(textBmp, 0, 0, textBmp.width, textBmp.height, matrix, false)

        val allBmp =
            Bitmap.createBitmap(bmp.width, bmp.height + newTextBmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(allBmp)
        // The photo is drawn at the top and the scaled caption directly beneath it, starting at y
        // = photo height.
        canvas.drawBitmap(bmp, 0f, 0f, null)
        canvas.drawBitmap(
            newTextBmp,
            0f,
            bmp.height.toFloat(),
            null
        )
        canvas.save()
        canvas.restore()
        newTextBmp.recycle()

        // Only the temporary scaled caption is recycled here; the composed bitmap is written to
        // bmpPath.
        return saveBitmap(allBmp, bmpPath)
    }


    /**
     * 获取描述文字的图片Bitmap
     */
    private fun getDescTextBmp(): Bitmap {
        // The drawing cache is enabled only long enough to copy it. createBitmap makes the copy so
        // the result outlives the cache being turned off.
        shareContentTv.isDrawingCacheEnabled = true
        shareContentTv.buildDrawingCache()
        val descB = Bitmap.createBitmap(shareContentTv.drawingCache)
        shareContentTv.isDrawingCacheEnabled = false
        return descB
    }

    /**
     * 将布局View的图片和List<Bitmap>合并，并调起分享（弃用）
     */
    private fun drawShareBmp(draws: MutableList<Bitmap>) {
        savePicScope.launch { combineAndSaveShareBitmap(draws, this@WorkPicMainActivity) }
    }

    /**
     * 保存图片。
     */
    internal fun saveBitmap(newBmp: Bitmap, saveFile: File): Boolean {
        // Writes JPEG at quality 100. The use block closes the stream, and any exception is logged
        // and reported as false.
        try {
            val outputStream = FileOutputStream(saveFile)
            outputStream.use {
                newBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            return true
        } catch (e: Exception) {
            LogUtil.e("保存图片失败！", e)
            return false
        }
    }

    private fun bmpToByteArray(bmp: Bitmap): ByteArray {
        // Encodes the bitmap as quality-100 JPEG into an in-memory byte array.
        val os = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
        val bmpData = os.toByteArray()
        return bmpData
    }

    /**
     * 提交当前提报照片信息到后台
     */
    private fun commitShareData(shareText: String) {
        // Photo ids are joined with a trailing comma, the same format delPic uses for delIds.
        val ids = StringBuilder()
        for (item in shareWxPicItems) {
            ids.append(item.photoId).append(",")
        }
        val params =
            RequestParams("https://api.service.example/go-rel/api/inspectionTask/share")
        params.addHeader("token", (application as MyApplication).user.token)
        params.addBodyParameter("photoIds", ids.toString())
        params.addBodyParameter("text", shareText)

        LogUtil.d(params.toString())
        // The share record is posted together with the caption text, and CommitShareDataCallback
        // receives this activity.
        x.http().post(params, CommitShareDataCallback(this))
    }

    /**
     * 微信分享
     */
    internal fun shareWx(shareBmp: Bitmap, description: String) {
    }

    /**
     * Grouped adapter over the same list as groupItems. It reads the activity's pageMode and
     * selection lists directly, so it only works as an inner class of this activity.
     */
    internal inner class RvAdapter(context: WorkPicMainActivity, data: List<GroupItem>) :
        GroupedRecyclerViewAdapter(context) {
        val items: List<GroupItem> = data

        override fun getGroupCount(): Int {
            return items.size
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return items[groupPosition].photoList.size
        }

        /**
         * Every group has a date header, and only non-empty groups get a footer.
         */
        override fun hasHeader(groupPosition: Int): Boolean {
            return true
        }

        override fun hasFooter(groupPosition: Int): Boolean {
            return items[groupPosition].photoList.size > 0
        }

        override fun getHeaderLayout(viewType: Int): Int {
            return R.layout.rv_work_pic_main_group
        }

        override fun getFooterLayout(viewType: Int): Int {
            return R.layout.rv_work_pic_main_footer
        }

        override fun getChildLayout(viewType: Int): Int {
            return R.layout.rv_work_pic_main_child
        }

        override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
            val groupItem = items[groupPosition]
            val numText: SpannableString
            // The header appends the photo count in dark grey, or a "none" marker in light grey
            // when the group is empty.
            if (groupItem.photoList.size > 0) {
                numText = SpannableString("（${groupItem.photoList.size}）")
                numText.setSpan(
                    ForegroundColorSpan(0xFF4A4A4A.toInt()),
                    0,
                    numText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                numText = SpannableString("（无）")
                numText.setSpan(
                    ForegroundColorSpan(0xFFC9C9C9.toInt()),
                    0,
                    numText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val dateTv = holder.get<TextView>(R.id.dateTv)
            dateTv.text = groupItem.date
            dateTv.append(numText)
        }

        override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        }

        override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
            val childItem = items[groupPosition].photoList[childPosition]

            //按所在列设置左右padding
            val childItemView = holder.get<LinearLayout>(R.id.childItemView)
            // childPosition counts within its group, so its column is childPosition mod 3. The
            // outer edges get padding3 and the inner edges padding1, so each cell totals padding1
            // + padding3.
            if (childPosition % gridColumn == 0) {
                childItemView.setPadding(padding3, 0, padding1, 0)
            } else if (childPosition % gridColumn == gridColumn - 1) {
                childItemView.setPadding(padding1, 0, padding3, 0)
            } else {
                childItemView.setPadding(padding2, 0, padding2, 0)
            }

            val picIv = holder.get<ImageView>(R.id.picIv)
            x.image().bind(picIv, childItem.url, imageOptions)
            holder.setText(
                R.id.dateTimeTv,
                AppUtil.getUnixTimeToString(childItem.shotTime, "yyyy/MM/dd\nHH:mm:ss")
            )
            // Tapping a thumbnail opens the preview in every mode; only the checkbox takes part in
            // selection.
            picIv.setOnClickListener(object : OnSingleClickListener() {
                override fun onClick(v: View, lastClickTime: Long) {
                    startPreviewPic(groupPosition, childPosition, items)
                }
            })

            val selPicCb = holder.get<CheckBox>(R.id.selPicCb)
            val selPicNumTv = holder.get<TextView>(R.id.selPicNumTv)
            when (pageMode) {
                1 -> {//删除模式
                    selPicCb.visibility = View.VISIBLE
                    selPicNumTv.visibility = View.GONE
                    // Delete mode has no limit: every cell shows a checkbox, checked when its id
                    // is in delPicIds.
                    selPicCb.isChecked = delPicIds.indexOf(childItem.photoId) >= 0
                }
                2 -> {//提报模式
                    // Share mode matches the whole ChildItem. Selected cells show their order
                    // number, and unselected boxes are hidden once shareWxMaxPicNum photos are
                    // chosen, which is how the limit is enforced.
                    val index = shareWxPicItems.indexOf(childItem)
                    if (index >= 0) {
                        selPicCb.visibility = View.VISIBLE
                        selPicCb.isChecked = true
                        selPicNumTv.visibility = View.VISIBLE
                        selPicNumTv.text = (index + 1).toString()
                    } else {
                        if (shareWxPicItems.size < shareWxMaxPicNum)
                            selPicCb.visibility = View.VISIBLE
                        else
                            selPicCb.visibility = View.GONE
                        selPicCb.isChecked = false
                        selPicNumTv.visibility = View.GONE
                    }
                }
                4 -> {//提交照片模式
                    // Select mode matches by url against commitPicIds. The numbering and the
                    // hiding at commitMaxPicNum work as in share mode.
                    val index = commitPicIds.indexOf(childItem.url)
                    if (index >= 0) {
                        selPicCb.visibility = View.VISIBLE
                        selPicCb.isChecked = true
                        selPicNumTv.visibility = View.VISIBLE
                        selPicNumTv.text = (index + 1).toString()
                    } else {
                        if (commitPicIds.size < commitMaxPicNum)
                            selPicCb.visibility = View.VISIBLE
                        else
                            selPicCb.visibility = View.GONE
                        selPicCb.isChecked = false
                        selPicNumTv.visibility = View.GONE
                    }
                }
                else -> {
                    selPicCb.visibility = View.GONE
                    selPicNumTv.visibility = View.GONE
                }
            }

            // The listener captures this binding's childItem. Each click toggles membership in the
            // current mode's list.
            selPicCb.setOnClickListener {
                when (pageMode) {
                    1 -> {
                        val index = delPicIds.indexOf(childItem.photoId)
                        if (index >= 0)
                            delPicIds.removeAt(index)
                        else
                            delPicIds.add(childItem.photoId)
                        setDelNumText()
                    }
                    2 -> {
                        val index = shareWxPicItems.indexOf(childItem)
                        if (index >= 0)
                            shareWxPicItems.removeAt(index)
                        else
                            shareWxPicItems.add(childItem)
                        setShareWxText()
                    }
                    4 -> {
                        // In select mode the id list and the url list are toggled together, so the
                        // delete button can act on the same photos.
                        val delIndex = delPicIds.indexOf(childItem.photoId)
                        if (delIndex >= 0)
                            delPicIds.removeAt(delIndex)
                        else
                            delPicIds.add(childItem.photoId)

                        val commitIndex = commitPicIds.indexOf(childItem.url)
                        if (commitIndex >= 0)
                            commitPicIds.removeAt(commitIndex)
                        else
                            commitPicIds.add(childItem.url)
                        setCommitNumText()
                    }
                }
                // Rebinding every cell refreshes the order numbers and shows or hides the boxes of
                // unselected cells when the limit is reached or freed.
                notifyDataChanged()
            }
        }
    }

}
