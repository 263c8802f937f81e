/*
 * Supplies wheel row text from a list of strings. getItemText returns only String elements and
 * gives null for anything else or for an index outside 0 to size minus 1.
 */
package com.dalrotia.app.yuris.ui.WheelView;

import android.content.Context;

import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.List;

public class CityWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelViewAdapter {
    private List<String> mList;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public CityWheelAdapter(Context context, List<String> items) {
        super(context);

        this.mList = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < mList.size()) {
            T item = (T) mList.get(index);
            // Unlike the other list adapters, there is no toString() fallback, so a non-String
            // element yields null text.
            if (item instanceof String) {
                return (String) item;
            }
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return ListUtil.isEmpty(mList) ? 0 : mList.size();
    }

}
