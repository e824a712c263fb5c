package com.melrovio.bmt.search;

import android.view.View;

import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list, which it holds by reference (or takes anew by
 * setData): after the list changes, notifyDataChanged() rebuilds the tags.
 */
public abstract class TagAdapter<T> {
    private List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
