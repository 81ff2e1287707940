// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), not served by Maven Central:
// a grid whose group headers and footers take the whole row and children one cell each.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.judgeHeader(position) || mAdapter.judgeFooter(position)) {
                    return getSpanCount();
                }
                int group = mAdapter.getGroupPositionForPosition(position);
                int child = mAdapter.getChildPositionForPosition(group, position);
                return getChildSpanSize(group, child);
            }
        });
    }

    /** Cells a child takes; 1 unless a subclass says otherwise. */
    public int getChildSpanSize(int groupPosition, int childPosition) {
        return 1;
    }
}
