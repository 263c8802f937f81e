package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.resp.MsgNumResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.ToPhaseOutActivity_;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.update.UpgradeThread;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.obtaren.cstlib.anim.Rotate3dAnimation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * @remark 设置
 */
@EActivity(R.layout.activity_more_new)
public class MoreNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewById(R.id.id_moreRefeshV)
	SwipeRefreshLayout swipeV;
	@ViewById(R.id.id_moreHeadV)
	View headV;
	@ViewById(R.id.id_userHead)
	OvalImageView userHead;
	@ViewById(R.id.id_nickName)
	TextView nickName;
	@ViewById(R.id.id_account)
	TextView account;
	@ViewById(R.id.id_invateCode)
	TextView invateCode;

	@ViewById(R.id.id_notLogin)
	ViewStub notLoginV;
	@ViewById(R.id.id_alreadyLogin)
	ViewStub alreadyLogin;
	@ViewById(R.id.more_exit_btn)
	View exitView;
	@ViewById(R.id.id_accountLayout)
	View accountView;
	private UserInfoVO mUserInfo;
	private SettingsPreferences mPreferences;
	private ImageView verImg;
	private TextView verName, msgNum;
	private View ipconfigView;
	private YurisDialog mYurisDialog;

	@Override
	protected void initTop() {
		enableTop(false);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		mUserInfo = mApplication.getUserInfo();
		mPreferences = mApplication.getPreferences();
		mYurisDialog  = new YurisDialog(this, YurisDialog.DlgAction.copyInvateCode.name());
	}

	@AfterViews
	void viewInitEnd() {
		swipeV.setOnRefreshListener(this);
		swipeV.setColorScheme(R.color.color_E2403A, R.color.color_fafafa,
				R.color.color_4A90E2, R.color.color_666666);
		notLoginV.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				verImg = (ImageView) inflated.findViewById(R.id.id_verImg);
				verName = (TextView) inflated.findViewById(R.id.id_verName);
				ipconfigView = inflated.findViewById(R.id.id_ipConfig);
				ipconfigView.setOnClickListener(MoreNewActivity.this);
				View ranklistV = inflated.findViewById(R.id.id_ranklist);
				View oldJxV = inflated.findViewById(R.id.id_oldJx);
				View rule = inflated.findViewById(R.id.id_rule);
				View verUpdate = inflated.findViewById(R.id.id_version);
				ranklistV.setOnClickListener(MoreNewActivity.this);
				oldJxV.setOnClickListener(MoreNewActivity.this);
				rule.setOnClickListener(MoreNewActivity.this);
				verUpdate.setOnClickListener(MoreNewActivity.this);
				// 版本行在ViewStub中，注解绑定时尚未加载，长按在此绑定
				verUpdate.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						checkServerAddrLongClick();
						return true;
					}
				});
			}
		});
		notLoginV.inflate();
		alreadyLogin.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				msgNum = (TextView) inflated.findViewById(R.id.id_msgNum);
				inflated.findViewById(R.id.id_myGroom).setOnClickListener(
						MoreNewActivity.this);
				inflated.findViewById(R.id.id_toufRecord).setOnClickListener(
						MoreNewActivity.this);
				inflated.findViewById(R.id.id_cash).setOnClickListener(
						MoreNewActivity.this);
				inflated.findViewById(R.id.id_feedb).setOnClickListener(
						MoreNewActivity.this);
				inflated.findViewById(R.id.id_msgBtn).setOnClickListener(
						MoreNewActivity.this);
			}
		});
		alreadyLogin.inflate();
		verName.setText(getString(R.string.common_version,
				mApplication.deviceInfo.versionName));

		ipconfigView.setVisibility(View.GONE);
	}

	private boolean isGoLogin;

	@Override
	protected void onResume() {
		super.onResume();
		if (isGoLogin)
			if (mApplication.isLogin()) {
				applyRotation(false);
			} else
				isGoLogin = false;
		else
			refeshData(false);
	}

	@Click({ R.id.id_userHead, R.id.id_nickName,R.id.id_account })
	void needLoginClick(View v) {
		isGoLogin = !mApplication.isLogin();
		if (isGoLogin) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.id_userHead:
			case R.id.id_nickName:
				Intent intent = new Intent(this, PersonalInforn.class);
				intent.putExtra("invate_code", invateCode.getText().toString().trim());
				startActivity(intent);
				break;
			case R.id.id_account:
				startActivity(new Intent(this,AccountSecActivity.class));
				break;
			}
		}
	}

	private void startIntent(boolean needLogin, Intent intent) {
		if (needLogin) {
			isGoLogin = !mApplication.isLogin();
			if (isGoLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else
				startActivity(intent);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_myGroom:// 我上传的图片
			// 需要登录
			startIntent(true, UploadActivity_.intent(this).get());
			break;
		case R.id.id_msgBtn: // 消息提醒
			startIntent(true, new Intent(this, MsgActivity.class));
			break;
		case R.id.id_rule:// 规则说明
			Intent ruleIntent = new Intent();
			ruleIntent.setClass(this, WebActivity.class);
			ruleIntent.putExtra("url",
					AConstants.getHtmlIpAddr("_resources/rule.html"));
			// 不需登录
			startIntent(false, ruleIntent);
			break;
		case R.id.id_toufRecord:// 投放记录
			// 需要登录
			startIntent(true, ToufRecordActivity_.intent(this).get());
			break;
		case R.id.id_cash:// 提现记录
			// 需要登录
			startIntent(true, TiquCashActivity_.intent(this).get());
			break;
		case R.id.id_feedb:// 意见反馈
			// 需要登录
			startIntent(true, FeedbackNewActivity_.intent(this).get());
			break;
		case R.id.id_ranklist:// 排行榜
			startIntent(false, new Intent(this, PaihbActivity.class));
			break;
		case R.id.id_oldJx:// 旧精选
			startIntent(false, ToPhaseOutActivity_.intent(this).get());
			break;
		case R.id.id_version:// 版本升级
			new UpgradeThread(this, true).start();
			break;
		case R.id.id_ipConfig:
			startIntent(false, new Intent(this, IPConfigActivity.class));
			break;
		}
	}

	@Click(R.id.more_exit_btn)
	void exitClick() {
		applyRotation(true);
	}

	@LongClick(R.id.id_invateCode)
	void copyInvateCodeLongClick() {
		String content = invateCode.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {    
			mYurisDialog.setParam(content.substring(4,content.length()));
			mYurisDialog.show();
		}
	}
	void checkServerAddrLongClick() {
		CommonUtil.toast(mApplication, "当前服务器地址："+AConstants.ADDR_HOST);
	}
	/**
	 * 为视图添加3D旋转效果
	 * 
	 */
	private void applyRotation(final Boolean isExit) {
		userHead.post(new Runnable() {

			@Override
			public void run() {
				// 计算中心点
				final float centerX = userHead.getWidth() / 2;
				final float centerY = userHead.getHeight() / 2;
				final float depthZ = 310.0f;// 深度
				final float fromDegree = isExit ? 0.0f : 360.0f;
				final float targetDegree = isExit ? 90f : 270f;
				if (!isExit)
					isGoLogin = false;
				final Rotate3dAnimation rotation = new Rotate3dAnimation(
						fromDegree, targetDegree, centerX, centerY, depthZ,
						false);
				rotation.setDuration(500);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new AccelerateInterpolator());
				rotation.setAnimationListener(new DisplayNextView(isExit,
						centerX, centerY));

				userHead.startAnimation(rotation);
			}
		});
	}

	/**
	 * 这个类实现了具体的动画监听器
	 * 
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private boolean isExit;
		private float centerX;
		private float centerY;

		public DisplayNextView(Boolean isExit, float centerX, float centerY) {
			this.isExit = isExit;
			this.centerX = centerX;
			this.centerY = centerY;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			userHead.post(new Runnable() {

				@Override
				public void run() {
					Rotate3dAnimation rotation;
					if (isExit) {
						mClient.clearCookie();
						UserDao ud = new UserDao(MoreNewActivity.this);
						ud.clear();

						mApplication.setUserInfo(null);
						rotation = new Rotate3dAnimation(90, 0, centerX,
								centerY, 310.0f, false);
					} else {
						rotation = new Rotate3dAnimation(270, 360, centerX,
								centerY, 310.0f, false);
					}
					refeshData(false);
					rotation.setDuration(500);
					rotation.setFillAfter(!isExit);
					rotation.setInterpolator(new DecelerateInterpolator());
					userHead.startAnimation(rotation);
				}
			});
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public void onRefresh() {
		refeshData(false);
	}

	private void newMessageAmount(boolean isLoading) {
		// 查询未读消息数量
		mClient.newMessageAmount(new FaithAsynchRspHandler(this, isLoading,
				"正在刷新...") {
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				MsgNumResp resp = mGson.fromJson(jsonStr, MsgNumResp.class);
				msgNum.setVisibility(View.GONE);
				if (resp != null && resp.getData() != null
						&& resp.getData().amount > 0) {
					msgNum.setVisibility(View.VISIBLE);
					msgNum.setText(resp.getData().amount + "条新消息");
				}
				swipeV.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeV.setRefreshing(false);
					}
				}, 1000);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable arg3) {
				super.onFailure(status, headers, body, arg3);
				swipeV.postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeV.setRefreshing(false);
					}
				}, 1000);
			}
		});
	}

	private void refeshData(boolean isLoading) {
		if (mApplication.isLogin()) {
			swipeV.setEnabled(true);
			exitView.setVisibility(View.VISIBLE);
			accountView.setVisibility(View.VISIBLE);
			nickName.setBackgroundResource(0);
			newMessageAmount(isLoading);
			mUserInfo = mApplication.getUserInfo();
			account.setText(getString(R.string.str_account, mUserInfo.getPhone()));
			// 邀请码
			invateCode.setText(getString(R.string.str_invate_code,
					mUserInfo.getDecodeUserId()));
			String loginType = mUserInfo.getLogintype();
			if (!TextUtils.isEmpty(mUserInfo.getNickName())) {// 优先显示昵称
				nickName.setText(mUserInfo.getNickName());
			} else if (!TextUtils.isEmpty(loginType)) {
				nickName.setText(loginType.equals(AConstants.LOGIN_TYPE.mobile.name()) ? mUserInfo
						.getPhone() : loginType.equals(AConstants.LOGIN_TYPE.qq.name()) ? mUserInfo
						.getNameqq() : mUserInfo.getNamewb());
			}
			if (TextUtils.isEmpty(mUserInfo.getPhone())) {
				account.setText(getString(R.string.str_account, nickName.getText()));// 账号显示实际登录名
			}
			if (!TextUtils.isEmpty(mUserInfo.getPicUrl())) {
				mImageLoader.displayImage(mUserInfo.getPicUrl(), userHead,
						mOptions);
			} else if (!TextUtils.isEmpty(loginType)) {
				mImageLoader.displayImage(
						loginType.equals(AConstants.LOGIN_TYPE.qq.name()) ? mUserInfo
								.getPicqq() : mUserInfo.getPicwb(), userHead,
						mOptions);
			}

		} else {
			swipeV.setEnabled(false);
			exitView.setVisibility(View.GONE);
			accountView.setVisibility(View.GONE);
			nickName.setBackgroundResource(R.drawable.btn_login_bianx_white_bg);
			nickName.setText(R.string.more_register_login);
			userHead.setImageResource(R.drawable.share_default);

			swipeV.postDelayed(new Runnable() {

				@Override
				public void run() {
					swipeV.setRefreshing(false);
				}
			}, 1500);
		}
		verImg.setVisibility(this.mPreferences.getIsUpdate() ? View.VISIBLE
				: View.GONE);

	}

}
