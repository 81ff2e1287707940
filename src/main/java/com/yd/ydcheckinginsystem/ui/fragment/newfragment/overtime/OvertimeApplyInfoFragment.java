/*
 * Serves two modes, chosen by whether an "overtimeItem" argument is present: creating a new
 * overtime application, or showing an existing one. In add mode the user picks a point from the
 * "pointInfos" list through a selection dialog, adds or edits people through
 * OvertimeAddPersonFragment (which reports back via onAddPerson), enters a memo, and commit posts
 * the whole OvertimeInfo as JSON. In view mode commonLoadData fetches the application by id, then
 * fills the point name, memo and people list, and editing is switched off. The list adapter is
 * built directly on overtimeInfo's people list, so adding to or removing from that list followed
 * by notifyDataSetChanged keeps the screen in step.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment.overtime;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.OvertimeInfo;
import com.yd.ydcheckinginsystem.beans.OvertimeItem;
import com.yd.ydcheckinginsystem.beans.PersonOvertimeInfo;
import com.yd.ydcheckinginsystem.beans.PointInfo;
import com.yd.ydcheckinginsystem.ui.activity.MainNewActivity;
import com.yd.ydcheckinginsystem.ui.dialog.SelectItemDialogFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_overtime_apply_info)
public class OvertimeApplyInfoFragment extends BaseFragment implements SelectItemDialogFragment.OnSelectItemListener<PointInfo>, OvertimeAddPersonFragment.OnAddPersonListener {
    @ViewInject(R.id.selPointTv)
    private TextView selPointTv;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.addPersonTv)
    private TextView addPersonTv;
    @ViewInject(R.id.memoEt)
    private EditText memoEt;

    /**
     * Setup runs only on the first view creation, so coming back from the add-person screen keeps
     * the same overtimeInfo and adapter instead of building new, empty ones.
     */
    private boolean isFirstOpen = true;

    /**
     * The choices shown by the point selection dialog; only used in add mode.
     */
    private ArrayList<PointInfo> pointInfos;

    private PointInfo selPoint;
    /**
     * In add mode it is created locally; in view mode it is replaced by the server's copy. The
     * adapter shares its people list in both cases.
     */
    private OvertimeInfo overtimeInfo;
    private LvAdapter lvAdapter;
    /**
     * A null value means add mode (see isAddInfo); otherwise it supplies the id used to load the
     * application.
     */
    private OvertimeItem overtimeItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointInfos = getArguments().getParcelableArrayList("pointInfos");
        overtimeItem = getArguments().getParcelable("overtimeItem");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isFirstOpen) {
            isFirstOpen = false;

            if (isAddInfo()) {
                setTitle("添加加班申请");
                setToolsTvEnabled(true);
                setToolsTvText("提交");
                setToolsTvOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selPoint == null) {
                            toast("请选择驻点！");
                            return;
                        }
                        // At least one person is required before the point number and memo are
                        // copied in and the request is sent.
                        if (overtimeInfo.getOvertimeApplicationUserInfos().size() <= 0) {
                            toast("请添加加班人员！");
                            return;
                        }
                        overtimeInfo.setPointNO(selPoint.getPointNO());
                        overtimeInfo.setMemo(memoEt.getText().toString());
                        commit();
                    }
                });

                // The current user's number and company number from the application object are
                // recorded as the creator. The adapter is given the object's own people list, not
                // a copy, so later list changes show up after notifyDataSetChanged.
                overtimeInfo = new OvertimeInfo();
                overtimeInfo.setAddUserNO(((MyApplication) getActivity().getApplication()).user.getUserNO());
                overtimeInfo.setCompanyNO(((MyApplication) getActivity().getApplication()).user.getCompanyNO());
                lvAdapter = new LvAdapter(getActivity(), overtimeInfo.getOvertimeApplicationUserInfos());
                lv.setAdapter(lvAdapter);

                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set to its size first or the arrow would not appear.
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.zhankai_hei);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selPointTv.setCompoundDrawables(null, null, drawable, null);

                selPointTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selPointDialog();
                    }
                });
                addPersonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A point must be chosen first, because the add-person screen reads
                        // selPoint's number to load its members.
                        if (selPoint == null) {
                            toast("请选择驻点！");
                            return;
                        }
                        OvertimeAddPersonFragment overtimeAddPersonFragment = new OvertimeAddPersonFragment();
                        overtimeAddPersonFragment.setOnAddPersonListener(OvertimeApplyInfoFragment.this);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selPoint", selPoint);
                        overtimeAddPersonFragment.setArguments(bundle);
                        ((MainNewActivity) getActivity()).startFragment(overtimeAddPersonFragment);
                    }
                });

                // Tapping a row opens the same add-person screen with that row's entry as
                // "personOvertimeInfo", so it opens in edit mode; only add mode installs this
                // listener.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OvertimeAddPersonFragment overtimeAddPersonFragment = new OvertimeAddPersonFragment();
                        overtimeAddPersonFragment.setOnAddPersonListener(OvertimeApplyInfoFragment.this);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selPoint", selPoint);
                        bundle.putParcelable("personOvertimeInfo", overtimeInfo.getOvertimeApplicationUserInfos().get(position));
                        overtimeAddPersonFragment.setArguments(bundle);
                        ((MainNewActivity) getActivity()).startFragment(overtimeAddPersonFragment);
                    }
                });
            } else {
                // View mode makes the screen read-only: the memo is disabled, the add button is
                // removed, and the content stays hidden until commonLoadData succeeds.
                setTitle("加班申请信息");
                memoEt.setEnabled(false);
                addPersonTv.setVisibility(View.GONE);
                childView.setVisibility(View.INVISIBLE);

                commonLoadData();
            }
        }
    }

    private boolean isAddInfo() {
        return overtimeItem == null;
    }

    private void selPointDialog() {
        SelectItemDialogFragment<PointInfo> selItemDialogFragment = new SelectItemDialogFragment<>();
        // The dialog lists pointInfos and reports the user's choice back through onSelectItem on
        // this fragment.
        selItemDialogFragment.initData(pointInfos, this, "PointName", "选择驻点");
        selItemDialogFragment.show(getFragmentManager(), selItemDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onSelectItem(int position, PointInfo item) {
        this.selPoint = item;
        selPointTv.setText(item.getPointName());
    }

    @Override
    public void onAddPerson(PersonOvertimeInfo perOvertimeInfo) {
        // An entry already in the list (by equals) is not added again, so an edited entry only
        // triggers a redraw. New entries go to index 0, so the newest appears first.
        if (!overtimeInfo.getOvertimeApplicationUserInfos().contains(perOvertimeInfo)) {
            overtimeInfo.getOvertimeApplicationUserInfos().add(0, perOvertimeInfo);
        }
        lvAdapter.notifyDataSetChanged();
    }

    /**
     * Gson turns overtimeInfo into JSON text, and this is parsed into a JSONObject. A
     * JSONException there stops the submit with a toast and sends nothing.
     */
    private void commit() {
        Gson gson = new Gson();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(gson.toJson(overtimeInfo));
        } catch (JSONException e) {
            LogUtil.e("数据格式化失败！", e);
            toast("数据错误，请检查！");
            return;
        }
        RequestParams requestParams = new RequestParams("https://check.server.example/API/OvertimeApplicationAdd.aspx?");
        requestParams.addBodyParameter("data", jsonObject.toString());
        // The call object returned by post is handed to showProgressDialog together with the
        // loading message.
        showProgressDialog("正在提交数据...", null, x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server signals success with the string "1" in "success"; the screen is
                    // popped only then. Otherwise the server's "msg" is shown, or a default retry
                    // message if there is none.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        toast("提交成功！");
                        getFragmentManager().popBackStack();
                    } else {
                        toast(jsonObject.optString("msg", "提交失败，请重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("提交失败，请重试！");
                }
                // The dialog is dismissed on every onSuccess path, including the JSON-parse
                // failure.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast("数据提交失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        }));
    }

    @Override
    public void commonLoadData() {
        // The application is looked up by the id of the overtimeItem passed in the arguments.
        RequestParams requestParams = new RequestParams("https://check.server.example/API/OvertimeApplicationItem.aspx?");
        requestParams.addBodyParameter("overtime_application_id", overtimeItem.getOvertimeApplicationID());
        showProgressDialog("正在加载数据...", null, x.http().post(requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        // getString throws JSONException if "data" is missing, which lands in the
                        // same catch as a parse failure. The server's OvertimeInfo replaces the
                        // field, and a new adapter is built on its people list.
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        overtimeInfo = gson.fromJson(data, OvertimeInfo.class);
                        lvAdapter = new LvAdapter(getActivity(), overtimeInfo.getOvertimeApplicationUserInfos());
                        lv.setAdapter(lvAdapter);
                        selPointTv.setText(overtimeInfo.getPointName());
                        memoEt.setText(overtimeInfo.getMemo());
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        // When the server reports failure, or the response cannot be parsed, the
                        // content stays hidden and setRefreshTvEnable(true, null) is called; a
                        // network error passes its own message instead.
                        setRefreshTvEnable(true, null);
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    setRefreshTvEnable(true, null);
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                setRefreshTvEnable(true, "加载失败，网络连接错误，点击重试！");
                dismissProgressDialog();
                LogUtil.e("onError", throwable);
            }
        }));
    }

    /**
     * Rows come from the listview_person_overtime_info layout named by ResId. Each row shows one
     * person's name, start and end times and hours.
     */
    @ResId(R.layout.listview_person_overtime_info)
    private class LvAdapter extends BaseListViewAdapter<PersonOvertimeInfo> {

        public LvAdapter(Context context, List<PersonOvertimeInfo> list) {
            super(context, list);
        }

        @Override
        public void convert(BaseViewHolder holder, final PersonOvertimeInfo personOvertimeInfo, int position) {
            TextView perNameTv = (TextView) holder.getView(R.id.perNameTv);
            TextView startDateTv = (TextView) holder.getView(R.id.startDateTv);
            TextView endDateTv = (TextView) holder.getView(R.id.endDateTv);
            TextView workHourTv = (TextView) holder.getView(R.id.workHourTv);
            ImageView delIv = (ImageView) holder.getView(R.id.delIv);

            // Delete is offered only in add mode. In view mode the icon is INVISIBLE rather than
            // GONE, so the row layout keeps its space.
            if (isAddInfo()) {
                delIv.setVisibility(View.VISIBLE);
                delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.showAlertDialog(OvertimeApplyInfoFragment.this.getActivity(), "提示", "确认删除该条申请吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After confirmation the entry is removed from the shared people
                                // list by object, then the adapter is refreshed.
                                overtimeInfo.getOvertimeApplicationUserInfos().remove(personOvertimeInfo);
                                LvAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } else {
                delIv.setVisibility(View.INVISIBLE);
            }

            perNameTv.setText(personOvertimeInfo.getTrueName());
            // Start and end are stored in seconds and are formatted as "yyyy/MM/dd HH:mm" by
            // getUnixTimeToString. The hours text is the string computed by the add-person screen.
            startDateTv.setText("加班开始时间：" + AppUtil.getUnixTimeToString(personOvertimeInfo.getStartTime(), "yyyy/MM/dd HH:mm"));
            endDateTv.setText("加班结束时间：" + AppUtil.getUnixTimeToString(personOvertimeInfo.getEndTime(), "yyyy/MM/dd HH:mm"));
            workHourTv.setText("工时：" + personOvertimeInfo.getHour() + " 小时");
        }
    }


}
