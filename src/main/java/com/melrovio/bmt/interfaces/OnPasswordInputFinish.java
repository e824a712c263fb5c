package com.melrovio.bmt.interfaces;

/**
 * description 输入密码监听
 */
public interface OnPasswordInputFinish {
    /**
     * 获取密码
     */
    void inputFinish(String str);
}
