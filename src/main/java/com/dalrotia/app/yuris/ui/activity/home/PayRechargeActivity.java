/*
 * Lets the user pick a points-to-money exchange tier and submit a mobile top-up for a phone number
 * typed twice. Tapping the amount row fetches the tiers from the server, caches scores and amounts
 * in preferences, and opens a picker built from the in-memory or cached lists. The picked index
 * goes into mPosition. Submitting checks that the two numbers match and a tier is shown, then
 * opens a confirm dialog whose accept button validates the number and sends the request. mScore,
 * mMoney and mPosition are shared by the picker, the confirm dialog and the request, so a tier
 * must be picked before submitting.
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

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.req.CashApplyReq;
import com.dalrotia.app.yuris.domain.resp.AllPayMoneyResp;
import com.dalrotia.app.yuris.domain.resp.CashApplyResp;
import com.dalrotia.app.yuris.domain.vo.CashApplyVO;
import com.dalrotia.app.yuris.domain.vo.PayMoneyVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.CashExchangeDialog;
import com.dalrotia.app.yuris.ui.dialog.ConfirmDialog;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 话费充值
 * 
 */
public class PayRechargeActivity extends BaseActivity {
	/**
	 * mAccount holds the phone number and mAccount1 its repeat; the submit click compares them
	 * with equalsIgnoreCase.
	 */
	private EditText mAccount, mAccount1;
	private RelativeLayout mCountBtn;
	private TextView mCount;
	private Button mSubmitBtn;
	/** 弹窗常量 */
	private static final int DIALOG_LOGIN = 512;
	/**
	 * Passed to showDialog on submit; onCreateDialog builds the confirm dialog for this id.
	 */
	private static final int DIALOG_SUBMIT = 513;
	/** 用于网络入口等待提示 */
	private TipDialog mDialog;
	/**
	 * Index of the selected tier, shared by mScore, mMoney and mPayMoneyList; it is reset to 0
	 * when a freshly loaded list is too short for it.
	 */
	private int mPosition = 0;
	/**
	 * mScore and mMoney are parallel lists in which entry i of each describes the same tier;
	 * getCash builds labels only when their sizes match.
	 */
	private List<String> mScore = new ArrayList<String>();
	private List<String> mMoney = new ArrayList<String>();
	private List<String> mPayMoneyList;
	/** 偏好设置 */
	private SettingsPreferences preferences;
	// 积分
	private final String KEY_SCORE = "alipay_rechargge_score";
	// 金额
	private final String KEY_MONEY = "alipay_rechargge_money";
	/**
	 * Joins a list into one preference string and splits it back, so ["100","200"] is stored as
	 * "100 200".
	 */
	private final String DIVIDER = " ";
	private final String PAY_TYPE = "MOBILE";// 提现方式.

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.title_phone_recharge);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_alipay_recharge);
	}

	@Override
	protected void initViews() {
		mAccount = (EditText) findViewById(R.id.alipay_recharge_account);
		mAccount1 = (EditText) findViewById(R.id.alipay_recharge_account1);
		mCountBtn = (RelativeLayout) findViewById(R.id.alipay_recharge_money_btn);
		mSubmitBtn = (Button) findViewById(R.id.alipay_recharge_submit);
		mCount = (TextView) findViewById(R.id.alipay_recharge_count_num);
		mCountBtn.setOnClickListener(mListener);
		mSubmitBtn.setOnClickListener(mListener);

		preferences = mApplication.getPreferences();
		mDialog = new TipDialog(PayRechargeActivity.this, getString(R.string.toast_request_ing));
	}

	/**
	 * 获取提现金额
	 */
	private void getPayMoney() {
		// Shown before the request and dismissed in both callbacks, so the wait prompt never
		// outlives the request.
		mDialog.show();
		mClient.getCashConfigureList("2", new FaithAsynchRspHandler(this, false) {

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				mDialog.dismiss();
				String json = new String(body);
				AllPayMoneyResp apm = mGson.fromJson(json, AllPayMoneyResp.class);
				if (apm != null) {
					List<PayMoneyVO> lpm = apm.getData();
					// Only a non-empty server list replaces the lists and the cache; otherwise the
					// earlier values stay and ShowCash falls back to them.
					if (lpm != null && lpm.size() > 0) {
						mScore.clear();
						mMoney.clear();
						for (PayMoneyVO pm : lpm) {
							mScore.add(String.valueOf(pm.score));
							mMoney.add(String.valueOf(pm.money));
						}
						saveCash(mScore, mMoney);
						// If the new list is shorter than the stored index, the selection is
						// dropped and the label cleared, so submit is blocked until a new pick;
						// for example, mPosition 3 with 2 new tiers becomes 0 with an empty label.
						if (mPosition >= mScore.size()) {
							mPosition = 0;
							mCount.setText("");
						}
					}
				}
				ShowCash();

			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				super.onFailure(status, headers, body, e);
				mDialog.dismiss();
				// On failure the picker still opens, using whatever is in memory or cached in
				// preferences.
				ShowCash();
			}
		});
	}

	/**
	 * Builds tier labels through getCash and opens CashExchangeDialog. A message with what 0
	 * carries the chosen index in arg1, which becomes mPosition and sets the label that the submit
	 * click requires. If there are no labels, a failure toast is shown instead.
	 */
	private void ShowCash() {
		mPayMoneyList = getCash();
		if (mPayMoneyList != null && mPayMoneyList.size() > 0) {
			new CashExchangeDialog(PayRechargeActivity.this, mPayMoneyList, new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					if (msg.what == 0) {
						mPosition = msg.arg1;
						mCount.setText(mPayMoneyList.get(mPosition));
					}
					return false;
				}
			}).show();
		} else {
			CommonUtil.toast(PayRechargeActivity.this, R.string.alipay_getmoney_failure);
		}

	}

	/**
	 * Each list is reloaded from preferences only when its in-memory copy is empty. The method
	 * returns null if either list is missing or the sizes differ. Each label reads the
	 * StringUtil.scoreTOMoney result for the score, "金=", the amount, then "元".
	 */
	private List<String> getCash() {
		List<String> list = null;
		// Null checks are needed because getList can return null and its result is assigned back
		// to the field.
		if (mScore == null || mScore.size() == 0) {
			mScore = getList(KEY_SCORE);
			if (mScore == null || mScore.size() == 0) {
				return list;
			}
		}
		if (mMoney == null || mMoney.size() == 0) {
			mMoney = getList(KEY_MONEY);
			if (mMoney == null || mMoney.size() == 0) {
				return list;
			}
		}
		if (mScore.size() > 0 && mMoney.size() > 0 && mScore.size() == mMoney.size()) {
			list = new ArrayList<String>();
			for (int i = 0; i < mScore.size(); i++) {
				list.add(StringUtil.scoreTOMoney(mScore.get(i)) + "金=" + String.valueOf(mMoney.get(i)) + "元");
			}
		}
		return list;
	}

	/**
	 * Returns null when the key was never saved. Otherwise it wraps the array in an ArrayList, so
	 * that getPayMoney can later clear and refill it.
	 */
	private List<String> getList(String key) {
		List<String> list = null;
		String data = (String) preferences.getData(key, null);
		if (data != null) {
			String[] s = data.split(DIVIDER);
			// 可修改的列表, 之后会被清空并重新填充
			list = new ArrayList<String>(Arrays.asList(s));
		}
		return list;
	}

	private void saveCash(List<String> score, List<String> money) {
		saveList(KEY_SCORE, score);
		saveList(KEY_MONEY, money);
	}

	/**
	 * 保存提现金额
	 */
	private void saveList(String key, List<String> list) {
		StringBuffer sb = new StringBuffer();
		// A null list writes nothing, leaving the previous cache in place.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) {
					sb.append(DIVIDER);
				}
				sb.append(list.get(i));
			}
			preferences.saveData(key, sb.toString());
		}
	}

	/**
	 * 检查用户手机号。
	 * 
	 * @param mobile
	 *            手机号
	 * @return 校验失败时为 true
	 */
	private boolean checkPhoneFail(String mobile) {
		// Returns true on failure, after toasting whether the number was empty or malformed and,
		// if malformed, focusing the first field.
		boolean result = true;
		if (StringUtil.isNotBlank(mobile)) {
			// Requires exactly 11 digits starting with 13x, 15x, 18x, 170 or 177; "13812345678"
			// passes, while "17112345678" and a 10-digit number fail.
			Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
			Matcher mobileMatcher = pattern.matcher(mobile);
			if (!mobileMatcher.find()) {
				mAccount.requestFocus();
				CommonUtil.toast(PayRechargeActivity.this, R.string.login_phone_error);
			} else {
				result = false;
			}
		} else {
			CommonUtil.toast(PayRechargeActivity.this, R.string.login_phone_empty);
		}
		return result;
	}

	/**
	 * 提交手机充值
	 */
	private void sendCashApply(final String mAccount, final String realName, final String cash, String score) {
		// The format check happens here because the click handler only checks that the two fields
		// match and are not blank.
		if (!checkPhoneFail(mAccount)) {
			CashApplyReq req = new CashApplyReq();
			req.setAccountNo(mAccount);
			req.setScore(score);
			req.setCash(cash);
			req.setRealName(realName);
			req.setType(PAY_TYPE);
			mClient.sendCashApply(req, new FaithAsynchRspHandler(PayRechargeActivity.this, true) {
				@Override
				public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
					super.onFailure(status, headers, body, arg3);
					CommonUtil.toast(PayRechargeActivity.this, R.string.toast_network_unavaiable);
				}

				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					super.onSuccess(status, headers, body);
					if (body != null && body.length > 0) {
						String json = new String(body);
						CashApplyResp resp = mGson.fromJson(json, CashApplyResp.class);
						if (resp != null) {
							// Only errorCode 200 is handled, and it shows its own toast and
							// returns; any other code, a null response or an empty body falls
							// through to the generic failure toast at the end.
							switch (resp.getErrorCode()) {
							case 200:// 获取成功
								CashApplyVO result = resp.getData();
								if (result != null) {
									if (result.isResult()) {
										// A true result closes the screen; a false one stays and
										// shows the server's desc text.
										finish();
										CommonUtil.toast(PayRechargeActivity.this, R.string.alipay_submit_success);
									} else {
										CommonUtil.toast(PayRechargeActivity.this,
												getString(R.string.alipay_submit_fail_reason, result.getDesc()));
									}
								} else {
									CommonUtil.toast(PayRechargeActivity.this,
											getString(R.string.alipay_submit_fail));
								}
								return;
							default:
								break;
							}
						}
					}
					CommonUtil.toast(PayRechargeActivity.this, getString(R.string.alipay_submit_fail));
				}
			});

		}
	}

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alipay_recharge_money_btn:
				getPayMoney();
				break;
			case R.id.alipay_recharge_submit:
				String account = mAccount.getText().toString();
				String account1 = mAccount1.getText().toString();
				// Mismatched entries stop submission before any emptiness check.
				if (!account.equalsIgnoreCase(account1)) {
					CommonUtil.toast(PayRechargeActivity.this, R.string.alipay_recharge_phone_fail);
					return;
				}
				String count = mCount.getText().toString();
				// An empty mCount means no tier has been picked yet, since only the picker
				// callback fills it.
				if (StringUtil.isBlank(account) || StringUtil.isBlank(count)) {
					CommonUtil.toast(PayRechargeActivity.this, R.string.alipay_toast_tip);
				} else {
					showDialog(DIALOG_SUBMIT);
				}
				break;
			default:
				break;
			}
		}
	};

	// ------------- Activity callback

	@Override
	protected Dialog onCreateDialog(final int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOGIN:
			dialog = new TipDialog(PayRechargeActivity.this, getString(R.string.toast_request_ing));
			break;
		case DIALOG_SUBMIT:
			// Reads the tier at mPosition, which the label check in the click handler ensures was
			// set by a pick; score and cash are captured as finals for the accept button.
			final String score = mScore.get(mPosition);// 积分
			final String cash = mMoney.get(mPosition);// 金额
			final String account = mAccount.getText().toString();// 充值手机号.
			String tip = getString(R.string.alipay_recharge_submit_tip, account, cash,
					StringUtil.scoreTOMoney(score));
			dialog = new ConfirmDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// removeDialog, not dismiss, makes the next showDialog call onCreateDialog
					// again, so the tip reflects the current account and tier rather than a cached
					// dialog's text.
					removeDialog(DIALOG_SUBMIT);
					// The real name is sent as an empty string for mobile top-ups.
					sendCashApply(account, "", cash, score);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeDialog(DIALOG_SUBMIT);
				}
			}, tip);
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

}
