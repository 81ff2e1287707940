/*
 * Shows a read-only grid of images, one cell per path and no add tile. Each delete button in the
 * shared layout is hidden. Images are center-cropped over a background drawable, with loading and
 * failure placeholders and auto-rotation enabled.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yd.ydcheckinginsystem.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PicShowGvAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ImageOptions options;
    private List<String> pics;

    public PicShowGvAdapter(Context context, List<String> pics){
        this.context = context;
        this.pics = pics;
        inflater = LayoutInflater.from(this.context);
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .setAutoRotate(true)
                .build();
    }

    @Override
    public int getCount() {
        // The count is exactly the list size, so an empty list shows an empty grid.
        return pics.size();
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
        String pic = pics.get(i);
        if (view==null){
            view = inflater.inflate(R.layout.listview_cost_voucher_pic, viewGroup,false);
            holder = new ViewHolder();
            holder.picIv = view.findViewById(R.id.picIv);
            holder.delIv = view.findViewById(R.id.delIv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // The layout has a delete button, but this adapter always hides it, so no cell can be
        // removed.
        holder.delIv.setVisibility(View.INVISIBLE);

        x.image().bind(holder.picIv,pic,options);
        holder.picIv.setBackgroundResource(R.drawable.cost_pic_bg);

        return view;
    }

    private class ViewHolder{
        ImageView picIv;
        ImageView delIv;
    }
}
