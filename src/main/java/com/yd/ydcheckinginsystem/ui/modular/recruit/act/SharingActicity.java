/*
 * Shows a recruiting point's share page and lets the user share a screenshot of it or view its
 * reward details. On create, the activity reads the point from the intent and starts a
 * pull-to-refresh, which calls commonLoadData. A successful page load fills the views through
 * setData and then starts getRewardInfo. getRewardInfo stores either a reward list or a message,
 * and the right-hand button later reads whichever it stored. A static instance reference lets
 * other code reach the live activity and call requestWeChatShareLog, which posts a share record
 * before the send and completes it after, linked by mId.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.act;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.PointRewardBean;
import com.yd.ydcheckinginsystem.ui.modular.recruit.bean.SharingPageBean;
import com.yd.ydcheckinginsystem.ui.modular.recruit.dialog.ShareDialog;
import com.yd.ydcheckinginsystem.ui.modular.recruit.util.ScreenShotUtils;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnQuickItemSingleClickListener;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sharing)
public class SharingActicity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static SharingActicity thisInstance;
    /**
     * Server ID of the share record created by the "before send" log call; the "after send" call
     * sends it back and resets it to 0.
     */
    public int mId;
    /**
     * Sent as share_type by requestWeChatShareLog; this class never assigns it, so it must be set
     * on the instance before that call.
     */
    public String mShareType;

    /**
     * Returns null before onCreate or after onDestroy, so callers must check the result.
     */
    public static SharingActicity getSharingActivity() {
        return thisInstance;
    }

    @ViewInject(R.id.QRCode)
    ImageView QRCode;
    @ViewInject(R.id.pointNameTv)
    TextView pointNameTv;
    @ViewInject(R.id.contentOne)
    TextView contentOne;
    @ViewInject(R.id.contentTwo)
    TextView contentTwo;
    @ViewInject(R.id.titleThree)
    TextView titleThree;
    @ViewInject(R.id.titleFour)
    TextView titleFour;
    @ViewInject(R.id.contentFour)
    TextView contentFour;
    @ViewInject(R.id.titleFive)
    TextView titleFive;
    @ViewInject(R.id.contentFive)
    TextView contentFive;
    @ViewInject(R.id.titleSix)
    TextView titleSix;
    @ViewInject(R.id.contentSix)
    TextView contentSix;
    @ViewInject(R.id.srlView)
    SmartRefreshLayout srlView;
    @ViewInject(R.id.recruitInfoTv)
    TextView recruitInfoTv;
    @ViewInject(R.id.scrollView)
    NestedScrollView scrollView;
    @ViewInject(R.id.titleOne)
    TextView titleOne;
    @ViewInject(R.id.titleTwo)
    TextView titleTwo;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Handle of the in-flight page request, kept so a new refresh can cancel the previous one.
     */
    private Callback.Cancelable cancelable;

    /**
     * Message from the reward request when it returned no list or failed; rightClick shows it as a
     * toast instead of the dialog.
     */
    private String msg;

    private String point_no;
    /**
     * Intent extra; 0 when missing, which adds no label to the point name in setData.
     */
    private int point_source;
    private String company_no;
    private SharingPageBean sharingPageBean;//接口返回数据，转换为该对象
    private ArrayList<PointRewardBean> pointRewardBeanList;//接口返回的奖励信息


    /**
     * Shared by the QR code, the picture list and the pictures in PicAdapter, so every image is
     * stretched to fill its view.
     */
    private ImageOptions imageOptions;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thisInstance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisInstance = this;

        setTitle("分享二维码");
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).build();

        // All three intent values are read once here; point_no keys both requests and company_no
        // goes into the share path.
        point_no = getIntent().getStringExtra("point_no");
        point_source = getIntent().getIntExtra("point_source", 0);
        company_no = getIntent().getStringExtra("company_no");

        AppUtil.initSmartRefreshLayout(srlView);
        srlView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                commonLoadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                commonLoadData();
            }
        });
        // Triggers onRefresh, which calls commonLoadData, so the first load goes through the same
        // path as a manual pull.
        srlView.autoRefresh();
        // Only pull-down refresh is used, because the page is one record and has no further pages.
        srlView.setEnableLoadMore(false);

        showProgressDialog("正在加载中...", null, cancelable);

    }

    @Override
    public void commonLoadData() {
        // Cancels any earlier request so an older response cannot overwrite the views after a
        // newer refresh.
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }

        RequestParams params = new RequestParams("https://check.example/API/Recruit_PointRecruitInfo.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_no", point_no);

        cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server flags success with the string "1"; any other value, or a missing
                    // key, is treated as failure and its msg is toasted.
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SharingPageBean>() {
                        }.getType();
                        sharingPageBean = gson.fromJson(jsonObject.getString("data"), type);
                        // setData runs before getRewardInfo, so the reward request is sent only
                        // after the page bean is in place.
                        setData();
                        getRewardInfo();
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"));
                    }

                } catch (JSONException e) {
                    toast("数据加载失败，请稍后重试！");
                }
                // Both outcomes end the refresh animation and close the progress dialog; otherwise
                // the spinner would stay on screen.
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures leave the previous sharingPageBean and views unchanged.
                toast("数据加载失败，请检查您的网络连接是否正常。");
                srlView.finishRefresh();
                srlView.finishLoadMore();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Copies sharingPageBean into the views and assumes it is non-null, which commonLoadData
     * ensures before calling it.
     */
    private void setData() {

        //二维码图片
        x.image().bind(QRCode, sharingPageBean.getReferralCodeUrl(), imageOptions);
        //驻点名称
        pointNameTv.setText(sharingPageBean.getPointName());
        // Adds a second line that labels how the user is linked to the point; with 0 or any other
        // value the name stands alone.
        switch (point_source) {
            case 1:
                pointNameTv.append("\n（我的驻点）");
                break;
            case 2:
                pointNameTv.append("\n（专项奖励）");
                break;
            case 3:
                pointNameTv.append("\n（队长管理驻点）");
                break;
            default:
                break;
        }

        //队长介绍
        String captainMemo = sharingPageBean.getCaptainMemo();
        // The first two sections keep their titles and only have their text cleared when empty,
        // unlike sections four to six below.
        if (!TextUtils.isEmpty(captainMemo)) {
            contentOne.setText(captainMemo);
        } else {
            contentOne.setText(null);
        }
        //驻点介绍
        String introduce = sharingPageBean.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            contentTwo.setText(introduce);
        } else {
            contentTwo.setText(null);
        }


        //住宿介绍
        String stayMemo = sharingPageBean.getStayMemo();
        // In the stay, wage and other sections, the title and content are hidden together when the
        // text is empty, so no empty heading is left on screen.
        if (!TextUtils.isEmpty(stayMemo)) {
            titleFour.setVisibility(View.VISIBLE);
            contentFour.setVisibility(View.VISIBLE);
            contentFour.setText(stayMemo);
        } else {
            titleFour.setVisibility(View.GONE);
            contentFour.setVisibility(View.GONE);
        }

        //报酬说明
        String wagesMemo = sharingPageBean.getWagesMemo();
        if (!TextUtils.isEmpty(wagesMemo)) {
            titleFive.setVisibility(View.VISIBLE);
            contentFive.setVisibility(View.VISIBLE);
            contentFive.setText(wagesMemo);
        } else {
            titleFive.setVisibility(View.GONE);
            contentFive.setVisibility(View.GONE);
        }
        //其他说明
        String otherMemo = sharingPageBean.getOtherMemo();
        if (!TextUtils.isEmpty(otherMemo)) {
            titleSix.setVisibility(View.VISIBLE);
            contentSix.setVisibility(View.VISIBLE);
            contentSix.setText(otherMemo);
        } else {
            titleSix.setVisibility(View.GONE);
            contentSix.setVisibility(View.GONE);
        }

        //图片列表
        List<SharingPageBean.ItemListBean> itemList = sharingPageBean.getItemList();
        // A null or empty list hides the strip; otherwise a new horizontal adapter is built on
        // each load, replacing the old one.
        if (itemList != null && itemList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            PicAdapter picAdapter = new PicAdapter(itemList);
            recyclerView.setAdapter(picAdapter);
            picAdapter.setOnItemClickListener(new OnQuickItemSingleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position, long id) {
                    // Collects every picture URL so the preview can swipe through all of them,
                    // starting at the tapped position.
                    ArrayList<String> strings = new ArrayList<>();
                    for (SharingPageBean.ItemListBean itemListBean : itemList) {
                        strings.add(itemListBean.getUrl());
                    }
                    PicPreviewActivity.startPicPreview(SharingActicity.this, strings, position);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        //招募说明
        recruitInfoTv.setText(sharingPageBean.getRecruitMemo());

    }

    /**
     * Fetches reward info for the same point. It keeps no cancel handle, and its result is only
     * stored for rightClick to use, with nothing shown at this point.
     */
    private void getRewardInfo() {
        RequestParams params = new RequestParams("https://check.example/API/Recruit_PointRewardInfo.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("point_no", point_no);
        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("success", ""))) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PointRewardBean>>() {
                        }.getType();
                        // A successful parse sets the list but leaves msg as it was.
                        pointRewardBeanList = gson.fromJson(jsonObject.getString("data"), type);
                    } else {
                        // On failure, msg holds the server text or a default; rightClick falls
                        // back to it when the list is empty.
                        msg = jsonObject.optString("msg", "该驻点无奖励信息！");
                    }

                } catch (JSONException e) {
                    msg = "数据加载失败，请稍后重试！";
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                msg = "数据加载失败，请检查您的网络连接是否正常。";
            }
        });
    }

    /**
     * Shares a full-length capture of the scroll view together with a path that carries the point
     * number, the user's card ID, type=2 and company_no.
     */
    @Event(value = R.id.leftTv)
    private void leftClick(View view) {
        Bitmap bitmap = ScreenShotUtils.shotNestedScrollView(scrollView);
        // Nothing happens if the capture failed or the page has not loaded yet, since the path
        // needs the point number from the bean.
        if (bitmap != null && sharingPageBean != null) {
            String path = "/pages/index/index?point_no=" + sharingPageBean.getPointNO() + "&idcard=" + ((MyApplication) getApplication()).user.getCardID() + "&type=2&company_no=" + company_no;
            // The description argument is a single space, not an empty string.
            ShareDialog shareDialog = new ShareDialog(this, "加入示例团队，让你的人生“打怪”升级！", " ", bitmap, path);
            shareDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows the reward dialog when a non-empty list was loaded; otherwise toasts msg. If neither
     * is set, for example while the reward request is still pending, the tap does nothing.
     */
    @Event(value = R.id.rightTv)
    private void rightClick(View view) {
        if (pointRewardBeanList != null && !pointRewardBeanList.isEmpty()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_recommend_reward);
            // One listener serves both the close icon and the acknowledge button; both only
            // dismiss the dialog.
            OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
                @Override
                public void onClick(View v, long lastClickTime) {
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.closeIv).setOnClickListener(onSingleClickListener);
            dialog.findViewById(R.id.iKnowTv).setOnClickListener(onSingleClickListener);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView titleTv = dialog.findViewById(R.id.titleTv);
            TextView subtitleTv = dialog.findViewById(R.id.subtitleTv);
            // The reward type of the first entry decides the subtitle for the whole list: type 2
            // selects the special wording and any other value the ordinary wording.
            String str = pointRewardBeanList.get(0).getRewardType() == 2 ? "该驻点正在进行 专项奖励 活动" : "该驻点正在进行 普通奖励 活动";
            SpannableString spannable = new SpannableString(str);
            //设置粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Characters 8 to 12 cover the four-character reward kind. In "该驻点正在进行 专项奖励 活动", index
            // 7 is the first space, 8–11 are the reward kind and 12 is the second space, so only
            // the kind is bold.
            spannable.setSpan(styleSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleTv.setText(spannable);

            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            DialogAdapter dialogAdapter = new DialogAdapter(pointRewardBeanList);
            // Uses the static instance as the context; that is this activity while it is alive.
            recyclerView.setLayoutManager(new LinearLayoutManager(thisInstance));
            recyclerView.setAdapter(dialogAdapter);
            dialog.show();
        } else if (msg != null) {
            toast(msg);
        }
    }

    /**
     * Binds each picture URL into the item image view with the shared imageOptions.
     */
    public class PicAdapter extends BaseQuickAdapter<SharingPageBean.ItemListBean, BaseViewHolder> {

        public PicAdapter(@Nullable List<SharingPageBean.ItemListBean> data) {
            super(R.layout.recyclerview_sharing_page_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SharingPageBean.ItemListBean item) {
            ImageView imageView = helper.getView(R.id.iv);
            x.image().bind(imageView, item.getUrl(), imageOptions);
        }
    }

    /**
     * Renders each reward as a condition block and a reward block, with the wording chosen by
     * reward type and list position.
     */
    public class DialogAdapter extends BaseQuickAdapter<PointRewardBean, BaseViewHolder> {

        public DialogAdapter(@Nullable ArrayList<PointRewardBean> data) {
            super(R.layout.recyclerview_sharing_page_item_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointRewardBean pointRewardBean) {
            // A price that cannot be parsed stays 0 and is left out. The shown text uses the raw
            // price string, not the parsed number.
            double price = 0;
            try {
                price = Double.parseDouble(pointRewardBean.getPrice());
            } catch (Exception e) {
            }
            // For special rewards (type 2), the first row is the base reward and every later row
            // is an addition with "追加" wording.
            if (pointRewardBean.getRewardType() == 2) {
                if (helper.getAdapterPosition() == 0) {
                    TextView contentTv = helper.getView(R.id.contentTv);
                    String str = "条件：\n" + pointRewardBean.getMemo() + "\n\n奖励：\n";
                    // Each amount is appended only when positive. For example, contribution 5,
                    // score 0 and price "10.5" give "5贡献度" followed by six spaces and "10.5元".
                    if (pointRewardBean.getContribution() > 0) {
                        str += pointRewardBean.getContribution() + "贡献度   ";
                    }
                    if (pointRewardBean.getScore() > 0) {
                        str += pointRewardBean.getScore() + "积分";
                    }
                    if (price > 0) {
                        str += "   " + pointRewardBean.getPrice() + "元";
                    }
                    SpannableString spannable = new SpannableString(str);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // Bolds the three-character "条件：" heading at the start of the text.
                    spannable.setSpan(styleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // When the point name occurs in the text, normally inside the memo, its first
                    // occurrence is bolded as well.
                    if (str.contains(pointRewardBean.getPointName())) {
                        int start = str.indexOf(pointRewardBean.getPointName());
                        int end = start + pointRewardBean.getPointName().length();
                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                        spannable.setSpan(styleSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Locates the reward heading by search, because its offset depends on the memo
                    // length.
                    int start = str.indexOf("奖励：");
                    int end = start + 3;
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                    spannable.setSpan(styleSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTv.setText(spannable);
                } else {
                    TextView contentTv = helper.getView(R.id.contentTv);
                    String str = "追加条件：\n" + pointRewardBean.getMemo() + "\n\n追加奖励：\n";
                    // Adds the "追加 " prefix only when at least one amount will follow, so an
                    // addition with no amounts ends right after its heading.
                    if (pointRewardBean.getContribution() > 0 || pointRewardBean.getScore() > 0 || price > 0) {
                        str += "追加 ";
                    }
                    if (pointRewardBean.getContribution() > 0) {
                        str += pointRewardBean.getContribution() + "贡献度   ";
                    }
                    if (pointRewardBean.getScore() > 0) {
                        str += pointRewardBean.getScore() + "积分";
                    }
                    if (price > 0) {
                        str += "   " + pointRewardBean.getPrice() + "元";
                    }
                    SpannableString spannable = new SpannableString(str);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // The addition heading "追加条件：" is five characters long, so the bold span ends
                    // at 5.
                    spannable.setSpan(styleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (str.contains(pointRewardBean.getPointName())) {
                        int start = str.indexOf(pointRewardBean.getPointName());
                        int end = start + pointRewardBean.getPointName().length();
                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                        spannable.setSpan(styleSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int start = str.indexOf("追加奖励：");
                    // Five characters cover "追加奖励：".
                    int end = start + 5;
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                    spannable.setSpan(styleSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTv.setText(spannable);
                }
            } else {
                TextView contentTv = helper.getView(R.id.contentTv);
                // Ordinary rewards always show the contribution, even when it is 0 or negative;
                // score and price still appear only when positive.
                String str = "条件：\n" + pointRewardBean.getMemo() + "\n\n奖励：\n" + pointRewardBean.getContribution() + "贡献度   ";
                if (pointRewardBean.getScore() > 0) {
                    str += pointRewardBean.getScore() + "积分";
                }
                if (price > 0) {
                    str += "   " + pointRewardBean.getPrice() + "元";
                }
                SpannableString spannable = new SpannableString(str);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Ordinary rows bold only the two headings; the point name is not bolded here.
                spannable.setSpan(styleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = str.indexOf("奖励：");
                int end = start + 3;
                StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                spannable.setSpan(styleSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannable);
            }
        }

    }

    //======================================统计分享记录
    public void requestWeChatShareLog(final boolean beforeOrAfterSend) {
        // Records a share of this point. Call it with false before sending to create the record
        // and store its ID in mId, then with true afterwards to send that ID back.
        RequestParams params = new RequestParams("https://check.example/API/RecruitShareRecordAdd.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("share_type", mShareType);
        params.addBodyParameter("share_obj", "2");//分享的对象
        // Reads the point number from sharingPageBean, so this must only run after the page has
        // loaded.
        params.addBodyParameter("share_obj_no", sharingPageBean.getPointNO());
        if (beforeOrAfterSend) {
            // Sends the stored ID and clears it at once, so a repeated "after" call sends 0.
            params.addBodyParameter("id", String.valueOf(mId));
            mId = 0;
        }

        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the "before" call reads data.ID from the response; a missing data
                    // object or ID is caught and mId keeps its value.
                    if (!beforeOrAfterSend) {
                        JSONObject ID = jsonObject.getJSONObject("data");
                        mId = ID.getInt("ID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Logging failures are ignored so the share itself is not interrupted.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }
}
