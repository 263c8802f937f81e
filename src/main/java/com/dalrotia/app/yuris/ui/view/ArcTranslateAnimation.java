/*
 * Moves a view from a start offset to an end offset while bowing the path upwards, without
 * changing its layout bounds. The constructors only store types and values. initialize turns each
 * one into pixels against the view and parent sizes. applyTransformation then places the view at
 * each interpolated time: its straight-line position minus a parabolic lift. The pixel offsets
 * depend on sizes known only at initialize, so that call must come before any frame, as the
 * Animation framework arranges.
 */
package com.dalrotia.app.yuris.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A TranslateAnimation that moves on an arc instead of a straight line: the straight path from
 * the start to the end point is lifted upwards, most at the middle, by a quarter of the
 * horizontal distance. For example 270px to 702px on the same height peaks 108px higher half
 * way. Takes the same constructor forms as TranslateAnimation.
 */
public class ArcTranslateAnimation extends Animation {

	/**
	 * Types default to ABSOLUTE, so the pixel-only constructor needs no types of its own.
	 */
	private int mFromXType = ABSOLUTE;
	private int mToXType = ABSOLUTE;
	private int mFromYType = ABSOLUTE;
	private int mToYType = ABSOLUTE;

	private float mFromXValue;
	private float mToXValue;
	private float mFromYValue;
	private float mToYValue;

	/**
	 * Pixel offsets filled by initialize; they stay 0 until it runs.
	 */
	private float mFromXDelta;
	private float mToXDelta;
	private float mFromYDelta;
	private float mToYDelta;

	/**
	 * Offsets in pixels, as in TranslateAnimation(float, float, float, float).
	 */
	public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromXValue = fromXDelta;
		mToXValue = toXDelta;
		mFromYValue = fromYDelta;
		mToYValue = toYDelta;
	}

	/**
	 * Each value is read by its type: ABSOLUTE pixels, or a multiple of the view's own size
	 * (RELATIVE_TO_SELF) or of its parent's (RELATIVE_TO_PARENT).
	 */
	public ArcTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {
		mFromXType = fromXType;
		mFromXValue = fromXValue;
		mToXType = toXType;
		mToXValue = toXValue;
		mFromYType = fromYType;
		mFromYValue = fromYValue;
		mToYType = toYType;
		mToYValue = toYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// resolveSize keeps an ABSOLUTE value as is and scales the relative types by the view's or
		// the parent's size, e.g. 0.5 RELATIVE_TO_PARENT against a 300px-wide parent gives 150px.
		mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
		mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
		mFromYDelta = resolveSize(mFromYType, mFromYValue, height, parentHeight);
		mToYDelta = resolveSize(mToYType, mToYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float dx = mFromXDelta + (mToXDelta - mFromXDelta) * interpolatedTime;
		float dy = mFromYDelta + (mToYDelta - mFromYDelta) * interpolatedTime;
		// 4t(1-t) is 0 at both ends and 1 at the middle.
		float lift = Math.abs(mToXDelta - mFromXDelta) / 4f;
		// Subtracting raises the view on screen, since y grows downwards. At t = 0.25 the factor
		// is 0.75, so a 100px lift gives 75px. A purely vertical move has lift 0 and runs
		// straight, and a leftward move of 400px still lifts by 100px because the distance is
		// taken absolute.
		dy -= lift * 4f * interpolatedTime * (1f - interpolatedTime);
		t.getMatrix().setTranslate(dx, dy);
	}

	@Override
	public boolean willChangeBounds() {
		// Only the drawing matrix moves, so the view's layout bounds stay where they are.
		return false;
	}
}
