package com.dalrotia.app.yuris.ui.activity.game;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalrotia.app.yuris.domain.vo.ProductVO;

/**
 * 商品
 * 
 * 
 */
public class ProductInfo {
	/** 商品控件 */
	private ProductView view;
	/** 数据 */
	private ProductVO data;
	/** 图片 */
	private Bitmap bitmap;
	/** 动画 */
	private AnimatorSet set;

	/**
	 * 构造
	 * @param context
	 *            上下文
	 * @param p
	 *            商品数据
	 * @param bitmap_products
	 *            商品图片
	 */
	public ProductInfo(Context context, ProductVO p, Bitmap bitmap_products) {
		// view and set stay null until AugmentedRealityView.shoots assigns them.
		this.data = p;
		this.bitmap = bitmap_products;
	}

	/**
	 * @return the view 商品控件
	 */
	public ProductView getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set 商品控件
	 */
	public void setView(ProductView view) {
		// Assigned once per shot. dispatchTouchEvent reads this view's translation and size for
		// hit tests.
		this.view = view;
	}

	/**
	 * @return the data 数据
	 */
	public ProductVO getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set 数据
	 */
	public void setData(ProductVO data) {
		this.data = data;
	}

	/**
	 * @return the bitmap 图片
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap
	 *            the bitmap to set 图片
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @return the set 动画
	 */
	public AnimatorSet getSet() {
		return set;
	}

	/**
	 * @param set
	 *            the set to set 动画
	 */
	public void setSet(AnimatorSet set) {
		// clearAllProduct calls end on this, so it must be set for every product that is in
		// flight.
		this.set = set;
	}
}
