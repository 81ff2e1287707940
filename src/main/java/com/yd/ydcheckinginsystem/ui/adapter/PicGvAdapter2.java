/*
 * Backs an editable photo grid limited to three pictures, with an add cell after the photos while
 * fewer than three are held. Thumbnails are loaded at a square size derived from the screen width.
 * Tapping a photo's delete button removes the path from the shared list, deletes the file and
 * refreshes the grid. It then reports the removed position through the onPicClick listener, so
 * setOnClick must have been called before the first delete.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.PictureUtilKt;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PicGvAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * The caller's list; getPics returns this same object, so it reflects deletions made here.
     */
    private ArrayList<String> pics;
    private LayoutInflater inflater;
    private ImageOptions options;
    // 设置图片数控制显示
    private int MAX_IMGS = 3;

    public PicGvAdapter2(Context context, ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
        inflater = LayoutInflater.from(context);
        // The thumbnail side is a fifth of the screen width, at least 100: a 1080-wide screen
        // gives 216, while a 400-wide one gives 80, raised to 100.
        int size = (int) (DensityUtil.getScreenWidth() / 5f);
        if (size < 100) size = 100;
        // The same value is passed as both dimensions, giving square decode options shared by
        // every cell.
        options = PictureUtilKt.getImageOptions(size, size);
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setOnClick(onPicClick listener) {
        onPicClick = listener;
    }

    public onPicClick onPicClick;

    public interface onPicClick {
        void onDel(int position);
    }


    @Override
    public int getCount() {
        // Example: 2 photos give 3 cells including the add cell; 3 photos give 3 cells and no add
        // cell.
        return pics.size() < MAX_IMGS ? pics.size() + 1 : pics.size();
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
        PicGvAdapter2.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_cost_voucher_pic2, parent, false);
            holder = new PicGvAdapter2.ViewHolder();
            comm_findViewById(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (PicGvAdapter2.ViewHolder) convertView.getTag();
        }
        // Only the extra add cell can have a position equal to pics.size().
        if (position == pics.size()) {
            holder.picIv.setImageResource(0);
            holder.delIv.setVisibility(View.INVISIBLE);
            // 将图片设置为背景并移除imageview背景
            holder.picIv.setBackgroundResource(R.drawable.tianjia_pic2);
            holder.delIv.setImageResource(R.drawable.guanbi2);
        } else {
            holder.delIv.setVisibility(View.VISIBLE);
            x.image().bind(holder.picIv, pics.get(position), options);
            // 移除imageview背景
            holder.picIv.setBackgroundResource(0);
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = pics.remove(position);
                    try {
                        new File(path).delete();
                    } catch (Exception e) {
                        LogUtil.e("删除图片失败！", e);
                    }
                    notifyDataSetChanged();
                    // The listener is told after the list has been updated, so it sees the list
                    // without the removed path; position is the index the path had.
                    onPicClick.onDel(position);
                }
            });
        }
        return convertView;
    }

    private void comm_findViewById(View convertView, PicGvAdapter2.ViewHolder holder) {
        holder.picIv = convertView.findViewById(R.id.picIv);
        holder.delIv = convertView.findViewById(R.id.delIv);
    }

    private class ViewHolder {
        ImageView picIv, delIv;
    }
}
