/*
 * Dialog for entering an invite code and submitting it to the server. The submit button checks
 * that the field is not blank, then sendInvite passes the code to mClient. The JSON reply is
 * parsed with mGson into InvitedResp; both mClient and mGson come from BaseDialog. On error code
 * 200, a data code of SUCCESS dismisses the dialog, notifies the caller's Handler.Callback with
 * what 0 and shows a toast, while EROOR clears the field and shows an error toast. Any other reply
 * leaves the dialog as it is.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.InvitedResp;
import com.dalrotia.app.yuris.domain.vo.InvitedVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

public class InvitedDialog extends BaseDialog {
	
	private Context mContext;
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.dialog_invited_three_btn:
				// A blank entry shows a toast and sends nothing.
				if (StringUtil.isNotBlank(mEt.getText().toString())) {
					// The code is sent exactly as typed, without trimming.
					sendInvite(mEt.getText().toString());
				} else {
					CommonUtil.toast(mContext, R.string.dialog_invited_number_empty);
				}
				
				break;
			default:
				break;
			}
			
		}
	};
	
	private EditText mEt;
	
	private Button mThreeBtn;
	
	private Handler.Callback mCB;
	
	public InvitedDialog(Context context, Handler.Callback cb) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
		mCB = cb;
	}

	@Override
	public void initLayouts() {
		setContentView(R.layout.dialog_invite);
	}

	@Override
	public void initViews() {
		mEt = (EditText) findViewById(R.id.dialog_invited_code);
		mThreeBtn = (Button) findViewById(R.id.dialog_invited_three_btn);
	}

	@Override
	public void initListeners() {
		mThreeBtn.setOnClickListener(mClickListener);
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	private void sendInvite(String code) {
		
		mClient.sendInvited(code, new FaithAsynchRspHandler(mContext, false) {

			@Override
			public void onResult(String jsonStr) {
				// The parent's handling runs before this parsing.
				super.onResult(jsonStr);
				
				InvitedResp resp = InvitedDialog.this.mGson.fromJson(jsonStr, InvitedResp.class);
				
				// Gson returns null for empty input, so an empty reply is ignored.
				if (resp == null) { return; }
				
				// Only 200 is handled; for any other code the dialog stays open with the input
				// unchanged.
				switch (resp.getErrorCode()) {
				case 200:
					
					InvitedVO vo = resp.getData();
					
					if (vo != null) {
					
						// The comparison ignores case against the enum constant names, so
						// "success" matches SUCCESS.
						if (vo.getCode().equalsIgnoreCase(InvitedVO.invitedVOEnum.SUCCESS.name())) {
							
							// Dismiss comes before notifying the caller, so the caller sees the
							// dialog already closed.
							dismiss();
							sendNotifyMessage();
							CommonUtil.toast(InvitedDialog.this.mContext, R.string.dialog_invited_get_three);
							
						} else if (vo.getCode().equalsIgnoreCase(InvitedVO.invitedVOEnum.EROOR.name())) {
							
							// Clears the field so the user can retype the code.
							mEt.setText("");
							CommonUtil.toast(InvitedDialog.this.mContext, R.string.dialog_invited_number_error);
							
						}
					
					}
					
					break;

				default:
					break;
				}
				
			}
			
		});
		
	}
	
	
	
	private void sendNotifyMessage() {
		
		// The message carries only what 0 and is handed directly to the callback, which must be
		// non-null.
		Message msg = Message.obtain();
		msg.what = 0;
		mCB.handleMessage(msg);
		
	}
	

}
