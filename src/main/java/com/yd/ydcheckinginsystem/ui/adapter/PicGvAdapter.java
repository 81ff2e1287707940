/*
 * Backs an editable photo grid over a caller-owned list of image paths, showing an add cell after
 * the photos until maxImgs is reached. Each photo cell has a delete button that removes the path,
 * deletes the file and refreshes the grid. The photo limit and the add and delete icons can be
 * changed through setters. These setters don't refresh the grid themselves, so they take effect on
 * the next getView or notifyDataSetChanged.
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

public class PicGvAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics;
    private LayoutInflater inflater;
    // 支持通过设置图片数来控制添加照片的显示
    private int maxImgs = 6;
    /**
     * Custom icons, used only when flag is true; otherwise the built-in tianjia_pic and
     * delpic_icon resources apply.
     */
    private int delPicIcon, addPicIcon;
    private boolean flag = false;// 添加图片和删除图片图标是否为其它图标
    // 图片加载配置信息
    private ImageOptions options;

    public PicGvAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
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
     * Changing the limit changes getCount; for example, lowering it from 6 to 3 while 3 photos are
     * held removes the add cell once the grid is refreshed.
     */
    public void setMaxImgs(int maxImgs) {
        this.maxImgs = maxImgs;
    }

    // 添加图片和删除图片图标更换
    public void setDelPicIcon(int delPic, boolean flag, int addPic) {
        // flag decides whether both custom icons replace the defaults; passing false keeps the
        // defaults even if icon ids are given.
        this.delPicIcon = delPic;
        this.flag = flag;
        this.addPicIcon = addPic;
    }

    @Override
    public int getCount() {
        // One extra cell is counted for adding while below the limit; at or above the limit the
        // grid holds photos only.
        if (pics.size() < maxImgs) {
            return pics.size() + 1;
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
            convertView = inflater.inflate(R.layout.listview_cost_voucher_pic, parent, false);
            holder = new ViewHolder();
            comm_findViewById(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position equal to pics.size() can only be the extra add cell.
        if (position == pics.size()) {
            holder.picIv.setImageResource(0);
            holder.picIv.setBackgroundResource(R.drawable.tianjia_pic);
            // 隐藏右上角的删除按钮
            holder.delIv.setVisibility(View.INVISIBLE);
            // With custom icons, the add background set just above is replaced by addPicIcon.
            if (flag) {
                holder.delIv.setImageResource(delPicIcon);
                holder.picIv.setBackgroundResource(addPicIcon);
            } else {
                holder.delIv.setImageResource(R.drawable.delpic_icon);
            }
        } else {
            // 显示右上角的删除按钮
            holder.delIv.setVisibility(View.VISIBLE);
            // Reset on every photo cell because a reused view may carry either icon.
            holder.delIv.setImageResource(flag ? delPicIcon : R.drawable.delpic_icon);
            // 加载图片
            x.image().bind(holder.picIv, pics.get(position), options);
            // 移除imageview背景
            holder.picIv.setBackgroundResource(0);
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by the captured position and then refreshing rebinds later cells to
                    // their shifted positions; the file is deleted on a best-effort basis and
                    // failures are only logged.
                    String path = pics.remove(position);
                    try {
                        new File(path).delete();
                    } catch (Exception e) {
                        LogUtil.e("删除图片失败！", e);
                    }
                    notifyDataSetChanged();
                }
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
