/*
 * Gives the same tag-based reuse as the child holder, but for a single position. A new row is
 * inflated only when convertView is null; otherwise the holder kept in its tag is returned with
 * mPosition updated. Subviews are cached by id.
 */
package com.yd.ydcheckinginsystem.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 该类封装了一个viewholder对应一个item的创建
 * 目的是为了让adpter更简洁
 * 增强代码的可读性
 */
public class BaseViewHolder
{
    private SparseArray<View> views;
    private Context mContext;
    private View mContentView;
    public int mPosition;

    /**
     * 只能通过ViewHolder.getViewHolder()获得一个实例
     *
     * @param context
     * @param layoutId
     * @param parent
     * @param position
     */
    private BaseViewHolder(Context context, int layoutId, ViewGroup parent, int position)
    {
        mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        mContentView.setTag(this);
        mPosition = position;
        views = new SparseArray<>();
    }

    public static BaseViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        if (convertView == null)
        {
            return new BaseViewHolder(context, layoutId, parent, position);
        }
        // layoutId is not used on reuse, so the list must hand back only rows of the matching
        // layout, which holds when each view type maps to one layout.
        BaseViewHolder viewHolder = (BaseViewHolder) convertView.getTag();
        viewHolder.mPosition = position;
        return viewHolder;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId)
    {
        // The cache belongs to each holder, so every row looks up a given id once.
        View view = views.get(viewId);
        if (view == null)
        {
            view = mContentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getContentView()
    {
        return mContentView;
    }
}
