package com.dalrotia.app.yuris.ui.WheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a view for the item at the given index
     * @param index the item index
     * @param convertView the view to reuse, if possible
     * @param parent the parent view
     * @return the item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a view for an empty item
     * @param convertView the view to reuse, if possible
     * @param parent the parent view
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * @param observer the observer object
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that is called when changes happen to the data
     * @param observer the observer object
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
