/*
 * Shows attendance points as a collapsible grouped list, each point with its users, fetched from
 * the pointUser endpoint and optionally filtered by the name typed in searchEt. Tapping a user's
 * change button opens a selection dialog that lists points from the point endpoint. Picking a
 * point hides that dialog and opens a confirmation dialog, and confirming sends a PUT to
 * pointUser. On success the main list reloads, both dialogs close and a success dialog appears.
 * The activity owns postMainPoints and postMainSelPoints, the two inner adapters read them
 * directly, and every load clears its list and notifies before refilling it.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.PostMainPoint;
import com.yd.ydcheckinginsystem.beans.PostMainSelPoint;
import com.yd.ydcheckinginsystem.beans.PostMainUser;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.ClearTextWatcher;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @备注 主岗变更
 */
@ContentView(R.layout.activity_post_main_change)
public class PostMainChangeActivity extends BaseActivity {
    /**
     * dialogWidth and dialogHeight are computed once in onCreate and applied to all three dialogs;
     * text_red_4 is the resolved color SelPointRvAdapter uses to mark the current point.
     */
    private int dialogWidth, dialogHeight, text_red_4;
    @ViewInject(R.id.clearSearchIv)
    private ImageView clearSearchIv;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.searchEt)
    private EditText searchEt;
    /**
     * Backing data for RvAdapter: each point is a group and its users are the children, and each
     * point's expand flag decides whether those children are counted.
     */
    private List<PostMainPoint> postMainPoints;
    private RvAdapter rvAdapter;
    /**
     * A single list shared by every selection dialog; loadPoints clears and refills it, and
     * SelPointRvAdapter was built over it.
     */
    private List<PostMainSelPoint> postMainSelPoints;
    private SelPointRvAdapter selPointRvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to OK up front and nothing later changes it, so the caller receives OK
        // whether or not a change was made.
        setResult(RESULT_OK);
        setTitle("主岗变更");
        setToolsTvEnabled(true);
        setToolsTvText("历史变更");
        setToolsTvOnClick(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long l) {
                animStartActivity(new Intent(PostMainChangeActivity.this, PostMainChangeRecordActivity.class));
            }
        });
        // Integer division happens before multiplying, e.g. width 1080 gives 1080/5=216, times 4 =
        // 864, and height 1920 gives 384*3=1152; a width of 1081 also yields 864.
        dialogWidth = DensityUtil.getScreenWidth() / 5 * 4;
        dialogHeight = DensityUtil.getScreenHeight() / 5 * 3;
        text_red_4 = ContextCompat.getColor(this, R.color.text_red_4);
        searchEt.addTextChangedListener(new ClearTextWatcher(clearSearchIv));
        postMainPoints = new ArrayList<>();
        rvAdapter = new RvAdapter();
        // A header tap flips that point's expand flag; the one-argument expand and collapse use
        // the non-animated full refresh, so the header arrow icon is rebound too.
        rvAdapter.setOnHeaderClickListener((adapter, baseViewHolder, groupPosition) -> {
            if (rvAdapter.isExpand(groupPosition))
                rvAdapter.collapseGroup(groupPosition);
            else
                rvAdapter.expandGroup(groupPosition);
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rvAdapter);
        postMainSelPoints = new ArrayList<>();
        // The adapter is created once, while the dialog and the user/point pair it acts on are
        // rebound each time showSelPointDialog runs.
        selPointRvAdapter = new SelPointRvAdapter(postMainSelPoints);

        commonLoadData();
    }

    /**
     * Emptying the field before reloading means commonLoadData sends no trueNameLike filter and
     * lists everyone.
     */
    @Event(R.id.clearSearchIv)
    private void clearMobileIvOnClick(View view) {
        searchEt.setText("");
        commonLoadData();
    }

    @Event(R.id.searchIv)
    private void searchIvOnClick(View view) {
        commonLoadData();
    }

    @Override
    public void commonLoadData() {
        // The list is cleared and the adapter notified before the request, so old rows are not
        // shown or indexed while the new data is pending.
        postMainPoints.clear();
        rvAdapter.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams("https://attendance-service.example/rel/api/pointUser");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        // Captured once here so the callback decides expansion from the same filter that was sent,
        // even if the field changes meanwhile.
        String trueName = searchEt.getText().toString().trim();
        if (!TextUtils.isEmpty(trueName))
            requestParams.addBodyParameter("trueNameLike", trueName);
        Callback.Cancelable cancelable = x.http().request(HttpMethod.GET, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only an integer success value of 1 counts; a missing flag becomes -1 and
                    // shows the server's msg or the default text.
                    if (jsonObject.optInt("success", -1) == 1) {
                        Type type = new TypeToken<List<PostMainPoint>>() {
                        }.getType();
                        List<PostMainPoint> points = new Gson().fromJson(jsonObject.getString("data"), type);
                        // The size check guards the get(0) below. With a name filter every group
                        // is expanded so matching users are visible; without one only the first
                        // opens, e.g. three points returned leaves indices 1 and 2 collapsed.
                        if (points.size() > 0) {
                            postMainPoints.addAll(points);
                            if (!TextUtils.isEmpty(trueName))
                                for (PostMainPoint point : postMainPoints)
                                    point.setExpand(true);
                            else
                                postMainPoints.get(0).setExpand(true);
                            rvAdapter.notifyDataSetChanged();
                        } else
                            toastCenter("无相关人员");
                    } else
                        toastCenter(jsonObject.optString("msg", "数据加载失败，请重试！"));
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("数据加载失败，请重试！");
                }
                // Reached after the success branch, the empty or failure toast, and the
                // JSONException path, so the progress dialog closes in each of them.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toastCenter("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        // Shown after the request is started and handed its Cancelable, pairing the progress
        // dialog with this request.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * A new Dialog is built on each call while the adapter is reused. The shared list is cleared
     * before the adapter is attached so the previous dialog's results do not appear, and the user
     * and point are bound so a row click knows what to change.
     */
    private void showSelPointDialog(PostMainUser pmu, PostMainPoint pmp) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_main_change);
        ImageView clearPointNameIv = dialog.findViewById(R.id.clearPointNameIv);
        EditText pointNameEt = dialog.findViewById(R.id.pointNameEt);
        RecyclerView pointRv = dialog.findViewById(R.id.rv);
        pointRv.setLayoutManager(new LinearLayoutManager(this));
        postMainSelPoints.clear();
        selPointRvAdapter.setDialog(dialog);
        selPointRvAdapter.setPmuAndPmp(pmu, pmp);
        pointRv.setAdapter(selPointRvAdapter);
        dialog.findViewById(R.id.closeIv).setOnClickListener(v -> dialog.dismiss());
        // The trimmed text is passed as is; an empty string makes loadPoints omit the
        // pointNameLike filter.
        dialog.findViewById(R.id.searchIv).setOnClickListener(v -> {
            loadPoints(String.valueOf(pointNameEt.getText()).trim());
        });
        clearPointNameIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long l) {
                pointNameEt.setText("");
                loadPoints(null);
            }
        });
        pointNameEt.addTextChangedListener(new ClearTextWatcher(clearPointNameIv));
        // Back and outside touches are ignored, so the dialog closes only through closeIv or the
        // selection flow.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window size is set after show(), and the transparent background leaves only the
        // layout's own drawing visible.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        loadPoints(null);
    }

    /**
     * Follows the same clear, request, refill and notify flow as commonLoadData but fills
     * postMainSelPoints. A null or empty name leaves out pointNameLike, so every point is listed.
     */
    private void loadPoints(String pointName) {
        postMainSelPoints.clear();
        selPointRvAdapter.notifyDataSetChanged();
        RequestParams requestParams = new RequestParams("https://attendance-service.example/rel/api/point");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        requestParams.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        if (!TextUtils.isEmpty(pointName))
            requestParams.addBodyParameter("pointNameLike", pointName);
        Callback.Cancelable cancelable = x.http().request(HttpMethod.GET, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("success", -1) == 1) {
                        Type type = new TypeToken<List<PostMainSelPoint>>() {
                        }.getType();
                        List<PostMainSelPoint> points = new Gson().fromJson(jsonObject.getString("data"), type);
                        if (points.size() > 0) {
                            postMainSelPoints.addAll(points);
                            selPointRvAdapter.notifyDataSetChanged();
                        } else
                            toastCenter("无相关驻点！");
                    } else
                        toastCenter(jsonObject.optString("msg", "数据加载失败，请重试！"));
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("数据加载失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toastCenter("数据加载失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * upDialog is the hidden selection dialog. Close dismisses both dialogs; clearTv dismisses
     * only this one and shows the selection dialog again; okTv sends the change.
     */
    private void showPostMainChangeInfoDialog(Dialog upDialog, PostMainUser pmu, PostMainPoint pmp, PostMainSelPoint pmsp) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_main_change_info);
        TextView userNameTv = dialog.findViewById(R.id.userNameTv);
        TextView srcInfoTv = dialog.findViewById(R.id.srcInfoTv);
        TextView newInfoTv = dialog.findViewById(R.id.newInfoTv);
        userNameTv.setText("队员姓名：");
        userNameTv.append(pmu.getTrueName());
        srcInfoTv.setText("原主岗驻点：");
        srcInfoTv.append(pmp.getPointName());
        newInfoTv.setText("主岗变更为：");
        // Only the new point's name is wrapped in the red span, so the label before it keeps the
        // normal text color.
        SpannableString spannableString = new SpannableString(pmsp.getPointName());
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_red_4)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newInfoTv.append(spannableString);
        dialog.findViewById(R.id.closeIv).setOnClickListener(v -> {
            dialog.dismiss();
            upDialog.dismiss();
        });
        dialog.findViewById(R.id.clearTv).setOnClickListener(v -> {
            dialog.dismiss();
            upDialog.show();
        });
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            sendPostMainChange(upDialog, dialog, pmu, pmp, pmsp);
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Reloads the selection list with the text still in the hidden dialog's search box, so the
        // list matches that filter if the user returns through clearTv.
        loadPoints(String.valueOf(((EditText) upDialog.findViewById(R.id.pointNameEt)).getText()).trim());
    }

    /**
     * Sends the old and target point numbers with the user number and name as a JSON body over
     * PUT. If building the body throws, a toast is shown and no request is made.
     */
    private void sendPostMainChange(Dialog upDialog, Dialog dialog, PostMainUser pmu, PostMainPoint pmp, PostMainSelPoint pmsp) {
        RequestParams requestParams = new RequestParams("https://attendance-service.example/rel/api/pointUser");
        requestParams.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("token", ((MyApplication) getApplication()).user.getToken());
            postParams.put("oldPointNo", pmp.getPointNO());
            postParams.put("targetPointNo", pmsp.getPointNO());
            postParams.put("userNo", pmu.getUserNO());
            postParams.put("trueName", pmu.getTrueName());
        } catch (JSONException e) {
            toast("请求失败，请重试！");
            LogUtil.e("请求参数错误！", e);
            return;
        }
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(postParams.toString());
        Callback.Cancelable cancelable = x.http().request(HttpMethod.PUT, requestParams, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("success", -1) == 1) {
                        // Order on success: reload the main list, close both dialogs, then show
                        // the success dialog naming the user and the new point.
                        commonLoadData();
                        upDialog.dismiss();
                        dialog.dismiss();
                        showPostMainChangeSuccessDialog(pmu, pmsp);
                    } else
                        toastCenter(jsonObject.optString("msg", "请求发送失败，请重试！"));
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toastCenter("请求发送失败，请重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toastCenter("请求发送失败，请检查您的网络连接是否正常！");
                dismissProgressDialog();
                LogUtil.e("onError", ex);
            }
        });
        showProgressDialog("正在发送请求...", null, cancelable);
    }

    /**
     * The message is built by appending the user's name and the target point name. The dialog
     * closes through either closeIv or okTv, and the trailing loadPoints(null) refills the shared
     * selection list without a filter.
     */
    private void showPostMainChangeSuccessDialog(PostMainUser pmu, PostMainSelPoint pmsp) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_main_change_success);
        TextView hintInfoTv = dialog.findViewById(R.id.hintInfoTv);
        hintInfoTv.setText("已将");
        hintInfoTv.append(pmu.getTrueName());
        hintInfoTv.append("主岗变更为");
        hintInfoTv.append(pmsp.getPointName());
        dialog.findViewById(R.id.closeIv).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        loadPoints(null);
    }

    /**
     * Grouped adapter over postMainPoints: every group has a header and no footer, and children
     * are the point's users only while the group is expanded.
     */
    private class RvAdapter extends GroupedRecyclerViewAdapter {
        public RvAdapter() {
            super(PostMainChangeActivity.this);
        }

        @Override
        public int getGroupCount() {
            return postMainPoints.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A collapsed group reports zero children, e.g. a point with 5 users shows only its
            // header until expanded.
            return isExpand(groupPosition) ? postMainPoints.get(groupPosition).getUsers().size() : 0;
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.rv_post_main_point;
        }

        @Override
        public int getFooterLayout(int viewType) {
            // hasFooter returns false for every group, so no footer layout resource is supplied.
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.rv_post_main_user;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.pointNameTv, postMainPoints.get(groupPosition).getPointName());
            // The arrow icon follows the point's expand flag, so it changes only when the header
            // is rebound.
            holder.setImageResource(R.id.checkIconIv, postMainPoints.get(groupPosition).isExpand() ? R.drawable.check_icon_down : R.drawable.check_icon);
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            PostMainUser postMainUser = postMainPoints.get(groupPosition).getUsers().get(childPosition);
            // The displayed text is the user's name joined with the result of AppUtil.textIsEmpty
            // on the origin place.
            holder.setText(R.id.userNameTv, postMainUser.getTrueName() + AppUtil.textIsEmpty(postMainUser.getOriginPlace()));
            // The listener is replaced on every bind and captures this row's user and its group's
            // point for the selection dialog.
            holder.get(R.id.changeTv).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long l) {
                    showSelPointDialog(postMainUser, postMainPoints.get(groupPosition));
                }
            });
        }

        public boolean isExpand(int groupPosition) {
            return postMainPoints.get(groupPosition).isExpand();
        }

        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * With animate true only the children are reported as inserted; otherwise a full refresh
         * rebinds headers as well.
         */
        public void expandGroup(int groupPosition, boolean animate) {
            postMainPoints.get(groupPosition).setExpand(true);
            if (animate) {
                notifyChildrenInserted(groupPosition);
            } else {
                notifyDataChanged();
            }
        }

        public void collapseGroup(int groupPosition) {
            collapseGroup(groupPosition, false);
        }

        /**
         * Mirrors expandGroup: the flag is cleared first so getChildrenCount already returns 0
         * when the adapter is notified.
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            postMainPoints.get(groupPosition).setExpand(false);
            if (animate) {
                notifyChildrenRemoved(groupPosition);
            } else {
                notifyDataChanged();
            }
        }
    }

    /**
     * Rows are candidate target points. setDialog and setPmuAndPmp must run before rows bind,
     * because convert reads pmp and the click handler uses dialog and pmu.
     */
    public class SelPointRvAdapter extends BaseQuickAdapter<PostMainSelPoint, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
        private Dialog dialog;
        private PostMainUser pmu;
        private PostMainPoint pmp;

        public SelPointRvAdapter(List<PostMainSelPoint> data) {
            super(R.layout.rv_post_main_sel_point, data);
        }

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        public void setPmuAndPmp(PostMainUser pmu, PostMainPoint pmp) {
            this.pmu = pmu;
            this.pmp = pmp;
        }

        @Override
        protected void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, PostMainSelPoint item) {
            TextView pointNameTv = holder.getView(R.id.pointNameTv);
            TextView selTv = holder.getView(R.id.selTv);
            pointNameTv.setText(item.getPointName());
            // A row whose point number equals the user's current point is disabled and gets a red
            // "already at this point" suffix; equals is called on the row item's number.
            if (item.getPointNO().equals(pmp.getPointNO())) {
                selTv.setEnabled(false);
                SpannableString spannableString = new SpannableString("（已在该驻点）");
                spannableString.setSpan(new ForegroundColorSpan(text_red_4), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointNameTv.append(spannableString);
            } else {
                // Holders are recycled, so this branch re-enables the view and replaces the
                // listener; without it a row reused from the current point would stay disabled.
                selTv.setEnabled(true);
                selTv.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onClick(View v, long l) {
                        // hide keeps the selection dialog alive so the confirmation dialog can
                        // show it again or dismiss it.
                        dialog.hide();
                        showPostMainChangeInfoDialog(dialog, pmu, pmp, item);
                    }
                });
            }
        }
    }
}
