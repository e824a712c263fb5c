/*
 * Stand-in for the picker library's TimePickerView: wheels for the fields setType turns on (year,
 * month, day, hour, minute, second), starting at setDate's date; confirming reports that date with
 * the chosen fields, kept inside setRangDate's range.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;


import java.util.Calendar;

public class TimePickerView extends PickerDialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private Calendar date;

    public TimePickerView(PickerSettings options) {
        super(options);
    }

    @Override
    protected View createWheels(Context context) {
        date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= options.type.length || !options.type[i]) continue;
            int min = MIN[i];
            int max = MAX[i];
            // Only years follow setRangDate here; the library also limits months and days at the
            // range ends, while this stub clamps an outside pick on confirm.
            if (i == 0 && options.startDate != null) min = options.startDate.get(Calendar.YEAR);
            if (i == 0 && options.endDate != null) max = options.endDate.get(Calendar.YEAR);
            wheels[i] = wheel(context, min, max);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            row.addView(wheels[i]);
        }
        return row;
    }

    @Override
    protected void returnData(View v) {
        Calendar picked = (Calendar) date.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                picked.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        // Days always run 1 to 31, unlike the library; picking 31 in February 2023 gives 28.
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.startDate != null && picked.before(options.startDate)) picked = (Calendar) options.startDate.clone();
        if (options.endDate != null && picked.after(options.endDate)) picked = (Calendar) options.endDate.clone();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
