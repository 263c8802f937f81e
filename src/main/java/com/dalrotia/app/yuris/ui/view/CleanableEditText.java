/*
 * Turns the right compound drawable into a clear button. init keeps the drawable, and every focus
 * change and text edit decides again whether it is attached. The touch check looks at whether the
 * drawable is currently attached, so a tap near the right edge clears the text only while the
 * button shows. Clearing goes through setText, which fires afterTextChanged and so hides the
 * button again.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框
 * <p>
 * The clear button is the right compound drawable the layout gives (android:drawableRight). It
 * shows only while the field has focus and text; a tap on it empties the field. Without such a
 * drawable this is a plain EditText.
 */
public class CleanableEditText extends EditText implements TextWatcher {
	/**
	 * Held apart from the view so it can be detached and attached again; null means there is no
	 * clear button.
	 */
	private Drawable mClearDrawable;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable != null) {
			// setCompoundDrawables uses the drawable's own bounds, so they are set to the
			// intrinsic size here; otherwise the icon would keep empty bounds.
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		}
		// Hides the button from the start unless the field already has focus and text.
		updateClearIcon();
		addTextChangedListener(this);
	}

	private void updateClearIcon() {
		if (mClearDrawable == null) {
			return;
		}
		boolean show = hasFocus() && length() > 0;
		Drawable[] ds = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right one
		// toggles.
		setCompoundDrawables(ds[0], ds[1], show ? mClearDrawable : null, ds[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The clear button covers the right padding area plus the drawable's width.
			int left = getWidth() - getTotalPaddingRight();
			// Example: a 600px-wide field with 72px of total right padding treats x from 528 to
			// 600 as the button.
			if (event.getX() >= left && event.getX() <= getWidth()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Required by TextWatcher; only afterTextChanged is used.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateClearIcon();
	}
}
