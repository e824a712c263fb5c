/*
 * Stand-in for the picker library's OnTimeSelectListener: gets the chosen date when it is
 * confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
