/*
 * Adapts ListView's item click callback to its own listener type, which receives this list as the
 * parent.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List base of XListView: a ListView whose item clicks go to {@link OnItemClickListener}.
 * <p>
 * Clicks report the row's position among all rows, header views included, and the id the
 * adapter gives that row. Header and footer rows report id -1; an adapter row reports its own
 * getItemId, which for XListAdapter is its index in the adapter's list.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

	/**
	 * Called when a row of the list is clicked.
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			// The cast names AdapterView's type, because OnItemClickListener inside this class
			// means the nested interface. Passing null removes any click listener.
			super.setOnItemClickListener((AdapterView.OnItemClickListener) null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count header rows: with one header, the first adapter row arrives as
				// position 1.
				listener.onItemClick(PLA_AdapterView.this, view, position, id);
			}
		});
	}
}
