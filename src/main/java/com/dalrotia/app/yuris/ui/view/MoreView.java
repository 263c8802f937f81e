/*
 * A ScrollView that stretches a separate top view when pulled down at its top and springs it back
 * on release. dispatchTouchEvent records the top view's height on press and grows its layout
 * height during drags while scrolled to the top. On release it starts mScroller back toward the
 * recorded height, and computeScroll lays the view out frame by frame. A release with the bottom
 * pulled past a third beyond the recorded height calls onRefesh. While the rebound runs, touches
 * skip this tracking.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.dalrotia.app.yuris.utils.TouchTool;

/***
 * 扩展自ScrollView，加入监听顶部
 */
public class MoreView extends ScrollView {
	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());// 插值器
	}

	/**
	 * During a drag a new top-view height is accepted only if it lies between the bottom at press
	 * time and the current bottom plus 200.
	 */
	private static final int MAX_DY = 200;
	private Scroller mScroller; // 弹性滚动器Scroller>>>>>>>>>>>>>>>>
	private View mTopView;
	private TouchTool.OnRefeshListener mListener;
	private int top, mDownY;
	private int topViewH;
	private TouchTool tool;
	private float startY, currentY;

	public void setRefeshListener(TouchTool.OnRefeshListener mListener) {
		this.mListener = mListener;
	}

	public void setTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (!mScroller.isFinished()) {
			// While a rebound animates, events go straight to the ScrollView's own touch handling,
			// not through dispatch to children.
			return super.onTouchEvent(ev);
		} else {
			currentY = ev.getY(); //获取当前Y坐标
			if (action == MotionEvent.ACTION_UP) {// 弹性滑动，准备
				scrollerType = true;
				// The rebound starts at the top view's current left and bottom and uses offsets
				// that end at x 0 and y topViewH, the height recorded at press, over DURATION (500
				// ms).
				mScroller.startScroll(mTopView.getLeft(), mTopView.getBottom(), 0 - mTopView.getLeft(), topViewH - mTopView.getBottom(), DURATION);//开始滚动,500ms后到头
				invalidate(); //刷新
				// When the last move found the view scrolled to its bottom, the rebound still runs
				// but no refresh is triggered.
				if(isToDown)return super.dispatchTouchEvent(ev);
				// Example: with topViewH 300 the refresh fires only if the bottom is past 300 +
				// 100 = 400 at release.
				if(mListener!=null && mTopView.getBottom() > topViewH + topViewH/3){
					//执行刷新动作
					mListener.onRefesh();
				}
			} else if (action == MotionEvent.ACTION_DOWN) {// 按下的时候第一时刻给一些变量赋值
				mDownY = (int) ev.getY();
				top = mTopView.getBottom();
				startY = currentY;
				topViewH = mTopView.getHeight();
				// TouchTool is rebuilt on each press from the view's current left and bottom, with
				// the bottom plus MAX_DY as its second point. DOWN and UP both read mTopView, so
				// setTopView must come before touches reach this view.
				tool = new TouchTool(mTopView.getLeft(), mTopView.getBottom(), mTopView.getLeft(), mTopView.getBottom() + MAX_DY);
				onTouchEvent(ev);
			} else if (action == MotionEvent.ACTION_MOVE) {
				// 仅当ScrollView滑到顶部时下拉拉伸顶部视图，滑到底部时记录状态
				int dy = (int) ev.getY() - mDownY;
				int scrollY = this.getScrollY();
				int height = this.getHeight();
				int scrollViewMeasuredHeight = getChildAt(0).getMeasuredHeight();
				if (scrollY == 0) {
					
					isToDown = false;
					if (dy > 0 && mTopView.isShown() && mTopView.getTop() >= 0) {
						//仅当拉伸高度不超过MAX_DY时计算
						if(tool != null){
							int t = tool.getScrollY(currentY - startY);
							if(t>=top && t<=mTopView.getBottom()+MAX_DY){
								ViewGroup.LayoutParams params = mTopView.getLayoutParams();
								params.height = t;
								mTopView.setLayoutParams(params);
							}
						}
						// scrollerType goes false after a stretching move and back to true on
						// release, so computeScroll changes the layout height only during a
						// rebound.
						scrollerType=false;
					}
				} else if (scrollY + height == scrollViewMeasuredHeight) {
					isToDown = true;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	private boolean isToDown,scrollerType;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	// 模拟一段时间，依次获取其相关值，属性动画更简洁
	@Override
	public void computeScroll() { //覆写该方法
		if (mScroller.computeScrollOffset()) { //判断Scroller是否执行完毕：
			int x = mScroller.getCurrX(); //通过Scroller类来获取当前的mScrollX值
			int y = mScroller.getCurrY(); //通过Scroller类来获取当前的mScrollY值
			mTopView.layout(0, 0, x + mTopView.getWidth(), y); //重新布局顶部视图完成回弹
			invalidate(); //必须调用该方法，否则不一定能看到滚动效果
			// During the rebound, its last frame included, the layout height follows y only while y
			// stays above MAX_DY.
			if(scrollerType && y>MAX_DY){
				ViewGroup.LayoutParams params = mTopView.getLayoutParams();
				params.height = y;
				mTopView.setLayoutParams(params);
			}
		}
	}

	private static final int DURATION = 500;

}
