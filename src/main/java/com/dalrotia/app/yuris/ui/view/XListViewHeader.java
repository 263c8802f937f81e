/*
 * Pull-to-refresh header whose visible height the list drives directly. setVisiableHeight resizes
 * the inner container and scales the arrow image by how much of the setMaxHeight value that height
 * reaches. setState shows two flower images and starts a repeating arc-and-fade animation on them
 * when the state becomes READY or REFRESHING. setMaxHeight should be called before
 * setVisiableHeight, because the ratio divides by that value.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.nineoldandroids.view.ViewHelper;

public class XListViewHeader extends LinearLayout {

	private LinearLayout mContainer;
	private ImageView mArrow;

	private ImageView mFollow1;
	private ImageView mFollow2;
	private AnimationSet mTanslatAnim;
	private AnimationSet mTanslatAnim1;

	/**
	 * Starts at NORMAL, so a first call to setState(NORMAL) returns early.
	 */
	private int mState = STATE_NORMAL;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private final int ROTATE_ANIM_DURATION = 1000;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}


	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mArrow = (ImageView) findViewById(R.id.xlistview_black_header_arrow);
		mFollow1 = (ImageView) findViewById(R.id.xlistview_black_header_flower1);
		mFollow2 = (ImageView) findViewById(R.id.xlistview_black_header_flower2);
		
		// Moves the image ten times its own width to the right and up by its own height along an
		// arc while fading from opaque to transparent. Each part lasts 1000 ms and restarts up to
		// 9999 times.
		Animation translatAnim = new ArcTranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
				10.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
		Animation alpha = new AlphaAnimation(1.0f, 0.0f); 
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translatAnim);
		set.addAnimation(alpha);
		translatAnim.setDuration(ROTATE_ANIM_DURATION);
		translatAnim.setRepeatMode(Animation.RESTART);
		translatAnim.setRepeatCount(9999);
		alpha.setDuration(ROTATE_ANIM_DURATION);
		alpha.setRepeatMode(Animation.RESTART);
		alpha.setRepeatCount(9999);
		
		// Both fields hold the same AnimationSet, so both flowers run one shared animation object.
		mTanslatAnim = set;
		mTanslatAnim1 = set;
		
		mFollow1.setVisibility(View.INVISIBLE);
		mFollow2.setVisibility(View.INVISIBLE);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so an animation already running is not
		// restarted.
		if (state == mState) return ;
		
		switch(state) {
		case STATE_REFRESHING:
			mFollow1.setVisibility(View.VISIBLE);
			mFollow2.setVisibility(View.VISIBLE);
			mFollow1.startAnimation(mTanslatAnim);
			mFollow2.startAnimation(mTanslatAnim1);
			break;
		case STATE_READY:
			mFollow1.setVisibility(View.VISIBLE);
			mFollow2.setVisibility(View.VISIBLE);
			mFollow1.startAnimation(mTanslatAnim);
			mFollow2.startAnimation(mTanslatAnim1);
			break;
		// NORMAL leaves the flowers visible and animating; only mState changes.
		case STATE_NORMAL:
		}
		
		mState = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		
		// Example: after setMaxHeight(200), height 100 gives 0.5 and height 300 is capped to 1.
		// While mHeadHeight is still 0, any positive height divides to infinity and is capped to
		// 1.
		float percet = (float)height / mHeadHeight;
		if(percet > 1 ){
			percet = 1;
		}
		ViewHelper.setScaleX(mArrow, percet);
		ViewHelper.setScaleY(mArrow, percet);
		int aph = (int)(255 * percet);
		ViewHelper.setAlpha(mArrow, aph);
	}

	public int getVisiableHeight() {
		// Returns the last laid-out height, which can differ from a height just set until the next
		// layout pass.
		return mContainer.getHeight();
	}

	private int mHeadHeight = 0;
	public void setMaxHeight(int h){
		mHeadHeight = h;
	}

}
