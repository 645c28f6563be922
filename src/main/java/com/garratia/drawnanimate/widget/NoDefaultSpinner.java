/*
 * setAdapter wraps the given adapter so the closed spinner always shows a white mark instead of
 * the selected item. Drop-down rows, counts, items, ids and observers all pass through to the
 * wrapped adapter. setSelection calls the superclass first and then gives the listener the text of
 * the item at that position. Since the closed view never shows the selection, picking the same
 * entry twice produces two identical reports.
 */
package com.garratia.drawnanimate.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garratia.drawnanimate.callbacks.OnItemEventListener;

/**
 * A menu spinner: it shows no item as chosen, and reports every pick the user makes, the same
 * item again included, as one onItemClick with the item's text.
 */
public class NoDefaultSpinner extends Spinner {

    private OnItemEventListener<String> mOnItemEventListener;

    public NoDefaultSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemEventListener(OnItemEventListener<String> onItemEventListener) {
        mOnItemEventListener = onItemEventListener;
    }

    /**
     * The closed spinner shows a menu mark in place of the chosen item.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new SpinnerAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so every call builds a new TextView.
                TextView mark = new TextView(parent.getContext());
                mark.setText("\u22EE");
                mark.setTextSize(24);
                mark.setTextColor(0xFFFFFFFF);
                return mark;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(position, convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public int getItemViewType(int position) {
                // Reports a single view type whatever the wrapped adapter says, matching getView's
                // single kind of view.
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public boolean isEmpty() {
                return adapter.isEmpty();
            }
        });
    }

    /**
     * The drop-down calls this for each pick, whether or not the item changed.
     */
    @Override
    public void setSelection(int position) {
        // The superclass call comes first, so the selection is already updated when the listener
        // runs.
        super.setSelection(position);
        if (mOnItemEventListener != null) {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            mOnItemEventListener.onItemClick(String.valueOf(getItemAtPosition(position)));
        }
    }
}
