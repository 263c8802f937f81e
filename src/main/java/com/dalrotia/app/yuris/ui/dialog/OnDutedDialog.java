/*
 * Shows a fixed layout with no data and no listeners, and back or a touch outside closes it.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dalrotia.app.yuris.R;

public class OnDutedDialog extends BaseDialog{
	
	public OnDutedDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setCancelable(true);
	    setCanceledOnTouchOutside(true);
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls super; the layout is set in initLayouts.
        super.onCreate(savedInstanceState);
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_onduted);
	}

	@Override
	public void initViews() {
		
	}


	@Override
	public void initListeners() {
		
	}
}
