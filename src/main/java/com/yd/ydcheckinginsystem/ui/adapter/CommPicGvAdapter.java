/*
 * Backs a photo grid over a list of image paths in one of two modes. In EDIT mode the grid shows
 * an extra add-photo cell after the photos while fewer than MAX_IMGS are held. Each photo has a
 * delete button that removes its path from the list, deletes the file and refreshes the grid.
 * CHECK mode shows the photos only, with the delete button hidden. The list object is the caller's
 * own, so the caller adds paths and sees removals through it.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yd.ydcheckinginsystem.R;

import java.io.File;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommPicGvAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics;
    private LayoutInflater inflater;
    // 支持通过设置图片数来控制添加照片的显示
    private int MAX_IMGS;
    private PicMode picMode;
    // 图片加载配置信息
    private ImageOptions options;

    public enum PicMode {
        EDIT,
        CHECK
    }

    public CommPicGvAdapter(Context context, List<String> pics) {
        // The two-argument form is view-only: CHECK mode, where getCount never consults the limit
        // of 15.
        this(context, pics, 15, PicMode.CHECK);
    }

    public CommPicGvAdapter(Context context, List<String> pics, int maxImg) {
        // The three-argument form is for editing with the given photo limit.
        this(context, pics, maxImg, PicMode.EDIT);
    }

    public CommPicGvAdapter(Context context, List<String> pics, int maxImg, PicMode picMode) {
        this.context = context;
        this.pics = pics;
        this.MAX_IMGS = maxImg;
        this.picMode = picMode;
        inflater = LayoutInflater.from(context);
        options = new ImageOptions.Builder()
                // 图片缩放模式
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // 加载失败的图片
                .setFailureDrawableId(R.drawable.jzsb)
                // 加载中的图片
                .setLoadingDrawableId(R.drawable.jzz)
                .build();
    }

    /**
     * Exposes the loading options so other views can load pictures with the same crop and
     * placeholders.
     */
    public ImageOptions getOptions() {
        return options;
    }

    @Override
    public int getCount() {
        // Example in EDIT mode with MAX_IMGS 6: 4 photos give 5 cells, the fifth being the add
        // cell; 6 photos give 6 cells and no add cell.
        if (picMode == PicMode.EDIT) {
            if (pics.size() < MAX_IMGS) {
                return pics.size() + 1;
            } else {
                return pics.size();
            }
        } else {
            return pics.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_comm_pic, parent, false);
            holder = new ViewHolder();
            comm_findViewById(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the extra cell from getCount can have position equal to pics.size(), so this marks
        // the add cell; in CHECK mode it never occurs.
        if (position == pics.size()) {
            // 隐藏右上角的删除按钮
            holder.delIv.setVisibility(View.INVISIBLE);
            // 将图片设置为背景并移除imageview背景
            holder.picIv.setImageResource(0);
            holder.picIv.setBackgroundResource(R.drawable.zhaopian_add_pic_comm);
        } else {
            // 显示右上角的删除按钮
            holder.delIv.setVisibility(picMode == PicMode.EDIT ? View.VISIBLE : View.INVISIBLE);
            // 加载图片
            x.image().bind(holder.picIv, pics.get(position), options);
            // 移除imageview背景
            holder.picIv.setBackgroundResource(0);
            // The listener captures this cell's position, and the grid is refreshed after removal
            // so later cells get listeners bound to their new positions.
            holder.delIv.setOnClickListener(v -> {
                String path = pics.remove(position);
                try {
                    // The path is dropped from the list even if deleting the file fails; the catch
                    // only logs what delete throws.
                    new File(path).delete();
                } catch (Exception e) {
                    LogUtil.e("删除图片失败！", e);
                }
                notifyDataSetChanged();
            });
        }
        return convertView;
    }

    private void comm_findViewById(View convertView, ViewHolder holder) {
        holder.picIv = convertView.findViewById(R.id.picIv);
        holder.delIv = convertView.findViewById(R.id.delIv);
    }

    private class ViewHolder {
        ImageView picIv, delIv;
    }
}
