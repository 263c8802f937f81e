package com.dalrotia.app.yuris.ui.WheelView;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelViewAdapter{
    public static final String TAG = "ArrayWheelAdapter";
    // items
    private List<String> mList;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, List<String> items) {
        super(context);

        this.mList = items;
    }


    @Override
    public CharSequence getItemText(int index) {
        Log.d(TAG,"加载数据索引："+index);
        // An out-of-range index returns null instead of throwing. The list must not be null,
        // because size() is read here and in getItemsCount without a check.
        if (index >= 0 && index < mList.size()) {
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
        return mList.size();
    }
}
