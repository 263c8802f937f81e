/*
 * Overrides initViews to find the shared list and its empty layout, which the list shows whenever
 * its adapter is empty.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrotia.app.yuris.R;

/**
 * BaseActivity 的列表抽象类
 */
public abstract class BaseListActivity extends BaseActivity {


	protected ListView mList;
	protected LinearLayout mEmpty;
	
	@Override
	protected void initViews() {
		mList = (ListView)findViewById(R.id.public_list);
		mEmpty = (LinearLayout)findViewById(R.id.product_empty);
		mList.setEmptyView(mEmpty);
	}
	
}
