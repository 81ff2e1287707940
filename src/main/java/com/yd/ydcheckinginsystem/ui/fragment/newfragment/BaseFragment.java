/*
 * Provides a shared base for fragments. The first onCreateView inflates a common frame with a
 * toolbar, padded by the status-bar height, and an error banner that retries loading; it places
 * the subclass's xUtils-injected content view inside a SwipeRefreshLayout and then calls
 * onViewCreatedInit. Subclasses override commonLoadData, which runs from a tap on the banner and
 * from an OK result for request code 2018, and onRefresh, which runs on pull-down once
 * setSwipeRefreshEnable(true) is called. The toolbar setters, toast helpers and a single progress
 * dialog act on views held in fields, and a request stored with setContentCan is cancelled in
 * onDestroyView.
 */
package com.yd.ydcheckinginsystem.ui.fragment.newfragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yd.ydcheckinginsystem.R;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Content view that xUtils injects for this fragment; it stays null until onCreateView has
     * run, so setContentViewEnable must not be called before then.
     */
    public View childView;

    private SwipeRefreshLayout srl;
    private LinearLayout rootView;
    private RelativeLayout toolbarRl;
    private RelativeLayout toolbarLayout;//最上层布,nav_bar

    private TextView refreshTv;
    private TextView returnTv;
    private ImageView leftRedIv;
    private TextView titleTv;
    private TextView toolsTv;

    private ProgressDialog dialog;//加载中弹窗

    /**
     * Stays -1 until onCreate, then holds either the platform's status-bar height in pixels or the
     * fallback of 50. It becomes the toolbar's top padding, which relies on onCreate running
     * before onCreateView.
     */
    public int statusBarHeight=-1;//顶部状态栏高度，默认-1

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looks up the platform dimen by name; getIdentifier returns 0 when no such resource
        // exists, which is why the result is checked for a positive id.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }else{
            // The fallback is 50 raw pixels, not dp, so its visual size varies with screen
            // density.
            statusBarHeight = 50;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring happen only once. Later onCreateView calls, such as when the
        // fragment returns from the back stack, get the same view tree back, and onViewCreatedInit
        // does not run again.
        if(rootView == null){
            //通用业务框架,顶部有一个刷新提示,中间有内容区域
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_base,container,false);
            srl = (SwipeRefreshLayout)rootView.findViewById(R.id.srl);
            toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.toolbarLayout);
            toolbarRl= (RelativeLayout) rootView.findViewById(R.id.toolbarRl);
            toolbarLayout.setPadding(0,statusBarHeight,0,0);

            refreshTv = rootView.findViewById(R.id.refreshTv);
            returnTv = rootView.findViewById(R.id.returnTv);
            leftRedIv = rootView.findViewById(R.id.leftRedIv);
            titleTv = rootView.findViewById(R.id.titleTv);
            toolsTv = rootView.findViewById(R.id.toolsTv);

            returnTv.setOnClickListener(v -> appCommonReturn());
            // A tap starts a reload through commonLoadData and hides the banner; the subclass
            // shows it again on failure with setRefreshTvEnable(true, ...).
            refreshTv.setOnClickListener(v -> {
                onLoadErrorRefresh();
                setRefreshTvEnable(false,null);
            });

            srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);
            srl.setOnRefreshListener(this);

            //childview必须加载到swipeRefreshLayout中，这样才能实现顶部下拉刷新
            childView = x.view().inject(this,inflater,container);
            srl.addView(childView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            srl.setEnabled(false);//默认是不可以滑动刷新，根据需要子类再刷新启用
            // Runs after every base view has been found, so a subclass can call the toolbar
            // setters and setSwipeRefreshEnable from its override.
            onViewCreatedInit();
        }
        return rootView;
    }

    /**
     * 功能描述：顶部下拉刷新
     */
    @Override
    public void onRefresh() {
        // The base version only hides the error banner; it neither loads data nor stops the
        // SwipeRefreshLayout spinner, so an override has to do both.
        setRefreshTvEnable(false,null);
    }

    /**
     * 功能描述：顶部提示加载失败，重新加载点击方法
     */
    public void onLoadErrorRefresh(){
        // commonLoadData is empty in this class, so the retry does nothing unless a subclass
        // overrides it.
        commonLoadData();
    }

    /**
     * 功能描述：顶部提示加载失败动态显示与隐藏
     * @param _isShow:布尔值，显示或隐藏
     * @param tipsStr：自定义提示
     */
    public void setRefreshTvEnable(boolean _isShow,String tipsStr){
        if(_isShow){
            refreshTv.setVisibility(View.VISIBLE);
            // A null or empty tipsStr falls back to the built-in default message.
            if(!TextUtils.isEmpty(tipsStr)){
                refreshTv.setText(tipsStr);
            }else{
                refreshTv.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5\uff01");
            }
        }else{
            refreshTv.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：内容区域的启用与不启用
     * @param _isEnable：布尔值，显示或隐藏
     */
    public void setContentViewEnable(boolean _isEnable){
        if(_isEnable){
            childView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the content's layout space inside the refresh
            // layout.
            childView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 功能描述：作用是在fragment的onCreateView回调中进行数据初始化
     * 注意事项：基类不执行onViewCreatedInit方法中的逻辑；
     * 子类：一定不要在定义在onCreate或onCreateView重写，防止父类与子类代码执行时序问题,导致子类无法执行
     */
    public void onViewCreatedInit(){
    }

    /**
     * 功能描述：获取根视图
     */
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * 功能描述：获取SwipeRefreshLayout
     */
    public SwipeRefreshLayout getSrl() {
        return srl;
    }

    /**
     * 功能描述：启用或禁用下拉刷新
     * @param _isEnable
     */
    public void setSwipeRefreshEnable(boolean _isEnable){
        srl.setEnabled(_isEnable);
    }

    /**
     * 功能描述：创建左右切页效果
     * @param intent
     */
    public void animStartActivity(Intent intent) {
        // overridePendingTransition is called right after the launch so that the slide animations
        // apply to this start.
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//进入动画,退出动画
    }

    /**
     * 功能描述：创建左右切页效果
     *          可以接收回传参数
     * @param intent
     * @param requestCode
     */
    public void animStartActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);//进入动画,退出动画
    }

    /**
     * 功能描述：显示与隐藏顶部红色圆点
     * @param _isShow
     */
    public void setLeftRedIvEnabled(boolean _isShow){
        // This setter and the ones below check for null because the view fields are only assigned
        // in onCreateView; calls made earlier are silently ignored.
        if(leftRedIv!=null){
            if(_isShow){
                leftRedIv.setVisibility(View.VISIBLE);
            }else{
                leftRedIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能描述：显示与隐藏顶部左边返回按钮
     * @param _isShow
     */
    public void setReturnBtnEnabled(boolean _isShow){
        if(returnTv!=null){
            if(_isShow){
                returnTv.setVisibility(View.VISIBLE);
            }else{
                returnTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 功能描述：设置顶部返回按钮显示样式
     * @param reteurnBtnIcon
     */
    public void setReturnBtnSrc(int reteurnBtnIcon){
        if(returnTv!=null){
            // A resource id of zero or less removes all four compound drawables from the button.
            if(reteurnBtnIcon <= 0){
                returnTv.setCompoundDrawables(null, null, null, null);
                return;
            }
            Drawable show = ContextCompat.getDrawable(getActivity(),reteurnBtnIcon);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            show.setBounds(0, 0, show.getMinimumWidth(), show.getMinimumHeight());
            returnTv.setCompoundDrawables(show, null, null, null);
        }
    }
    /**
     * 功能描述：显示与隐藏顶部右边功能按钮
     * @param _isShow：boolean值
     */
    public void setToolsTvEnabled(boolean _isShow){
        if(toolsTv!=null){
            if(_isShow){
                toolsTv.setVisibility(View.VISIBLE);
            }else{
                toolsTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 功能描述：顶部功能按钮显示内容
     * @param toolsTvText
     */
    public void setToolsTvText(int toolsTvText){
        if(toolsTv!=null){
            toolsTv.setText(toolsTvText);
        }
    }

    /**
     * 功能描述：顶部功能按钮显示内容 String
     * @param toolsTvText
     */
    public void setToolsTvText(String toolsTvText){
        if(toolsTv!=null){
            toolsTv.setText(toolsTvText);
        }
    }


    /**
     * 功能描述：顶部返回按钮的回调,传入null时不做修改
     * 默认返回逻辑为appCommonReturn,别的逻辑需要重写
     * @param l
     */
    public void setReturnBtnOnClick(View.OnClickListener l){
        // A null listener is ignored, so the default appCommonReturn handler stays in place;
        // setToolsTvOnClick, by contrast, passes null through and clears its listener.
        if(returnTv!=null && l!=null){
            returnTv.setOnClickListener(l);
        }
    }

    /**
     * 功能描述：顶部功能的回调,默认为null
     * @param l
     */
    public void setToolsTvOnClick(View.OnClickListener l){
        if(toolsTv!=null){
            // Passing null removes any existing click listener from the tools button.
            toolsTv.setOnClickListener(l);
        }
    }

    /**
     * 功能描述：设置顶部右边功能按钮
     * @param shopMallBtnIcon
     */
    public void setToolsTvRightDrawable(int shopMallBtnIcon){
        if(toolsTv!=null){
            if(shopMallBtnIcon <= 0){
                toolsTv.setCompoundDrawables(null, null, null, null);
                return;
            }
            // The drawable is placed in the right slot, unlike the return button's, which goes in
            // the left slot.
            Drawable shopMallBtn = ContextCompat.getDrawable(getActivity(), shopMallBtnIcon);
            shopMallBtn.setBounds(0, 0, shopMallBtn.getMinimumWidth(), shopMallBtn.getMinimumHeight());
            toolsTv.setCompoundDrawables(null, null, shopMallBtn, null);
        }
    }

    /**
     * 功能描述：设置标题跟隐藏TextView
     * @param _isShow：boolean值
     */
    public void setTitleTvEnabled(boolean _isShow){
        if(titleTv!=null){
            if(_isShow){
                titleTv.setVisibility(View.VISIBLE);
            }else{
                titleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能描述：设置RelativeLayout显示与隐藏
     * @param _isShow：boolean值
     */
    public void setMytoolEnabled(boolean _isShow){
        if(toolbarLayout!=null){
            if(_isShow){
                toolbarLayout.setVisibility(View.VISIBLE);
            }else{
                toolbarLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 功能描述：设置RelativeLayout背景
     * @param colorId
     */
    public void setMytoolBackground(int colorId){
        if(toolbarLayout!=null){
            // colorId is a resource id (a color or drawable), not an ARGB value.
            toolbarLayout.setBackgroundResource(colorId);
        }
    }

    /**
     * 功能描述：设置RelativeLayout透明度
     * @param alaha
     */
    public void setMytoolBackgroundAlaha(int alaha){
        if(toolbarLayout!=null){
            // Drawable alpha runs from 0 (fully transparent) to 255 (opaque); for example, 128
            // makes the toolbar background about half transparent.
            toolbarLayout.getBackground().setAlpha(alaha);
        }
    }
    /**
     * 功能描述：设置标题名称
     * @param title:String
     */
    public void setTitle(String title){
        if(titleTv!=null){
            titleTv.setText(title);
        }
    }

    /**
     * 功能描述：设置标题名称
     * @param title:int
     */
    public void setTitle(int title){
        if(titleTv!=null){
            titleTv.setText(title);
        }
    }

    /**
     * 功能描述：设置标题颜色
     * @param title:颜色值
     */
    public void setTitleColor(int title){
        if(titleTv!=null){
            // Takes a resolved color int such as 0xFFFF0000 for red, not a resource id; passing
            // R.color.x directly would be read as a raw color value.
            titleTv.setTextColor(title);
        }
    }

    /**
     * 功能：toast提示
     * @param msg
     * */
    public void toast(String msg){
        Toast toast = Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT);
        // Centers the toast on screen instead of using its default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 功能：toast提示,展示时长较长
     * @param msg
     * */
    public void toastLong(String msg){
        Toast toast = Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 功能：显示加载动画
     * @param message:弹窗文字,清晰明了
     * @param cl:取消监听事件
     * @param can:需要取消的网络请求
     * */
    public void showProgressDialog(String message, DialogInterface.OnCancelListener cl, final Callback.Cancelable can) {
        // Only one dialog is kept at a time. An existing one is dismissed and replaced, so
        // repeated calls do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the dialog, which fires the cancel listener, but touches outside
        // it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if(message != null){
            dialog.setMessage(message);
        }else{
            dialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        }
        if(cl != null){
            dialog.setOnCancelListener(cl);
        }else{
            // Without a custom listener, cancelling aborts the given request when one is passed
            // and then leaves the page through appCommonReturn.
            dialog.setOnCancelListener((dialog)->{
                if(can!=null){
                    can.cancel();
                }
                appCommonReturn();
            });
        }
        dialog.show();
    }

    /**
     * 功能：加载动画消失
     * */
    public void dismissProgressDialog(){
        // Dismissing keeps the dialog object, so setDialogMessage still changes its text
        // afterwards; the next showProgressDialog call replaces it.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 功能：设置弹窗提示文字
     * */
    public void setDialogMessage(String message){
        if(dialog!=null && message!=null){
            dialog.setMessage(message);
        }
    }

    /**
     * 功能描述：公共返回逻辑
     * 回退栈中多于一个时执行popBackStack,否则直接执行Activity.finish
     * */
    public void appCommonReturn() {
        // With two or more back-stack entries the top one is popped. With one or zero, the whole
        // activity finishes, so the bottom fragment is never popped into an empty container.
        if (getFragmentManager().getBackStackEntryCount()>1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }


    /**
     * 功能描述：功能回调栈回调,刷新机制,可以理解为同一个页面跳转其他页面,点击返回按钮直接来到本页面
     * @param requestCode：请求码
     * @param resultCode：结果码
     * @param data：接收返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码是2018且结果是ok时重新加载数据
        if(resultCode == Activity.RESULT_OK && requestCode == 2018){
            commonLoadData();
        }
    }

    /**
     * @Desc：公共的加载数据的办法
     */
    public void commonLoadData(){

    }

    /**
     * 功能描述：内容区域的网络请求
     */
    private org.xutils.common.Callback.Cancelable contentCan;
    /**
     * Returns the request most recently stored by setContentCan, or null once onDestroyView has
     * cancelled it.
     */
    public org.xutils.common.Callback.Cancelable getContentCan() {
        return contentCan;
    }

    /**
     * Storing a new request replaces the old one without cancelling it; only the request held at
     * onDestroyView time is cancelled.
     */
    public void setContentCan(org.xutils.common.Callback.Cancelable contentCan) {
        this.contentCan = contentCan;
    }


    @Override
    public void onDestroyView() {
        /***************取消老数据的请求回调***********/
        if(getContentCan()!=null) {
            // Cancels the pending content request before the view is torn down and clears the
            // field so that a later onDestroyView does not cancel it again.
            getContentCan().cancel();
            contentCan=null;
        }
        super.onDestroyView();
    }
}
