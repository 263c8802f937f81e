/*
 * Lets the user withdraw points as cash to an Alipay account. Tapping the amount row fetches the
 * exchange options from the server into two parallel lists, mScore and mMoney, and saves them to
 * preferences. It then shows a picker built from them. When the fetch fails, the picker falls back
 * to the lists already in memory or the saved copy. The picker stores the chosen index in
 * mPosition. Submit reads the score and cash at that index, checks that account, name and amount
 * are filled in, and sends an apply request whose reply decides whether the screen closes.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.req.CashApplyReq;
import com.dalrotia.app.yuris.domain.resp.AllPayMoneyResp;
import com.dalrotia.app.yuris.domain.resp.CashApplyResp;
import com.dalrotia.app.yuris.domain.vo.CashApplyVO;
import com.dalrotia.app.yuris.domain.vo.PayMoneyVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.CashExchangeDialog;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class PayActivity extends BaseActivity implements BaseActivity.OnBackListener {
	private EditText mAccount,mName;
	private RelativeLayout mCountBtn;
	private Button mSubmitBtn;
	private TextView mCount;
	/**
	 * Id answered by onCreateDialog with a "request in progress" tip dialog.
	 */
	private static final int DIALOG_LOGIN = 0x200;
	private SettingsPreferences preferences;
	/**
	 * Index of the chosen option. It is shared by mScore, mMoney and mPayMoneyList, so the three
	 * must stay in the same order.
	 */
	private int mPosition = 0;
	private List<String> mPayMoneyList;
	private List<String> mScore = new ArrayList<String>();
	private List<String> mMoney = new ArrayList<String>();
	/**
	 * Preference keys under which each list is stored as one space-joined string.
	 */
	private final String KEY_SCORE = "alipay_score";
	private final String KEY_MONEY = "alipay_money";
	private final String DIVIDER = " ";
	private final String PAY_TYPE = "ALIPAY";

	@Override
	public void onBack() {
		finish();
	}

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.alipay_title);
		setOnBackListener(this);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_alipay);
	}

	@Override
	protected void initViews() {
		mAccount = (EditText) findViewById(R.id.alipay_account);
		mName = (EditText) findViewById(R.id.alipay_name);
		mCountBtn = (RelativeLayout) findViewById(R.id.alipay_money_btn);
		mSubmitBtn = (Button) findViewById(R.id.alipay_submit);
		mCount = (TextView) findViewById(R.id.alipay_count_num);
		mCountBtn.setOnClickListener(mListener);
		mSubmitBtn.setOnClickListener(mListener);
		preferences = mApplication.getPreferences();
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.alipay_money_btn: {
				getPayMoney();
				break;
			}

			case R.id.alipay_submit: {
				String account = mAccount.getText().toString();
				String name = mName.getText().toString();
				String count = mCount.getText().toString();
				// mCount is filled only by a picker choice and cleared whenever mPosition is
				// reset, so a non-blank count means mPosition points at a listed option.
				if (!StringUtil.isBlank(account) && !StringUtil.isBlank(name) && !StringUtil.isBlank(count)) {
					String score = mScore.get(mPosition);
					String cash = mMoney.get(mPosition);
					sendCashApply(account, name, cash, score);
				}else {
					CommonUtil.toast(PayActivity.this, R.string.alipay_toast_tip);
				}
				break;
			}


			default:
				break;
			}
		}
	};

	//获取支付的金额
	private void getPayMoney() {
		mClient.getCashConfigureList("1",new FaithAsynchRspHandler(this,false){
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				String json = new String(body);
				AllPayMoneyResp apm = mGson.fromJson(json, AllPayMoneyResp.class);
				if(apm != null){
					List<PayMoneyVO> lpm = apm.getData();
					if(lpm != null && lpm.size()>0){
						// The lists are cleared and refilled in server order, keeping score i and
						// money i as one option, then persisted for offline use.
						mScore.clear();
						mMoney.clear();
						for(PayMoneyVO pm : lpm){
							mScore.add(String.valueOf(pm.score));
							mMoney.add(String.valueOf(pm.money));
						}
						//保存到本地
						saveCash(mScore, mMoney);
						// Example: the old choice was index 3 and the server now returns two
						// options, so the index resets to 0 and the label is cleared, forcing a
						// new choice before submit.
						if (mPosition >= mScore.size()) {
							mPosition = 0;
							mCount.setText("");
						}
					}
				}
				// Runs after both success and failure. After a failure, getCash serves whatever
				// lists are in memory or saved.
				ShowCash();
			}
			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				ShowCash();
			}
		});

	}
	
	private void ShowCash() {
		mPayMoneyList = getCash();
		if(mPayMoneyList != null && mPayMoneyList.size() >0){
			Handler.Callback listener = new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Only what == 0 is handled, and arg1 carries the picked index into
					// mPayMoneyList.
					if(msg.what == 0){
						mPosition = msg.arg1;
						mCount.setText(mPayMoneyList.get(mPosition));
					}
					return false;
				}
			};
			new CashExchangeDialog(this, mPayMoneyList, listener).show();
		}else{
			Toast.makeText(this, R.string.alipay_getmoney_failure, Toast.LENGTH_LONG).show();
		}
	}
	//获取保存在本地的提现方式，score表示金币，money表示金额
	private List<String> getCash(){
		// Each list is reloaded from preferences only while empty in memory. Returns null if
		// either list is still empty or the two sizes differ. Each entry joins the scoreTOMoney
		// form of score i, "金=", money i and "元".
		List<String> cashList = null;
		if(mScore == null || mScore.size() == 0){
			mScore = getList(KEY_SCORE);
			if(mScore == null || mScore.size() == 0)
				return cashList;
		}
		if(mMoney == null || mMoney.size() == 0){
			mMoney = getList(KEY_MONEY);
			if(mMoney == null || mMoney.size() == 0 )
				return cashList;
		}
		if(mScore.size() >0 && mMoney.size() >0 && (mScore.size() == mMoney.size())){
			cashList = new ArrayList<String>();
			for(int i = 0;i < mScore.size();i++){
				cashList.add(StringUtil.scoreTOMoney(mScore.get(i))+"金="+String.valueOf(mMoney.get(i))+"元");
			}
		}
		return cashList;
	}

	private List<String> getList(String key){
		String data = null;
		List<String> list = null;
		// Null when the key was never saved, which getCash treats like an empty list.
		data = (String) preferences.getData(key, null);
		if(data != null){
			String[] array = data.split(DIVIDER);
			// 可修改的列表, 之后会被清空并重新填充
			list = new ArrayList<String>(Arrays.asList(array));
		}
		return list;
	}
	//保存提现选项，score表示金币，money表示金额
	private void saveCash(List<String> score,List<String> money){
		//把score列表保存到本地
		saveList(KEY_SCORE, score);
		//把money列表保存到本地
		saveList(KEY_MONEY, money);
	}

	private void saveList(String key,List<String> list){
		// Example: ["100","500"] is saved as "100 500". Entries must not contain spaces, since
		// getList splits on DIVIDER. A null list writes nothing and keeps the old value.
		StringBuffer sb = new StringBuffer();
		if(list != null){
			for(int i = 0;i < list.size();i++){
				if(i != 0){
					sb = sb.append(DIVIDER);
				}
				sb = sb.append(list.get(i));
			}
		preferences.saveData(key, sb.toString());
		}
	}
	/**
	 * 提交申请第三方支付
	 * */
	private void sendCashApply(String account,String name,String cash,String score){
		CashApplyReq req = new CashApplyReq();
		req.setAccountNo(account);
		req.setScore(score);
		req.setCash(cash);
		req.setRealName(name);
		req.setType(PAY_TYPE);
		// Sends the request with type ALIPAY.
		mClient.sendCashApply(req,new FaithAsynchRspHandler(PayActivity.this,true){
			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				CommonUtil.toast(PayActivity.this, getString(R.string.alipay_submit_fail));
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length>0){
					String json = new String(body);
					CashApplyResp resp = mGson.fromJson(json, CashApplyResp.class);
					if(resp != null){
						switch(resp.getErrorCode()){
						case 200:
							CashApplyVO result = resp.getData();
							if(result != null){
								// The request was accepted, so the screen closes. A false result
								// shows the server's description instead.
								if(result.isResult()){
									PayActivity.this.finish();
									CommonUtil.toast(PayActivity.this, R.string.alipay_submit_success);
								}else{
									CommonUtil.toast(PayActivity.this, getString(R.string.alipay_submit_fail_reason,result.getDesc()));
								}
							}else {
								CommonUtil.toast(PayActivity.this, getString(R.string.alipay_submit_fail));
							}
							break;
							// Error codes other than 200 show nothing here beyond what the base
							// handler does.
							default:break;
						}

					}
				}
			}
		});
	}
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch(id){
		case DIALOG_LOGIN:{//请求数据
			dialog = new TipDialog(this, getString(R.string.toast_request_ing));
			break;
		}
		default:dialog = super.onCreateDialog(id, args);break;
		}
		return dialog;
	}

}
