/*
 * Shows which phone number and QQ account are bound to the current user, and starts binding for
 * either. The BaseActivity hooks set the title, take the application's UserInfoVO and wire the two
 * buttons. Every resume then hides each button whose binding is already present. The phone button
 * hands off to ImgCodeActivity. The QQ button runs a ShareHelper QQ login, and a non-blank open id
 * from it goes to the server through bindOpen, whose success updates this user, the application
 * copy and the UserDao store.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.BindOpenReq;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.share.IShareResultListener;
import com.dalrotia.app.yuris.share.Platform;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.login.ImgCodeActivity;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;

import org.apache.http.Header;

public class AccountSecActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView mMobile, mQQ;
	private Button mMobileBtn, mQQBtn;
	/**
	 * Taken once in initTop from the application; read by both bind checks and written after a
	 * successful QQ bind.
	 */
	private UserInfoVO mUserInfo;
	private WaitDialog mDialog;
	/**
	 * Sent as the page_type extra when ImgCodeActivity is started for phone binding.
	 */
	public static final String bind = "bind";

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.account_sec_title);
		mUserInfo = mApplication.getUserInfo();
		mDialog = new WaitDialog(this);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_account_sec);
	}

	@Override
	protected void initViews() {
		mMobile = (TextView) findViewById(R.id.accout_sec_bing_phone_detail);
		mQQ = (TextView) findViewById(R.id.accout_sec_bing_qq_detail);
		mMobileBtn = (Button) findViewById(R.id.accout_sec_bing_phone_btn);
		mQQBtn = (Button) findViewById(R.id.accout_sec_bing_qq_btn);
		mMobileBtn.setOnClickListener(this);
		mQQBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on each resume, but both checks only hide buttons and show details, never the
		// reverse, so views keep their layout state until a binding appears.
		setBindPhone();
		setBindQQ();
	}

	private void setBindPhone() {
		if (mUserInfo != null && StringUtil.isNotBlank(mUserInfo.getPhone())) {
			mMobile.setVisibility(View.VISIBLE);
			mMobile.setText(mUserInfo.getPhone());
			mMobileBtn.setVisibility(View.GONE);
		}
	}

	private void setBindQQ() {
		if (mUserInfo != null && StringUtil.isNotBlank(mUserInfo.getSourceqq())) {
			// Needs both a non-blank source and a non-empty open id; only visibility changes here,
			// and the detail view keeps its layout text.
			if (!TextUtils.isEmpty(mUserInfo.getOpenIdqq())) {
				mQQ.setVisibility(View.VISIBLE);
				mQQBtn.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.accout_sec_bing_phone_btn:
			// The image-code step starts only when the user has no phone yet;
			// ACTIVITY_IMGCODE_TYPE is passed as 3.
			if (StringUtil.isBlank(mUserInfo.getPhone())) {
				Intent intent = new Intent(this, ImgCodeActivity.class);
				intent.putExtra("page_type", bind);
				intent.putExtra("ACTIVITY_IMGCODE_TYPE", 3);
				startActivity(intent);
			}
			break;
		case R.id.accout_sec_bing_qq_btn:
			// Offline taps only show a toast and never start the QQ login.
			if (SystemUtils.checkConnection(this)) {
				bindQq();
			} else {
				CommonUtil.toast(this, R.string.toast_network_unavaiable);
			}

			break;
		}

	}

	private void bindQq() {
		mDialog.showMsg();
		ShareHelper.getInstance().loginQQ(this, new IShareResultListener() {
			@Override
			public void onComplete(Platform plat) {
				// Each of the three callbacks dismisses the wait dialog first. Nickname and avatar
				// are copied onto the application's user info, and the server bind runs only for a
				// non-blank open id; otherwise nothing more is shown.
				mDialog.dissmiss();
				UserInfoVO info = mApplication.getUserInfo();
				String openId = plat.getUserId();
				info.setNickName(plat.getUserName());
				info.setPicUrl(plat.getUserIcon());
				if (StringUtil.isNotBlank(openId)) {
					bindOpen(openId, "authQQ");
				}
			}

			@Override
			public void onFailure(Platform plat) {
				mDialog.dissmiss();
				CommonUtil.toast(AccountSecActivity.this, "绑定失败");
			}

			@Override
			public void onCancel(Platform plat) {
				mDialog.dissmiss();
				CommonUtil.toast(AccountSecActivity.this, "取消绑定");

			}
		});
	}

	private void bindOpen(final String openid, final String source) {
		final BindOpenReq req = new BindOpenReq();
		req.setUuid(mApplication.uuid);
		req.setOpenid(openid);
		req.setSource(source);

		mClient.bindOpen(req, new FaithAsynchRspHandler(this, true) {
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				CommonBooleanResp resp = mGson.fromJson(jsonStr,
						CommonBooleanResp.class);
				if (resp != null) {
					// A 200 with data true applies the binding locally; a 200 with false, or a
					// null response, shows the failure message; 11102 shows its own message; any
					// other code shows nothing.
					switch (resp.getErrorCode()) {
					case 200:
						if (resp.getData()) {
							mUserInfo.setSourceqq(source);
							mUserInfo.setOpenIdqq(openid);
							setBindQQ();
							CommonUtil.toast(AccountSecActivity.this,
									R.string.account_sec_btn_success);
							// The stored user row is replaced by deleting and re-adding it after
							// the application copy is updated.
							mApplication.setUserInfo(mUserInfo);
							UserDao ud = new UserDao(AccountSecActivity.this);
							ud.deleteUser(mUserInfo);
							ud.addUser(mUserInfo);

						} else {
							CommonUtil.toast(
									AccountSecActivity.this,
									AccountSecActivity.this
											.getString(R.string.account_sec_btn_faild));
						}
						break;
					case 11102:
						CommonUtil.toast(
								AccountSecActivity.this,
								AccountSecActivity.this
										.getString(R.string.asf_bind_open_error));
						break;

					default:
						break;
					}
				} else {// 后台错误信息
					CommonUtil.toast(AccountSecActivity.this,
							R.string.account_sec_btn_faild);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				CommonUtil.toast(AccountSecActivity.this,
						R.string.account_sec_btn_faild);
			}
		});
	}
}
