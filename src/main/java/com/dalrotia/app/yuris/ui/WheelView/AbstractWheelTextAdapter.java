/*
 * Supplies the wheel's rows as single-line, centred TextViews. A subclass gives only the item
 * count and the text for each index. This base class builds and styles the rows, reuses a row view
 * passed back to it, supplies blank rows past either end, and keeps the registered observers in a
 * lazily created list.
 */
package com.dalrotia.app.yuris.ui.WheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the text wheel adapters: each item is a centred TextView showing getItemText(index).
 * Subclasses give getItemsCount and getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Text colour of the items */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** Text size of the items, in sp */
    public static final int DEFAULT_TEXT_SIZE = 18;
    /** Vertical padding of an item, in dp */
    private static final int ITEM_PADDING_DP = 8;

    protected Context context;
    /**
     * Created on the first registration. Unregistering before any registration does nothing.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the text of the item at the given index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // WheelView asks getEmptyItem for rows outside the range. A direct call with a bad index
        // gets null here.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView is reused only if it is a TextView. Any other view is replaced by a newly
        // styled one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Blank rows use the same style and padding, so rows past the ends keep the same height.
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        view.setText("");
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        // setTextSize with a single argument uses sp.
        view.setTextSize(DEFAULT_TEXT_SIZE);
        view.setSingleLine();
        // Converts dp to pixels. At density 2.0 the padding is 16px at the top and 16px at the
        // bottom.
        int pad = (int) (ITEM_PADDING_DP * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
