/*
 * Dialog that lists caller-supplied strings through CashExchangeAdapter and reports the tapped row
 * back to the caller. A tap builds a Message with what 0 and arg1 set to the row position, hands
 * it straight to the caller's Handler.Callback, then dismisses. The cancel button only dismisses.
 * initLayouts must run before initViews, because findViewById needs the content view, and
 * initViews must run before initListeners, which uses the views it found.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dalrotia.app.yuris.R;

import java.util.List;

public class CashExchangeDialog extends BaseDialog {
	
	private Context mContext;
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.cash_exchange_cancel_btn:
				dismiss();
				break;
			default:
				break;
			}
			
		}
	};
	
	private ListView mList;
	
	private Button mCancelBtn;
	
	private List<String> city;
	
	/**
	 * Called synchronously from the row click, not posted through a Handler, so it must be
	 * non-null.
	 */
	private Handler.Callback mCB;
	
	public CashExchangeDialog(Context context, List<String> city, Handler.Callback callback) {
		super(context, R.style.MyDialogStyle);
		mCB = callback;
		mContext = context;
		this.city = city;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_cash_exchange);
	}

	@Override
	public void initViews() {
		mList = (ListView) findViewById(R.id.cash_exchange_list);
		mCancelBtn = (Button) findViewById(R.id.cash_exchange_cancel_btn);
		// The adapter receives the same list reference that the caller passed in.
		mList.setAdapter(new CashExchangeAdapter(mContext, city));
	}

	@Override
	public void initListeners() {
		mCancelBtn.setOnClickListener(mClickListener);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// report the chosen position to the caller
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = position;
				mCB.handleMessage(msg);
				// Dismissing after the callback means the caller handles the choice while the
				// dialog is still showing.
				dismiss();
				
			}
		});
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	
}
