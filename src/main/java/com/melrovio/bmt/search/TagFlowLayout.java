/*
 * Rebuilds all tag views from the adapter whenever the adapter reports a change, through a
 * Runnable installed in setAdapter. The click listener is looked up when a tag is tapped, so it
 * can be set before or after the adapter.
 */
package com.melrovio.bmt.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tags made by a TagAdapter; a tap on a tag reports its position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The adapter holds one hook, so giving the same adapter to a second layout makes only
        // that layout follow its changes.
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        // Old tags are dropped first, so view order always matches list positions.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is fixed per tag and stays valid only until the list changes without a
            // rebuild.
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }
}
