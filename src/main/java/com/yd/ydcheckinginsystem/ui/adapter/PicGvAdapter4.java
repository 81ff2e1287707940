/*
 * Backs the same editable photo grid as a list of paths plus a trailing add tile, but sizes
 * decoded images to a fifth of the screen width. It can also take caller-chosen add and delete
 * icons. The delete button on each picture removes the entry from the caller's list, deletes the
 * file and refreshes the grid. Call setDelPicIcon before the grid binds its views so the add tile
 * picks up the custom icons.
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
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PicGvAdapter4 extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private ImageOptions options;
    private List<String> pics;
    private int maxImgs = 6;
    /**
     * When true, the add tile uses addPicIcon and delPicIcon in place of the built-in drawables.
     * Both ids stay 0 until setDelPicIcon is called.
     */
    private boolean flag = false;
    private int delPicIcon,addPicIcon;

    public PicGvAdapter4(Context context, List<String> pics){
        this.context = context;
        this.pics = pics;
        inflater = LayoutInflater.from(this.context);
        // Each image is decoded at a fifth of the screen width, with a floor of 100 px: a 720 px
        // screen gives 144, and a 400 px screen gives 80, which is raised to 100.
        int w = (int)((float)DensityUtil.getScreenWidth()/5);
        if (w<100)w = 100;
        options = PictureUtilKt.getImageOptions(w,w);
    }

    public void setMaxImgs(int maxImgs) {
        this.maxImgs = maxImgs;
    }

    /**
     * 设置-删除按钮图标id,是否使用图标资源，添加按钮资源id
     * */
    public void setDelPicIcon(int delPicIcon, boolean flag, int addPicIcon) {
        this.delPicIcon = delPicIcon;
        this.flag = flag;
        this.addPicIcon = addPicIcon;
    }

    @Override
    public int getCount() {
        // With 2 pictures and maxImgs 6 there are 3 cells, the last being the add tile; at 6
        // pictures there are 6 cells.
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
            view = inflater.inflate(R.layout.listview_cost_voucher_pic4, viewGroup,false);
            holder = new ViewHolder();
            holder.picIv = view.findViewById(R.id.picIv);
            holder.delIv = view.findViewById(R.id.delIv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // The add tile clears any picture left on a recycled view and hides its delete button. The
        // delete icon is still assigned here, and picture cells keep whichever delete icon their
        // view last held.
        if (i==pics.size()){
            holder.picIv.setImageResource(0);
            holder.picIv.setBackgroundResource(R.drawable.tianjia_pic2);
            holder.delIv.setVisibility(View.INVISIBLE);

            if (flag){
                holder.delIv.setImageResource(delPicIcon);

                // Replaces the default add background set just above.
                holder.picIv.setBackgroundResource(addPicIcon);
            }else{
                holder.delIv.setImageResource(R.drawable.guanbi2);
            }
        }else {
            holder.delIv.setVisibility(View.VISIBLE);

            x.image().bind(holder.picIv,pics.get(i),options);
            // Removes any add-tile background that a recycled view still carries.
            holder.picIv.setBackgroundResource(0);

            final int finalI = i;
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the bound index and deletes that file, ignoring the false result
                    // of File.delete. The refresh rebinds the listeners with the new indices.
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
