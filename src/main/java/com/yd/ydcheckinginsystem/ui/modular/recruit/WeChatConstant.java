/*
 * Holds the WeChat application id as a shared constant.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit;

/**
 * @description 微信通用常理
 */
public class WeChatConstant {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
