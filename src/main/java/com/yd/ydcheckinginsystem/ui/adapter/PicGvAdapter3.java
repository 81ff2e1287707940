/*
 * Backs a photo grid built from a list of image paths, with an add tile at the end while fewer
 * than maxImgs pictures are listed. The list is stored by reference, so the delete buttons change
 * the caller's list directly, and notifyDataSetChanged then redraws the grid. Images load through
 * xUtils with center-crop scaling and loading and failure drawables.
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

public class PicGvAdapter3 extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ImageOptions options;
    private List<String> pics;
    /**
     * This is the cap on pictures: once pics.size() reaches it, the add tile is no longer counted.
     */
    private int maxImgs = 6;

    public PicGvAdapter3(Context context, List<String> pics){
        this.context = context;
        this.pics = pics;
        inflater = LayoutInflater.from(this.context);
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .build();
    }

    public void setMaxImgs(int maxImgs) {
        this.maxImgs = maxImgs;
    }

    @Override
    public int getCount() {
        // One extra cell holds the add tile while below the cap. For example, 3 pictures with
        // maxImgs 6 give 4 cells, and position 3 is the add tile; 6 pictures give 6 cells and no
        // add tile.
        return pics.size()<maxImgs?pics.size()+1:pics.size();
    }

    @Override
    public Object getItem(int i) {
        return pics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = inflater.inflate(R.layout.listview_cost_voucher_pic3, viewGroup,false);
            holder = new ViewHolder();
            holder.picIv = view.findViewById(R.id.picIv);
            holder.delIv = view.findViewById(R.id.delIv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the trailing add tile has position equal to the list size. Its image is cleared so
        // that a picture left on a recycled view does not cover the add background.
        if (i==pics.size()){
            holder.picIv.setImageResource(0);
            holder.picIv.setBackgroundResource(R.drawable.tianjia_pic2);
            holder.delIv.setVisibility(View.INVISIBLE);

            holder.delIv.setImageResource(R.drawable.guanbi2);
        }else {
            holder.delIv.setVisibility(View.VISIBLE);

            x.image().bind(holder.picIv,pics.get(i),options);
            // Removes the add background that a view recycled from the add tile would still carry.
            holder.picIv.setBackgroundResource(0);

            final int finalI = i;
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry at the index captured when the cell was bound, then
                    // deletes the file at that path. The false result of File.delete is ignored.
                    // notifyDataSetChanged rebinds every cell, so the remaining listeners get the
                    // shifted indices.
                    String del = pics.remove(finalI);
                    try {
                        new File(del).delete();
                    }catch (Exception e){
                        LogUtil.e("删除图片失败！",e);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    private class ViewHolder{
        ImageView picIv;
        ImageView delIv;
    }
}
