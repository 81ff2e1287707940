/*
 * Renders the approval history of a leave request as a vertical timeline, one LeaveLog per row.
 * convert first resets the rejection-remark line and the content and time colours, since the same
 * views may have shown a different entry before. It then picks the title, colours and text from
 * the entry's status. Finally it chooses the dot and connecting-line images from the row's place
 * in the list (first, last or middle) combined with the status, so the timeline starts at the top,
 * ends at the bottom and greys out steps still waiting.
 */
package com.yd.ydcheckinginsystem.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.beans.LeaveLog;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.List;

@ResId(R.layout.listview_evection_apply_info_apply_info)
public class ApplyInfoLvAdapter extends BaseListViewAdapter<LeaveLog> {
    /**
     * Colours are looked up once in the constructor, so convert only assigns ints.
     */
    private int text_blue_1, text_gray_3, text_gray_8, text_red_1;

    public ApplyInfoLvAdapter(Context context, List<LeaveLog> data) {
        super(context, data);
        text_blue_1 = ContextCompat.getColor(context, R.color.text_blue_1);
        text_gray_8 = ContextCompat.getColor(context, R.color.text_gray_8);
        text_red_1 = ContextCompat.getColor(context, R.color.text_red_1);
        text_gray_3 = ContextCompat.getColor(context, R.color.text_gray_3);
    }

    @Override
    public void convert(BaseViewHolder holder, LeaveLog userLog, int position) {
//        0-提交申请 1-待审核 2-审核通过 3-驳回  10-系统关闭  11-已销假  -9未销假
        ImageView topPointIv = holder.getView(R.id.topPointIv);
        ImageView topLineIv = holder.getView(R.id.topLineIv);

        TextView titleTv = holder.getView(R.id.titleTv);
        TextView addTimeTv = holder.getView(R.id.addTimeTv);
        TextView contentTv = holder.getView(R.id.contentTv);
        TextView remarkTv = holder.getView(R.id.remarkTv);

        // 驳回原因
        remarkTv.setVisibility(View.GONE);
        // Gray is the default for content and time; only the rejected, system-closed and "11"
        // branches switch them to red.
        contentTv.setTextColor(text_gray_3);
        addTimeTv.setTextColor(text_gray_3);

        switch (userLog.getStatus()) {
            // Submitted: the content reads the applicant label followed by the real name, with the
            // entry's time.
            case "0":
                titleTv.setText("提交申请");
                titleTv.setTextColor(text_blue_1);
                contentTv.setText("申请人：");
                contentTv.append(userLog.getRealName());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // Approved: the content is the role name, a full-width colon and the real name; for
            // example, role R and name N give "R：N".
            case "2":
                titleTv.setText("审批通过");
                titleTv.setTextColor(text_blue_1);
                contentTv.setText(userLog.getRoleName());
                contentTv.append("：");
                contentTv.append(userLog.getRealName());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // Rejected: the whole row turns red, and the remark line hidden above is shown with
            // the rejection reason taken from memo.
            case "3":
                titleTv.setText("驳回");
                titleTv.setTextColor(text_red_1);
                contentTv.setTextColor(text_red_1);
                addTimeTv.setTextColor(text_red_1);
                contentTv.setText(userLog.getRoleName());
                contentTv.append("：");
                contentTv.append(userLog.getRealName());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));

                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText("驳回原因：");
                remarkTv.append(userLog.getMemo());
                break;
            case "9":
                titleTv.setText("已销假");
                titleTv.setTextColor(text_blue_1);
                contentTv.setText(userLog.getRoleName());
                contentTv.append("：");
                contentTv.append(userLog.getRealName());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // System closed: red, with memo as the content instead of role and name.
            case "10":
                titleTv.setText("系统关闭");
                titleTv.setTextColor(text_red_1);
                contentTv.setTextColor(text_red_1);
                addTimeTv.setTextColor(text_red_1);
                contentTv.setText(userLog.getMemo());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // Uses the same title as "9", but in red with memo as the content, while "9" is blue
            // and shows role and name.
            case "11":
                titleTv.setText("已销假");
                titleTv.setTextColor(text_red_1);
                contentTv.setTextColor(text_red_1);
                addTimeTv.setTextColor(text_red_1);
                contentTv.setText(userLog.getMemo());
                addTimeTv.setText(AppUtil.getUnixTimeToString(userLog.getAddTime(), "yyyy/MM/dd HH:mm:ss"));
                break;
            // Not-yet-cancelled and the default case show no time, since the step has not
            // happened; the default covers "1" and any code not listed above.
            case "-9":
                titleTv.setText("未销假");
                titleTv.setTextColor(text_gray_8);
                contentTv.setText(userLog.getRoleName());
                addTimeTv.setText("");
                break;
            default:
                titleTv.setText("还未批复");
                titleTv.setTextColor(text_gray_8);
                contentTv.setText(userLog.getRoleName());
                addTimeTv.setText("");
                break;
        }

        // The first row always uses the blue top dot; when it is also the only row, its line is
        // transparent so nothing trails below it.
        if (holder.mPosition == 0) {
            if (holder.mPosition == getCount() - 1) {
                topPointIv.setImageResource(R.drawable.top_point_blue_tran);
                topLineIv.setImageResource(R.drawable.bottom_tran_bg);
            } else {
                topPointIv.setImageResource(R.drawable.top_point_blue);
                topLineIv.setImageResource(R.drawable.top_line_blue);
            }
        } else if (holder.mPosition == getCount() - 1) {
            // The last row ends the line with a transparent segment; its dot is gray for waiting
            // steps ("1", "-9"), red for rejected or closed ("3", "10") and blue otherwise.
            if ("1".equals(userLog.getStatus()) || "-9".equals(userLog.getStatus())) {
                topPointIv.setImageResource(R.drawable.bottom_point_gray);
                topLineIv.setImageResource(R.drawable.bottom_tran_bg);
            } else if ("3".equals(userLog.getStatus()) || "10".equals(userLog.getStatus())) {
                topPointIv.setImageResource(R.drawable.bottom_point_red);
                topLineIv.setImageResource(R.drawable.bottom_tran_bg);
            } else {
                topPointIv.setImageResource(R.drawable.bottom_point_blue);
                topLineIv.setImageResource(R.drawable.bottom_tran_bg);
            }
        } else {
            // Middle rows: a waiting step ("1") gets a gray dot and line, everything else blue.
            // Example: statuses 0, 2, 1 give a blue top dot, a blue middle dot and a gray bottom
            // dot.
            if ("1".equals(userLog.getStatus())) {
                topPointIv.setImageResource(R.drawable.center_point_gray);
                topLineIv.setImageResource(R.drawable.top_line_gray);
            } else {
                topPointIv.setImageResource(R.drawable.center_point_blue);
                topLineIv.setImageResource(R.drawable.top_line_blue);
            }
        }
    }
}
