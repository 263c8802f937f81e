/*
 * Shows a fading grid of share platforms built from the ShareData held on the application object,
 * and routes a tap to the ShareHelper method for that platform. onCreate finishes at once when
 * that data is missing. Otherwise it drops QZone entries for single-image shares, reorders the
 * entries by platName and starts the fade-in. A Sina Weibo tap first checks the stored access
 * token and runs SSO authorization through AuthListener when it is invalid. Weibo's share result
 * returns through onNewIntent, or through a recreated instance, into onResponse. QQ and SSO
 * results are forwarded from onActivityResult.
 */
package com.dalrotia.app.yuris.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants.SHARE_PLATFORM;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
public class SharePageActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response  {

	/**
	 * Compared against ShareData's type string; "1" also routes a QQ tap to shareQQ instead of
	 * share2QQ.
	 */
	public static String SHARE_TYPE_ONLY_IMG = "1";//单一图片分享，除QQ空间
	public static String SHARE_TYPE_MUL_MEDIA = "0";//多媒体分享
	
	/**
	 * This order sets the grid order through sortByPlatName, and the item click treats index 2 as
	 * Sina Weibo, so reordering it changes both.
	 */
	private String[] platName = {
			SHARE_PLATFORM.WechatMoments.name(),
			SHARE_PLATFORM.Wechat.name(),
			SHARE_PLATFORM.SinaWeibo.name(),
			SHARE_PLATFORM.QZone.name(),
			SHARE_PLATFORM.QQ.name()		
	};
	
	private ShareData mShareData; // 传递给分享界面的数据
	
	private LinearLayout flPage; // 整个界面的容器控件
	private Button btnCancel; // 取消按钮
	private GridView grid; // 第三方平台选择列表
	
	private Animation animShow;
    private Animation animHide;
    /**
     * Once set, further onFinish calls return true without starting the hide animation again.
     */
    private boolean finishing; // 动画的时候置为true
    
    private boolean mIsFromIndiana;
    
	@Override
	protected void initTop() {
		enableTop(false);
	}

	@Override
	protected void initLayouts() {
		super.initLayouts();
		setContentView(R.layout.activity_select_platform);
		// Read only when present, so it stays false otherwise; it is passed only to the WeChat
		// Moments share.
		if (getIntent().getSerializableExtra("is_from_indiana") != null) {
			mIsFromIndiana = (Boolean) getIntent().getSerializableExtra("is_from_indiana");
		}
	}

	private Tencent mTencent; // QQ
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finishing = false;
		
		mTencent = ShareHelper.getInstance().mTencent;
		
		mShareData = mApplication.mShareData; // 获取UI实体数据
		
		// finish() does not end onCreate, so the else branch is what keeps view setup from running
		// with null data.
		if (mShareData == null) {
			finish();
		}else{
			mWeiboShareAPI = ShareHelper.getInstance().mWeiboShareAPI;

			// 如果时微博分享回调，而本Activity销毁了，则通过此方法再次唤起Activity
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);
			}
			
			// 单一图片分享，除QQ空间
			String mShareType = mShareData.getIsInvokeLink();
			// Filtering runs before initPageView, so neither the sort nor the adapter sees QZone.
			// It edits the list inside the application-held ShareData, so the change persists
			// there.
			if(StringUtil.isNotBlank(mShareType) && SHARE_TYPE_ONLY_IMG.equals(mShareType)){
				ArrayList<ShareTaskContentInfoVO> lsit = (ArrayList<ShareTaskContentInfoVO>) mShareData.getShareList();
				for (int i = 0; i < lsit.size(); i++) {
					if(lsit.get(i).getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.QZone.name())){
						lsit.remove(i);
					}
				}
			}
			
			initPageView(); // 初始化界面
			initAnim(); // 初始化动画
			// Clears any pending animation on the container before the 300 ms fade-in starts.
			flPage.clearAnimation();
	        flPage.startAnimation(animShow);
		}
	}

	/**
	 * 分享到第三方平台
	 * @param info 第三方平台信息
	 */
	public void toShare(ShareTaskContentInfoVO info){
		// The platform name, image and title are always copied; the URL and content depend on the
		// share type below.
		ShareMessage message = new ShareMessage();
		message.setPlatName(info.getSharePlatform());
		
		message.setImgUrl(info.getImag());
		message.setTitle(info.getTitle());
		if(mShareData != null){
			String mShareType = mShareData.getIsInvokeLink();
			message.setShareType(mShareType);

			// 单一图片分享
			if(StringUtil.isNotBlank(mShareType) &&  SHARE_TYPE_ONLY_IMG.equals(mShareType)){
				// In single-image mode the target URL is an empty string and no content is set.
				// Multimedia mode uses the entry's URL and reuses the title as content.
				message.setTargetUrl("");
			}else{ // 多媒体分享，设置targetUrl
				message.setTargetUrl(info.getUrl());
				message.setContent(info.getTitle());
			}

			// The toast is shown before dispatch, even when the name matches none of the branches
			// below.
			CommonUtil.toast(this, R.string.toast_sharing);
			
			message.setActivity(this);
			// 分享到微信朋友圈
			if (info.getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.WechatMoments.name())) {
				ShareHelper.getInstance().share2WxMoment(message, mIsFromIndiana);
			}
			// 分享到微信聊天
			else if (info.getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.Wechat.name())) {
				ShareHelper.getInstance().share2Wx(message);
			}
			// 分享到新浪微博
			else if (info.getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.SinaWeibo.name())) {
				ShareHelper.getInstance().share2Sina(this, message);
				
			}
			// 分享到Qzone
			else if (info.getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.QZone.name())) {
				ShareHelper.getInstance().share2Qzone(this, message);
			}
			// 分享到QQ
			else if (info.getSharePlatform().equalsIgnoreCase(SHARE_PLATFORM.QQ.name())) {
				// The share type is compared ignoring case to choose between the two QQ helpers.
				if(StringUtil.isNotBlank(message.getShareType()) && message.getShareType().equalsIgnoreCase(SHARE_TYPE_ONLY_IMG)){
					ShareHelper.getInstance().shareQQ(message);
				}else{
					ShareHelper.getInstance().share2QQ(this, message);
				}
			}
		}
	}
	
	/** ---------------------新浪微博分享 start--------------------- */
	// NewIntent
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client returns to this existing instance with a new intent;
		// handleWeiboResponse calls back onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		Intent intent = null;
		switch (baseResp.errCode) {
			// Only success sets an explicit result with "share_result" and "plat_name" extras. The
			// cancel and failure branches finish without setResult, so the caller gets Android's
			// default RESULT_CANCELED.
			case 0: // 分享成功
				intent = new Intent();
				intent.putExtra("share_result", "complete");
				intent.putExtra("plat_name", SHARE_PLATFORM.SinaWeibo.name());
				setResult(RESULT_OK, intent);
				// finish() only schedules the close, so the toast after it still appears.
				this.finish();
				CommonUtil.toast(this, R.string.common_share_ok);
				break;
			case 1: // 分享取消
				this.finish();
				CommonUtil.toast(this, R.string.common_share_cancel);
				break;
			default: // 分享失败
				this.finish();
				CommonUtil.toast(this, R.string.common_share_fail);
				break;
		}
	}
	
	/** 微博 */
    private IWeiboShareAPI mWeiboShareAPI; // 新浪分享
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	/** 微博 end */



	/**
	 * 初始化界面
	 */
	private void initPageView(){
		// The sorted list replaces the stored one before the adapter is built, so the adapter and
		// the click handler index the same list.
		mShareData.setShareList(sortByPlatName(mShareData.getShareList()));
		flPage = (LinearLayout) findViewById(R.id.select_platform_root);
		// A tap on the root container outside the grid closes the screen through onClick.
		flPage.setOnClickListener(this);
		
		grid = (GridView) findViewById(R.id.select_platform_gv);
		
		btnCancel = (Button) findViewById(R.id.select_platform_bt);
		btnCancel.setOnClickListener(this);
		
		grid.setAdapter(new ShareAdapter(this,mShareData.getShareList()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<ShareTaskContentInfoVO> list = mShareData.getShareList();
				if(ListUtil.isEmpty(list)){
					return;
				}
				ShareTaskContentInfoVO info = list.get(position);
				if(info == null){
					return;
				}

				// 新浪跳转分享界面，进行新的授权
				if (platName[2].equals(info.getSharePlatform())) {
					// The token is read again on each tap; a valid session shares without
					// authorizing.
					mAccessToken = AccessTokenKeeper.readAccessToken(SharePageActivity.this);
				    if (mAccessToken.isSessionValid()) {
				    	toShare(info);
				    } else {
				    	// AuthInfo and SsoHandler are built once and reused. The handler stays in
				    	// a field because onActivityResult must pass the SSO result to this same
				    	// instance.
				    	if (mAuthInfo == null) {
				    		mAuthInfo = new AuthInfo(SharePageActivity.this, "YOUR_WEIBO_APP_KEY", "http://redirect.example/", "");
				    	}
				    			
				        if (mSsoHandler == null) {
				            mSsoHandler = new SsoHandler(SharePageActivity.this, mAuthInfo);
				        }
				        // The listener carries the tapped entry so the share can proceed once
				        // authorization succeeds.
				        mSsoHandler.authorize(new AuthListener(info));
				    }
				} else {
					toShare(info);
				}
			}
		});
	}
	
	private void initAnim(){
		// 布局渐变
        animShow=new AlphaAnimation(0.0f,1.0f);
        animShow.setDuration(300);
        animHide=new AlphaAnimation(1.0f,0.0f);
        animHide.setDuration(300);
	}
	
	/**
	 * 按名字获取第三方平台信息
	 *
	 * @param list 所有第三方平台信息列表
	 * @param sharePlatform 某个第三方平台名字
	 * @return 指定第三方兵台信息
	 */
	private ShareTaskContentInfoVO findInfoByName(List<ShareTaskContentInfoVO> list, String sharePlatform) {
		// Returns the first entry whose name matches ignoring case, or null. Later duplicates of a
		// platform are therefore dropped by the sort.
		ShareTaskContentInfoVO vo = null;
		for (ShareTaskContentInfoVO info : list) {
			if(info.getSharePlatform().equalsIgnoreCase(sharePlatform)){
				vo = info;
				break;
			}
		}

		return vo;
	}
	/**
	 * 按微信朋友圈、微信、微博、QQ空间、QQ排序
	 * @param shareList 原始分享数据
	 * @return 排序后数据
	 */
	protected List<ShareTaskContentInfoVO> sortByPlatName(List<ShareTaskContentInfoVO> shareList) {

		// Example: input [QQ, Foo, Wechat] gives [Wechat, QQ]. Entries follow platName order, and
		// names outside platName are dropped.
		List<ShareTaskContentInfoVO> list2 = new ArrayList<ShareTaskContentInfoVO>();

		// 按wechat, sina, qzone(QQ空间),qq(QQ)顺序
		for (int i = 0; i < platName.length; i++) {
			ShareTaskContentInfoVO info = findInfoByName(shareList, platName[i]);
			if(info != null){
				list2.add(info);
			}
		}

		// Reassigning the parameter does not affect the caller; the new list reaches it only
		// through the return value.
		shareList = list2;
		return shareList;
	}
	
	/**
	 * 处理结束事件
	 * @return 是否已经处理完成
	 */
	public boolean onFinish(){
		// Returns true when a hide is already running or has just been started. Returns false only
		// when animHide is null, after setting finishing.
		boolean result = true;
		
		if(finishing){
			result = true;
		}
		else if(animHide == null) {
			finishing = true;
			result = false;
		}
		else {
			finishing = true;
			animHide.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The container is hidden before finish so it does not reappear at full
					// opacity once the fade ends.
					flPage.setVisibility(View.GONE);
					finish();
				}
			});
			flPage.clearAnimation();
			flPage.startAnimation(animHide);
		}
		
		return result;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(flPage) || v.equals(btnCancel)){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(mTencent != null){
			mTencent.releaseResource();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(mTencent != null){
			// Lets the Tencent SDK receive the results of activities it launched for QQ and QZone
			// shares.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		
		// SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Inner rather than static, so it can set the activity's mAccessToken and call toShare.
	 */
	class AuthListener implements WeiboAuthListener {
		
		private ShareTaskContentInfoVO info;
		
		public AuthListener(ShareTaskContentInfoVO info) {
			this.info = info;
		}
		
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid token is saved through AccessTokenKeeper, which the next Weibo tap
            // reads, before the pending share runs.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(SharePageActivity.this, mAccessToken);
                CommonUtil.toast(SharePageActivity.this, "授权成功");
                toShare(info);
            } else {
            	CommonUtil.toast(SharePageActivity.this, "授权失败");
            }
        }

        @Override
        public void onCancel() {
        	// Cancellation and errors only show a toast; the share is not attempted.
        	CommonUtil.toast(SharePageActivity.this, "授权取消");
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	CommonUtil.toast(SharePageActivity.this, "Auth exception : " + e.getMessage());
        }
    }
	
}
