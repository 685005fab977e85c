/*
 * Shared constants: the server base URL, request and result codes, user type values, and the
 * broadcast action and extra keys that JokeBiz uses to report joke list results.
 */
package com.brideren.loseweight;

import com.brideren.loseweight.widget.SlidingMenu;

/**
 * 常量类
 */
public class Constants {

    //请求服务器url
    public static String BaseUrl="http://app.example/";

    //请求码
    public static final int REQUEST_CODE_CONTEXT_MENU = 10;
    public static final int REQUEST_CODE_CONTEXT_PHOTO = 1000;

    public static final int RESULT_CODE_GENDER=1;
    public static final int RESULT_CODE_HEIGHT=2;
    public static final int RESULT_CODE_WEIGHT=3;
    //用户分类
    public static final int USER_TPYE_START=1;
    public static final int USER_TPYE_NORMAL=2;

    //响应码（通过广播发送）
    public static final int RESULT_OK =0;
    /**
     * Sent under the RESULT extra key: RESULT_OK broadcasts carry a joke list under DATAS, and
     * RESULT_FAIRUE broadcasts carry none.
     */
    public static final int RESULT_FAIRUE =1;
    //leftMenu
    public static SlidingMenu mLeftMenu;

    //广播
    public static final String ACTION_JOKE = "joke_list";
    //广播携带数据
    public static final String DATAS = "com.brideren.loseweight";
    //广播响应码
    public static final String RESULT = "result";

    //模拟该User的id
    public static final long current_id=95;
}
