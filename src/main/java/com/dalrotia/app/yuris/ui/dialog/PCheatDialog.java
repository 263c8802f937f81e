/*
 * Full-width dialog that hosts a PCheatView under a title chosen by the caller. The view reports
 * back through pSuccess and pFail. Success goes to the callback, and failure shows a toast and
 * calls turnLeft on the view. The close button only dismisses.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.obtaren.cstlib.inter.PCheatingListener;
import com.obtaren.cstlib.view.PCheatView;

public class PCheatDialog extends BaseDialog implements View.OnClickListener,
		PCheatingListener {
	private Context mContext;
	private String mTitle;
	/**
	 * Called with null on success, so its type argument plays no part.
	 */
	private ICallback<?> mCallback;

	private PCheatView pCheating;

	public PCheatDialog(Context context, String title, ICallback<?> callback) {
		super(context, R.style.MyDialogStyle);
		setCanceledOnTouchOutside(true);
		mContext = context;
		mTitle = title;
		mCallback = callback;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.include_prevent_cheating);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Takes the full screen width, unlike the two-thirds width of the nickname dialog.
		params.width = (mApplication.mScreenW);
		window.setAttributes(params);
	}

	@Override
	public void initViews() {
		TextView title = (TextView) findViewById(R.id.id_toastKTxt);
		title.setText(mTitle);
		pCheating = (PCheatView) findViewById(R.id.id_pCheating);
		// mTitle must be non-null, and a fixed substring in it picks which of the two image sets
		// the view gets.
		if (mTitle.contains("签到")) {
			pCheating.initImgRes(R.drawable.icon_qian_normal,
					R.drawable.icon_qian_press, R.drawable.icon_dao_normal,
					R.drawable.icon_dao_press);
		} else {
			pCheating.initImgRes(R.drawable.icon_zhuan_normal,
					R.drawable.icon_zhuan_press, R.drawable.icon_fa_normal,
					R.drawable.icon_fa_press);
		}
	}

	@Override
	public void initListeners() {
		pCheating.setPCListener(this);
		findViewById(R.id.id_toastDel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void pSuccess() {
		// Does not dismiss, so the dialog stays open unless the callback closes it.
		mCallback.callback(null);
	}

	public void pFail(boolean isShare) {
		// isShare picks which of the two error messages is toasted.
		if (!isShare)
			CommonUtil.toast(mContext, "签到异常，请重试");
		else
			CommonUtil.toast(mContext, "分享异常，请重试");
		pCheating.turnLeft();
	}
}
