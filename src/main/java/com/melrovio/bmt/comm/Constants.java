/*
 * Holds app-wide constant values: third-party package names, storage paths under the public DCIM
 * directory, banner and payment type codes kept as strings, prompt texts, and label letters with
 * matching colors. Every field is static, so the path values are computed once, when the class
 * first loads.
 */
package com.melrovio.bmt.comm;

import android.graphics.Color;
import android.os.Environment;

/**
 * @desc 常量类
 */
public class Constants {

    //包名
    public static final String PACKAGE_NAME_WX = "com.tencent.mm";
    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_NAME_ALI = "com.eg.android.AlipayGphone";

    //存储路径
    public static final String DCMI_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Both paths below are built from DCMI_PATH once, when the class loads, as DCIM/melrovio/apk/
     * and DCIM/melrovio/camera/.
     */
    public static final String DIR_NAME = "melrovio";
    /**
     * APK_NAME is a plain name and takes no part in the paths built below.
     */
    public static final String APK_NAME = "BMT";
    public static final String APK_PATH = DCMI_PATH + "/" + DIR_NAME + "/apk/";
    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/" + DIR_NAME + "/camera/";
    public static final String URL = "url";

    //横幅广告类型
    public static final String BANNER_HOME_TOP = "1";
    /**
     * Banner and payment type codes are stored as strings such as "1" and "4", not as ints.
     */
    public static final String BANNER_HELP = "3";
    public static final String BANNER_HOME_CORE = "4";

    //复制url
    public static final String COPY_PREFIX = "copy://";

    //登录成功发送的广播
    public static final String LOGIN_SUCCESS_SEND_BROADCAST = "android.intent.action.login";

    //支付方式
    public static final String PAY_TYPE_BALANCE = "1";
    public static final String PAY_TYPE_ALI = "2";
    public static final String PAY_TYPE_WX = "5";

    //微信支付未接入 支付宝未接入
    public static final String PAY_WX_NOT_ENABLE = "微信支付未接入";
    public static final String PAY_ALI_NOT_ENABLE = "支付宝未接入";

    //字母标签
    public static String[] SELECT_LETTER =
            {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q"
                    , "R", "S", "T", "W", "X", "Y", "Z"};

    /**
     * Ten colors are parsed from hex strings once, at class load. Color.parseColor throws
     * IllegalArgumentException on a malformed string, so each entry must keep the #RRGGBB form.
     */
    public static int[] LABEL_TAG =
            {
                    Color.parseColor("#3CB371"),
                    Color.parseColor("#7B68EE"),
                    Color.parseColor("#FFDEAD"),
                    Color.parseColor("#6B8E23"),
                    Color.parseColor("#FFA500"),
                    Color.parseColor("#FF4500"),
                    Color.parseColor("#DA70D6"),
                    Color.parseColor("#FFDAB9"),
                    Color.parseColor("#4682B4"),
                    Color.parseColor("#EE82EE"),
            };

    /**
     * The page size is kept as the string "20", not as an int.
     */
    public static final String SEARCH_LIST_SIZE = "20";

    public static final String UID = "uid";
}
