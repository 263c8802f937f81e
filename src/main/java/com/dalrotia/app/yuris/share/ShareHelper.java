/*
 * Sends shares to QQ, QZone and Weibo and signs in with QQ through one shared ShareHelper. The
 * Tencent and Weibo handles are built once, on the first getInstance call. Each share method turns
 * a ShareMessage into the SDK's request. QQ and QZone then pass the SDK's boolean answer to
 * report. report posts to the main thread, where it either closes the share page with its result
 * or only shows a failure toast. loginQQ answers its listener the same way, through answer on the
 * main-thread handler.
 */
package com.dalrotia.app.yuris.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.commons.AConstants.SHARE_PLATFORM;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>分享到各第三方平台、QQ登录</p>
 * Holds the QQ (Tencent) and Weibo handles, made once with the application context.
 * <p>
 * A share started from SharePageActivity ends in that page: on success it closes with
 * RESULT_OK and the extras share_result = "complete" and plat_name = the platform's
 * SHARE_PLATFORM name, which the screen that opened it (request code 1) reads. For Weibo the
 * answer comes through the page's own onResponse; for QQ and QZone this class reports it.
 * No WeChat SDK is in the app, so WeChat shares only say the client is not available.
 */
public class ShareHelper {

	/** QQ互联 APP ID */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** 新浪微博 APP KEY, as SharePageActivity's AuthInfo has it */
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

	/** QQ分享类型：图文 / 纯图片 */
	private static final int QQ_TYPE_DEFAULT = 1;
	/**
	 * Used only by shareQQ. share2QQ and share2Qzone build their bundle with QQ_TYPE_DEFAULT
	 * through qqParams.
	 */
	private static final int QQ_TYPE_IMAGE = 5;

	/**
	 * Built lazily by the synchronized getInstance, so first calls made at the same time still
	 * create only one Tencent instance.
	 */
	private static ShareHelper instance;

	public Tencent mTencent;
	public IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Both answer and report post through this handler. Listener calls and activity calls
	 * therefore run on the UI thread, whatever thread the SDK callback arrives on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	private ShareHelper() {
		YurisApplication app = YurisApplication.getInstance();
		// Takes the application rather than an activity, because the singleton lives longer than
		// any one screen.
		mTencent = Tencent.createInstance(QQ_APP_ID, app);
		mWeiboShareAPI = new IWeiboShareAPI(app, WEIBO_APP_KEY);
	}

	/**
	 * The share list for a web page: one entry per platform, in the order of the share page,
	 * all with the page's title and link and the given picture.
	 */
	public static List<ShareTaskContentInfoVO> getPlatforms(BroadcastGenerateVO vo, String image) {
		List<ShareTaskContentInfoVO> list = new ArrayList<ShareTaskContentInfoVO>();
		// This order is the order the entries appear in the returned list, WechatMoments first and
		// QQ last. All five entries get the same title, url and image.
		String[] platforms = { SHARE_PLATFORM.WechatMoments.name(), SHARE_PLATFORM.Wechat.name(),
				SHARE_PLATFORM.SinaWeibo.name(), SHARE_PLATFORM.QZone.name(), SHARE_PLATFORM.QQ.name() };
		for (String platform : platforms) {
			ShareTaskContentInfoVO info = new ShareTaskContentInfoVO();
			info.setSharePlatform(platform);
			info.setTitle(vo.title);
			info.setUrl(vo.url);
			info.setImag(image);
			list.add(info);
		}
		return list;
	}

	/**
	 * 分享到微信朋友圈
	 * fromIndiana: the share comes from a draw page. WeChat is not available, so it changes
	 * nothing.
	 */
	public void share2WxMoment(ShareMessage message, boolean fromIndiana) {
		wechatUnavailable(message);
	}

	/** 分享到微信好友 */
	public void share2Wx(ShareMessage message) {
		wechatUnavailable(message);
	}

	/**
	 * 分享到新浪微博：text is the title and link; the Weibo answer reaches the activity's
	 * onResponse (SharePageActivity implements IWeiboHandler.Response).
	 */
	public void share2Sina(Activity activity, ShareMessage message) {
		String text = message.getTitle();
		// The link is added only when it is non-empty, after one space. For example, title "News"
		// and url "U" give "News U". An empty url leaves the bare title.
		if (message.getTargetUrl() != null && message.getTargetUrl().length() > 0) {
			text = text + " " + message.getTargetUrl();
		}
		// A false return only shows a toast and leaves the page open. A successful Weibo share is
		// reported by the activity's onResponse, not by report.
		if (!mWeiboShareAPI.sendRequest(activity, text, message.getImgUrl(), message.getTargetUrl())) {
			CommonUtil.toast(activity, R.string.common_share_fail);
		}
	}

	/** 分享到QQ空间 */
	public void share2Qzone(Activity activity, ShareMessage message) {
		Bundle params = qqParams(message, QQ_TYPE_DEFAULT);
		// QZone takes a list of images, so the single url is wrapped in one. A null url gives an
		// empty list, not a list that holds null.
		ArrayList<String> images = new ArrayList<String>();
		if (message.getImgUrl() != null) {
			images.add(message.getImgUrl());
		}
		params.putStringArrayList("imageUrl", images);
		// The activity parameter goes to the SDK call, but report closes message.getActivity().
		// The two should be the same share page.
		report(message, SHARE_PLATFORM.QZone.name(), mTencent.shareToQzone(activity, params));
	}

	/** 单一图片分享到QQ好友 */
	public void shareQQ(ShareMessage message) {
		Bundle params = new Bundle();
		// Image-only request: it sets no title, summary or target link, only the picture.
		params.putInt("req_type", QQ_TYPE_IMAGE);
		params.putString("imageUrl", message.getImgUrl());
		report(message, SHARE_PLATFORM.QQ.name(), mTencent.shareToQQ(message.getActivity(), params));
	}

	/** 图文分享到QQ好友 */
	public void share2QQ(Activity activity, ShareMessage message) {
		Bundle params = qqParams(message, QQ_TYPE_DEFAULT);
		params.putString("imageUrl", message.getImgUrl());
		report(message, SHARE_PLATFORM.QQ.name(), mTencent.shareToQQ(activity, params));
	}

	/**
	 * QQ登录：a valid QQ session signs in with its open id, and the QQ user-info request adds the
	 * nickname and picture before onComplete (a failed request leaves them out); without a session
	 * the sign-in fails (onFailure). The answer comes on the main thread.
	 */
	public void loginQQ(Activity activity, final IShareResultListener listener) {
		// Final and shared with the callback below, which fills in the name and icon after this
		// method has returned.
		final Platform plat = new Platform();
		plat.setPlatName(SHARE_PLATFORM.QQ.name());
		// Without a valid session, a failure is posted at once. This method never starts a login
		// screen.
		if (!mTencent.isSessionValid()) {
			answer(listener, plat, false);
			return;
		}
		plat.setUserId(mTencent.getOpenId());
		// The request runs asynchronously. All three outcomes report signed in, because the open
		// id is already set. Only onComplete can add the name and picture.
		new UserInfo(activity, mTencent.getQQToken()).getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object response) {
				if (response instanceof JSONObject) {
					// optString with a null default leaves the field null when the key is missing
					// from the response.
					plat.setUserName(((JSONObject) response).optString("nickname", null));
					plat.setUserIcon(((JSONObject) response).optString("figureurl_qq_2", null));
				}
				answer(listener, plat, true);
			}

			@Override
			public void onError(UiError error) {
				answer(listener, plat, true);
			}

			@Override
			public void onCancel() {
				answer(listener, plat, true);
			}
		});
	}

	/**
	 * The post happens even when listener is null. The null check runs inside the posted Runnable,
	 * so a null listener simply hears nothing.
	 */
	private void answer(final IShareResultListener listener, final Platform plat, final boolean signedIn) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (signedIn) {
					listener.onComplete(plat);
				} else {
					listener.onFailure(plat);
				}
			}
		});
	}

	/**
	 * Builds the title, summary and link that both text-and-image shares use. Each caller then
	 * adds imageUrl in its own form: a string for QQ, a list for QZone.
	 */
	private Bundle qqParams(ShareMessage message, int type) {
		Bundle params = new Bundle();
		params.putInt("req_type", type);
		params.putString("title", message.getTitle());
		params.putString("summary", message.getContent());
		params.putString("targetUrl", message.getTargetUrl());
		return params;
	}

	/**
	 * Without an activity there is nothing to show the toast on, so the call does nothing.
	 */
	private void wechatUnavailable(ShareMessage message) {
		if (message.getActivity() != null) {
			CommonUtil.toast(message.getActivity(), R.string.wechat_client_inavailable);
		}
	}

	/**
	 * Ends the share page with the platform's answer, as SharePageActivity.onResponse does for
	 * Weibo: done closes it with RESULT_OK, share_result and plat_name; not done only says so.
	 */
	private void report(final ShareMessage message, final String platName, final boolean done) {
		// With no activity there is nothing to close and no result to set, so the answer is
		// dropped.
		final Activity activity = message.getActivity();
		if (activity == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					Intent intent = new Intent();
					intent.putExtra("share_result", "complete");
					intent.putExtra("plat_name", platName);
					// setResult comes before finish so that the opening screen receives RESULT_OK
					// and both extras.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
					CommonUtil.toast(activity, R.string.common_share_ok);
				} else {
					CommonUtil.toast(activity, R.string.common_share_fail);
				}
			}
		});
	}
}
