/*
 * Shows the appeal's pictures and videos in a RecyclerView list. An entry with type 0 is drawn as
 * an add button, type 1 as a picture and type 2 as a video. Taps on add and delete are only
 * forwarded to the addMediaOnClick and delMediaOnClick callbacks. The caller then changes the list
 * through addMedia and delMedia, which expect the add-button entry to sit last while fewer than
 * maxCount real items exist. In MODE_PREVIEW the delete icon is never shown.
 */
package com.yd.ydcheckinginsystem.ui.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity
import com.yd.ydcheckinginsystem.util.OnSingleClickListener
import com.yd.ydcheckinginsystem.util.getImageOptionsBuilder
import org.xutils.image.ImageOptions
import org.xutils.x

class CheckingAppealRvAdapter(val baseActivity: BaseActivity, mediaData: MutableList<CheckingAppealMedia>, private val mode: CheckingAppealMode = CheckingAppealMode.MODE_EDIT)
    : BaseQuickAdapter<CheckingAppealMedia, BaseViewHolder>(R.layout.rv_checking_appeal_pic, mediaData) {
    //图片展示
    private val imageOption: ImageOptions = getImageOptionsBuilder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build()
    //最多可以添加的图片和视频总数
    val maxCount = 3
    //添加按钮触发
    var addMediaOnClick: (() -> Unit)? = null
    //删除按钮触发
    var delMediaOnClick: ((position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CheckingAppealMedia) {
        val addView = helper.getView<ImageView>(R.id.addIv)
        val picView = helper.getView<ImageView>(R.id.picIv)
        val delView = helper.getView<ImageView>(R.id.delIv)
        if (item.type == 0) {//添加按钮
            addView.visibility = View.VISIBLE
            picView.visibility = View.INVISIBLE
            delView.visibility = View.INVISIBLE
            // Clears any picture left from an earlier bind, since this holder may be reused.
            picView.setImageResource(0)
        } else {
            addView.visibility = View.INVISIBLE
            picView.visibility = View.VISIBLE
            if (mode == CheckingAppealMode.MODE_PREVIEW)
                delView.visibility = View.INVISIBLE
            else
                delView.visibility = View.VISIBLE
            x.image().bind(picView, item.picPath, imageOption)
        }
        addView.setOnClickListener(object : OnSingleClickListener() {
            override fun onClick(v: View, lastClickTime: Long) {
                addMediaOnClick?.invoke()
            }
        })
        delView.setOnClickListener(object : OnSingleClickListener() {
            override fun onClick(v: View, lastClickTime: Long) {
                // The position is read when the view is tapped, not when it is bound, so it
                // follows any later moves of the row.
                delMediaOnClick?.invoke(helper.bindingAdapterPosition)
            }
        })
        picView.setOnClickListener(object : OnSingleClickListener() {
            override fun onClick(v: View, lastClickTime: Long) {
                if (item.type == 1)//图片
                    PicPreviewActivity.startPicPreview(baseActivity, arrayListOf(item.picPath), 0)
                else if (item.type == 2) {//视频预览
                    val uri = Uri.parse(item.path)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "video/*")
                    baseActivity.startActivity(intent)
                }
            }
        })
    }

    /**
     *  往列表中添加图片或视频
     */
    fun addMedia(media: CheckingAppealMedia) {
        // With maxCount 3, the list [A, +] has size 2, so B is inserted at index 1, giving [A, B,
        // +], and row 1 is reported. The list then has size 3, so adding C overwrites the add
        // button, giving [A, B, C].
        if (data.size >= maxCount) {
            data[data.size - 1] = media
            notifyItemChanged(data.size - 1)
        } else {
            data.add(data.size - 1, media)
            notifyItemInserted(data.size - 2)
        }
    }

    fun delMedia(position: Int) {
        data.removeAt(position)
        //末尾没有添加按钮时补上
        if (data.size <= 0 || data[data.size - 1].type != 0)
            data.add(CheckingAppealMedia(0, "", "", "", ""))
        notifyDataSetChanged()
    }
}
