/*
 * Receives a keyed string-array result on success, or an error message.
 */
package com.melrovio.bmt.https;

public interface OnCallBack<T> {
    void onSuccess(String keycode,String key, String[] value);
    void onFault(String errorMsg);
}
