/*
 * Builds the random flight animation for one product view. A start point is chosen along one of
 * four screen edge bands. A travel distance is then passed with the centre point to
 * AMath.getDstPoint, which gives the end point. The view translates from start to end over 4–5
 * seconds with a random interpolator, then fades out over 200ms. The caller's listener is attached
 * to the fade, so it fires only after the whole flight. All sizes derive from the screen width
 * read once at construction.
 */
package com.dalrotia.app.yuris.ui.activity.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.commons.AMath;

import java.util.Random;

/**
 * 商品飞散动画构造器
 * 
 * 
 */
public class HaviorBuilder {

	private String TAG = "HaviorBuilder";

	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕宽度一半 */
	private int halfWidth;
	/** 屏幕中心点 */
	private Point centerPoint;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	public HaviorBuilder(Context context) {

		screenWidth = YurisApplication.getInstance().mScreenW;
		halfWidth = screenWidth / 2;
		// Both coordinates use the screen width, so the centre is (w/2, w/2).
		centerPoint = new Point(screenWidth / 2, screenWidth / 2);
	}

	/**
	 * 获取商品爆炸动画
	 * 
	 * @param v
	 *            商品
	 * @param bitmap
	 *            商品的图片bitmap
	 * @param listener
	 *            动画监听类
	 * @return 动画大类
	 */
	public AnimatorSet createHavior(View v, Bitmap bitmap, Animator.AnimatorListener listener) {
		AnimatorSet last = new AnimatorSet();

		// productView的宽和高
		int bm_width = bitmap.getWidth();
		int bm_height = bitmap.getHeight();

		// Width in pixels of the edge band that start points are drawn from.
		int rWidth = 30;
		// 发射的随机数
		Random r = new Random();
		int type = r.nextInt(4);
		// 发射的X坐标
		int srcX;
		// 发射的Y坐标
		int srcY;
		switch (type) {
		// Right band. Example with w = 1080: srcX = 1080 − [0..29], so 1051–1080, and srcY in
		// [0,1080).
		case 1: {
			srcX = r.nextInt(rWidth);
			srcY = r.nextInt(screenWidth);
			srcX = screenWidth - srcX;
		}
			break;
		// Top band: y in [0,30), x anywhere across the width.
		case 2: {
			srcX = r.nextInt(screenWidth);
			srcY = r.nextInt(rWidth);
		}
			break;
		// A band just above y = w: srcY = w − [0..29].
		case 3: {
			srcX = r.nextInt(screenWidth);
			srcY = r.nextInt(rWidth);
			srcY = screenWidth - srcY;
		}
			break;
		case 0:
		// Left band, upper half only: x in [0,30), y in [0,w/2).
		default: {
			srcX = r.nextInt(rWidth);
			srcY = r.nextInt(halfWidth);
		}
			break;
		}

		// A distance in [w, 2w), so every flight covers at least one screen width.
		int distance = r.nextInt(screenWidth) + screenWidth;
		Log.d(TAG, "createHavior  srcX=" + srcX + ", srcY=" + srcY + ", distance=" + distance + ", centerPoint.x="
				+ centerPoint.x + ", centerPoint.y=" + centerPoint.y);

		// 得到根据这个坐标和距离最后算出来的坐标
		Point dst = AMath.getDstPoint(srcX - bm_width, srcY - bm_height, centerPoint.x - bm_width, centerPoint.y
				- bm_height, distance);
		Log.d(TAG, "createHavior  dstx=" + dst.x + ", dsty=" + dst.y);

		// 得到动画
		Interpolator interpolator = getInterpolator();
		// Motion lasts 4000–4999ms.
		int during = r.nextInt(1000) + 4000;

		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(v, "translationX",
				srcX, dst.x);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(v, "translationY",
				srcY, dst.y);

		AnimatorSet animationSet = new AnimatorSet();
		// X和Y方向同时播放
		animationSet.play(animScaleX).with(animScaleY);
		// 这个动画播放的时长
		animationSet.setDuration(during);
		// 动画的插值器
		animationSet.setInterpolator(interpolator);

		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
		fadeAnim.setDuration(200);
		// 淡出使用线性插值器
		fadeAnim.setInterpolator(new LinearInterpolator());

		fadeAnim.addListener(listener);
		// 汇总为一整个动画
		last.play(animationSet).before(fadeAnim);

		return last;
	}

	/**
	 * 产生一个插值器
	 * 
	 * @return
	 */
	public Interpolator getInterpolator() {
		Random r1 = new Random();
		// Values 4, 5 and 7 fall to the default, so linear comes up 4 times in 8. Every other
		// interpolator comes up once in 8.
		int t = r1.nextInt(8);

		Interpolator in;

		switch (t) {
		case 0:
			in = new AccelerateDecelerateInterpolator();
			break;
		case 1:
			in = new AccelerateInterpolator();
			break;
		case 2:
			in = new AnticipateInterpolator();
			break;
		case 3:
			in = new AnticipateOvershootInterpolator();
			break;
		case 6:
			in = new DecelerateInterpolator();
			break;
		default:
			in = new LinearInterpolator();
			break;
		}

		return in;
	}
}
