/*
 * Shows a task's HTML content in a WebView and opens a share panel from either the share button or
 * the right navigation item. initTop reads "activityId" into mTaskId, which initViews and
 * gotoShare read later, so initTop has to run first. gotoShare uses share data cached in
 * ShareContentManager for the task, and fetches it through getTryOutShare only when nothing is
 * cached. The WebView follows the activity's resume and pause, and is destroyed in onDestroy.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.ShareResp;
import com.dalrotia.app.yuris.domain.resp.TaskContentResp;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateExVO;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.domain.vo.TaskContent;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.extra.ShareContentManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * Implements OnNavRightListener so the right navigation item, registered in initTop, runs the same
 * share flow as the button.
 */
public class TOShareActivity extends BaseActivity implements BaseActivity.OnNavRightListener{

	/**
	 * 当前活动ID
	 */
	private String mTaskId;
	private WebView mWebView;
	/**
	 * 按钮
	 */
	private Button mShare;
	/**
	 * Shared cache that gotoShare checks before asking the server for share data.
	 */
	private ShareContentManager scm = ShareContentManager.getInstance();

	public enum RESP_TYPE {
		none, send,
	}

	@Override
	protected void initTop() {
		mTaskId = this.getIntent().getStringExtra("activityId");
		enableLeftDrawable(true);
		enableRightNav(true, R.string.tryout_pd_share,-1);
		setOnNavRightListener(this);
		
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_tryout_share);
		// The loading indicator started here is stopped in both callbacks of getTaskContent.
		startLoading();
	}

	@Override
	protected void initViews() {
		mShare = (Button)this.findViewById(R.id.tryout_share_btn);
		
		mWebView = (WebView) this.findViewById(R.id.tryout_share_webview);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript is enabled so scripts inside the loaded task HTML can run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(false);
		// 设置是否允许访问文件数据
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		// MyWebViewClient keeps link clicks inside this WebView instead of handing them to another
		// app.
		mWebView.setWebViewClient(new MyWebViewClient());
		
		mShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoShare();
			}
		});
		
		// Requested after the WebView is configured, so the HTML loads with these settings.
		getTaskContent(mTaskId);
	}
	
	
	public void gotoShare(){
		// A non-null result means share content for this task is already cached, and no request is
		// needed.
		BroadcastGenerateExVO incentive = scm.getShareEx(mTaskId);
		// The click statistic is recorded for every share attempt, whether it comes from the
		// button or the navigation item.
		StatService.onEvent(TOShareActivity.this, "share_TO_s", "click");
		if (null == incentive) {
			getForwordTaskContent();
		} else {
			ShareClient.showShare(TOShareActivity.this, incentive.shareTaskContentInfo, null);
		}
	}
	
	private void getTaskContent(String taskId) {
		mClient.getTaskContent(taskId, new AustriaAsynchResponseHandler(mClient) {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);

				stopLoading();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);

				// stopLoading below runs whatever the body or error code, so the spinner ends
				// after every successful HTTP response.
				if (null != responseBody && responseBody.length > 0) {
					String json = new String(responseBody);
					TaskContentResp response = mGson.fromJson(json,
							TaskContentResp.class);
					if (response != null) {
						switch (response.getErrorCode()) {
						case 200:// 成功
							TaskContent content = response.getData();
							if (content != null) {
								try {
									// With a null base URL the page loads as about:blank, so
									// relative paths in htmContent are not resolved against any
									// server.
									mWebView.loadDataWithBaseURL(null, content.htmContent, "text/html", "UTF-8", null);
								} catch (Exception e) {
									// A failure while loading is shown to the user with the
									// exception message.
									CommonUtil.toast(TOShareActivity.this, "错误："+e.getMessage());
								}
							}
							break;
						// For any code other than 200, nothing is loaded and the page stays blank.
						default:
							break;
						}

					}
				}

				stopLoading();
			}
			
		});
		return;
	}
	
	private void getForwordTaskContent() {
		// No loading indicator is shown for this request, and a failure only runs the base
		// handler.
		mClient.getTryOutShare(mTaskId,
				new AustriaAsynchResponseHandler(mClient) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);

						if (null != responseBody && responseBody.length > 0) {
							String json = new String(responseBody);
							ShareResp response = mGson
									.fromJson(json, ShareResp.class);
							if (response != null) {
								switch (response.getErrorCode()) {
								case 200:// 成功
									List<ShareTaskContentInfoVO> backgroundimagesList = response
											.getData();
									if (null != backgroundimagesList) {
										// The whole list from the response is handed to the share
										// panel, using the base context.
										ShareClient.showShare(getBaseContext(),
												backgroundimagesList, null);
									} else {
										// Missing data from a 200 response shows a share-failure
										// toast; other error codes stay silent.
										CommonUtil
												.toast(getBaseContext(),
														R.string.common_share_fail);
									}
									break;
								default:
									break;
								}
							}
						}
					}
				});
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded to the WebView so it resumes and pauses together with the activity.
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed and the view is cleared before destroy(), because the WebView
		// can't be used after it is destroyed.
		if (null != mWebView) {
			mWebView.removeAllViews();
			mWebView.clearView();
			mWebView.destroy();
		}
	}
	
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL is loaded in this same view, and returning true tells the WebView the load
			// was already handled.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onNavRight() {
		gotoShare();
	}
}
