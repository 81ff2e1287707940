/*
 * Checks how BaseListViewAdapter picks a row layout from the @ResId array. With two view types,
 * each type inflates the layout at its index. With one view type, only the first layout is used
 * and a row passed back in is reused and rebound. Both layouts carry dateTv, which convert fills
 * with the item.
 */
package com.yd.ydcheckinginsystem.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListViewAdapterTest {

    @ResId({R.layout.listview_leave_record, R.layout.listview_message_center})
    static class TwoTypeAdapter extends BaseListViewAdapter<String> {
        TwoTypeAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Items starting with msg get type 1, which means the second layout; every other item
            // gets type 0.
            return getItem(position).startsWith("msg") ? 1 : 0;
        }

        @Override
        public void convert(BaseViewHolder holder, String item, int type) {
            ((TextView) holder.getView(R.id.dateTv)).setText(item);
        }
    }

    @ResId(R.layout.listview_leave_record)
    static class OneTypeAdapter extends TwoTypeAdapter {
        OneTypeAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void eachViewTypeInflatesTheLayoutAtItsIndex() {
        TwoTypeAdapter adapter = new TwoTypeAdapter(context, Arrays.asList("leave 1", "msg 2"));

        View leaveRow = adapter.getView(0, null, parent);
        View messageRow = adapter.getView(1, null, parent);

        assertNotNull(leaveRow.findViewById(R.id.actualTimeTv));
        // btnTv exists only in the message layout, so its absence shows that the leave layout was
        // inflated.
        assertNull(leaveRow.findViewById(R.id.btnTv));
        assertNotNull(messageRow.findViewById(R.id.btnTv));
        assertEquals("msg 2", ((TextView) messageRow.findViewById(R.id.dateTv)).getText().toString());
    }

    @Test
    public void oneViewTypeUsesTheFirstLayoutAndRecyclesTheRow() {
        List<String> data = new ArrayList<>(Arrays.asList("leave 1", "msg 2"));
        OneTypeAdapter adapter = new OneTypeAdapter(context, data);

        View row = adapter.getView(0, null, parent);
        View recycled = adapter.getView(1, row, parent);

        // Passing the first row as convertView must give back the same view rather than a new
        // inflation.
        assertSame(row, recycled);
        assertNotNull(recycled.findViewById(R.id.actualTimeTv));
        assertEquals("msg 2", ((TextView) recycled.findViewById(R.id.dateTv)).getText().toString());
        // The holder stored in the view's tag records the position it was last bound to, here the
        // second item.
        assertEquals(1, ((BaseViewHolder) recycled.getTag()).mPosition);
    }
}
