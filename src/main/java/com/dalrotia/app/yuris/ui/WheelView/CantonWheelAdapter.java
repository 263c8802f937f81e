/*
 * Supplies wheel row text from a list of strings. getItemsCount gives the number of rows, and
 * getItemText maps a row index to the string at that position, returning null for any index
 * outside 0 to size minus 1.
 */
package com.dalrotia.app.yuris.ui.WheelView;

import android.content.Context;

import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.List;

public class CantonWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelViewAdapter {
    // items
    private List<String> mList;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public CantonWheelAdapter(Context context, List<String> items) {
        super(context);

        this.mList = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < mList.size()) {
            // A String element is a CharSequence and comes back unchanged; any other object falls
            // back to toString().
            T item = (T) mList.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Reports 0 whenever ListUtil.isEmpty says the list is empty, so the wheel shows no rows.
        return ListUtil.isEmpty(mList) ? 0 : mList.size();
    }

}
