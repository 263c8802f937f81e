/*
 * Builds a popup window sized from the app-wide screen dimensions, focusable, with a transparent
 * background, and dims the host activity as soon as it is constructed. The popup listens for its
 * own dismissal, and onDismiss restores full window opacity, so the dimming and its reversal
 * always come in pairs. The context must be an Activity, because backgroundAlpha casts it to reach
 * the window.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.utils.CommonUtil;

public class BasePopupWdo extends PopupWindow implements PopupWindow.OnDismissListener {

	
	protected Context mContext;
	
	private int mScreenW;
	
	private int mScreenH;
	
	public BasePopupWdo(Context context) {
		super(context);
		mContext = context;
		mScreenW = YurisApplication.getInstance().mScreenW;
		mScreenH = YurisApplication.getInstance().mScreenH;
		// Integer arithmetic gives half the screen plus a margin: a 1080 px wide screen yields
		// 1080 * 2 / 4 = 540, plus 24 dp converted to pixels.
		this.setWidth(mScreenW * 2 / 4 + CommonUtil.dip2px(mContext, 24));
		this.setHeight(mScreenH * 2 / 4 + CommonUtil.dip2px(mContext, 48));
		this.setFocusable(true);
		
		// Color 0 is fully transparent, so only the content view's own drawing is visible.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		// Registering itself here is what lets onDismiss undo the dimming applied just below.
		this.setOnDismissListener(this);
		// dim the host window while the popup is shown
		backgroundAlpha(0.7f);
	}

	public void backgroundAlpha(float bgAlpha)  
    {  
		// Throws ClassCastException if mContext is not an Activity; the change applies to the
		// whole host window, not to the popup.
		WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();  
        lp.alpha = bgAlpha; //0.0-1.0  
        ((Activity)mContext).getWindow().setAttributes(lp);  
    }

	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}
	
}
