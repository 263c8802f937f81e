/*
 * Shows a nickname entry dialog two thirds of the screen wide. Confirming with non-empty text
 * passes that text to the supplied callback, and the dialog closes in either case. initListeners
 * uses the text field that initViews looks up, so initViews must run first.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;

public class NickNameDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Gets the entered nickname by a direct handleMessage call, not through a Handler queue.
	 */
	private Handler.Callback cb;

	private EditText mEnterNickName;

	public NickNameDialog(Context context, boolean cancel,
			Handler.Callback callback) {
		super(context, R.style.MyDialogStyle);
		this.cb = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_nick_name:
			String nickN = mEnterNickName.getText().toString();
			if(!TextUtils.isEmpty(nickN)){
				Message msg = Message.obtain();
				// Receivers match on what 17, and obj carries the entered text.
				msg.what = 17;
				msg.obj = mEnterNickName.getText().toString();
				cb.handleMessage(msg);
			}
			// Also runs for empty input, so a blank confirm just closes the dialog.
			dismiss();
			break;
		}
	}
	

    @Override
	public void initLayouts() {
	    setContentView(R.layout.dialog_nick_name);
	    Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer math, e.g. a 1080 px screen gives 1080 * 2 / 3 = 720 px.
        params.width = (mApplication.mScreenW) * 2 / 3;
        window.setAttributes(params);
 		
	}

	@Override
	public void initViews() {
		findViewById(R.id.sure_nick_name).setOnClickListener(this);
		
		mEnterNickName = (EditText) findViewById(R.id.nick_name_enter_ed);
	}

	@Override
	public void initListeners() {
		mEnterNickName.setOnClickListener(this);
	}


}
