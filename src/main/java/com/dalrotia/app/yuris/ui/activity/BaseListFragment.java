/*
 * Finds the list inside the container passed to onCreateView and adds the loading view there, so
 * that container becomes the fragment's root.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrotia.app.yuris.R;

/**
 * Fragment List列表抽象类
 */

public abstract class BaseListFragment extends BaseFragment {


	protected ListView  		mList;
	protected LinearLayout 		mEmpty;
	protected ViewGroup 		mRoot;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		mRoot = root;
		mList = (ListView)root.findViewById(R.id.public_list);
		return addLoadingView(inflater, root);
	}
	
	/**
	 * The empty layout is looked up from mRoot only on the first call; onCreateView must have run
	 * first.
	 */
	public void addListEmptyView(){
		if(mEmpty == null){
			mEmpty = (LinearLayout)mRoot.findViewById(R.id.product_empty);
			mList.setEmptyView(mEmpty);
		}
	}

}
