/*
 * Runs the login screen, with a phone-and-password path and a third-party path started through
 * ShareHelper. Either path checks its input, shows a progress dialog and calls dectectServer
 * first. That call's success callback picks the next step from the detect-type string:
 * moblieLogin, openLogin, or getSessionAuth once openLogin has succeeded. Third-party results come
 * back through ShareHelper callbacks, are posted to handler and handled in handleMessage before
 * Login starts the chain. Each successful path stores the user in mApplication and UserDao and
 * then closes the screen, while each failure removes the dialog and shows a toast.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.commons.AConstants.LOGIN_TYPE;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.DeviceInfo;
import com.dalrotia.app.yuris.domain.req.LoginReq;
import com.dalrotia.app.yuris.domain.req.RecordDeviceReq;
import com.dalrotia.app.yuris.domain.req.SendSmsCodeErrLog;
import com.dalrotia.app.yuris.domain.resp.GetSessionAuthResp;
import com.dalrotia.app.yuris.domain.resp.LoginResp;
import com.dalrotia.app.yuris.domain.vo.UserBind;
import com.dalrotia.app.yuris.domain.vo.UserInfoExVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.share.IShareResultListener;
import com.dalrotia.app.yuris.share.Platform;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.MainActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements Handler.Callback,
		DialogInterface.OnCancelListener, BaseActivity.OnBackListener {

	/**
	 * Extra key and value sent to ImgCodeActivity so it opens in find-password mode.
	 */
	public static final String PAGE_TYPE = "page_type";
	public static final String find_pwd = "find_pwd";
	protected static final String TAG = "LoginActivity";
	protected Handler handler;
	private EditText mMobile, mPassword;
	private InputMethodManager mImm;
	private String mPhone, mPwd;
	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog maps each one to a TipDialog with
	 * its own message.
	 */
	private static final int DIALOG_LOGIN = 512;
	private static final int DIALOG_AUTH = 513;
	/**
	 * User object shared across the async steps. onCreate replaces it with an empty one on
	 * relogin, handleMessage fills it with third-party profile data, openLogin reads it, and
	 * getSessionAuth reloads it from mApplication.
	 */
	private UserInfoVO mUserInfo;
	private boolean isRelogin;
	/**
	 * Compared with Message.what in handleMessage. The messages posted by loginQq never set what,
	 * so it stays 0 and they always take the other branch.
	 */
	private int ERR_LOG_MSG = 1;
	/**
	 * 服务器返回密令检查是否正常
	 */
	private String DETECT_TYPE_MOBILE_LOGIN = "login>> url:"
			+ AConstants.getIpAddr("signin_check");
	/**
	 * These strings are both the log text that dectectServer sends and the tag its success
	 * callback compares by reference, so callers must pass these exact fields and not equal
	 * strings built elsewhere.
	 */
	private String DETECT_TYPE_OPEN_LOGIN = "login>> url:"
			+ AConstants.getIpAddr("open_login");
	private String DETECT_TYPE_SessionAuth = "SessionAuth>> url:"
			+ AConstants.getIpAddr("getJessionIdAndAuthToken");

	/**
	 * Shared listener for the screen's buttons. The login and third-party actions check the
	 * network first and only show a toast when it is down.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_login:
				if (SystemUtils.checkConnection(LoginActivity.this)) {
					login();
				} else {
					CommonUtil.toast(LoginActivity.this,
							R.string.toast_network_unavaiable);
				}
				break;
			case R.id.login_find_pwd:
				Intent intent = new Intent(LoginActivity.this, ImgCodeActivity.class);
				intent.putExtra(PAGE_TYPE, find_pwd);
				intent.putExtra("ACTIVITY_IMGCODE_TYPE", 1);
				// Request codes 1 and 2 are the only ones onActivityResult acts on, for the
				// find-password and register flows.
				startActivityForResult(intent, 1);
				break;
			case R.id.login_register:
				Intent it = new Intent(LoginActivity.this, ImgCodeActivity.class);
				it.putExtra("ACTIVITY_IMGCODE_TYPE", 2);
				startActivityForResult(it, 2);
				break;
			case R.id.buttonQQ:
				hideInput();
				if (SystemUtils.checkConnection(LoginActivity.this)) {
					// The auth dialog stays up until handleMessage receives the third-party result
					// and removes it.
					showDialog(DIALOG_AUTH);
					loginQq();
				} else {
					CommonUtil.toast(LoginActivity.this,
							R.string.toast_network_unavaiable);
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.login_title);
		// Sends the title-bar back action to onBack, so the keyboard is hidden before the screen
		// finishes.
		setOnBackListener(this);

	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.buttonSina).setOnClickListener(mListener);
		findViewById(R.id.buttonQQ).setOnClickListener(mListener);
		findViewById(R.id.login_login).setOnClickListener(mListener);
		TextView btregister = (TextView) findViewById(R.id.login_register);
        btregister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btregister.getPaint().setAntiAlias(true);
		btregister.setOnClickListener(mListener);
		TextView btpwd = (TextView) findViewById(R.id.login_find_pwd);
        btpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btpwd.getPaint().setAntiAlias(true);
		btpwd.setOnClickListener(mListener);
		mMobile = (EditText) findViewById(R.id.login_mobile_number);
		mPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_find_pwd).setOnClickListener(mListener);
	}

	@Override
	public void onBack() {
		hideInput();
		toFinish();
	}
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// mMobile is dereferenced below, so the view setup that binds it must have run by the time
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		// Bound to this activity as its Callback, so every posted message ends up in
		// handleMessage.
		handler = new Handler(this);
		Log.i(TAG, "onCreate");
	    mUserInfo = mApplication.getUserInfo();
	    
	    Intent it = getIntent();
	    if(it != null){
	    	isRelogin = it.getBooleanExtra("relogin", false);
	    	// A relogin wipes the stored users and installs an empty UserInfoVO. A later openLogin
	    	// then sends a blank id unless handleMessage has filled one in.
	    	if(isRelogin){
	    		UserDao ud = new UserDao(this);
	    		ud.clear();
	    		mUserInfo = new UserInfoVO();
	    		mApplication.setUserInfo(mUserInfo);
	    	}
	    }

		mImm = (InputMethodManager) mMobile.getContext()
				.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		toggleInput();
	}

	private void toggleInput() {
		mMobile.requestFocus();
		// SHOW_FORCED opens the keyboard on the phone field as soon as the screen appears.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

	private void hideInput() {
		// Focus is moved to mMobile so its window token is available for closing the keyboard.
		mMobile.requestFocus();
		mImm.hideSoftInputFromWindow(mMobile.getWindowToken(), 0);
	}

	/**
	 * Returns true on failure, after showing the matching toast. The pattern needs exactly 11
	 * digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For example 13812345678
	 * passes, but 12812345678 fails on its second digit.
	 */
	private boolean checkPhoneFail(String mobile) {
		boolean fail = true;

		if (StringUtil.isNotBlank(mobile)) {
			Pattern pattern = Pattern.compile("^1((3|4|5|7|8)\\d)\\d{8}$");
			Matcher m;
			m = pattern.matcher(mobile);

			if (!m.find()) {
				mMobile.requestFocus();
				CommonUtil.toast(this, R.string.login_phone_error);
			} else {
				fail = false;
			}
		} else {
			CommonUtil.toast(this, R.string.login_phone_empty);
		}

		return fail;
	}

	private void login() {
		mPhone = mMobile.getText().toString().trim();
		mPwd = mPassword.getText().toString().trim();

		// The || short-circuits, so the password is checked only once the phone passes, and at
		// most one toast appears.
		if (checkPhoneFail(mPhone) || checkPwdFail(mPwd)) {

		} else {
			// 检查服务器密钥是否正确
			hideInput();
			showDialog(DIALOG_LOGIN);
			// The server check comes before the real login; its success callback calls moblieLogin
			// with the mPhone and mPwd stored above.
			dectectServer(DETECT_TYPE_MOBILE_LOGIN, null, null);
		}
	}

	private boolean checkPwdFail(String pwd) {
		boolean fail = true;

		if (StringUtil.isNotBlank(pwd)) {
			// Length must be between 6 and 18 inclusive, so "12345" fails and an 18-character
			// password passes.
			if (pwd.length() < 6 || pwd.length() > 18) {
				mPassword.requestFocus();
				CommonUtil.toast(this, R.string.login_pwd_error);
			} else {
				fail = false;
			}
		} else {
			CommonUtil.toast(this, R.string.login_pwd_empty);
		}
		return fail;
	}

	/**检查服务器密钥是否正确
	 */
	public void dectectServer(final String detectType, final String openId, final String source) {
		SendSmsCodeErrLog req = new SendSmsCodeErrLog();
		// The detect-type string goes to the server as the log message, so each kind of login
		// leaves a different entry.
		req.setErrLogMsg(detectType);
		mClient.dectectServer(req,
				new AustriaAsynchResponseHandler(mClient) {

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						// Only DIALOG_LOGIN is removed here. On the third-party path the auth
						// dialog was already removed in handleMessage.
						removeDialog(DIALOG_LOGIN);
						CommonUtil.toast(getBaseContext(),
								R.string.toast_request_fail);
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						// Reference comparison; a detect type that matches none of the three
						// fields does nothing after success, and the dialog stays up.
						if(detectType == DETECT_TYPE_MOBILE_LOGIN){
							moblieLogin(mPhone, mPwd);
						}else if(detectType == DETECT_TYPE_OPEN_LOGIN){
							openLogin(openId, source);
						}else if(detectType == DETECT_TYPE_SessionAuth){
							getSessionAuth();
						}
					}
				});
	}
	
	/**
	 * Sends the third-party identity and profile gathered in mUserInfo. mUserInfo must be
	 * non-null, which handleMessage ensures before calling Login.
	 */
	public void openLogin(final String openId, final String source){
		LoginReq req = new LoginReq();
		req.setUserId(mUserInfo.getId());
		req.setUuid(mApplication.uuid);
		req.setOpenId(openId);
		req.setDeviceType("Android");
		
		// The device code is built only once and then cached on mUserInfo for later requests.
		if(StringUtil.isBlank(mUserInfo.getDeviceCode())){
			mUserInfo.setDeviceCode(getDeviceCode());
		}
		req.setDeviceCode(mUserInfo.getDeviceCode());
		req.setNickName(mUserInfo.getNickName());
		req.setPicUrl(mUserInfo.getPicUrl());
		req.setSource(source);
		mClient.login(req,
				new AustriaAsynchResponseHandler(mClient) {

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
						LogUtil.d("login error");
						if (body != null && body.length > 0) {
							LogUtil.d("login error status =" + status + ", body="
									+ new String(body));
						}
						removeDialog(DIALOG_LOGIN);
						CommonUtil.toast(getBaseContext(),
								R.string.toast_login_fail);
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);

						LogUtil.d("login success");
						
						if (body != null && body.length > 0) {
							String json = new String(body);
							LoginResp resp = mGson.fromJson(json,
									LoginResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case HttpURLConnection.HTTP_OK:
									UserInfoExVO infoVO = resp.getData();
									List<UserBind> list = infoVO.getUserBindList();
									
									// Copies each bound account onto infoVO by source, ignoring
									// case. For the qq binding, the locally known picture and
									// nickname fill in when the server sent empty ones.
									for (UserBind userBind : list) {
										if(StringUtil.isNotEmpty(userBind.getSource())){
											if(userBind.getSource().equalsIgnoreCase(LOGIN_TYPE.qq.name())){
												infoVO.setOpenIdqq(userBind.getOpenId());
												infoVO.setSourceqq(userBind.getSource());
												
												if(TextUtils.isEmpty(userBind.getPicUrl()) && mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getPicUrl())){
													infoVO.setPicqq(mUserInfo.getPicUrl());
												}else{
													infoVO.setPicqq(userBind.getPicUrl());
												}
												
												
												
												if(TextUtils.isEmpty(userBind.getNickName()) && mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getNickName())){
													infoVO.setNameqq(mUserInfo.getNickName());
												}else{
													infoVO.setNameqq(userBind.getNickName());
												}

											}else if(userBind.getSource().equalsIgnoreCase(LOGIN_TYPE.weibo.name())){
												infoVO.setOpenIdwb(userBind.getOpenId());
												infoVO.setSourcewb(userBind.getSource());
												infoVO.setPicwb(userBind.getPicUrl());
												infoVO.setNamewb(userBind.getNickName());
											}
										}
									}
									
									// Any source other than weibo (ignoring case) records the
									// login type as qq.
									if(source.equalsIgnoreCase(LOGIN_TYPE.weibo.name())){
										infoVO.setLogintype(LOGIN_TYPE.weibo.name());
									}else{
										infoVO.setLogintype(LOGIN_TYPE.qq.name());
									}

									mApplication.setUserInfo(infoVO);
									// The return skips the removeDialog below, so the login dialog
									// stays up until getSessionAuth finishes.
									dectectServer(DETECT_TYPE_SessionAuth, null, null);
									return;
								default:
									CommonUtil.toast(getBaseContext(),
											R.string.toast_login_fail);
									break;
								}
							}
						} else {
							CommonUtil.toast(getBaseContext(),
									R.string.toast_login_fail);
						}
						
						// Reached when the error code is not HTTP_OK or the body is empty, after
						// the failure toast.
						removeDialog(DIALOG_LOGIN);

					}
				});
	}

	public void moblieLogin(final String mobile, String pwd) {

			// The password is hashed with MD5Utils.md5 before it is sent; the raw value is not
			// passed on.
			mClient.relogin(mobile, MD5Utils.md5(pwd),
					new AustriaAsynchResponseHandler(mClient) {

						@Override
						public void onFailure(int status, Header[] headers,
								byte[] body, Throwable arg3) {
							super.onFailure(status, headers, body, arg3);
							
							if (body != null && body.length > 0) {
								LogUtil.d("login error status =" + status + ", body="
										+ new String(body));
							}
							removeDialog(DIALOG_LOGIN);
							CommonUtil.toast(getBaseContext(),
									R.string.toast_login_fail);
						}

						@Override
						public void onSuccess(int status, Header[] headers,
								byte[] body) {
							super.onSuccess(status, headers, body);
							// The dialog is removed before the body is parsed, so it closes
							// whatever the outcome.
							removeDialog(DIALOG_LOGIN);
							if (body != null && body.length > 0) {
								String json = new String(body);
								LoginResp resp = mGson.fromJson(json,
										LoginResp.class);
								if (resp != null) {
									switch (resp.getErrorCode()) {
									case HttpURLConnection.HTTP_OK:
										UserInfoExVO infoVO = resp.getData();
										if (infoVO != null) {
											infoVO.setIsFirst("false");
											List<UserBind> list = infoVO.getUserBindList();
											
											// Copies the qq and weibo bindings onto infoVO without
											// any local fallback, unlike openLogin.
											for (UserBind userBind : list) {
												if(StringUtil.isNotEmpty(userBind.getSource())){
													if(userBind.getSource().equalsIgnoreCase(LOGIN_TYPE.qq.name())){
														infoVO.setOpenIdqq(userBind.getOpenId());
														infoVO.setSourceqq(userBind.getSource());
														infoVO.setPicqq(userBind.getPicUrl());
														infoVO.setNameqq(userBind.getNickName());
													}else if(userBind.getSource().equalsIgnoreCase(LOGIN_TYPE.weibo.name())){
														infoVO.setOpenIdwb(userBind.getOpenId());
														infoVO.setSourcewb(userBind.getSource());
														infoVO.setPicwb(userBind.getPicUrl());
														infoVO.setNamewb(userBind.getNickName());
													}
												}
											}
											infoVO.setLogintype(LOGIN_TYPE.mobile.name());
											mApplication.setUserInfo(infoVO);
											
											UserDao ud = new UserDao(LoginActivity.this);
											// The user is saved to the database here directly,
											// because this path skips getSessionAuth.
											ud.addUser(infoVO);
											
										/** 上传设备信息 */
											recordDeviceInfo();
											toFinish();
											
										}
										// If data is null this also returns, with no toast, and
										// the screen stays open.
										return;
									default:
										CommonUtil.toast(getBaseContext(),
												R.string.toast_login_fail);
										break;
									}
								}
							} else {
								CommonUtil.toast(getBaseContext(),
										R.string.toast_login_fail);
							}
						}
					});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishing either the find-password or the register flow with RESULT_OK goes straight to
		// MainActivity and closes this screen; other results are ignored.
		if(Activity.RESULT_OK == resultCode && (1 == requestCode || 2 == requestCode)){
			startActivity(new Intent(this, MainActivity.class));
			toFinish();
		}
	}
	
	private void loginQq() {
		// Each callback becomes a Message whose arg1 encodes the outcome: 1 complete, 2 failure, 3
		// cancel. The Platform is carried in obj.
		ShareHelper.getInstance().loginQQ(this, new IShareResultListener() {

			public void onComplete(Platform plat) {
				System.out.println("回调：" + plat.toString());
				Message msg = new Message();
				msg.arg1 = 1;
				msg.obj = plat;
				handler.sendMessage(msg);
			}

			public void onFailure(Platform plat) {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj = plat;
				handler.sendMessage(msg);
			}

			public void onCancel(Platform plat) {
				Message msg = new Message();
				msg.arg1 = 3;
				msg.obj = plat;
				handler.sendMessage(msg);
			}
		});

	}

	public boolean handleMessage(Message msg) {
		if(msg.what == ERR_LOG_MSG){
			SendSmsCodeErrLog req = new SendSmsCodeErrLog();
			// Expects obj to be set, since its text becomes the logged message.
			req.setErrLogMsg(msg.obj.toString());
			mClient.sendSmsCodeErrLog(req,
					new AustriaAsynchResponseHandler(mClient) {

						@Override
						public void onFailure(int status, Header[] headers,
								byte[] body, Throwable e) {
							Log.d("sendSmsCodeErrLog onFailure", " " + String.valueOf(status) + " " + new String(body));
						}

						@Override
						public void onSuccess(int status, Header[] headers,
								byte[] body) {
							Log.d("sendSmsCodeErrLog onSuccess", " " + String.valueOf(status) + " " + new String(body));
						}
					});
		}else{
			Platform plat = (Platform) msg.obj;
			// The auth dialog is removed for every outcome. Only arg1 1 goes on to log in, so
			// failure and cancel end with no message.
			removeDialog(DIALOG_AUTH);
			switch (msg.arg1) {
			case 1:
				if (mUserInfo == null) {
					mUserInfo = new UserInfoVO();
				}

				String openId = plat.getUserId();
				mUserInfo.setNickName(plat.getUserName());
				mUserInfo.setPicUrl(plat.getUserIcon());
				if (StringUtil.isNotBlank(openId)) {
					// The platform user id becomes the user id only when none is set yet, for
					// example after a relogin cleared it.
					if(TextUtils.isEmpty(mUserInfo.getId())){
						mUserInfo.setId(openId);
					}
					// A platform named "SinaWeibo" is sent with source "sina"; any other name is
					// treated as qq.
					if(plat.getPlatName().equals("SinaWeibo")){
						mUserInfo.setOpenIdwb(openId);
						mUserInfo.setSourcewb("sina");
						Login(plat.getUserId(), "sina");
					}else{
						mUserInfo.setOpenIdqq(openId);
						mUserInfo.setSourceqq("qq");
						Login(plat.getUserId(), "qq");
					}
				}
				break;
			default:
				break;
			}
		}
		// Returning false lets Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * Joins imei and imsi with an underscore, for example "<imei>_<imsi>".
	 */
	private String getDeviceCode() {
		StringBuilder sb = new StringBuilder();
		DeviceInfo info = SystemUtils.initDeviceInfo(this);
		sb.append(info.imei).append("_").append(info.imsi);
		return sb.toString();
	}

	/**
	 * Starts the third-party chain: dectectServer, then openLogin, then getSessionAuth, all under
	 * one login dialog.
	 */
	private void Login(String openId, String source) {
		showDialog(DIALOG_LOGIN);
		dectectServer(DETECT_TYPE_OPEN_LOGIN, openId, source);
	}

	/** 上传设备信息 */
	private void recordDeviceInfo() {
		// The request holds only the device type and app uuid, and both callbacks just defer to
		// the base handler.
		RecordDeviceReq req = new RecordDeviceReq();
		req.setDevice("Android");
		req.setUuid(mApplication.uuid);
		mClient.recordDeviceDInfo(req,
				new AustriaAsynchResponseHandler(mClient) {
					@Override
					public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
					}

					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
					}
				});
	}
	
	/**
	 * Last step of third-party login. It stores the user only when the server confirms the
	 * session.
	 */
	private void getSessionAuth(){
		mClient.getSessionAuth(
				new AustriaAsynchResponseHandler(mClient) {

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
						LogUtil.d("login error");
						if (body != null && body.length > 0) {
							LogUtil.d("login error status =" + status + ", body="
									+ new String(body));
						}
						removeDialog(DIALOG_LOGIN);
						CommonUtil.toast(getBaseContext(),
								R.string.toast_login_fail);
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);

						LogUtil.d("login success");
						
						removeDialog(DIALOG_LOGIN);
						if (body != null && body.length > 0) {
							String json = new String(body);
							GetSessionAuthResp resp = mGson.fromJson(json,
									GetSessionAuthResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case HttpURLConnection.HTTP_OK:
									// The boolean data must be true. The user saved here is
									// whatever openLogin put into mApplication.
									if(resp.getData()){
										mUserInfo = mApplication.getUserInfo();
										UserDao ud = new UserDao(LoginActivity.this);
										ud.addUser(mUserInfo);
										
										toFinish();
										return;
									}else{
										CommonUtil.toast(getBaseContext(),
												R.string.toast_login_fail);
										return;
									}
									
								default:
									break;
								}
							}
						}
						// Reached when the error code is not HTTP_OK, the response parses to null
						// or the body is empty.
						CommonUtil.toast(getBaseContext(),
								R.string.toast_login_fail);
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-down exit animation as toFinish.
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}

	private void toFinish() {
		finish();
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOGIN:
			dialog = new TipDialog(this, getString(R.string.toast_login_ing));
			break;
		case DIALOG_AUTH:
			dialog = new TipDialog(this, getString(R.string.toast_request_ing));
			break;
		default:
			// Ids other than the two dialogs defined here fall back to the superclass.
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}
}
