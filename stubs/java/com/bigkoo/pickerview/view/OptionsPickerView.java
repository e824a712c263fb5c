/*
 * Stand-in for the picker library's OptionsPickerView: one wheel listing the items given to
 * setPicker (by getPickerViewText() for IPickerViewData items, else toString()); confirming
 * reports the chosen index.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    public OptionsPickerView(PickerSettings options) {
        super(options);
    }

    /**
     * Only one column, unlike the library's multi-column overloads; the list is read when show()
     * builds the wheel, not at once as in the library.
     */
    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    protected View createWheels(Context context) {
        wheel = wheel(context, 0, Math.max(0, items.size() - 1));
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(texts);
        return wheel;
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
