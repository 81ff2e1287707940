/*
 * Base for list adapters backed by a List. Layout ids come from a ResId annotation on the
 * subclass, rows are reused through BaseViewHolder, and subclasses only bind each item in convert.
 * reflushData swaps the list and asks the view to redraw.
 */
package com.yd.ydcheckinginsystem.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对BaseAdapter的封装
 * 该类封装了一个viewholder对应一个item的创建
 * 目的是为了让adpter更简洁
 * 增强代码的可读性
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter
{

    protected List<T> mData;
    protected Context mContext;
    /**
     * 布局资源类型
     */
    protected int[] resId;

    /**
     * A subclass must carry ResId with at least one id before any row is drawn, since getView
     * indexes resId.
     */
    public BaseListViewAdapter(Context context, List<T> data)
    {
        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(ResId.class))
        {
            resId = clazz.getAnnotation(ResId.class).value();
        } else resId = new int[0];
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public T getItem(int position)
    {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseViewHolder holder;
        // With one view type resId[0] is used; otherwise getViewTypeCount must be overridden, and
        // each getItemViewType value must be below resId.length.
        if (getViewTypeCount() == 1)
        {
            holder = BaseViewHolder.getViewHolder(mContext, convertView, parent, resId[0], position);
            convert(holder, (T) getItem(position), getItemViewType(position));
        } else
        {
            holder = BaseViewHolder.getViewHolder(mContext, convertView, parent, resId[getItemViewType(position)], position);
            convert(holder, (T) getItem(position), getItemViewType(position));
        }
        return holder.getContentView();
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void reflushData(ArrayList<T> data)
    {
        // The given list is held as is, so later changes to it show up after the next
        // notifyDataSetChanged.
        mData = data;
        super.notifyDataSetChanged();
    }

    /**
     * 适应多种ViewType
     *
     * @param holder
     * @param item
     * @param type
     */
    public abstract void convert(BaseViewHolder holder, T item, int type);
}
