/*
 * Lets the user add a training record for a point, or edit an existing one, and upload it.
 * onCreate reads the point, period and allowed date range from the Intent. In edit mode it loads
 * the saved record and downloads its photos into local files, and in both modes it loads the list
 * of training types. The date picker, type popup, participant chooser and photo grid each fill
 * shared fields: trainingDate, positionOfSelectedTrainingType or trainTypeId, selectedNO and pics.
 * On submit those fields are validated, confirmed in a dialog and posted as one multipart request.
 */
package com.yd.ydcheckinginsystem.ui.modular.training_management.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity;
import com.yd.ydcheckinginsystem.ui.adapter.PicGvAdapter3;
import com.yd.ydcheckinginsystem.ui.adapter.PopLvAdapter;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.TrainingLogDetailBean;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.TrainingLogUserBean;
import com.yd.ydcheckinginsystem.ui.modular.training_management.bean.TrainingLoyTypeBean;
import com.yd.ydcheckinginsystem.ui.modular.training_management.tool.SolveEditTextScrollClash;
import com.yd.ydcheckinginsystem.ui.view.MyGridView;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.InputFilterEmoji;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.StringCallback;
import com.yd.ydcheckinginsystem.util.picture_selector.ImageSelectorUtilKt;
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加或编辑一个培训记录
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
@ContentView(R.layout.activity_add_or_edit_a_training_record)
public class AddOrEditATrainingRecordActivity extends BaseActivity {
    ///////////////////////////////////////////////////////////////////////////
    // 变量声明区域
    ///////////////////////////////////////////////////////////////////////////
    /* 培训时间段标题+培训项目位置*/
    @ViewInject(R.id.blueBackgroundTv)

    private TextView blueBackgroundTv;
    /* 点击选择时间的TextView*/
    @ViewInject(R.id.clickToChooseTime)
    private TextView clickToChooseTime;

    /* EditText*/
    @ViewInject(R.id.et)
    private EditText et;
    /* 图片展示区*/
    @ViewInject(R.id.picGv)
    private MyGridView picGv;
    /* 参与培训的人员名字展示区*/
    @ViewInject(R.id.trainingPeopleTv)
    private TextView trainingPeopleTv;
    /* 选择培训内容*/
    @ViewInject(R.id.trainingContentTv)
    private TextView trainingContentTv;
    // Its label switches between "选择人员" and "调整人员" depending on whether any participant is
    // currently selected.
    @ViewInject(R.id.tv_ChooseParticipants)
    private TextView tv_ChooseParticipants;
    // Image options used only when downloading an edited record's photos; they set the loading and
    // failure drawables for those loads.
    private ImageOptions options;//用于下载编辑的图片

    // Grid adapter over pics, so every change to pics must be followed by notifyDataSetChanged for
    // the grid to show it.
    private PicGvAdapter3 picGvAdapter;

    // Stays null until a date is picked or an edited record is loaded, and the submit check
    // rejects null; it is sent as unix time.
    private Date trainingDate;//培训的日期
    // -1 means no type was chosen from the popup in this screen; submit then falls back to
    // trainTypeId, the type of the edited record.
    private int positionOfSelectedTrainingType = -1;//选择的培训类型下标
    /* 接收上一层传过来的值*/

    private String titlePeriod;
    // When this extra is null, the header text contains the literal "null", which setEditedData
    // replaces with the point name from the server.
    private String pointName;
    // Lower bound, in the unit returned by AppUtil.getUnixTime, that a picked date must reach; it
    // defaults to 0 when the extra is missing.
    private long startTime;
    // Upper bound, inclusive, for the picked date, in the same unit as startTime; it also defaults
    // to 0.
    private long endTime;
    // Comma-joined participant numbers sent as UserNos, for example a list of a, b and c becomes
    // "a,b,c"; an empty string means nobody is selected.
    String selectedNO = "";
    // Same participants as a list; it is handed to the chooser so its current selection can be
    // shown again.
    ArrayList<String> selectedNOList = new ArrayList<>();
    // Participant names, each followed by three spaces, shown in trainingPeopleTv.
    String selectedName = "";
    private String pointNO;//培训点位编号

    // Limit counted on the memo text with spaces removed, so spaces never count toward the 250.
    private int maxInputCharCount = 250;    // 单个培训所填的文本最大字数

    // Null when adding, which leaves Id out of the submitted JSON, because org.json's put with a
    // null value removes the key.
    private String trainingLogID;// 编辑时的参数
    private String trainTypeId; // 编辑时的，默认选择的内容
    private ArrayList<TrainingLogUserBean> trainingLogUserBeanArrayList;
    // Local file paths shown in the grid and uploaded on submit; edited photos enter it as
    // downloaded files, new ones as picker paths.
    private ArrayList<String> pics;
    // Parsed type list; its order matches contents, so a popup position indexes both.
    private ArrayList<TrainingLoyTypeBean> dataListOfTrainingType;// 培训内容数据集合
    // Names of the types, used by the popup; it stays null until the type list loads successfully.
    private String[] contents;


    ///////////////////////////////////////////////////////////////////////////
    // 重写父类函数区域
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent receiveIntent = getIntent();
        // Without the extra the screen opens in add mode; only edit mode loads an existing record.
        boolean isEdit = receiveIntent.getBooleanExtra("withData", false);//withData 是否携带数据来的
        trainingLogID = receiveIntent.getStringExtra("TrainingLogID");//要编辑的培训记录id
        titlePeriod = receiveIntent.getStringExtra("titlePeriod");
        pointName = receiveIntent.getStringExtra("PointName");
        pointNO = receiveIntent.getStringExtra("PointNO");
        startTime = receiveIntent.getLongExtra("startTime",0);
        endTime = receiveIntent.getLongExtra("endTime",0);

        if (isEdit) {
            setTitle("编辑培训记录");
            // The request is asynchronous, so its result arrives after onCreate has created pics
            // and the adapter that setEditedData fills.
            getEditedData();
        } else {
            setTitle("添加培训记录");
        }
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .build();
        // Two blank lines separate the period title from the point name; setEditedData later edits
        // this exact text, so the format matters.
        blueBackgroundTv.setText(titlePeriod + "\n\n" + pointName);
        // 初始化图片
        pics = new ArrayList<>();
        // Adapter and grid share the same pics list, so adding to pics is what makes a photo
        // appear.
        picGvAdapter = new PicGvAdapter3(this, pics);
        // At most three photos; grid positions at or beyond pics.size() are treated as the add
        // cell by onItemClick.
        picGvAdapter.setMaxImgs(3);
        picGv.setAdapter(picGvAdapter);

        //过滤表情输入
        et.setFilters(new InputFilter[]{new InputFilterEmoji(this)});
        //设置EditText滚动与ScrollView滚动冲突
        et.setOnTouchListener(new SolveEditTextScrollClash(et));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is counted without spaces, so the cut below only fires when the
                // non-space count passes the limit.
                String editString = s.toString().replaceAll(" ", "");//去除输入框中的空格
                int count1 = editString.length();
                if (count1 > maxInputCharCount) {
                    // The cut brings the non-space count back to maxInputCharCount by dropping
                    // the tail of what was just typed or pasted. Example: 10 characters pasted
                    // at start 100 give 255 non-space characters, so editStart = 100 + 10 - 5 = 105;
                    // characters 105 to 109 are removed and the rest after 110 is kept. The
                    // setText below fires this listener again, but the shortened text no longer
                    // exceeds the limit, so the cut happens once.
                    int editStart = start + count - (count1 - maxInputCharCount);//光标位置
                    //截取新字符串
                    String newStr = s.subSequence(0, editStart).toString() + s.subSequence(start + count, s.length()).toString();
                    // The shortened text replaces the whole content, and the cursor is placed
                    // where the kept input ends.
                    et.setText(newStr);
                    et.setSelection(editStart);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 获取培训内容的类型，以便后续调用
        getTypeOfTrainingLog();

    }


    ///////////////////////////////////////////////////////////////////////////
    // 自定义函数区域
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 如果isEdit=true 需要在这里获取数据编辑
     */
    private void getEditedData() {
        // GET request for a single record, identified by the login token and the record id taken
        // from the Intent.
        RequestParams params = new RequestParams("https://checkin.example/API/TrainLogItem.aspx");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("id", trainingLogID);
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server reports success as the string "1"; anything else shows its msg,
                    // or a default message if msg is missing.
                    boolean bSuccess = "1".equals(jsonObject.optString("success", ""));
                    if (bSuccess) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The data object is mapped with Gson into the detail bean that
                        // setEditedData copies into the form.
                        TrainingLogDetailBean trainingLogDetailBean = new Gson().fromJson(data.toString(), TrainingLogDetailBean.class);
                        setEditedData(trainingLogDetailBean);
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                // The progress dialog is dismissed after both the success and the failure branch.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        // The dialog is shown right after the request starts and receives its Cancelable.
        showProgressDialog("正在加载数据...", null, cancelable);
    }

    /**
     * 真正的编辑数据方法
     *
     * @param trainingLogDetailBean
     */
    private void setEditedData(final TrainingLogDetailBean trainingLogDetailBean) {
        // Replaces the "null" that onCreate wrote when no point name came with the Intent; other
        // header text is left unchanged.
        String blueBackgroundCachStr = blueBackgroundTv.getText().toString().replace("null", trainingLogDetailBean.getPointName());
        blueBackgroundTv.setText(blueBackgroundCachStr);
        String dateStr = trainingLogDetailBean.getDate();
        // The server date is in seconds; the display helper takes seconds, while Date needs
        // milliseconds, hence the times 1000 below, so 1700000000 becomes 1700000000000.
        clickToChooseTime.setText(AppUtil.getUnixTimeToString(Long.parseLong(dateStr), "yyyy/MM/dd"));
        trainingDate = new Date(Long.parseLong(dateStr) * 1000);
        // Kept so the record can be resubmitted with its original type when the user never opens
        // the type popup.
        trainTypeId = trainingLogDetailBean.getTrainTypeId();
        trainingContentTv.setText(trainingLogDetailBean.getTrainTypeName());
        // Participant fields are rebuilt from scratch so nothing from an earlier selection
        // remains.
        selectedNO = "";
        selectedName = "";
        selectedNOList = new ArrayList<>();
        for (TrainingLogDetailBean.UsersBean usersBean : trainingLogDetailBean.getUsers()) {
            selectedNOList.add(usersBean.getUserNo());
            selectedName = selectedName + usersBean.getTrueName() + "   ";
        }
        // The last number gets no trailing comma, so three numbers give two commas.
        for (int i = 0; i < selectedNOList.size(); i++) {
            if (i == selectedNOList.size() - 1) {
                selectedNO = selectedNO + selectedNOList.get(i);
            } else {
                selectedNO = selectedNO + selectedNOList.get(i) + ",";
            }
        }
        trainingPeopleTv.setText(selectedName);
        tv_ChooseParticipants.setText("调整人员");
        et.setText(trainingLogDetailBean.getMemo());
        // The cursor goes to the end of the loaded memo.
        et.setSelection(trainingLogDetailBean.getMemo().length());
        // Photo state is reset before counting, so the callbacks compare against this record's
        // photos only.
        picItems.clear();
        pics.clear();
        // The full count is computed before any load starts, so no callback can compare against a
        // partial total and publish early.
        picExpected = 0;
        for (int i = 0; i < trainingLogDetailBean.getPices().size(); i++) {
            // Only entries starting with http are downloaded and counted; other entries are
            // ignored.
            if (trainingLogDetailBean.getPices().get(i).getUrl().startsWith("http")) {
                picExpected++;
            }
        }
        for (int i = 0; i < trainingLogDetailBean.getPices().size(); i++) {
            String path = trainingLogDetailBean.getPices().get(i).getUrl();
            if (path.startsWith("http")) {
                // Each load carries its position in the server list, so the photos can be
                // reordered after they finish in any order.
                x.image().loadFile(path, options, new MyCacheCallback(i));
            }
        }
    }

    // Pairs a downloaded file path with its position in the server list, for sorting in
    // initPicItems.
    private static class Picture {
        public Picture(int index, String path) {
            this.index = index;
            this.path = path;
        }

        int index;
        String path;
    }

    // Downloads collected so far for the record being edited.
    private ArrayList<Picture> picItems = new ArrayList<>();
    // Number of downloads still expected to succeed; each failure lowers it.
    private int picExpected;
    // Handles one photo download and publishes the whole set when the last expected one ends.
    private class MyCacheCallback implements Callback.CacheCallback<File> {
        int index;
        public MyCacheCallback(int index) {
            this.index = index;
        }

        @Override
        public boolean onCache(File file) {
            LogUtil.d("获取到缓存图片：" + file);
            if (file != null) {
                picItems.add(new Picture(index, file.toString()));
                // Downloads finish in any order, so pictures are collected into picItems with
                // their original index and only published when every expected load has finished.
                // A failed load lowers picExpected, and URLs that do not start with http are not
                // counted.
                if (picItems.size() == picExpected) {
                    initPicItems();
                }
            }
            return true;
        }

        /**
         * Same path as onCache: a non-null file is recorded with its index, and the set is
         * published when the count is reached.
         */
        @Override
        public void onSuccess(File file) {
            LogUtil.d("图片地址：" + file);
            if (file != null) {
                picItems.add(new Picture(index, file.toString()));
                if (picItems.size() == picExpected) {
                    initPicItems();
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtil.e("照片加载失败！", ex);
            // Lowering the target lets the set be published without the failed photo, for example
            // 3 expected, 2 loaded, third fails, target becomes 2 and matches.
            picExpected--;
            if (picItems.size() == picExpected) {
                initPicItems();
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    // Publishes the downloaded photos into pics in server order; pics is not cleared here because
    // setEditedData already cleared it.
    private void initPicItems() {
        // Sorts by original index, so files finishing in order 2, 0, 1 are shown as 0, 1, 2.
        Collections.sort(picItems, (o1, o2) -> o1.index - o2.index);

        for (Picture picItem : picItems) {
            pics.add(picItem.path);
        }
        picGvAdapter.notifyDataSetChanged();
    }

    //获取培训日志内容的类型
    public void getTypeOfTrainingLog() {
        // GET request for the list of training types, authorised by the login token.
        RequestParams params = new RequestParams("https://checkin.example/API/TrainLogTypeList.aspx?");
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        Callback.Cancelable cancelable = x.http().get(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean bSuccess = "1".equals(jsonObject.optString("success", ""));
                    if (bSuccess) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type so Gson builds
                        // TrainingLoyTypeBean objects rather than plain maps.
                        Type type = new TypeToken<ArrayList<TrainingLoyTypeBean>>() {
                        }.getType();
                        String data = jsonObject.getString("data");
                        dataListOfTrainingType = gson.fromJson(data, type);
                        // Names are copied in list order, so a popup position maps back to the
                        // same entry in dataListOfTrainingType.
                        contents = new String[dataListOfTrainingType.size()];
                        for (int i = 0; i < dataListOfTrainingType.size(); i++) {
                            contents[i] = dataListOfTrainingType.get(i).getName();
                        }
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据加载失败，请刷新重试！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                toast("数据加载失败，请检查您的网络连接是否正常！");
                LogUtil.e("onError", ex);
                dismissProgressDialog();
            }
        });
        showProgressDialog("正在加载数据...", null, cancelable);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 控件触发事件处理区域
    ///////////////////////////////////////////////////////////////////////////
    /* 选择参与人员*/
    @Event(R.id.tv_ChooseParticipants)
    private void tvChooseParticipantsOnClick(View view) {
        // Opens the participant chooser with the header text and the current selection.
        Intent intent = new Intent(this, ChooseParticipantsActivity.class);
        intent.putExtra("blueBackgroundTvString", blueBackgroundTv.getText().toString());
        intent.putStringArrayListExtra("selectedNOList", selectedNOList);
        // The request code must match the check in onActivityResult, or the result is ignored.
        animStartActivityForResult(intent, 2018);
    }


    /* 选择培训内容*/
    @Event(R.id.trainingContentTv)
    private void chooseTrainingContentOnClick(View view) {
        // The popup is a plain ListView of type names, as wide as the tapped view and shown just
        // below it.
        ListView listView = new ListView(this);
        listView.setBackgroundResource(R.color.bg_white);
        listView.setAdapter(new PopLvAdapter(this, contents));
        // The last argument makes the popup focusable, so it takes touches while open.
        PopupWindow pop = new PopupWindow(listView, view.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a touch outside
        // closes the popup.
        pop.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        pop.showAsDropDown(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataListOfTrainingType directly because contents was built
                // in the same order.
                trainingContentTv.setText(dataListOfTrainingType.get(position).getName());
                positionOfSelectedTrainingType = position;
                pop.dismiss();
            }
        });
    }

    /*给gridview设置点击事件*/
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.picGv)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions that hold a photo open the preview at that photo; any other position is the
        // add cell.
        if (position < pics.size()) {// 如果是预览照片
            PicPreviewActivity.startPicPreview(this, pics, position);
        } else {// 添加照片
            ImageSelectorUtilKt.getSelectorPictureSingle(this, new SelectorPictureResultSimpleImpl(this) {
                @Override
                public void onResult(final List<String> paths) {
                    // Single-picture selection, so only the first returned path is added.
                    pics.add(paths.get(0));
                    picGvAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the participant chooser with result code 1993 are handled; other
        // results leave the selection unchanged.
        if (requestCode == 2018 && resultCode == 1993) {
            // The chooser returns its groups as a JSON string, which Gson turns back into beans.
            String arrayListString = data.getStringExtra("ArrayList<TrainingLogUserBean>");
            Type type = new TypeToken<ArrayList<TrainingLogUserBean>>() {
            }.getType();
            trainingLogUserBeanArrayList = new Gson().fromJson(arrayListString, type);
            selectedNO = "";
            selectedName = "";
            selectedNOList = new ArrayList<>();
            // Selected users are gathered from every group in group order, then joined with commas
            // as in setEditedData.
            for (TrainingLogUserBean trainingLogUserBean : trainingLogUserBeanArrayList) {
                for (TrainingLogUserBean.UserlistBean userlistBean : trainingLogUserBean.getUserlist()) {
                    if (userlistBean.isSelected()) {
                        selectedNOList.add(userlistBean.getUserNo());
                        selectedName = selectedName + userlistBean.getTrueName() + "   ";
                    }
                }
            }
            for (int i = 0; i < selectedNOList.size(); i++) {
                if (i == selectedNOList.size() - 1) {
                    selectedNO = selectedNO + selectedNOList.get(i);
                } else {
                    selectedNO = selectedNO + selectedNOList.get(i) + ",";
                }

            }
            trainingPeopleTv.setText(selectedName);
            // With no one selected the button asks to choose people; otherwise it offers to adjust
            // them.
            if (TextUtils.isEmpty(selectedName)) {
                tv_ChooseParticipants.setText("选择人员");
            } else {
                tv_ChooseParticipants.setText("调整人员");
            }
        }
    }

    /* 提交*/
    @Event(R.id.submitOnClick)
    private void submitOnClick(View view) {
        // Submitting only validates; the upload starts after the user confirms in the dialog.
        determineWhetherTheUploadConditionsAreMet();
    }

    // Confirmation dialog; only its close and confirm views dismiss it, since back and outside
    // touches are disabled below.
    private void showCommitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_are_you_sure_to_submit_the_training_record);
        dialog.findViewById(R.id.closeIv).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.okTv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long intervalTime) {
                try {
                    // JSONException can only come from building the request JSON; the dialog is
                    // dismissed in either case.
                    submitData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /* 提交数据*/
    private void submitData() throws JSONException {
        // Multipart POST, so the record JSON and the photo files go in one request.
        RequestParams params = new RequestParams("https://checkin.example/API/TrainLogAdd.aspx");
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Id", trainingLogID);//编辑时不为空
        jsonObject.put("PointNo", pointNO);
        // A type chosen in the popup wins; otherwise the edited record's type is sent, which is
        // null in add mode.
        if (positionOfSelectedTrainingType == -1) {
            jsonObject.put("TrainTypeId", trainTypeId);
        } else {
            jsonObject.put("TrainTypeId", dataListOfTrainingType.get(positionOfSelectedTrainingType).getId());
        }
        // trainingDate is in milliseconds and is converted with AppUtil.getUnixTime before being
        // sent.
        long unixTime = AppUtil.getUnixTime(trainingDate.getTime());
        jsonObject.put("Date", unixTime);
        jsonObject.put("UserNos", selectedNO);
        jsonObject.put("Memo", et.getText().toString());
        params.addBodyParameter("data", jsonObject.toString());
        // Each photo is a file part named by its position, so three photos are sent as parts "0",
        // "1" and "2".
        for (int i = 0; i < pics.size(); i++) {
            params.addBodyParameter(String.valueOf(i), new File(pics.get(i)));
        }
        Callback.Cancelable cancelable = x.http().post(params, new StringCallback(this) {
            @Override
            public void onResultSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean bSuccess = "1".equals(jsonObject.optString("success", ""));
                    if (bSuccess) {
                        toast("提交成功！");
                        // RESULT_OK tells the calling screen that a record was saved, before the
                        // screen closes.
                        setResult(RESULT_OK);
                        animFinish();
                    } else {
                        toast(jsonObject.optString("msg", "数据提交失败，请稍后重试！"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("onSuccess", e);
                    toast("数据提交失败，请稍后重试！");
                }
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

    // 判断数据提交的条件是否满足
    private void determineWhetherTheUploadConditionsAreMet() {
        // Checks run in order and only the first failing one is reported; for example, with a date
        // set but no type and no people, only "请选择培训内容" is shown.
        boolean isCheckSuccess = false;
        if (trainingDate == null) {
            toast("请选择培训日期");
        } else if (positionOfSelectedTrainingType == -1&& TextUtils.isEmpty(trainTypeId)) {
            toast("请选择培训内容");
        } else if (TextUtils.isEmpty(selectedNO)) {
            toast("请选择参与人员");
        } else if (pics.size() == 0) {
            toast("请上传现场照片");
        } else if (TextUtils.isEmpty(et.getText().toString().replaceAll(" ", ""))) {
            toast("请填写培训备注");
        } else {
            isCheckSuccess = true;
        }
        if (isCheckSuccess) {
            showCommitDialog();
        }
    }


    /* 点击选择时间*/
    @Event(R.id.clickToChooseTime)
    private void clickToChooseTimeOnClick(View view) {

        // The keyboard is hidden so it does not cover the picker.
        AppUtil.hideSoftInput(this, et);
        /* 时间选择器*/
        // 注意：传入的Calendar对象值是当前时间
        Calendar calendar = Calendar.getInstance();

        // 设置上次选择的时间
        if (trainingDate != null) {
            // The picker opens on the previous choice, or on the current time when none exists.
            calendar.setTime(trainingDate);
        }

        TimePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is accepted only if its unix time lies within startTime and
                // endTime, both ends included; otherwise the old date is kept and a toast explains
                // why.
                if (startTime <= AppUtil.getUnixTime(date.getTime()) && AppUtil.getUnixTime(date.getTime()) <= endTime) {
                    trainingDate = date;
                    clickToChooseTime.setText(AppUtil.getTimeToString(trainingDate.getTime(), "yyyy/MM/dd"));
                }else {
                    toast("请选择在该次培训项目的时间段内的日期");
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}) // 只显示年月日
                .setTitleBgColor(ContextCompat.getColor(this, R.color.bg_white))
                .setSubmitColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_black_1))
                .setDate(calendar)
                .isDialog(false)// 设置显示在当前activity，默认也是显示在当前activity，如果这一项不设置，也会显示在当前activity
                .build();
        // The picker is built and shown again on every tap, starting from the calendar set above.
        pickerView.show();
    }
}
