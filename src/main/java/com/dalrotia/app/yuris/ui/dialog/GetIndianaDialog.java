/*
 * Dialog that shows a fixed layout with a close control, which dismisses it. All wiring happens in
 * initLayouts, so initViews and initListeners are empty. onShare dismisses and shows a toast, but
 * nothing in this class calls it.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.utils.CommonUtil;

public class GetIndianaDialog extends BaseDialog {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public GetIndianaDialog(Context context) {

		super(context, R.style.MyDialogStyle);

	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_getindiana);

		// The close listener is attached right after setContentView, because findViewById needs
		// the content view.
		findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	public void onShare(View view) {
		// The toast uses getContext, so it still appears after the dialog window is gone.
		dismiss();
		CommonUtil.toast(getContext(), "分享文章");
	}

}
