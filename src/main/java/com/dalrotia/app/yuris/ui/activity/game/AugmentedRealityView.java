/*
 * Overlay on which product images fly across the screen and can be hit by a touch. shoots picks a
 * random product, takes a view from ProductViewManager, and starts a motion-then-fade animation
 * built by HaviorBuilder. It tracks that product in productShoots until the fade ends.
 * dispatchTouchEvent tests each flying product's rectangle against a square around the touch
 * point. On a hit it records catchProduct and ends every running animation.
 */
package com.dalrotia.app.yuris.ui.activity.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.LogUtil;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * 爆出来的商品的控件
 * 
 * 
 */
public class AugmentedRealityView extends FrameLayout {

	private final String TAG = "AugmentedRealityView";

	/** 商品list */
	private ArrayList<ProductInfo> productInfos;
	private ProductViewManager pvManager;
	/** 动画构建者 */
	private HaviorBuilder hbBuilder;

	/** 发射的商品 */
	private Vector<ProductInfo> productShoots = new Vector<ProductInfo>();
	/** 发射商品随机类 */
	private Random r;
	/** 用来表示屏幕触屏点击的x */
	public int mCurrX;
	/** 用来表示屏幕触屏点击的y */
	public int mCurrY;
	/** 点击范围的半径 */
	private float shootf = 0;
	/** 当前点中的商品 */
	public ProductInfo catchProduct = null;
	/** 上下文 */
	private Context mContext = null;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 */
	public AugmentedRealityView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;

		hbBuilder = new HaviorBuilder(mContext);
		pvManager = new ProductViewManager(mContext, this);
		r = new Random();
		// 10dp的半径
		shootf = CommonUtil.dip2px(context, 10);
	}

	/**
	 * 设置发射的商品的list
	 * 
	 * @param infos
	 */
	public synchronized void setProdectInfo(ArrayList<ProductInfo> infos) {
		this.productInfos = infos;
	}

	/**
	 * 随机的发射一个商品
	 */
	public synchronized void shoots() {
		// With no products set, nothing is launched.
		if (productInfos == null || productInfos.size() == 0) {
			return;
		}
		Log.d(TAG, "shoots  listp=" + productInfos.size());
		// 从集合中随机选取一个
		int count = r.nextInt(productInfos.size());
		ProductInfo info = productInfos.get(count);
		// If the random pick is already flying, this call launches nothing rather than picking
		// again.
		if (productShoots.contains(info)) {
			return;
		}
		this.productShoots.add(info);

		final ProductView view = pvManager.getView();

		LogUtil.d(TAG, "Productdisplay  create   view=" + view);
		view.setImageBitmap(info.getBitmap());
		view.info = info;
		// The two-way link lets the touch test read the view's position from the product.
		info.setView(view);

		// 得到从一个地方发射到另外一个地方的动画
		AnimatorSet set = hbBuilder.createHavior(view, info.getBitmap(), new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// HaviorBuilder attaches this listener to the fade ObjectAnimator, which is why
				// the cast holds.
				ObjectAnimator animator = (ObjectAnimator) animation;
				final ProductView view = (ProductView) animator.getTarget();

				LogUtil.d(TAG, "Productdisplay  remove   view=" + view);
				// Clearing info and removing the product from productShoots lets it be launched
				// again and drops it from hit-testing.
				view.isLive = true;

				if (view.info != null) {
					productShoots.remove(view.info);
					view.info = null;
				}
			}
		});
		// The set is stored so clearAllProduct can end it early.
		info.setSet(set);
		set.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * 这个是用来确定这个商品是否被爆中了的
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Runs on every touch event in the gesture, not only on press, and catchProduct is reset
		// first.
		mCurrX = (int) event.getX();
		mCurrY = (int) event.getY();
		catchProduct = null;

		// 遍历所有的商品
		for (int i = 0; i < productShoots.size(); i++) {

			ProductInfo info = productShoots.get(i);

			ProductView view = info.getView();
			// 其实是坐标
			float x = view.getTranslationX();
			float y = view.getTranslationY();
			int width = view.getWidth();
			int height = view.getHeight();
			Log.i("touch", i + ":" + event.getAction() + "    \t    " + mCurrX + ":" + mCurrY + "###" + x + ":" + y + "="
					+ (width + x) + ":" + (height + y));
			// 商品所临时画的那个边界框
			RectF productR = new RectF(x, y, width + x, height + y);
			// 点击的时候所在的地方。按照近似规则说，就是和用户点击的地方相交的
			RectF shootR = new RectF(mCurrX - shootf, mCurrY - shootf, mCurrX + shootf, mCurrY + shootf);

			// Example: the touch is at (100,100) with a radius of 30px, giving a square from
			// (70,70) to (130,130). A view at (120,50) with a size of 40×40 spans (120,50) to
			// (160,90), so they intersect. shootR is rebuilt each pass because intersect
			// overwrites it.
			if (shootR.intersect(productR)) {
				catchProduct = info;
				// 点中了商品，结束所有商品的动画
				clearAllProduct();
				// Stops at the first hit; ending the sets has already removed entries from
				// productShoots.
				break;
			}
		}

		super.dispatchTouchEvent(event);
		// Children still get the event, but false is returned whatever happened.
		return false;
	}

	/**
	 * 清空
	 */
	public void clearAllProduct() {
		// Ending a set fires its end listener, which removes from productShoots. Iterating over a
		// copy keeps that removal out of the loop.
		for (ProductInfo info : new ArrayList<ProductInfo>(productShoots)) {
			AnimatorSet set = info.getSet();
			set.end();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mCurrX = (int) event.getX();
		mCurrY = (int) event.getY();
		// Records the coordinates and consumes the event.
		return true;
	}
}
