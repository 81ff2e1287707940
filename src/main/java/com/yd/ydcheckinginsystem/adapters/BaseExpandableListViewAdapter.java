/*
 * Base for expandable list adapters whose subclasses supply the group list, each group's child
 * list and the binding of data to rows. Group and child layout ids come from GroupResId and
 * ChildResId annotations on the subclass, read once by reflection in the constructor; without an
 * annotation the array is empty. getGroupView and getChildView pick a layout by view type, reuse
 * rows through the holder classes, and pass the holder and item to convertGroup or convertChild.
 */
package com.yd.ydcheckinginsystem.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 对BaseExpandableListAdapter的封装
 * 该类封装了一个viewholder对应一个item的创建
 * 目的是为了让adpter更简洁
 * 增强代码的可读性
 */
public abstract class BaseExpandableListViewAdapter<T, U> extends BaseExpandableListAdapter
{


    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 布局资源类型
     */
    private int[] groupResId;
    private int[] childResId;

    public BaseExpandableListViewAdapter(Context context)
    {
        mContext = context;
        // getClass gives the runtime subclass, and these annotations are not marked inherited, so
        // they must sit on that exact class.
        Class<?> clazz = getClass();
        if (clazz.isAnnotationPresent(GroupResId.class))
        {
            groupResId = clazz.getAnnotation(GroupResId.class).value();
        } else groupResId = new int[0];
        if (clazz.isAnnotationPresent(ChildResId.class))
        {
            childResId = clazz.getAnnotation(ChildResId.class).value();
        } else childResId = new int[0];
    }

    @Override
    public int getGroupCount()
    {
        return getGroupSource().size();
    }

    @Override
    public int getChildrenCount(int i)
    {
        return getChildSourceForGroup(i).size();
    }

    @Override
    public T getGroup(int i)
    {
        return getGroupSource().get(i);
    }

    @Override
    public U getChild(int i, int i1)
    {
        return getChildSourceForGroup(i).get(i1);
    }

    /**
     * Every id is 0 and hasStableIds returns false, so the list does not rely on ids.
     */
    @Override
    public long getGroupId(int i)
    {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean bl, View view, ViewGroup viewGroup)
    {
        BaseViewHolder holder;
        // With exactly one group layout, groupResId[0] is always used. Otherwise getGroupType must
        // return an index below groupResId.length.
        if (groupResId.length == 1)
        {
            holder = BaseViewHolder.getViewHolder(mContext, view, viewGroup, groupResId[0], groupPosition);
            convertGroup(holder, getGroup(groupPosition), bl, getGroupType(groupPosition));
        } else
        {
            holder = BaseViewHolder.getViewHolder(mContext, view, viewGroup, groupResId[getGroupType(groupPosition)], groupPosition);
            convertGroup(holder, getGroup(groupPosition), bl, getGroupType(groupPosition));
        }
        return holder.getContentView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean bl, View view, ViewGroup viewGroup)
    {
        BaseChildViewHolder holder;
        // Here the choice rests on getChildTypeCount, which is 1 unless overridden, not on
        // childResId's length; a subclass with several child layouts must override
        // getChildTypeCount and getChildType so that each type indexes childResId.
        if (getChildTypeCount() == 1)
        {
            holder = BaseChildViewHolder.getViewHolder(mContext, view, viewGroup, childResId[0], groupPosition, childPosition);
            convertChild(holder, getChild(groupPosition, childPosition), bl, getChildType(groupPosition, childPosition));
        } else
        {
            holder = BaseChildViewHolder.getViewHolder(mContext, view, viewGroup, childResId[getChildType(groupPosition, childPosition)], groupPosition, childPosition);
            convertChild(holder, getChild(groupPosition, childPosition), bl, getChildType(groupPosition, childPosition));
        }
        return holder.getContentView();
    }

    /**
     * No child row is selectable, so child clicks are not delivered through the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosititon)
    {
        return false;
    }

    /**
     * 适应多种ViewType
     *
     * @param holder
     * @param item
     * @param isLastChild
     * @param type
     */
    public abstract void convertChild(BaseChildViewHolder holder, U item, boolean isLastChild, int type);

    /**
     * isExpanded is the group's expanded flag from the list, and type is the value of
     * getGroupType.
     */
    public abstract void convertGroup(BaseViewHolder holder, T item, boolean isExpanded, int type);


    public abstract List<T> getGroupSource();

    /**
     * Called for every child count and child lookup, so it must return a list, never null, for
     * each valid group position.
     */
    public abstract List<U> getChildSourceForGroup(int position);
}
