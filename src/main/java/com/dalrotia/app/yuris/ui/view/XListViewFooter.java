/*
 * Draws a load-more footer in which a shark image swims back and forth across the screen while a
 * fish image arcs the other way. The list drives it through setState: READY shows the content
 * view, LOADING starts the animation loop, and any other value hides the content view.
 * setBottomMargin and getBottomMargin move the content view's bottom margin. initView records the
 * screen width and builds every animation from it once. addAnimation then chains two animator sets
 * so the end of each starts the other, and the chain continues only while mState stays LOADING.
 */
package com.dalrotia.app.yuris.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrotia.app.yuris.R;

public class XListViewFooter extends RelativeLayout {

	/**
	 * Values passed to setState; any value other than READY or LOADING hides the content view.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private ImageView mShark;
	private ImageView mFish;
	private ImageView mFish2;
	

	private View mContentView;
	private Context mContext;
	/**
	 * Last value given to setState; the animator end listeners read it to decide whether to start
	 * the next leg.
	 */
	private int mState;
	
	/**
	 * Screen width in pixels; every animation start and end point is a fraction of it.
	 */
	private int mScreenWidth;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * LOADING does not touch visibility, so the content stays as READY left it; each LOADING call
	 * runs addAnimation again, which registers another pair of end listeners on the same sets.
	 */
	public void setState(int state) {
		mState = state;
        if (state == STATE_READY) {
        	if(mContentView.getVisibility() == View.GONE){
        		mContentView.setVisibility(View.VISIBLE);
        	}
        } else if (state == STATE_LOADING) {
        	addAnimation();
        }else{
        	mContentView.setVisibility(View.GONE);
        }
	}

	 
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		System.out.println("listview中的底部动画view被销毁："); 
		
		// Moving the state away from LOADING stops the end listeners from restarting the sets, and
		// the cancels below stop whichever leg is running.
		mState = STATE_NORMAL;
		if(animatorSet !=null)animatorSet.cancel();
		if(animatorSet2 !=null)animatorSet2.cancel();
		if(translateAnimation2 !=null)translateAnimation2.cancel();
		if(translateAnimation1 !=null)translateAnimation1.cancel();
		if(translateAnimation11 !=null)translateAnimation11.cancel();
		
		mContext =null;
		
		System.gc();
	}


	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin keeps its last value.
		if (height < 0) return ;
		// Assumes the content view's layout params are RelativeLayout params; any other type makes
		// this cast throw ClassCastException.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	private void initView(Context context) {
		mContext = context;
		
		RelativeLayout moreView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// Set after addView, these params replace the defaults addView supplied, so the inflated
		// root spans the footer's full width.
		moreView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mContentView = moreView.findViewById(R.id.xlistview_id_footer);
		mShark = (ImageView) moreView.findViewById(R.id.xlistview_id_shark);
		mFish  = (ImageView) moreView.findViewById(R.id.xlistview_id_fish);
		mFish2  = (ImageView) moreView.findViewById(R.id.xlistview_id_fish2);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The width must be read before initAnim, because it fixes the coordinates of every
		// animation.
		mScreenWidth = dm.widthPixels;
		
		initAnim();
	}
	
    private AnimatorSet animatorSet, animatorSet2;  
    private Animation translateAnimation1, translateAnimation2,  translateAnimation11;
    
    @SuppressLint("NewApi")
	private void initAnim(){
    	// Example on a 1080 px wide screen: the shark slides from 108 to 864 px in 1250 ms and
    	// then flips 180 degrees about Y in 1 ms. The second set slides it back from 864 to 108
    	// and flips it back. The fish arcs from 270 to 702 px and back, 750 ms each way.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			animatorSet = new AnimatorSet();
			animatorSet2 = new AnimatorSet();
			Animator animator1 = ObjectAnimator.ofFloat(mShark, "translationX", mScreenWidth * 0.1f, mScreenWidth * 0.8f);
			animator1.setDuration(1250); 
			Animator animator2 = ObjectAnimator.ofFloat(mShark, "rotationY", 0f, 180f); 
			animator2.setDuration(1);
			Animator animator31 = ObjectAnimator.ofFloat(mShark, "translationX", mScreenWidth * 0.8f, mScreenWidth * 0.1f);  
	        animator31.setDuration(1250); 
			Animator animator41 = ObjectAnimator.ofFloat(mShark, "rotationY", 180f, 0f); 
			animator41.setDuration(1);
			// before() runs each flip only after its slide finishes, so a set ends once the shark
			// has turned to face the way back.
			animatorSet.play(animator1).before(animator2);
			animatorSet2.play(animator31).before(animator41);
			
			
			translateAnimation1 = new ArcTranslateAnimation(mScreenWidth * 0.25f, mScreenWidth * 0.65f, 0, 0);
			translateAnimation1.setDuration(750);
			translateAnimation2 = new ArcTranslateAnimation(mScreenWidth * 0.65f, mScreenWidth * 0.25f, 0, 0);
			translateAnimation2.setDuration(750);
			
    	}else{
			// Older platforms get only view animations: a 1000 ms fish arc one way and a 2000 ms
			// straight shark slide, with no return leg and no flip.
			translateAnimation1 = new ArcTranslateAnimation(mScreenWidth * 0.25f, mScreenWidth * 0.65f, 0, 0);
			translateAnimation1.setDuration(1000);
			
			translateAnimation11 = new TranslateAnimation(mScreenWidth * 0.1f, mScreenWidth * 0.8f, 0, 0);
			translateAnimation11.setDuration(2000);
    	}
    }
    
    private void addAnimation(){
    	// Level 11 is the same HONEYCOMB threshold initAnim uses, so the animator sets exist
    	// whenever this branch runs.
    	if( Integer.valueOf( Build.VERSION.SDK) >= 11){
			animatorSet.start();
			mFish.startAnimation(translateAnimation1);
			
			// When the forward set ends, the backward set starts along with mFish2's return arc;
			// when that set ends, the forward set and mFish's arc start again. Each step runs only
			// while mState is LOADING.
			animatorSet.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					if(mState == XListViewFooter.STATE_LOADING){
						animatorSet2.start();
						mFish2.startAnimation(translateAnimation2);
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animatorSet2.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					if(mState == XListViewFooter.STATE_LOADING){
						mFish.startAnimation(translateAnimation1);
						animatorSet.start();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
    	}else{
    		// The shark animation is attached with setAnimation rather than started, and its end
    		// listener restarts both the shark slide and the fish arc without checking mState.
    		mShark.setAnimation(translateAnimation11);
    		mFish.startAnimation(translateAnimation1);
    			
    		translateAnimation11.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mShark.startAnimation(translateAnimation11);
					mFish.startAnimation(translateAnimation1);
				}
    		});
    	}
    }

}
