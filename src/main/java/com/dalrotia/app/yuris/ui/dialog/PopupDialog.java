/*
 * Popup whose content is inflated from the given layout id with no parent, so root layout params
 * in that layout file are not applied.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

public class PopupDialog extends BasePopupWdo implements PopupWindow.OnDismissListener {

	public PopupDialog(Context context, int lId) {
		super(context);
		setContentView(LayoutInflater.from(mContext).inflate(lId, null));
	}

}
