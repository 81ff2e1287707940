/*
 * Wraps one inflated child row of an expandable list. The row view carries this holder as its tag,
 * so a recycled row gives back its holder with only the group and child positions updated. getView
 * caches each looked-up subview by id, so findViewById runs once per id for each row.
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
public class BaseChildViewHolder
{
    private SparseArray<View> views;
    private Context mContext;
    private View mContentView;
    public int mChildPosition;
    public int mGroupPosition;

    /**
     * 只能通过ViewHolder.getViewHolder()获得一个实例
     *
     * @param context
     * @param layoutId
     * @param parent
     * @param groupPosition
     * @param childPosition
     */
    private BaseChildViewHolder(Context context, int layoutId, ViewGroup parent, int groupPosition, int childPosition)
    {
        mContext = context;
        // attachToRoot is false: the list adds the row itself, and the parent only supplies layout
        // params.
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        mContentView.setTag(this);
        mGroupPosition = groupPosition;
        mChildPosition = childPosition;
        views = new SparseArray<>();
    }


    /**
     * A non-null convertView must have been made by this class, since its tag is cast back to a
     * holder; layoutId is not used on reuse.
     */
    public static BaseChildViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int groupPosition, int childPosition)
    {
        if (convertView == null)
        {
            return new BaseChildViewHolder(context, layoutId, parent, groupPosition, childPosition);
        }
        BaseChildViewHolder viewHolder = (BaseChildViewHolder) convertView.getTag();
        viewHolder.mGroupPosition = groupPosition;
        viewHolder.mChildPosition = childPosition;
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
        View view = views.get(viewId);
        // A missing id yields null from findViewById, and a stored null reads back as missing, so
        // that lookup repeats on every call.
        if (view == null)
        {
            view = mContentView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException comes where the result is assigned.
        return (T) view;
    }

    public View getContentView()
    {
        return mContentView;
    }

}
