/*
 * Two-button confirmation dialog whose message comes either from a plain string or, when that is
 * blank, from a string resource formatted with optional params and parsed as HTML. Button labels
 * can be overridden, and a null listener hides its button. onCreate, which runs when the dialog is
 * first shown, calls initViews and then initActions, so disableCancel only takes effect if it is
 * called before show. When it does, the divider is hidden, the cancel label becomes the exit-login
 * text, and the back key is swallowed.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.utils.StringUtil;

public class ConfirmDialog extends Dialog {

	private final Context mContext;

	/**
	 * Listeners are final and fixed at construction; a null one hides its button in initActions.
	 */
	private final View.OnClickListener mOkBtnListener;

	private final View.OnClickListener mCancelBtnListener;

	private TextView mContentDescTv;
	
	private View mLine;

	private Button mOkBtn;

	private Button mCancelBtn;

	private String mOkDesc;

	private String mCancelDesc;
	
	/** 是否禁止掉取消按钮,只有一个退出按钮 */
	private boolean disableCancelBtn = false;

	private String desc;
	
	/**
	 * Message resource id, read only when desc is blank.
	 */
	private int resID;
	
	private Object[] params;
	
	/**
	 * Set true in initViews when the cancel button is disabled; onKeyDown reads it to block the
	 * back key.
	 */
	private boolean interapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initActions();
	}

	/**
	 * Resource-based message: the text is the resource formatted with params.
	 */
	public ConfirmDialog(final Context context, final View.OnClickListener okBtnListener, final View.OnClickListener cancelBtnListener, int id, Object[] params) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
		mOkBtnListener = okBtnListener;
		mCancelBtnListener = cancelBtnListener;
		this.resID = id;
		this.params = params;
		this.interapter = false;
	}
	
	public ConfirmDialog(final Context context, final View.OnClickListener okBtnListener, final View.OnClickListener cancelBtnListener, String desc) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
		mOkBtnListener = okBtnListener;
		mCancelBtnListener = cancelBtnListener;
		this.desc = desc;
		this.interapter = false;
	}

	/**
	 * Non-blank ok and cancel strings replace the layout's default button labels.
	 */
	public ConfirmDialog(final Context context, final String ok,
			final View.OnClickListener okBtnListener, final String cancel,
			final View.OnClickListener cancelBtnListener, final String desc) {

		super(context, R.style.MyDialogStyle);
		mContext = context;
		this.mOkDesc = ok;
		mOkBtnListener = okBtnListener;

		this.mCancelDesc = cancel;
		mCancelBtnListener = cancelBtnListener;
		this.desc = desc;
		this.interapter = false;
	}

	private void initViews() {
		setContentView(R.layout.dialog_confirm);

		mContentDescTv = (TextView) findViewById(R.id.confirm_dialog_desc);
		mLine = findViewById(R.id.dialog_vertical_line);
		mOkBtn = (Button) findViewById(R.id.confirm_dialog_btn_ok);
		mCancelBtn = (Button) findViewById(R.id.confirm_dialog_btn_cancel);
		
		// A non-blank desc takes priority over the resource id and is shown as plain text, not
		// HTML.
		if (!StringUtil.isBlank(desc)) {
			
			mContentDescTv.setText(desc);
			
		} else {
			
			if (params !=  null && params.length > 0) {
				
				// Params fill the resource's format placeholders, for example {"5"} into %1$s, and
				// Html.fromHtml then renders any markup in the result.
				mContentDescTv.setText(Html.fromHtml(mContext.getString(resID, params)));
				
			} else {
				
				mContentDescTv.setText(Html.fromHtml(mContext.getString(resID)));
				
			}

			
		}


		if (!StringUtil.isBlank(mCancelDesc)) {
			mCancelBtn.setText(mCancelDesc);
		}
		if (!StringUtil.isBlank(mOkDesc)) {
			mOkBtn.setText(mOkDesc);
		}
		
		// The cancel button stays visible if it has a listener; only its label and the divider
		// change.
		if (disableCancelBtn) {
			mLine.setVisibility(View.GONE);
			mCancelBtn.setText(R.string.common_exit_login);
			this.interapter = true;
		}
	}

	private void initActions() {

		// If both listeners are null, both buttons are hidden and the dialog has no buttons.
		if (mOkBtnListener != null) {
			mOkBtn.setOnClickListener(mOkBtnListener);
		} else {
			mOkBtn.setVisibility(View.GONE);
		}

		if (mCancelBtnListener != null) {
			mCancelBtn.setOnClickListener(mCancelBtnListener);
		} else {
			mCancelBtn.setVisibility(View.GONE);
		}
	}

	public void disableCancel() {
		disableCancelBtn = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// swallow the back key once the cancel button is disabled
		if (interapter && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// All other keys, and the back key when cancel is not disabled, follow the default Dialog
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
