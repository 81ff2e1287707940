/*
 * Base activity that screens extend to share a login check at startup, a transparent status bar, a
 * custom toolbar, slide transitions, toasts, a progress dialog and a data-reload hook. onCreate
 * first restores the logged-in user from saved config and, when it had to, restarts the app flow.
 * It then styles the window and runs xUtils injection, which for @ContentView subclasses calls the
 * overridden setContentView that binds the toolbar views. Every toolbar setter does nothing when
 * no toolbar was bound. The Back key, the return button and the default dialog cancel all go
 * through appCommonReturn, and swipe refreshes and refresh results both go through commonLoadData,
 * which subclasses override.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;

import org.xutils.common.Callback;
import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String ACTION_EXIT_SYSTEM_TAG = "exit_system";
    public static final int RESULT_OK_1993 = 0x7C9;
    //刷新数据请求码
    public static final int REQUEST_CODE_REFRESH_DATA = 2018;
    /**
     * Used as both the extra key and its value when another screen is redirected to
     * NewMainActivity during a reset.
     */
    public static final String ACTION_RESET_APP_TAG = "ACTION_RESET_APP_TAG";
    /**
     * 是否在onCreate初始化时重置APP
     */
    public boolean isResetApp = true;
    /**
     * The M progress dialog.
     */
    private ProgressDialog dialog;
    private TextView returnTv;
    /**
     * 标题Layout
     */
    private RelativeLayout toolbarLayout;

    private RelativeLayout toolbarRl;
    private TextView titleTv;
    private TextView toolsTv;
    private ImageView leftRedIv;

    /**
     * Subclasses clear this before setContentView runs to keep the plain layout; no toolbar field
     * is then bound and the toolbar setters below do nothing.
     */
    protected boolean isInitToolbar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application holds no user, it is reloaded from saved config before any subclass
        // code in onCreate runs.
        if (((MyApplication) getApplication()).user == null) {
            ((MyApplication) getApplication()).user = new AppConFileUtil(this).getUserInfo();

            // Unless a subclass cleared isResetApp before calling super.onCreate, this screen is
            // dropped and the flow restarts: NewMainActivity hands over to StartActivity, and any
            // other screen goes to NewMainActivity with the reset extra.
            if (isResetApp) {

                //跳转到启动页
                if (getClass() == NewMainActivity.class) {
                    startActivity(new Intent(this, StartActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(this, NewMainActivity.class);
                    intent.putExtra(ACTION_RESET_APP_TAG, ACTION_RESET_APP_TAG);
                    startActivity(intent);
                    finish();
                }
            }
        }

        // finish() above does not end this method, so the window setup and injection below still
        // run on a finishing activity.
        Window window = getWindow();
        //设置沉浸状态栏状态
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out under the status bar, which is made transparent below;
        // setContentView then pads the toolbar by the bar height so its controls sit below the
        // bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //注解注入
        x.view().inject(this);
        //Umeng
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        if (!isInitToolbar) {
            return;
        }

        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbarLayout);
        toolbarRl = (RelativeLayout) findViewById(R.id.toolbarRl);
        // Layouts without the toolbar stop here; the view fields stay null and each setter checks
        // for that.
        if (toolbarRl == null) {
            return;
        }

        int statusBarHeight = getStatusBarHeight();
        // Top padding equal to the status bar height keeps the toolbar content below the
        // transparent bar.
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);

        returnTv = (TextView) toolbarRl.findViewById(R.id.returnTv);
        leftRedIv = (ImageView) toolbarRl.findViewById(R.id.leftRedIv);
        titleTv = (TextView) toolbarRl.findViewById(R.id.titleTv);
        toolsTv = (TextView) toolbarRl.findViewById(R.id.toolsTv);

        // Default return action; setReturnBtnOnClick can replace it with a non-null listener.
        returnTv.setOnClickListener(view -> appCommonReturn());
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own status bar dimension by name; if it cannot be found, a fixed 50
        // pixels is used instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 50;
        }
        return result;
    }

    public void appCommonReturn() {
        //如果在Fragment模式中，直接返回就行，否则就关闭Activity
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            animFinish();
        }
    }


    public void setLeftRedIvEnabled(boolean enabled) {
        if (leftRedIv != null) {
            if (enabled) {
                leftRedIv.setVisibility(View.VISIBLE);
            } else {
                leftRedIv.setVisibility(View.GONE);
            }
        }
    }

    public void setReturnBtnEnabled(boolean enabled) {
        if (returnTv != null) {
            if (enabled) {
                returnTv.setVisibility(View.VISIBLE);
            } else {
                returnTv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolsTvEnabled(boolean enabled) {
        if (toolsTv != null) {
            if (enabled) {
                toolsTv.setVisibility(View.VISIBLE);
            } else {
                toolsTv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolsTvText(int resId) {
        if (toolsTv != null) {
            toolsTv.setText(resId);
        }
    }

    public void setToolsTvText(String str) {
        if (toolsTv != null) {
            toolsTv.setText(str);
        }
    }

    public void setReturnBtnOnClick(View.OnClickListener listener) {
        // A null listener is ignored, so the default return action stays in place.
        if (returnTv != null && listener != null) {
            returnTv.setOnClickListener(listener);
        }
    }

    public void setReturnBtnText(String str) {
        if (returnTv != null) {
            returnTv.setText(str);
        }
    }

    public void setReturnBtnSrc(int drawableResId) {
        if (returnTv != null) {
            Drawable drawable = ContextCompat.getDrawable(this, drawableResId);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            returnTv.setCompoundDrawables(drawable, null, null, null);
        }
    }


    public TextView getToolsTv() {
        return toolsTv;
    }

    public void setToolsTvOnClick(View.OnClickListener listener) {
        if (toolsTv != null) {
            toolsTv.setOnClickListener(listener);
        }
    }

    public void setToolsTvRightDrawable(int drawable) {
        if (toolsTv != null) {
            // An id of zero or less removes all compound drawables, not just the right one.
            if (drawable <= 0) {
                toolsTv.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable mightyRedTicket = ContextCompat.getDrawable(this, drawable);

                mightyRedTicket.setBounds(0, 0, mightyRedTicket.getMinimumWidth(),
                        mightyRedTicket.getMinimumHeight());
                toolsTv.setCompoundDrawables(null, null, mightyRedTicket, null);
            }
        }
    }

    public void setTitleTvEnabled(boolean enabled) {
        if (titleTv != null) {
            if (enabled) {
                titleTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    }


    public void setMytoolEnabled(boolean enabled) {
        if (toolbarLayout != null) {
            if (enabled) {
                toolbarLayout.setVisibility(View.VISIBLE);
            } else {
                toolbarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置自定义Toolbar的背景
     *
     * @param background
     */
    public void setMytoolBackground(int background) {
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundResource(background);
        }
    }

    /**
     * Alpha runs from 0 (transparent) to 255 (opaque) and is applied to the toolbar's current
     * background drawable.
     */
    public void setMytoolBackgroundAlaha(int alaha) {
        if (toolbarLayout != null) {
            toolbarLayout.getBackground().setAlpha(alaha);
        }
    }

    public void addToolBarChildView(View view, RelativeLayout.LayoutParams layoutParams) {
        if (toolbarRl != null) {
            toolbarRl.addView(view, layoutParams);
        }
    }


    public void removeToolBarView(View mentionTv) {
        if (toolbarRl != null) {
            toolbarRl.removeView(mentionTv);
        }
    }

    /**
     * Slides the closing screen out to the right; overridePendingTransition has to come straight
     * after the finish call to apply to it.
     */
    public void animFinish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Forward navigation slides the new screen in from the right, the mirror of animFinish.
     */
    public void animStartActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    public void animStartActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * The title goes into the custom toolbar's text view, not the framework title; without a
     * toolbar the call does nothing.
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleTv != null) {
            titleTv.setText(titleId);
        }
    }

    public void toast(String msg) {

        // Uses the application context so the toast is not tied to this activity.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void toastCenter(String msg) {
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Long toast at the default position, unlike the centered short ones above.
     */
    public void toastLong(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Show progress dialog.
     *
     * @param message the message
     */
    public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener, Callback.Cancelable cancelable) {
        // Only one dialog is tracked; any earlier one is dismissed so it cannot stay on screen
        // without a reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        // Back cancels the dialog, which fires the cancel listener set below.
        dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        if (message != null) {
            dialog.setMessage(message);
        } else {
            dialog.setMessage("数据加载中，请稍后...");
        }
        // A caller's listener replaces the default entirely, so the request is then not cancelled
        // here.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    // By default the pending request is aborted if one was given, and then the
                    // screen is left, or the top fragment popped, through appCommonReturn.
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                    appCommonReturn();
                }
            });
        }


        dialog.show();
    }

    public void dismissProgressDialog() {
        // The field is kept after dismissal, so setDialogMessage can still change the hidden
        // dialog until the next showProgressDialog replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Set dialog message.
     *
     * @param message the message
     */
    public void setDialogMessage(String message) {
        if (dialog != null && message != null) {
            dialog.setMessage(message);
        }
    }

    //替换Fragment
    public void startFragment(Fragment fragment, int containerId) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Enter and exit slide to the left, and the two pop animations reverse the slide when Back
        // pops this entry.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(containerId, fragment);
        // Adding to the back stack is what lets appCommonReturn pop back to the previous fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same path as the toolbar return button, popping fragments before
        // closing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                appCommonReturn();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking for the analytics agent; each onResume call is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    public void onRefreshDataToUi() {
        commonLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_CODE_REFRESH_DATA triggers a reload; for example
        // CaptainManageActivity sets RESULT_OK on creation, so a caller that started it with 2018
        // reloads when it returns.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_REFRESH_DATA:
                        onRefreshDataToUi();
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses to fetch their data; it is reached from swipe refreshes and from
     * refresh results.
     */
    public void commonLoadData() {

    }

    @Override
    public void onRefresh() {
        commonLoadData();
    }

    /**
     * 启动后台服务
     */
    public void startLocalService() {
        // From Android 8.0 (API 26) a background start needs startForegroundService, and the
        // service must then move itself to the foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, AppStatusService.class));
        } else {
            startForegroundService(new Intent(this, AppStatusService.class));
        }
    }
}
