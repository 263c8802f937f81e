/*
 * Shows a task's HTML content in a WebView, with its reward texts and a bottom banner ad, and lets
 * a logged-in user share it. initDatas reads the task id and an activity-content flag from the
 * intent and fetches the task. On success the prize labels and page are filled and the share
 * button appears. Tapping share opens a dialog whose callback requests a signed forward payload
 * and opens the share UI. When a share activity returns complete, a second signed request reports
 * the platform and may play a gold-coin animation. Both signatures use mUserid, which onResume
 * refreshes.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.BroadcastGenerateExResp;
import com.dalrotia.app.yuris.domain.resp.ForwardeResp;
import com.dalrotia.app.yuris.domain.resp.TaskContentResp;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateExVO;
import com.dalrotia.app.yuris.domain.vo.ForwardeVO;
import com.dalrotia.app.yuris.domain.vo.TaskContent;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.extra.ShareContentManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.PCheatDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.RSAUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.jd.jdadsdk.JDBannerAdView;
import com.jd.ui.AdWebView;

import org.apache.http.Header;

import java.io.Serializable;

public class ShareFriendDetailActivity extends BaseActivity {
	private RelativeLayout mRootLayout;
	private WebView mWebView;
	private Button mShare;
	private String mTaskId;
	private TextView mSharePrize;
	private TextView mScanPrize;

	private LinearLayout mGoldAnim;
	private TextView tvGoldAnim;

	private TaskContent mContent;
	private String mUserid;

	private ViewGroup mViewGroup;

	private JDBannerAdView _bannerAdView;
	/**
	 * Banner height as a fraction of screen width; a 1080-pixel-wide screen gives a 162-pixel-high
	 * ad.
	 */
	private static final float mScal = 150f / 1000f;
	/**
	 * Empty or "0" selects reward-amount labels and the gold animation. Any other value shows the
	 * server's forward and view titles instead, and the animation never plays.
	 */
	private String mActivityContent;

	/**
	 * True while no forward request is in flight. getForwordTaskContent clears it and both of its
	 * callbacks set it back, so repeated taps send nothing until a reply arrives.
	 */
	private boolean isLoading = true;

	private ShareContentManager scm = ShareContentManager
			.getInstance();
	private PCheatDialog pDialog;

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.common_share);
	}

	@Override
	protected void initLayouts() {
		mRootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_share_friend_detail, null);
		setContentView(mRootLayout);
		// The loading indicator started here is stopped by either callback of getTaskContent.
		startLoading();
	}

	@Override
	protected void initViews() {
		mViewGroup = (ViewGroup) mRootLayout.findViewById(R.id.sfd_detail);
		mSharePrize = (TextView) mRootLayout.findViewById(R.id.sfd_share_prize);
		mScanPrize = (TextView) mRootLayout.findViewById(R.id.sfd_scan_prize);
		mShare = (Button) mRootLayout.findViewById(R.id.sfd_share_btn);
		mWebView = (WebView) mRootLayout.findViewById(R.id.sfd_webview);
		mGoldAnim = (LinearLayout) mRootLayout
				.findViewById(R.id.sfd_share_gold_anim);
		tvGoldAnim = (TextView) mRootLayout
				.findViewById(R.id.sfd_share_gold_text);
		// Places the banner full width along the bottom of the root layout, 58dp above the edge.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.width = mApplication.mScreenW;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = CommonUtil.dip2px(ShareFriendDetailActivity.this,
				58f);

		_bannerAdView = new JDBannerAdView(this,
				"YOUR_JD_AD_ID", "320x48");
		_bannerAdView.setClosable(true);
		_bannerAdView.loadAds();
		// Casts the banner's root view to a RelativeLayout and takes its first child as the
		// AdWebView. That child is then resized to screen width and mScal times that height.
		AdWebView adWebv = (AdWebView) ((RelativeLayout) _bannerAdView.getView())
				.getChildAt(0);
		ViewGroup.LayoutParams params2 = adWebv.getLayoutParams();
		params2.width = mApplication.mScreenW;
		params2.height = (int) (mApplication.mScreenW * mScal);
		adWebv.setLayoutParams(params2);
		mRootLayout.addView(_bannerAdView.getView(), params);

		initWebView(mWebView);

		mShare.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		mTaskId = getIntent().getStringExtra("activityId");
		if (getIntent().getSerializableExtra("ACTIVITYCONTENT") != null) {
			mActivityContent = (String) getIntent().getSerializableExtra(
					"ACTIVITYCONTENT");
		}
		getTaskContent(mTaskId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		// Read on every resume, so a login completed in LoginActivity is picked up before the next
		// signature is built. It is null while logged out.
		mUserid = mApplication.isLogin() ? mApplication.getUserInfo().getId()
				: null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	private void initWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setUseWideViewPort(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sfd_share_btn:
			// Logged-out users go to LoginActivity instead; when they return, onResume refreshes
			// mUserid.
			if(mApplication.isLogin()){
				pDialog = new PCheatDialog(this, "右滑转发有礼", new ICallback<Object>() {
					@Override
					public void callback(Object type) {
						getForwordTaskContent();		
					}
				});
				pDialog.show();
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		}
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView.
			view.loadUrl(url);
			return true;
		}
	}

	private void getTaskContent(String taskId) {
		mClient.getTaskContent(taskId, new AustriaAsynchResponseHandler(
				mClient) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				stopLoading();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Labels, page and share button are filled only when the body parses with error
				// code 200 and non-null data. stopLoading runs in every case.
				if (responseBody != null && responseBody.length > 0) {
					String json = new String(responseBody);
					TaskContentResp resp = mGson.fromJson(json,
							TaskContentResp.class);
					if (resp != null && resp.getErrorCode() == 200
							&& resp.getData() != null) {
						mContent = resp.getData();
						// Reward mode formats the point values as money into the string templates.
						// The gold label is prepared here with the forward reward for later.
						if (TextUtils.isEmpty(mActivityContent)
								|| mActivityContent.equals("0")) {
							mSharePrize.setText(getString(
									R.string.sfd_share_prize,
									StringUtil
											.scoreTOMoney(mContent.forwardRewardPoints)));
							mScanPrize.setText(getString(
									R.string.sfd_scan_prize,
									StringUtil.scoreTOMoney(mContent.pvRewardPoints)));
							tvGoldAnim
									.setText(getString(
											R.string.sfd_add_gold,
											StringUtil
													.scoreTOMoney(mContent.forwardRewardPoints)));
						} else {
							mSharePrize.setText(mContent.forwardTitle);
							mScanPrize.setText(mContent.viewTitle);
						}

						try {
							mWebView.loadDataWithBaseURL(null,
									mContent.htmContent, "text/html", "UTF-8",
									null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The share button is made visible only after task content has arrived, so
						// onClick cannot run before mContent is set.
						mShare.setVisibility(View.VISIBLE);
					}
				}
				stopLoading();
			}
		});
	}

	private void getForwordTaskContent() {
		// Returns without a request when there is no task id or client, or when a forward request
		// is still pending.
		if (TextUtils.isEmpty(mTaskId) || mClient == null || !isLoading)
			return;
		if (isLoading) {
			isLoading = false;
		}
		// The signed text is task id, user id and timestamp joined as strings; task 42, user 7 and
		// timestamp 1000 give 4271000. The same timestamp string is sent with the request.
		String timestamp = System.currentTimeMillis() + "";
		// Signature over taskId + userId + timestamp
		String toSign = mTaskId + mUserid + timestamp;
		byte[] encode = toSign.getBytes();
		String prik = "YOUR_RSA_PRIVATE_KEY";
		String sign = "";
		// If signing throws, sign stays empty and the request is still sent.
		try {
			sign = RSAUtil.sign(encode, prik);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mClient.getForwordTaskContent(mTaskId, sign, timestamp,
				new FaithAsynchRspHandler(this, true) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Restoring the flag allows another tap. The dialog is told of the failure
						// rather than being dismissed.
						isLoading = true;
						if (pDialog != null) {
							pDialog.pFail(true);
						}
					}

					@Override
					public void onResult(String resultRes) {
						super.onResult(resultRes);
						isLoading = true;
						if (pDialog != null) {
							pDialog.dismiss();
						}
						// On code 200 with data, the payload is stored in ShareContentManager
						// under the task id before the share UI opens.
						BroadcastGenerateExResp resp = mGson.fromJson(
								resultRes, BroadcastGenerateExResp.class);
						if (resp != null && resp.getErrorCode() == 200) {
							BroadcastGenerateExVO vo = resp.getData();
							if (vo != null) {
								scm.setShareEx(mTaskId, vo);
								ShareClient.showShare(
										ShareFriendDetailActivity.this,
										vo.shareTaskContentInfo, vo.isInvokeLink);
							}
						}

					}
				});
	}

	/**
	 * Reports a completed share for platform forwordType, and only for a logged-in user. Code 200
	 * with a score above 0 shows the success toast and, in reward mode, plays the gold animation.
	 * Code 11103 shows the reshare toast instead, and other codes are ignored.
	 */
	private void getForwordedTaskContent(String taskId, String forwordType) {
		if (mApplication.isLogin()) {
			String timestamp = System.currentTimeMillis() + "";
			String toSign = taskId + mUserid + timestamp;
			byte[] encode = toSign.getBytes();
			String prik = "YOUR_RSA_PRIVATE_KEY";
			String sign = "";
			try {
				sign = RSAUtil.sign(encode, prik);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			mClient.getForwordedTaskContent(taskId, forwordType, sign,
					timestamp, new FaithAsynchRspHandler(this, false) {
						@Override
						public void onResult(String resultRes) {
							super.onResult(resultRes);
							ForwardeResp resp = mGson.fromJson(resultRes,
									ForwardeResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									ForwardeVO vo = resp.getData();
									if (vo != null && vo.score > 0) {
										CommonUtil
												.toast(ShareFriendDetailActivity.this,
														R.string.common_share_ok);
										if (TextUtils
												.isEmpty(mActivityContent)
												|| mActivityContent
														.equals("0")) {
											playAddGoldAnim();
										}
									}
									break;
								case 11103:
									CommonUtil
											.toast(ShareFriendDetailActivity.this,
													R.string.common_reshare_ok);
									break;
								}
							}
						}
					});
		}
	}

	/**
	 * The gold label fades from full to half opacity while rising twice its own height over one
	 * second. It is then hidden when the animation ends.
	 */
	private void playAddGoldAnim() {
		mGoldAnim.setVisibility(View.VISIBLE);
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
		alphaAnimation.setDuration(1000);
		animationSet.addAnimation(alphaAnimation);

		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -2f);
		translateAnimation.setDuration(1000);
		animationSet.addAnimation(translateAnimation);

		mGoldAnim.startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mGoldAnim.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (_bannerAdView != null) {
			_bannerAdView.destroy();
		}
		// The WebView stops loading, is detached from mViewGroup and hidden, has its history and
		// cache cleared, and is destroyed before the reference is dropped.
		if (mWebView != null) {
			mWebView.stopLoading();
			mViewGroup.removeView(mWebView);
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.clearHistory();
			mWebView.clearCache(false);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished share counts only with request code 1, RESULT_OK and share_result equal to
		// complete. The platform report needs both plat_name and a task id. getUserActiEncour runs
		// on every completed share, even when nothing is reported.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Serializable share = data.getSerializableExtra("share_result");
			if (share != null && !TextUtils.isEmpty((String) share)
					&& "complete".equals(share)) {
				Serializable platName = data.getSerializableExtra("plat_name");
				System.out.println("ShareFriendDetailsActivity分享成功...");
				if (platName != null && !TextUtils.isEmpty((String) platName)
						&& !TextUtils.isEmpty(mTaskId)) {
					getForwordedTaskContent(mTaskId, (String) platName);
				}

				InterUtil.getInstance().getUserActiEncour(this);
				
			}
		}
	}
}
