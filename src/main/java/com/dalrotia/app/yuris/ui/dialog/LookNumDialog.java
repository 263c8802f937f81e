/*
 * Read-only dialog that shows a number formatted into a string resource, together with the text of
 * a StringBuffer in an EditText. Tapping the confirm control, or touching outside the dialog,
 * closes it.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;

public class LookNumDialog extends BaseDialog implements View.OnClickListener {

	private Context mContext;
	
	private int mNum;
	
	private StringBuffer mBuffer;
	
	public LookNumDialog(Context context, int num, StringBuffer sBuffer) {
		super(context, R.style.MyDialogStyle);
		// Touching outside the dialog also closes it.
		setCanceledOnTouchOutside(true);
		mContext = context;
		mNum = num;
		mBuffer = sBuffer;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_look_num);
	}

	@Override
	public void initViews() {
		// The click listener is attached here rather than in initListeners, which is left empty.
		findViewById(R.id.id_sure).setOnClickListener(this);
		((TextView)findViewById(R.id.id_visitNum)).setText(mContext.getString(R.string.indiana_benqi_num, mNum));
		((EditText)findViewById(R.id.id_nums)).setText(mBuffer.toString());
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		// Only the confirm control uses this listener, so any click it receives dismisses the
		// dialog.
		dismiss();
	}

}
