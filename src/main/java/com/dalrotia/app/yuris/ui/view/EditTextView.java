/*
 * Adds no behaviour to EditText: each constructor hands its arguments to the matching EditText
 * constructor, so all styling comes from layout attributes.
 */
package com.dalrotia.app.yuris.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 意见反馈的输入框：普通的多行EditText
 */
public class EditTextView extends EditText {

	public EditTextView(Context context) {
		super(context);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
