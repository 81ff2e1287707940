/*
 * Shows one person's profile, looked up by a user number passed in the launching intent's extras,
 * and refreshes it by pull-down. loadData sends a GET request with the logged-in user's token and
 * that number, and reads the reply's data object two ways: Gson maps it into the inner PersonInfo
 * class, and the raw JSON supplies the phone number and the certificate and experience arrays. The
 * result fills a header of text views and two list views, each backed by its own inner adapter.
 * The fields userIconPaths and telStr are filled by loadData and read later by the photo and phone
 * click handlers.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.adapters.BaseListViewAdapter;
import com.yd.ydcheckinginsystem.adapters.BaseViewHolder;
import com.yd.ydcheckinginsystem.adapters.ResId;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.UserCertificateInfo;
import com.yd.ydcheckinginsystem.beans.UserExperience;
import com.yd.ydcheckinginsystem.ui.view.MyListView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.RequestParams;
import com.yd.ydcheckinginsystem.util.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Injected by xUtils from the layout; the injected views are ready by the time onCreate runs
     * past super.onCreate.
     */
    @ViewInject(R.id.app_bar)
    private AppBarLayout app_bar;
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout srl;
    @ViewInject(R.id.contentLayout)
    private CoordinatorLayout contentLayout;
    @ViewInject(R.id.lv)
    private MyListView lv;
    @ViewInject(R.id.llLv)
    private MyListView llLv;

    /**
     * Holds at most the one photo path added by the latest successful load, so the preview always
     * opens at index 0.
     */
    private ArrayList<String> userIconPaths;
    /**
     * Shared by every photo bind: the image is center-cropped, and the same placeholder drawable
     * shows while loading and on failure.
     */
    private ImageOptions options;

    @ViewInject(R.id.userIconIv)
    private ImageView userIconIv;
    @ViewInject(R.id.trueNameTv)
    private TextView trueNameTv;
    @ViewInject(R.id.laborRelationsNameTv)
    private TextView laborRelationsNameTv;
    @ViewInject(R.id.telIv)
    private ImageView telIv;
    @ViewInject(R.id.telTv)
    private TextView telTv;
    @ViewInject(R.id.entryTimeTv)
    private TextView entryTimeTv;
    @ViewInject(R.id.postTv)
    private TextView postTv;
    @ViewInject(R.id.levelTv)
    private TextView levelTv;
    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;
    @ViewInject(R.id.cardIDTv)
    private TextView cardIDTv;
    @ViewInject(R.id.originPlaceTv)
    private TextView originPlaceTv;
    @ViewInject(R.id.birthDateTv)
    private TextView birthDateTv;
    @ViewInject(R.id.sexTv)
    private TextView sexTv;
    @ViewInject(R.id.ageTv)
    private TextView ageTv;
    @ViewInject(R.id.educationTv)
    private TextView educationTv;
    @ViewInject(R.id.politicsTv)
    private TextView politicsTv;
    @ViewInject(R.id.hasIDCardTv)
    private TextView hasIDCardTv;
    @ViewInject(R.id.hasFaceTv)
    private TextView hasFaceTv;
    @ViewInject(R.id.marriageTv)
    private TextView marriageTv;

    /**
     * Phone number from the latest reply, or null when the reply has none; the dial handler reads
     * it.
     */
    private String telStr;
    /**
     * Read once from the intent extras in onCreate and sent with every load, so refreshes always
     * fetch the same person.
     */
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the launching intent to carry a "userNo" string extra.
        Bundle extras = getIntent().getExtras();
        userNo = extras.getString("userNo");
        setTitle("人员信息");
        // Pull-to-refresh starts disabled; only the app bar offset listener below turns it on.
        srl.setEnabled(false);
        // Refresh is allowed only while the app bar is fully expanded (offset 0) or a refresh is
        // already running. For example, an offset of -40 with no refresh running disables it, so a
        // downward scroll inside collapsed content does not start a reload.
        app_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset < 0 && !srl.isRefreshing()) {
                srl.setEnabled(false);
            } else {
                srl.setEnabled(true);
            }
        });
        userIconPaths = new ArrayList<>();
        AppUtil.setColorSchemeResources(srl);
        srl.setOnRefreshListener(this);
        // Posting defers the first load until the view's message queue runs it, so the spinner is
        // shown and a single initial load starts.
        srl.post(() -> {
            srl.setRefreshing(true);
            loadData();
        });
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.moren)
                .setLoadingDrawableId(R.drawable.moren)
                .build();
    }

    /**
     * Opens the preview only after a load has added the photo path; before that, or after a failed
     * load cleared the list, the tap does nothing.
     */
    @Event(R.id.userIconIv)
    private void userIconIvOnClick(View view) {
        if (userIconPaths.size() <= 0) {
            return;
        }
        PicPreviewActivity.startPicPreview(this, userIconPaths, 0);
    }

    /**
     * Opens the dialer with the number filled in, not a direct call, and does nothing when the
     * latest load found no number.
     */
    @Event(R.id.telLl)
    private void telLlOnClick(View v) {
        if (TextUtils.isEmpty(telStr))
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telStr));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Hook from BaseActivity that simply repeats the same full reload.
     */
    @Override
    public void onRefreshDataToUi() {
        loadData();
    }

    /**
     * Hides the content and clears the photo path before each request, so stale data is never
     * shown or previewed while a load is running or after it fails. Only the success branch makes
     * the content visible again.
     */
    private void loadData() {
        contentLayout.setVisibility(View.GONE);
        userIconPaths.clear();
        RequestParams params = new RequestParams("https://check-api.service.example/rel/api/pointUser/userInfo");
        // The same token is sent twice, once as a header and once as a request parameter.
        params.addHeader("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("userNo", userNo);
        x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject resultJb = new JSONObject(result);
                    LogUtil.d(result);
                    // Only a "success" value equal to the string "1" is treated as success.
                    // Anything else, including a missing key, shows the server's "msg" text, or
                    // the default message when there is none.
                    if ("1".equals(resultJb.optString("success", ""))) {
                        JSONObject jb = resultJb.getJSONObject("data");
                        Gson gson = new Gson();
                        PersonInfo info = gson.fromJson(jb.toString(), PersonInfo.class);
                        // Exactly one entry is added per successful load, so the photo preview and
                        // the bind below both use index 0.
                        userIconPaths.add(info.getPhoto());
                        x.image().bind(userIconIv, userIconPaths.get(0), options);

                        trueNameTv.setText("姓名：" + info.getTrueName());
                        // Read from the raw JSON rather than from PersonInfo. The isNull test
                        // makes a JSON null become a Java null instead of the text "null", so the
                        // empty check below treats it as having no number.
                        telStr = jb.isNull("tel") ? null : jb.optString("tel", null);
                        telTv.setText("电话：");
                        // A present number is appended underlined and the phone icon is shown;
                        // otherwise the placeholder "- -" is appended and the icon is hidden.
                        if (!TextUtils.isEmpty(telStr)) {
                            SpannableString spannableString = new SpannableString(telStr);
                            UnderlineSpan underlineSpan = new UnderlineSpan();
                            spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            telTv.append(spannableString);
                            telIv.setVisibility(View.VISIBLE);
                        } else {
                            telTv.append("- -");
                            telIv.setVisibility(View.GONE);
                        }
                        laborRelationsNameTv.setText(String.format("劳动关系：%s", info.getLaborRelationsName()));
                        // entryTime is a long that defaults to 0 when the reply omits it; it is
                        // formatted by AppUtil with the pattern yyyy/MM/dd.
                        entryTimeTv.setText(String.format("入职时间：%s", AppUtil.getUnixTimeToString(info.getEntryTime(), "yyyy/MM/dd")));
                        postTv.setText(String.format("职务：%s", info.getPost()));
                        jb.optString("level", "- -");
                        levelTv.setText(String.format("职级：%s", info.getLevel()));
                        pointNameTv.setText(String.format("所在驻点：%s", info.getPointName()));
                        cardIDTv.setText(String.format("身份证号：%s", info.getCardID()));
                        originPlaceTv.setText(String.format("籍贯：%s", info.getOriginPlace()));
                        birthDateTv.setText(String.format("出生年月：%s", info.getBirthDate()));
                        // Only a value of 2 maps to the female label. Any other value, including
                        // the 0 Gson leaves when sex is absent, shows the male label.
                        sexTv.setText(String.format("性别：%s", info.getSex() == 2 ? "女" : "男"));
                        // age is an int, so a missing value shows as 0 rather than the "- -"
                        // placeholder used by the text getters.
                        ageTv.setText(String.format("年龄：%d", info.getAge()));
                        educationTv.setText(String.format("学历：%s", info.getEducation()));
                        politicsTv.setText(String.format("政治面貌：%s", info.getPolitics()));
                        // The collection flags are compared as the string "1". The green text is
                        // used only for that exact value; null or any other value gets the red
                        // "not collected" text.
                        if ("1".equals(info.getCardCollection())) {
                            hasIDCardTv.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.text_green_1));
                            hasIDCardTv.setText("已采集");
                        } else {
                            hasIDCardTv.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.text_red_1));
                            hasIDCardTv.setText("未采集");
                        }
                        if ("1".equals(info.getPhotoCollection())) {
                            hasFaceTv.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.text_green_1));
                            hasFaceTv.setText("已采集");
                        } else {
                            hasFaceTv.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.text_red_1));
                            hasFaceTv.setText("未采集");
                        }
                        // Codes 1, 2 and 3 each get their own label. Every other value, including
                        // 0 when the field is absent, falls to the default label.
                        switch (info.getIsMarriage()) {
                            case 1:
                                marriageTv.setText("婚否：未婚");
                                break;
                            case 2:
                                marriageTv.setText("婚否：已婚");
                                break;
                            case 3:
                                marriageTv.setText("婚否：离异");
                                break;
                            default:
                                marriageTv.setText("婚否：其他");
                                break;
                        }

                        // The TypeToken subclass keeps the generic element type at runtime, so
                        // Gson builds UserCertificateInfo objects instead of untyped maps.
                        Type ucis = new TypeToken<ArrayList<UserCertificateInfo>>() {
                        }.getType();
                        // getString throws JSONException when the key is missing. The catch below
                        // then shows the failure toast, the content stays hidden, and the fields
                        // already set above are not shown.
                        ArrayList<UserCertificateInfo> certificateInfos = gson.fromJson(jb.getString("userCertificateInfos"), ucis);
                        lv.setAdapter(new LvAdapter(PersonInfoActivity.this, certificateInfos));

                        Type ueis = new TypeToken<ArrayList<UserExperience>>() {
                        }.getType();
                        ArrayList<UserExperience> experienceArrayList = gson.fromJson(jb.getString("userExperienceList"), ueis);
                        llLv.setAdapter(new LlLvAdapter(PersonInfoActivity.this, experienceArrayList));

                        // Shown only after every field and both lists are filled; the failure
                        // paths leave it hidden.
                        contentLayout.setVisibility(View.VISIBLE);

                    } else {
                        toast(resultJb.optString("msg", "数据加载失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请稍后重试！");
                }
                // Runs after both the success branch and a caught JSONException, so the spinner
                // stops either way. onLoginInvalid and onError stop it separately.
                srl.setRefreshing(false);
            }

            @Override
            public void onLoginInvalid() {
                // The base callback's handling runs first; this override only adds stopping the
                // spinner.
                super.onLoginInvalid();
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                srl.setRefreshing(false);
                LogUtil.e("onError", ex);
            }
        });
    }

    @ResId(R.layout.listview_user_certificate_info)
    private class LvAdapter extends BaseListViewAdapter<UserCertificateInfo> {

        public LvAdapter(Context context, List<UserCertificateInfo> dataList) {
            super(context, dataList);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, final UserCertificateInfo userCertificateInfo, int position) {
            LinearLayout rootView = baseViewHolder.getView(R.id.rootView);
            TextView filedTv1 = baseViewHolder.getView(R.id.filedTv1);
            TextView filedTv3 = baseViewHolder.getView(R.id.filedTv3);
            TextView filedTv4 = baseViewHolder.getView(R.id.filedTv4);
            filedTv1.setText(userCertificateInfo.getCertificateName());
            filedTv3.setText(userCertificateInfo.getCertificateNO());
            // Stripes rows by the holder's own position: even rows get colorBackground and odd
            // rows white. For example, rows 0, 2 and 4 share the first color.
            if (baseViewHolder.mPosition % 2 == 0) {
                rootView.setBackgroundResource(R.color.colorBackground);
            } else {
                rootView.setBackgroundResource(R.color.bg_white);
            }
            // The listener is set on every convert call, so it always captures the item just
            // bound, even when a row view is reused. OnSingleClickListener's onClick passes a time
            // value as well as the view.
            filedTv4.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onClick(View v, long millis) {
                    // Previews from the first picture when the certificate has at least one; a
                    // null or empty list shows a toast instead.
                    if (userCertificateInfo.getPicList() != null && userCertificateInfo.getPicList().size() > 0) {
                        PicPreviewActivity.startPicPreview(PersonInfoActivity.this, userCertificateInfo.getPicList(), 0);
                    } else {
                        toast("证书照片不存在！");
                    }
                }
            });
        }
    }

    @ResId(R.layout.listview_user_experience)
    private class LlLvAdapter extends BaseListViewAdapter<UserExperience> {

        public LlLvAdapter(Context context, List<UserExperience> dataList) {
            super(context, dataList);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, UserExperience userExperience, int position) {
            TextView workTimeTv = baseViewHolder.getView(R.id.workTimeTv);
            TextView addressTv = baseViewHolder.getView(R.id.addressTv);
            TextView postTv = baseViewHolder.getView(R.id.postTv);
            TextView contactsTv = baseViewHolder.getView(R.id.contactsTv);
            TextView telTv = baseViewHolder.getView(R.id.telTv);
            // setText resets the label before appending, so a reused row view does not collect
            // text from the item it showed before.
            workTimeTv.setText("工作时间：");
            // Both ends of the period are timestamps formatted with yyyy/MM/dd and joined by "-".
            workTimeTv.append(AppUtil.getUnixTimeToString(userExperience.getStartTime(), "yyyy/MM/dd"));
            workTimeTv.append("-");
            workTimeTv.append(AppUtil.getUnixTimeToString(userExperience.getEndTime(), "yyyy/MM/dd"));
            addressTv.setText("工作单位：");
            addressTv.append(userExperience.getCompanyName());
            postTv.setText("职务：");
            postTv.append(userExperience.getPost());
            contactsTv.setText("联系人：");
            contactsTv.append(userExperience.getLinkman());
            telTv.setText("联系电话：");
            telTv.append(userExperience.getTel());
        }
    }

    /**
     * Gson fills these private fields by matching JSON keys to field names. A key that is absent
     * leaves a string field null and a numeric field 0.
     */
    private class PersonInfo {

        private String trueName;
        private int age;
        private int sex;
        private String cardID;
        private String cardCollection;
        private String education;
        private String politics;
        private String laborRelationsName;
        private long entryTime;
        private String post;
        private String level;
        private String hasFace;
        private String pointName;
        private String originPlace;
        private String birthDate;
        private int isMarriage;
        private String photo;
        private String tel;
        private String photoCollection;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * This getter and the other String getters that check TextUtils.isEmpty return the "- -"
         * placeholder for a null or empty value, so the labels never show "null".
         */
        public String getTrueName() {
            if (TextUtils.isEmpty(trueName)) {
                return "- -";
            }
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public String getLaborRelationsName() {
            if (TextUtils.isEmpty(laborRelationsName)) {
                return "- -";
            }
            return laborRelationsName;
        }

        public void setLaborRelationsName(String laborRelationsName) {
            this.laborRelationsName = laborRelationsName;
        }

        public String getPointName() {
            if (TextUtils.isEmpty(pointName)) {
                return "- -";
            }
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getCardID() {
            if (TextUtils.isEmpty(cardID)) {
                return "- -";
            }
            return cardID;
        }

        public void setCardID(String cardID) {
            this.cardID = cardID;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthDate() {
            if (TextUtils.isEmpty(birthDate)) {
                return "- -";
            }
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getOriginPlace() {
            if (TextUtils.isEmpty(originPlace)) {
                return "- -";
            }
            return originPlace;
        }

        public void setOriginPlace(String originPlace) {
            this.originPlace = originPlace;
        }

        /**
         * Returns the raw value with no placeholder; the activity reads the phone number from the
         * JSON directly instead.
         */
        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }


        /**
         * Raw code used by the switch in loadData; a missing value is 0 and gets the default
         * label.
         */
        public int getIsMarriage() {
            return isMarriage;
        }

        public void setIsMarriage(int isMarriage) {
            this.isMarriage = isMarriage;
        }

        public String getEducation() {
            if (TextUtils.isEmpty(education)) {
                return "- -";
            }
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPolitics() {
            if (TextUtils.isEmpty(politics)) {
                return "- -";
            }
            return politics;
        }

        public void setPolitics(String politics) {
            this.politics = politics;
        }

        /**
         * Timestamp passed straight to AppUtil for formatting; there is no placeholder for 0.
         */
        public long getEntryTime() {
            return entryTime;
        }

        public void setEntryTime(long entryTime) {
            this.entryTime = entryTime;
        }

        public String getPost() {
            if (TextUtils.isEmpty(post)) {
                return "- -";
            }
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getLevel() {
            if (TextUtils.isEmpty(level)) {
                return "- -";
            }
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * Unlike photoCollection and cardCollection, this flag is not read by the activity's
         * display code.
         */
        public String getHasFace() {
            return hasFace;
        }

        public void setHasFace(String hasFace) {
            this.hasFace = hasFace;
        }

        /**
         * Compared to the string "1" to choose the collected or not-collected text for the face
         * photo.
         */
        public String getPhotoCollection() {
            return photoCollection;
        }

        public void setPhotoCollection(String photoCollection) {
            this.photoCollection = photoCollection;
        }

        /**
         * Compared to the string "1" to choose the collected or not-collected text for the ID
         * card.
         */
        public String getCardCollection() {
            return cardCollection;
        }

        public void setCardCollection(String cardCollection) {
            this.cardCollection = cardCollection;
        }
    }
}
