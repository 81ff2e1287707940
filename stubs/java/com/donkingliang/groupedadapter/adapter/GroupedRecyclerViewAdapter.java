// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), not served by Maven Central:
// a RecyclerView adapter over groups: each group shows its header (if it has one), its children
// and its footer (if it has one), each inflated from the layout the subclass names and bound by
// the subclass; clicks on them go to the listeners set.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * These view types are fixed numbers here, while the real adapter takes all three from its
     * resources.
     */
    public static final int TYPE_HEADER = 0x7f0f0001;
    public static final int TYPE_FOOTER = 0x7f0f0002;
    public static final int TYPE_CHILD = 0x7f0f0003;
    private static final int KIND_HEADER = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KIND_CHILD = 3;

    protected final Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnFooterClickListener mOnFooterClickListener;
    private OnChildClickListener mOnChildClickListener;
    /** The kind (header, footer, child) of each view type handed to the RecyclerView. */
    private final SparseIntArray mKindOfViewType = new SparseIntArray();
    /** Per group: header (0/1), children, footer (0/1), as last told to the RecyclerView. */
    private int[][] mStructure = new int[0][];

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebuildStructure();
            }
        });
    }

    // ---- what the subclass says ----

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    // ---- listeners ----

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        mOnFooterClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    // ---- structure ----

    private void rebuildStructure() {
        int groups = getGroupCount();
        int[][] structure = new int[groups][];
        for (int g = 0; g < groups; g++) {
            structure[g] = new int[] {hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0};
        }
        mStructure = structure;
    }

    private static int groupSize(int[] group) {
        return group[0] + group[1] + group[2];
    }

    @Override
    public int getItemCount() {
        rebuildStructure();
        int count = 0;
        for (int[] group : mStructure) {
            count += groupSize(group);
        }
        return count;
    }

    /** The group of an adapter position, or -1. */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int g = 0; g < mStructure.length; g++) {
            int size = groupSize(mStructure[g]);
            if (position < start + size) {
                return g;
            }
            start += size;
        }
        return -1;
    }

    /** The child index within its group of an adapter position, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= mStructure.length) {
            return -1;
        }
        int[] group = mStructure[groupPosition];
        int child = position - groupStart(groupPosition) - group[0];
        return child >= 0 && child < group[1] ? child : -1;
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        for (int g = 0; g < groupPosition && g < mStructure.length; g++) {
            start += groupSize(mStructure[g]);
        }
        return start;
    }

    /** The adapter position of the group's header, or -1 when it has none. */
    public int getPositionForGroupHeader(int groupPosition) {
        rebuildStructure();
        if (groupPosition < 0 || groupPosition >= mStructure.length || mStructure[groupPosition][0] == 0) {
            return -1;
        }
        return groupStart(groupPosition);
    }

    /** The adapter position of the group's footer, or -1 when it has none. */
    public int getPositionForGroupFooter(int groupPosition) {
        rebuildStructure();
        if (groupPosition < 0 || groupPosition >= mStructure.length || mStructure[groupPosition][2] == 0) {
            return -1;
        }
        int[] group = mStructure[groupPosition];
        return groupStart(groupPosition) + group[0] + group[1];
    }

    /** 1 header, 2 footer, 3 child for an adapter position. */
    private int kindOf(int position) {
        int g = getGroupPositionForPosition(position);
        int[] group = mStructure[g];
        int offset = position - groupStart(g);
        if (offset < group[0]) {
            return KIND_HEADER;
        }
        if (offset < group[0] + group[1]) {
            return KIND_CHILD;
        }
        return KIND_FOOTER;
    }

    /** Whether the item at this adapter position is a group's header. */
    public boolean judgeHeader(int position) {
        return kindOf(position) == KIND_HEADER;
    }

    /** Whether the item at this adapter position is a group's footer. */
    public boolean judgeFooter(int position) {
        return kindOf(position) == KIND_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        int g = getGroupPositionForPosition(position);
        int kind = kindOf(position);
        int viewType;
        if (kind == KIND_HEADER) {
            viewType = getHeaderViewType(g);
        } else if (kind == KIND_FOOTER) {
            viewType = getFooterViewType(g);
        } else {
            viewType = getChildViewType(g, getChildPositionForPosition(g, position));
        }
        mKindOfViewType.put(viewType, kind);
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = mKindOfViewType.get(viewType, KIND_CHILD);
        int layout = kind == KIND_HEADER ? getHeaderLayout(viewType)
                : kind == KIND_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int g = getGroupPositionForPosition(position);
        int kind = kindOf(position);
        if (kind == KIND_HEADER) {
            holder.itemView.setOnClickListener(mOnHeaderClickListener == null ? null : v -> {
                int gp = getGroupPositionForPosition(holder.getLayoutPosition());
                if (gp >= 0) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, gp);
                }
            });
            onBindHeaderViewHolder(holder, g);
        } else if (kind == KIND_FOOTER) {
            holder.itemView.setOnClickListener(mOnFooterClickListener == null ? null : v -> {
                int gp = getGroupPositionForPosition(holder.getLayoutPosition());
                if (gp >= 0) {
                    mOnFooterClickListener.onFooterClick(this, holder, gp);
                }
            });
            onBindFooterViewHolder(holder, g);
        } else {
            holder.itemView.setOnClickListener(mOnChildClickListener == null ? null : v -> {
                int p = holder.getLayoutPosition();
                int gp = getGroupPositionForPosition(p);
                int cp = getChildPositionForPosition(gp, p);
                if (gp >= 0 && cp >= 0) {
                    mOnChildClickListener.onChildClick(this, holder, gp, cp);
                }
            });
            onBindChildViewHolder(holder, g, getChildPositionForPosition(g, position));
        }
    }

    // ---- notifications ----

    /** Everything changed. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The group's children were added (after the data says so). */
    public void notifyChildrenInserted(int groupPosition) {
        // Only the growth since the last rebuild is announced, placed after the old children: for
        // a group starting at 10 with a header that grew from 2 to 5 children, 3 items are
        // inserted at 13. The real adapter announces all of the group's children as inserted.
        int[][] old = mStructure;
        rebuildStructure();
        if (groupPosition < 0 || groupPosition >= mStructure.length || old.length != mStructure.length) {
            notifyDataSetChanged();
            return;
        }
        int count = mStructure[groupPosition][1] - old[groupPosition][1];
        int start = groupStart(groupPosition) + mStructure[groupPosition][0] + old[groupPosition][1];
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
    }

    /** The group's children were removed (after the data says so). */
    public void notifyChildrenRemoved(int groupPosition) {
        // Only the shrink since the last rebuild is announced, taken off the end of the children:
        // for a group starting at 10 with a header that fell from 5 to 2 children, 3 items are
        // removed at 13. The real adapter announces all of the group's children as removed.
        int[][] old = mStructure;
        if (groupPosition < 0 || groupPosition >= old.length) {
            notifyDataSetChanged();
            return;
        }
        int start = groupStart(groupPosition) + old[groupPosition][0];
        rebuildStructure();
        if (old.length != mStructure.length) {
            notifyDataSetChanged();
            return;
        }
        int count = old[groupPosition][1] - mStructure[groupPosition][1];
        if (count > 0) {
            notifyItemRangeRemoved(start + mStructure[groupPosition][1], count);
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnFooterClickListener {
        void onFooterClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition,
                int childPosition);
    }
}
