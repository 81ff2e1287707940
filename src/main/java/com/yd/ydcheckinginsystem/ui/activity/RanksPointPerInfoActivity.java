/*
 * Shows the people assigned to one point, passed in as a "pointInfo" parcelable extra, in three
 * groups fetched by a single POST in loadData. UserInfoZhu and UserInfoJian fill two horizontal
 * grids and UserInfoDiao fills a list. The adapters are created only inside the success callback,
 * so nothing is attached to the views until the request returns. Each UserInfoDiao row whose
 * relation status is not "1" offers a request for early return. That request goes through
 * showRanksPerDialog, which collects a time into the shared startCal field and a memo, then posts
 * them. A successful submit sets that person's relation status to "1" in place and refreshes the
 * list, so the row turns into a disabled label.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.beans.ScheduleInfo;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ranks_point_per_info)
public class RanksPointPerInfoActivity extends BaseActivity {
    /**
     * These views are used directly after super.onCreate, so they must already be bound by the
     * time it returns.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.recyclerView1)
    private RecyclerView recyclerView1;
    @ViewInject(R.id.tranPerLv)
    private MyListView tranPerLv;

    /**
     * All three adapters stay null until loadData succeeds. The submit callback uses
     * tranPerLvAdapter, which it can only be reached from rows that this adapter has bound.
     */
    private DataRcAdapter dataRcAdapter;
    private DataRcAdapter1 dataRcAdapter1;
    private TranPerLvAdapter tranPerLvAdapter;
    private PointInfo pointInfo;
    /**
     * Each list goes to its adapter as is, so changes made to its elements, such as the submit
     * callback setting a relation status, show up after a notify.
     */
    private ArrayList<ScheduleInfo> UserInfoZhu;
    private ArrayList<ScheduleInfo> UserInfoJian;
    private ArrayList<ScheduleInfo> UserInfoDiao;

    /**
     * The return time chosen in the dialog. It is null until the user confirms the notice dialog,
     * and the submit button refuses to send while it is null.
     */
    private Calendar startCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an Extras bundle that holds a "pointInfo" parcelable; without it this line throws
        // before anything is shown. The point name becomes the title, and the point number is sent
        // by loadData.
        pointInfo = getIntent().getExtras().getParcelable("pointInfo");
        setTitle(pointInfo.getPointName());

        // Three rows per grid that scroll sideways; both grids use the same arrangement.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));

        loadData();
    }

    /**
     * Posts the token, point number and company number, then parses the three groups and attaches
     * a new adapter to each view.
     */
    private void loadData() {
        RequestParams params = new RequestParams("https://check.app-service.example/API/PointUserList2.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_no", pointInfo.getPointNO());
        params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
        // The callbacks run after this method returns, so the progress dialog below is already
        // showing when a result arrives; the cancel handle is passed to it.
        Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // Only the string "1" counts as success. A missing success field defaults to
                    // empty and takes the else branch, which shows the server's msg if there is
                    // one and the fixed text otherwise.
                    if ("1".equals(jsonObject1.optString("success", ""))) {
                        //解析得到的内容
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds ScheduleInfo objects instead of untyped maps.
                        Type type = new TypeToken<ArrayList<ScheduleInfo>>() {
                        }.getType();
                        // getString throws JSONException if any of the three keys is absent; that
                        // skips all adapter setup and shows the failure toast.
                        UserInfoZhu = gson.fromJson(jsonObject.getString("UserInfoZhu"), type);
                        UserInfoJian = gson.fromJson(jsonObject.getString("UserInfoJian"), type);
                        UserInfoDiao = gson.fromJson(jsonObject.getString("UserInfoDiao"), type);
                        // Adapters are created fresh on each successful load, replacing any that
                        // were attached before.
                        dataRcAdapter = new DataRcAdapter(UserInfoZhu);
                        dataRcAdapter1 = new DataRcAdapter1(UserInfoJian);
                        tranPerLvAdapter = new TranPerLvAdapter(RanksPointPerInfoActivity.this, UserInfoDiao);

                        recyclerView.setAdapter(dataRcAdapter);
                        recyclerView1.setAdapter(dataRcAdapter1);
                        tranPerLv.setAdapter(tranPerLvAdapter);
                    } else {
                        toast(jsonObject1.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // Reached after both the success path and the caught parse failure, so the
                // progress dialog closes either way.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * Click callback that receives the tapped view and its adapter position, which is read back
     * from the view tag.
     */
    private interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Holder shared by both grid adapters; it relies on the row layout containing nameTv and
     * stateTv.
     */
    private class DataRcViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView stateTv;

        public DataRcViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            stateTv = itemView.findViewById(R.id.stateTv);
        }
    }

    /**
     * 主岗
     */
    private class DataRcAdapter extends RecyclerView.Adapter<DataRcViewHolder> implements View.OnClickListener {
        /**
         * Backs the UserInfoZhu grid. Its list must be non-null, because getItemCount calls size
         * on it.
         */
        private LayoutInflater inflater;
        private ArrayList<ScheduleInfo> userInfos;
        private OnItemClickListener onItemClickListener;

        public DataRcAdapter(ArrayList<ScheduleInfo> userInfos) {
            inflater = LayoutInflater.from(RanksPointPerInfoActivity.this);
            this.userInfos = userInfos;
        }

        /**
         * The adapter keeps a reference, not a copy, so notifyDataSetChanged is needed for the
         * grid to rebind every visible item.
         */
        public void setUserInfos(ArrayList<ScheduleInfo> userInfos) {
            this.userInfos = userInfos;
            notifyDataSetChanged();
        }

        public ArrayList<ScheduleInfo> getUserInfos() {
            return userInfos;
        }

        @NonNull
        @Override
        public DataRcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.listview_ranks_per_zhu, parent, false);
            // One listener, the adapter itself, is shared by every row; the row's identity comes
            // from its tag.
            rootView.setOnClickListener(this);
            return new DataRcViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull DataRcViewHolder holder, int position) {
            // The tag is reset on every bind because holders are recycled; without it, a reused
            // row would report the position it had before.
            holder.itemView.setTag(position);
            // The true name, followed by whatever AppUtil.textIsEmpty returns for the origin
            // place.
            holder.nameTv.setText(userInfos.get(position).getTrueName() + AppUtil.textIsEmpty(userInfos.get(position).getOriginPlace()));
            // INVISIBLE rather than GONE keeps the row the same size whether or not the status
            // label shows, so grid cells stay aligned.
            if ("1".equals(userInfos.get(position).getRelationStatus())) {
                holder.stateTv.setVisibility(View.VISIBLE);
            } else {
                holder.stateTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return userInfos.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until a listener is set. The tag cast assumes onBindViewHolder has
            // run for this view.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, (int) v.getTag());
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * 兼岗
     */
    private class DataRcAdapter1 extends RecyclerView.Adapter<DataRcViewHolder> implements View.OnClickListener {
        /**
         * Backs the UserInfoJian grid. It repeats DataRcAdapter line for line, including the same
         * row layout, so a change to one class does not reach the other.
         */
        private LayoutInflater inflater;
        private ArrayList<ScheduleInfo> userInfos;
        private OnItemClickListener onItemClickListener;

        public DataRcAdapter1(ArrayList<ScheduleInfo> userInfos) {
            inflater = LayoutInflater.from(RanksPointPerInfoActivity.this);
            this.userInfos = userInfos;
        }

        public void setUserInfos(ArrayList<ScheduleInfo> userInfos) {
            this.userInfos = userInfos;
            notifyDataSetChanged();
        }

        public ArrayList<ScheduleInfo> getUserInfos() {
            return userInfos;
        }

        @NonNull
        @Override
        public DataRcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = inflater.inflate(R.layout.listview_ranks_per_zhu, parent, false);
            rootView.setOnClickListener(this);
            return new DataRcViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull DataRcViewHolder holder, int position) {
            holder.itemView.setTag(position);
            holder.nameTv.setText(userInfos.get(position).getTrueName() + AppUtil.textIsEmpty(userInfos.get(position).getOriginPlace()));
            if ("1".equals(userInfos.get(position).getRelationStatus())) {
                holder.stateTv.setVisibility(View.VISIBLE);
            } else {
                holder.stateTv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return userInfos.size();
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, (int) v.getTag());
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    @ResId(R.layout.listview_ranks_per_tran)
    private class TranPerLvAdapter extends BaseListViewAdapter<ScheduleInfo> {
        public TranPerLvAdapter(Context context, List<ScheduleInfo> data) {
            super(context, data);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, final ScheduleInfo item, int pos) {
            TextView nameTv = (TextView) viewHolder.getView(R.id.nameTv);
            TextView stateTv = (TextView) viewHolder.getView(R.id.stateTv);
            nameTv.setText(item.getTrueName() + AppUtil.textIsEmpty(item.getOriginPlace()));
            // Status "1" means a request was already made: the label is disabled and shows the
            // done text. Any other value, including null, gives a tappable request button.
            if ("1".equals(item.getRelationStatus())) {
                stateTv.setEnabled(false);
                stateTv.setText("已申请提前调回原驻点");
                // Clearing the listener matters because rows are reused; otherwise a row that had
                // been tappable would keep opening the dialog.
                stateTv.setOnClickListener(null);
            } else {
                stateTv.setEnabled(true);
                stateTv.setText("申请提前调回原驻点");
                stateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is the ScheduleInfo bound to this row, so the submit callback later
                        // updates this exact element of UserInfoDiao.
                        showRanksPerDialog(item);
                    }
                });
            }
        }
    }

    /**
     * Builds a modal dialog for one person. The time field opens a notice dialog, and then a
     * minute-precision picker that writes startCal. okTv posts the request and closes the dialog
     * only on success.
     */
    private void showRanksPerDialog(ScheduleInfo scheduleInfo) {
        // Reset so that a time picked for an earlier person is not reused; a new dialog starts out
        // unable to submit.
        startCal = null;
        final Dialog dialog = new Dialog(RanksPointPerInfoActivity.this);
        // requestFeature must come before setContentView, which Android requires before content is
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(RanksPointPerInfoActivity.this, android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);  //点空白区域不让dialog消失
        dialog.setCancelable(false);   //点返回键不让dialog消失
        dialog.setContentView(R.layout.dialog_ranks_per);
        dialog.show();
        // Both close controls only dismiss the dialog; they send nothing and leave startCal as it
        // is.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.closeTv).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.closeIv).setOnClickListener(onClickListener);
        ((TextView) dialog.findViewById(R.id.perNameTv)).setText("调配支援人员：" + scheduleInfo.getTrueName());
        // Read only when okTv is pressed, so the memo is whatever text is in the field at submit
        // time.
        EditText remarkEt = dialog.findViewById(R.id.remarkEt);
        TextView ranksTimeTv = dialog.findViewById(R.id.ranksTimeTv);
        // The picker is not opened directly: a second dialog appears first, and the picker only
        // opens after its okTv is pressed.
        ranksTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog1 = new Dialog(RanksPointPerInfoActivity.this);
                dialog1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(RanksPointPerInfoActivity.this, android.R.color.transparent)));
                dialog1.setCanceledOnTouchOutside(false);  //点空白区域不让dialog消失
                dialog1.setCancelable(false);   //点返回键不让dialog消失
                dialog1.setContentView(R.layout.dialog_black_title_red_context);
                dialog1.findViewById(R.id.okTv).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long lastClickTime) {
                        // The first confirm sets startCal to the current minute. From then on it
                        // is non-null, even if the picker is closed without a choice, so submit
                        // then sends that current minute.
                        dialog1.dismiss();
                        if (startCal == null) {
                            startCal = Calendar.getInstance();
                            startCal.set(Calendar.SECOND, 0);  //时间选择只能选到分钟，不能选到秒，故在此强制把秒值设置为0
                        }

                        TimePickerView pvTime = new TimePickerBuilder(RanksPointPerInfoActivity.this, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // Overwrites startCal with the picked instant; the field text
                                // shows the same instant, e.g. 2024/05/01-08时30分.
                                startCal.setTime(date);
                                ranksTimeTv.setText(AppUtil.getTimeToString(date.getTime(), "yyyy/MM/dd-HH时mm分"));
                            }
                        }).setType(new boolean[]{true, true, true, true, true, false}).setContentTextSize(16).setTextXOffset(1, 1, 1, 1, 1, 1).isDialog(true).build();
                        pvTime.setDate(startCal);// 注：如果要设置中心时间，则在此设置，否则可以不设
                        pvTime.show();
                    }
                });

                // Closing the notice dialog leaves startCal unchanged, so it stays null if no time
                // was ever confirmed.
                dialog1.findViewById(R.id.closeIv).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long lastClickTime) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });

        // Submits the early-return request. The user numbers of the logged-in user and of the
        // selected person go in as add_user_no and user_no.
        dialog.findViewById(R.id.okTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the dialog open and sends nothing until a time has been confirmed.
                if (startCal == null) {
                    toast("请选择提前调回时间！");
                    return;
                }
                RequestParams params = new RequestParams("https://check.app-service.example/API/PointPersonAdvanceBackAdd.aspx?");
                params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
                params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
                params.addBodyParameter("add_user_no", ((MyApplication) getApplication()).user.getUserNO());
                params.addBodyParameter("user_no", scheduleInfo.getUserNO());
                // The chosen time in milliseconds is converted by AppUtil.getUnixTime before being
                // sent as a string.
                params.addBodyParameter("time", String.valueOf(AppUtil.getUnixTime(startCal.getTimeInMillis())));
                params.addBodyParameter("memo", remarkEt.getText().toString());
                Callback.Cancelable cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if ("1".equals(jsonObject.optString("success", ""))) {
                                // Changes the shared list element in place; the notify rebinds its
                                // row into the disabled "已申请提前调回原驻点" state.
                                scheduleInfo.setRelationStatus("1");
                                tranPerLvAdapter.notifyDataSetChanged();
                                toast("提交成功！");
                                // On failure the dialog stays open with its time and memo kept, so
                                // the user can try again.
                                dialog.dismiss();
                            } else {
                                toast(jsonObject.optString("msg", "数据提交失败，请重试！"));
                            }
                        } catch (JSONException e) {
                            LogUtil.e("onSuccess", e);
                            toast("数据提交失败，请重试！");
                        }
                        // Runs after both the success path and the caught parse error, closing the
                        // progress dialog.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        toast("数据提交失败，请检查您的网络连接是否正常！");
                        dismissProgressDialog();
                        LogUtil.e("onError", ex);
                    }
                });
                showProgressDialog("正在提交数据...", null, cancelable);
            }
        });
    }
}
