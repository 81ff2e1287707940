/*
 * Shows a notice or questionnaire page in a WebView for the logged-in user and the given ReseID,
 * and controls when the user may leave. The flag extra sets the exit rule: with 1 the return
 * button is disabled and the back key only shows a toast, with 2 the back key asks for
 * confirmation, and with 0 it finishes at once. When a page load finishes at the success address,
 * flag becomes 0 and the return button is enabled again. A load that finishes at the failure
 * address shows a toast and reloads the form. The refresh tool reloads the page and disables
 * itself until a load error enables it again.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告
 */
@ContentView(R.layout.activity_app_notice)
public class AppNoticeActivity extends BaseActivity {

    @ViewInject(R.id.webView)
    private WebView webView;

    @ViewInject(R.id.webViewPb)
    private ProgressBar webViewPb;

    /**
     * 1：强制做问卷  2：可做选择 0：问卷已完成
     */
    private int flag;
    /**
     * Sent unchanged as the rese_id query parameter of the page address.
     */
    private String ReseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, which this screen treats as already
        // completed, so the user can leave freely.
        flag = getIntent().getExtras().getInt("flag");
        ReseID = getIntent().getExtras().getString("ReseID");
        if (flag == 1) {
            //强制做问卷
            setReturnBtnEnabled(false);
        }

        setTitle("公告");
        setToolsTvText("刷新");
        setToolsTvOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNoticeUrl();
                // Disabled after each tap; in this code only onReceivedError enables it again.
                setToolsTvEnabled(false);
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page's form.
        webSettings.setJavaScriptEnabled(true);

        loadNoticeUrl();

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                setToolsTvEnabled(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Completion is detected by an exact match of the finished page's address, with no
                // prefix or query allowed.
                if ("https://attendance.example/API/ReseSuccess.aspx".equals(url)) {
                    //问卷完成
                    flag = 0;
                    setReturnBtnEnabled(true);
                } else if ("https://attendance.example/API/ReseFail.aspx".equals(url)) {
                    //调查提交失败！
                    toast("提交失败，请重新提交！");
                    loadNoticeUrl();
                }
                LogUtil.i("网页加载完成！");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and shown again on any lower value, so it
                // reappears for each new load.
                if (newProgress == 100) {
                    webViewPb.setVisibility(View.GONE);
                } else {
                    webViewPb.setVisibility(View.VISIBLE);
                    webViewPb.setProgress(newProgress);
                }
            }
        });
    }

    private void loadNoticeUrl() {
        // The address is built from the user number held by MyApplication and ReseID, so a user
        // must be set on the application before this runs.
        String url = "https://attendance.example/API/Rese.aspx?user_no=" + ((MyApplication) getApplication()).user.getUserNO() + "&rese_id=" + ReseID;
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; flag 1 blocks leaving with a toast, and flag 2
        // finishes only after the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 2) {
                AppUtil.showAlertDialog(AppNoticeActivity.this, "提示", "确认退出该界面吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        animFinish();
                    }
                });
                return true;
            } else if (flag == 0) {
                //问卷完成
                animFinish();
            } else {
                toast("请完成内容填写！");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
