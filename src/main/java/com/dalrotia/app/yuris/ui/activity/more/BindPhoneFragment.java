/*
 * Binds the phone number from the host activity's intent to the current user through an SMS code.
 * Creating the view sends a detection request, and its success requests the code; a 200 reply
 * starts a one-second countdown on the check button. Every delayed tick also queues an inbox scan
 * that looks for the code SMS within ten minutes of the request, reports its arrival with the same
 * sdid and token, and fills in the code. The bind button sends the phone, the code and the device
 * uuid; on success it stores the phone and finishes with RESULT_OK.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.BindReq;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.req.SendSmsCodeErrLog;
import com.dalrotia.app.yuris.domain.req.VertifySMSArrivedReq;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.CommonResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;
import com.dalrotia.app.yuris.utils.TokenUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class BindPhoneFragment extends BaseFragment {

	/**
	 * A plain Handler on the constructing thread that handles no messages; it only posts and
	 * removes the runnables below.
	 */
	protected class MyHandler extends Handler {

		WeakReference<Activity> mActivitys;

		MyHandler(Activity activity) {
			mActivitys = new WeakReference<Activity>(activity);
		}

	}

	protected MyHandler mHandler = new MyHandler(getActivity());
	private String mPhone;
	private EditText mSmsCode;
	private Button mRegister, mCheckButton;
	/**
	 * Static, so shared by every instance: the time the last code request was sent, which opens
	 * the inbox search window.
	 */
	private static long getCheckCodeTime = 0;
	private String[] mProjection;
	private Cursor mCursor;
	/**
	 * Set once a code has been filled in so later scans return at once; startCountDown clears it.
	 */
	private boolean mMsgIsFind;
	public final int SMS_REG = 1;
	public final int SMS_FIND_PAW = 2;
	public final int BIND_PHONE = 0;
	// 用于发送校验码的应用类型
	public final int APP_TYPE = 1;
	// 操作系统类型
	public final int SYSTEM_TYPE = 1;

	/**
	 * Generated fresh for each code request and reused in the arrival report, so both requests
	 * carry the same pair.
	 */
	String mSdid, mToken;
	private ContentResolver mResolver;

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bp_check:
				if (SystemUtils.checkConnection(getActivity())) {
					sendSmsCode(mPhone);
				} else {
					CommonUtil.toast(getActivity(),
							R.string.toast_network_unavaiable);
				}

				break;
			// Binding needs a non-blank code; an empty field just gets focus, with no message.
			case R.id.bp_btn:
				if (SystemUtils.checkConnection(getActivity())) {
					String code = mSmsCode.getText().toString().trim();
					if (StringUtil.isNotBlank(code)) {
						register(mPhone, code);
					} else {
						mSmsCode.requestFocus();
					}
				} else {
					CommonUtil.toast(getActivity(),
							R.string.toast_network_unavaiable);
				}
				break;
			}

		}
	};

	/**
	 * Static seconds left on the check button; ticks stop at zero, and resetCountDown and every
	 * cancelSumbit set it back to 60.
	 */
	private static int mEndTimes = 60;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.activity_bindphone,
				container, false);
		// The phone comes only from this intent extra; if the extra is missing, checkPhoneFail
		// shows the empty-phone message.
		mPhone = getActivity().getIntent().getStringExtra("phone");

		mSmsCode = (EditText) header.findViewById(R.id.bp_sms_code);
		mRegister = (Button) header.findViewById(R.id.bp_btn);
		mCheckButton = (Button) header.findViewById(R.id.bp_check);
		mCheckButton.setOnClickListener(mListener);
		mRegister.setOnClickListener(mListener);

		mResolver = getActivity().getContentResolver();
		mProjection = new String[] { "body" };
		// The code request starts here automatically, without waiting for a tap on the check
		// button.
		dectectServer("SMSCODE", mPhone);

		return header;
	}

	public void dectectServer(final String detectType, final String mobile) {
		SendSmsCodeErrLog req = new SendSmsCodeErrLog();
		req.setErrLogMsg(detectType);

		// A failed detection re-enables the check button so the code can be requested by hand;
		// success goes straight on to sendSmsCode.
		mClient.dectectServer(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
				mCheckButton.setEnabled(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				sendSmsCode(mobile);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setNormalTitle(R.string.bp_title);
	}

	private void sendSmsCode(String mobile) {
		if (checkPhoneFail(mobile)) {
			return;
		}

		// Stays disabled until a reply arrives or the countdown ends, so a second request can't
		// start in between.
		mCheckButton.setEnabled(false);

		mSdid = UUID.randomUUID().toString();
		// The token is derived from this request's sdid and a fixed key.
		mToken = TokenUtil.getToken(mSdid, "TOKEN_KEY_PLACEHOLDER");

		final GetSmsCodeReq req = new GetSmsCodeReq();
		req.setMobile(mobile);
		req.setSdId(mSdid);
		req.setOsType(1);
		req.setOsVersion(Build.VERSION.RELEASE);
		req.setDeviceId(mApplication.uuid);
		req.setAppType(APP_TYPE);
		req.setSmsType(2);
		req.setToken(mToken);
		// If the package lookup fails, the request still goes out without an app version.
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
					0);
			if (pi != null) {
				req.setAppVersion(pi.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Recorded before the request is posted, so the search window starts here even if the
		// reply is slow.
		getCheckCodeTime = System.currentTimeMillis();

		submit(new Runnable() {

			@Override
			public void run() {
				mClient.findPasswordSmsCode(req,
						new AustriaAsynchResponseHandler(mClient) {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								super.onSuccess(statusCode, headers,
										responseBody);
								if (responseBody != null
										&& responseBody.length > 0) {
									String json = new String(responseBody);
									CommonResp resp = mGson.fromJson(json,
											CommonResp.class);
									if (resp != null) {
										switch (resp.getErrorCode()) {
										// Only 200 starts the countdown; 404, 11103 and every
										// other code show their own message and re-enable the
										// button.
										case 200:

											startCountDown();
											CommonUtil
													.toast(getActivity(),
															R.string.register_sms_success);
											break;
										case 404:
											CommonUtil
													.toast(getActivity(),
															R.string.register_user_not_exist);
											mCheckButton.setEnabled(true);
											break;
										case 11103:
											CommonUtil
													.toast(getActivity(),
															R.string.register_sms_fail_eyczxy);
											mCheckButton.setEnabled(true);
											break;
										default:
											CommonUtil
													.toast(getActivity(),
															R.string.register_sms_failure);
											mCheckButton.setEnabled(true);
											break;
										}
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								super.onFailure(statusCode, headers,
										responseBody, error);
								CommonUtil.toast(getActivity(),
										R.string.register_sms_failure);
								mCheckButton.setEnabled(true);
							}

						});
			}
		});
	}

	// 短信的到达的时间段为10分钟
	public void getSmsFromPhone() {
		// Returns without querying once a code has been found.
		if (mMsgIsFind) {
			return;
		}
		// The window is ten minutes: a request at 1,000,000 ms gives an end of 1,600,000 ms.
		long smsEndTime = getCheckCodeTime + 10 * 60 * 1000;

		String where = " type = '1'AND " + "date BETWEEN " + " " + getCheckCodeTime + " And "
				+ smsEndTime;

		// Selects received messages (type 1) dated inside the window, newest first, reading only
		// the body column.
		mCursor = mResolver.query(SMS_INBOX, mProjection, where, null,
				"date desc");
		if (mCursor != null) {
			try {
				String body;
				while (mCursor.moveToNext()) {
					body = mCursor.getString(mCursor.getColumnIndex("body")); // 获取短信服务号码发来的验证码
					// Only bodies containing the fixed marker text count; each one sends an
					// arrival report whose reply is only logged.
					if (body.contains("酷传科技")) {
						final VertifySMSArrivedReq req = new VertifySMSArrivedReq();
						req.setSdId(mSdid);
						req.setToken(mToken);
						req.setFlag(true);
						mClient.vertifySmsArrvied(req,
								new AustriaAsynchResponseHandler(mClient) {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										super.onSuccess(statusCode, headers,
												responseBody);
										if (responseBody != null) {
											String body = new String(
													responseBody);
											if (StringUtil.isNotBlank(body)) {
												Log.i("VertifySMSArrivedReq onSuccess",
														body);
											}

										}

									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										super.onFailure(statusCode, headers,
												responseBody, error);
										if (responseBody != null) {
											String body = new String(
													responseBody);
											if (StringUtil.isNotBlank(body)) {
												Log.i("VertifySMSArrivedReq onFailure",
														body);
											}
										}

									}
								});

						if (mGetMsgCode != null) {

							// Removes any queued scan; cancelSumbit also puts mEndTimes back to
							// 60.
							cancelSumbit(mGetMsgCode);
						}

						// find takes the first run of six letters or digits anywhere in the body,
						// even inside a longer word; "code 482913" gives 482913.
						Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
						Matcher matcher = pattern.matcher(body);
						if (matcher.find()) { // 找到就ok
							mMsgIsFind = true; // 找到短信就延迟自动信息收集task,并且填上短信找到的验证码
							// Zero makes the next countdown tick call resetCountDown, restoring
							// the button.
							mEndTimes = 0; // 提前结束timetask,用于与用户的交互
							mSmsCode.setText(matcher.group());
							CommonUtil.setEtCussorPosition(mSmsCode);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed whether or not reading throws; exceptions are only printed.
				if (mCursor != null) {
					mCursor.close();
				}

			}
		}
	}

	/**
	 * 验证手机格式
	 */
	private boolean checkPhoneFail(String phone) {
		// Returns true, after showing a message, when the number is unusable. The pattern wants 11
		// digits starting 13x, 15x, 18x, 170 or 177: 13812345678 passes, 17112345678 fails.
		if (StringUtil.isNotBlank(phone)) {
			String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher mobileMatcher = pattern.matcher(phone);
			if (!mobileMatcher.find()) {
				CommonUtil.toast(getActivity(), R.string.login_phone_error);
				return true;
			}
		} else {
			CommonUtil.toast(getActivity(), R.string.login_phone_empty);
			return true;
		}

		return false;
	}

	/**
	 * Checks the phone again and shows the tip dialog before sending phone, code and uuid; the
	 * dialog is hidden on both outcomes.
	 */
	private void register(String phone, String code) {
		if (checkPhoneFail(phone)) {
			return;
		}
		mPhone = phone;
		showTipDialog();

		BindReq req = new BindReq();
		req.setMobile(phone);
		req.setSmsCode(code);
		req.setUuid(mApplication.uuid);

		mClient.bind(req, new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				hideTipDidalog();
				CommonUtil.toast(getActivity(), R.string.register_check_failure);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				hideTipDidalog();
				if (responseBody != null && responseBody.length > 0) {
					String json = new String(responseBody);
					CommonBooleanResp resp = mGson.fromJson(json,
							CommonBooleanResp.class);

					if (resp != null) {
						switch (resp.getErrorCode()) {
						// A 200 with data true records the phone on the application's user info,
						// saves it through UserDao and closes the host with RESULT_OK. A 200 with
						// false shows the bind error, other codes show nothing, and a null parse
						// result shows the check failure.
						case 200:
							if (resp.getData()) {
								UserInfoVO infoVO = mApplication.getUserInfo();
								infoVO.setPhone(mPhone);

								UserDao ud = new UserDao(getActivity());
								ud.addUser(infoVO);
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
								CommonUtil
										.toast(getActivity(),
												getString(R.string.account_sec_btn_success));

							} else {
								CommonUtil.toast(getActivity(),
										getString(R.string.bp_bind_error));

							}

							break;
						default:
							break;
						}
					} else {
						CommonUtil.toast(getActivity(),
								R.string.register_check_failure);

					}

				}
			}
		});
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both runnables are removed so no tick or inbox scan runs after the fragment is
		// destroyed.
		cancelSumbit(mCountDown);
		cancelSumbit(mGetMsgCode);
	}

	/**
	 * Each tick shows the remaining seconds padded to two digits (9 becomes "09", 10 stays 10),
	 * decrements, and reposts itself one second later; from 60 that is 60 ticks before the reset.
	 */
	private final Runnable mCountDown = new Runnable() {

		@Override
		public void run() {

			if (mEndTimes > 0) {
				mCheckButton
						.setText(getString(
								R.string.common_get_sms_code_time,
								mEndTimes < 10 ? "0" + mEndTimes : mEndTimes));
				mEndTimes--;
				submit(this, 1000L);
			} else {
				resetCountDown();
			}
		}
	};

	void startCountDown() {
		// Cleared so the inbox scans started by the ticks run again for this new code.
		mMsgIsFind = false;
		submit(mCountDown);
	}

	void resetCountDown() {
		mEndTimes = 60;
		mCheckButton.setText(R.string.common_get_sms_code);
		mCheckButton.setEnabled(true);
		cancelSumbit(mCountDown);
	}

	protected void submit(Runnable r) {
		submit(r, 0);
	}

	/**
	 * A positive delay also posts mGetMsgCode at once, which is how each countdown tick triggers
	 * one inbox scan; that inner call has zero delay, so it does not recurse.
	 */
	protected void submit(Runnable r, long delay) {
		if (delay > 0) {
			mHandler.postDelayed(r, delay);
			submit(mGetMsgCode);
		} else {
			mHandler.post(r);
		}
	}

	protected void cancelSumbit(Runnable r) {
		mEndTimes = 60;
		mHandler.removeCallbacks(r);
	}

	/**
	 * 获取收件箱短信数据
	 */
	private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * Runs one inbox scan; every delayed submit call posts it, and getSmsFromPhone and onDestroy
	 * remove it.
	 */
	private final Runnable mGetMsgCode = new Runnable() {

		@Override
		public void run() {

			getSmsFromPhone();

		}
	};
}
