/*
 * Stand-in for the picker library's OnOptionsSelectListener: gets the chosen index of each option
 * column (only the first column is used here, the others are 0) when the choice is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
