/*
 * Maps a status code string to its label text: only "-1" gets a non-empty label (pending review),
 * while "0" to "3", null and any other code all yield an empty string.
 */
package com.melrovio.bmt.utils;

/**
 * Description:状态工具类
 */
public class StatusUtil {

    /**
     * 获取状态描述
     */
    public static String getMatchStatusDesc(String matchMStatus) {
        String status = "";
        if ("-1".equals(matchMStatus)) {
            status = "待审核";
        } else if ("0".equals(matchMStatus)) {
            status = "";
        } else if ("1".equals(matchMStatus)) {
            status = "";
        } else if ("2".equals(matchMStatus)) {
            status = "";
        } else if ("3".equals(matchMStatus)) {
            status = "";
        }
        return status;
    }
}
