/*
 * Shows the user's direct apprentices as a paged list, with counters for apprentice count,
 * withheld score and total award, and a button that shares an invitation. viewInitEnd zeroes the
 * counters and requests page 0 with type 513, and onResume refreshes the counters through invoke
 * when the user is logged in. The share button reuses content cached in ShareContentManager under
 * mcurActivity. If nothing is cached, it fetches the content, caches it and then opens the share
 * sheet with one entry per platform.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.AllSonContentResp;
import com.dalrotia.app.yuris.domain.resp.BroadcastGenerateResp;
import com.dalrotia.app.yuris.domain.resp.GetApprenticeResp;
import com.dalrotia.app.yuris.domain.vo.ApprenticeVO;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.domain.vo.SonContent;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.extra.ShareContentManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.SpannableUtils;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 直系徒子钱包。
 * 
 */
@EActivity(R.layout.activity_send_burse)
public class SendBurseActivity extends BaseXListActivity<SonContent> {
	/**
	 * Shown while share content is being fetched and removed in both callbacks.
	 */
	private static final int DIALOG_TIP = 0x200;

	/**
	 * Hidden at start and shown only when the first page returns at least one item.
	 */
	@ViewById(R.id.id_listHeader)
	RelativeLayout listHeader;

	@ViewById(R.id.send_burse_invert_num)
	TextView mInvertNum;

	@ViewById(R.id.send_burseCount_son)
	TextView mSonTV;
	@ViewById(R.id.send_burseCount_eithhold)
	TextView mSonsTV;
	@ViewById(R.id.send_burse_TotalMoney)
	TextView mTotleTV;

	private UserInfoVO infoVO;
	/**
	 * Cache key for ShareContentManager, used both to look up and to store share content, so
	 * content fetched once is reused by later taps while getAliveShare returns it.
	 */
	private String mcurActivity = "-1";// 当前分享视图.

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.send_title);
		// infoVO is read here because viewInitEnd dereferences it without a null check.
		infoVO = mApplication.getUserInfo();
	}

	@Override
	protected void viewInitEnd() {
		super.viewInitEnd();
		mAdapter = new SonListAdapter(this, new ArrayList<SonContent>());
		mXList.setAdapter(mAdapter);
		listHeader.setVisibility(View.GONE);

		// Passing null makes each counter show "0" until invoke fills in real values.
		setTvStyle(mSonTV, null, getString(R.string.count_unit));
		setTvStyle(mSonsTV, null, getString(R.string.common_gold_gold));
		setTvStyle(mTotleTV, null, getString(R.string.common_gold_gold));

		if (infoVO.getDecodeUserId() != null) {
			this.mInvertNum.setText(infoVO.getDecodeUserId());
		}

		// 首页请求, 类型 513 表示首次加载
		XListNetworkReq(0, 513);
	}

	@Click(R.id.send_burse_Send)
	void shareClick() {
		// A cached share avoids a network round trip; a miss triggers the fetch, which shares on
		// success.
		BroadcastGenerateVO vo = ShareContentManager.getInstance().getAliveShare(mcurActivity);
		if (vo != null) {
			share(getShareData(vo));
		} else {
			getBroadcastGenerate();
		}
	}

	/**
	 * Refreshes the three counters. Only errorCode 200 with data updates them; failures and other
	 * codes leave the previous values.
	 */
	private void invoke() {
		mClient.getApprenticeGold(new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
				super.onFailure(status, headers, body, arg3);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					String json = new String(body);
					GetApprenticeResp resp = mGson.fromJson(json, GetApprenticeResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:// 获取成功.
							ApprenticeVO apprenticeVO = resp.getData();
							if (apprenticeVO != null) {
								setTvStyle(mSonTV, apprenticeVO.getApprenticeNumber(), getString(R.string.count_unit));
								setTvStyle(mSonsTV, StringUtil.floatToMoney(apprenticeVO.getWithholdingScore()),
										getString(R.string.common_gold_gold));
								// A null award keeps the previous total instead of resetting it to
								// 0.
								if (apprenticeVO.getAward() != null) {
									setTvStyle(mTotleTV, StringUtil.scoreTOMoney(apprenticeVO.getAward()),
											getString(R.string.common_gold_gold));
								}
							}
							break;
						default:
							break;
						}

					}
				}
			}
		});
	}

	/**
	 * Draws the value in red at the view's text size and the unit in the help colour at 70
	 * percent; for a 40px view the unit is 28px. A blank value shows "0", and two spaces separate
	 * the value from the unit.
	 */
	private void setTvStyle(TextView tv, String src, String unit) {
		tv.setText(SpannableUtils.spanSizeColor(new String[] { StringUtil.isBlank(src) ? "0  " : src + "  ", unit },
				new int[] { getResources().getColor(R.color.common_font_red),
						getResources().getColor(R.color.help_view) },
				new int[] { (int) tv.getTextSize(), (int) (tv.getTextSize() * 0.7) }));
	}

	/**
	 * 获取分享内容并分享.
	 */
	private void getBroadcastGenerate() {
		showDialog(DIALOG_TIP);
		mClient.getBroadcastGenerate(new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
				super.onFailure(status, headers, body, arg3);
				removeDialog(DIALOG_TIP);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				removeDialog(DIALOG_TIP);
				if (body != null && body.length > 0) {
					String json = new String(body);
					BroadcastGenerateResp resp = mGson.fromJson(json, BroadcastGenerateResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							BroadcastGenerateVO vo = resp.getData();
							// The result is stored even when null, so the next tap's lookup finds
							// nothing and fetches again.
							ShareContentManager.getInstance().setShare(mcurActivity, vo);
							if (vo != null) {
								share(getShareData(vo));
							} else {
								CommonUtil.toast(SendBurseActivity.this, R.string.toast_handle_fail);
							}

							break;
						default:
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 获取分享数据
	 */
	private List<ShareTaskContentInfoVO> getShareData(BroadcastGenerateVO vo) {
		List<ShareTaskContentInfoVO> list = new ArrayList<ShareTaskContentInfoVO>();
		// Builds five entries with the same url, title and logo, differing only in platform name.
		String[] platforms = { AConstants.SHARE_PLATFORM.WechatMoments.name(), AConstants.SHARE_PLATFORM.Wechat.name(),
				AConstants.SHARE_PLATFORM.SinaWeibo.name(), AConstants.SHARE_PLATFORM.QZone.name(),
				AConstants.SHARE_PLATFORM.QQ.name() };
		for (int i = 0; i < platforms.length; i++) {
			ShareTaskContentInfoVO ivo = new ShareTaskContentInfoVO();
			ivo.setUrl(vo.url);
			ivo.setTitle(vo.title);
			ivo.setImag(vo.logoUrl);
			ivo.setSharePlatform(platforms[i]);
			list.add(ivo);
		}
		return list;
	}

	private void share(List<ShareTaskContentInfoVO> list) {
		ShareClient.showShare(SendBurseActivity.this, list, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so counters also refresh after returning from other screens.
		if (mApplication.isLogin()) {
			invoke();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_TIP:
			dialog = new TipDialog(SendBurseActivity.this, getString(R.string.toast_login_ing));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	public enum RESP_TYPE {
		none, send
	}

	@Override
	public void XListNetworkReq(final int curpage, final int type) {
		// Requests 10 items per page; type 513 marks the first load.
		mClient.getAllSonContent(curpage, 10,
				new BaseXListActivity<SonContent>.XListAsynchResponseHandler(mClient, curpage, type) {
					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						if (body != null && body.length > 0) {
							String json = new String(body);
							AllSonContentResp resp = mGson.fromJson(json, AllSonContentResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									List<SonContent> list = resp.getData();
									XListHandler(list);
									// Header visibility is recomputed only on the first load;
									// later pages leave it as it is.
									if (type == 513) {
										listHeader.setVisibility(View.GONE);
										if (!ListUtil.isEmpty(list)) {
											listHeader.setVisibility(View.VISIBLE);
										}
									}
									// The empty view is hidden whether the request succeeds or
									// fails.
									mEmpty.setVisibility(View.GONE);
									break;
								}

							}
						}
					}

					@Override
					public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						mEmpty.setVisibility(View.GONE);
						if (type == 513) {
							listHeader.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 1 with RESULT_OK, and toasts only when the "share_result"
		// extra equals "complete".
		if (resultCode == RESULT_OK && requestCode == 1) {
			String result = (String) data.getSerializableExtra("share_result");
			if (!TextUtils.isEmpty(result) && "complete".equals(result)) {
				System.out.println("IndianaDetailActivity分享成功...");
				CommonUtil.toast(SendBurseActivity.this, R.string.common_share_ok);
			}
		}
	}
}
