/*
 * Pools ProductView children of one parent ViewGroup so they are reused rather than re-created.
 * getView returns the first pooled view flagged isLive, clearing the flag and restoring full
 * alpha. When no view is flagged it creates a wrap-content view, adds it to the pool and to the
 * parent, and returns it unflagged.
 */
package com.dalrotia.app.yuris.ui.activity.game;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrotia.app.yuris.utils.LogUtil;

import java.util.ArrayList;

public class ProductViewManager {
	private Context mContext;
	private ViewGroup mFather;
	private final String TAG = "ProductViewManager";
	private ArrayList<ProductView> list = new ArrayList<ProductView>(4);

	public ProductViewManager(Context context, ViewGroup father) {
		mContext = context;
		mFather = father;
	}
	public ProductView getView() {
		ProductView res = null;
		LogUtil.d(TAG,"getView list = "+list.size());
		for(ProductView view : list) {
			LogUtil.d(TAG,"getView view = "+view+",  live="+view.isLive);
			if(view.isLive) {
				view.isLive = false;
				view.setAlpha(1.0f);
				res = view;
				break;
			}
		}
		if(res == null) {
			res = new ProductView(mContext);
			res.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			list.add(res);
			mFather.addView(res);
			res.isLive = false;
		}
		return res;
	}
}
