/*
 * Displays two values from the given OnduteVO: its score, converted to text by
 * StringUtil.scoreTOMoney, and its consecutive day count, inserted into a format string. Back or a
 * touch outside closes the dialog.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.OnduteVO;
import com.dalrotia.app.yuris.utils.StringUtil;

public class OnDuteDialog extends BaseDialog{
	private Context mContext;
	private OnduteVO mInfo;
	
	public OnDuteDialog(Context context,OnduteVO info) {
		super(context, R.style.MyDialogStyle);
        mContext = context;
        mInfo = info;
		setCancelable(true);
	    setCanceledOnTouchOutside(true);

	}


	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_ondute);
        TextView money = (TextView) findViewById(R.id.dialog_ondute_money);
        TextView dayday = (TextView) findViewById(R.id.dialog_ondute_dayday);
        // mInfo must be non-null by the time the layout is filled.
        money.setText(StringUtil.scoreTOMoney(mInfo.getScore()));
        dayday.setText(mContext.getString(R.string.dialog_ondute_dayday, mInfo.getContinueDays()));
	}

	@Override
	public void initViews() {
		
	}


	@Override
	public void initListeners() {
		
	}
}
