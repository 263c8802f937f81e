/*
 * Shows a paged list of IndianaVo items under a rotating notice banner. Notices are fetched first,
 * and the list's first refresh is requested only after that request succeeds or fails, so mIsShowM
 * is settled before page 0 is handled. The banner's slide animations are built once, after the
 * first type-513 response, when the header height is known. XListView header callbacks then slide
 * the banner in and out. Taps on list items and on notices open the detail screen with an
 * IndianaVo extra, and onResume reloads page 0 while the application's refresh flag is set.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.NotifInfoResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.IndianaResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.IndianaAdapter;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_indiana)
public class IndianaActivity extends
		BaseXListActivity<IndianaVo> implements BaseActivity.OnNavRightListener,
		PLA_AdapterView.OnItemClickListener, BaseActivity.OnTitleListener, XListView.OnHeaderListener {
	/**
	 * Holds one TextView per notice, added in getNotifInfo.
	 */
	@ViewById(R.id.flipper)
	ViewFlipper mFlipper;
	@ViewById(R.id.id_header)
	View header;
	private WaitDialog mDialog;
	private int mTopHgt;
	private TranslateAnimation mAnimIn;
	private TranslateAnimation mAnimOut;
	/**
	 * True while the banner is shown or sliding in; it stops show and hide from running twice.
	 */
	private boolean mIsShowHeader;
	/**
	 * Set once the animations exist; showHeader requires it, because mAnimIn is null before
	 * initAnim runs.
	 */
	private boolean mIsGetNotif;
	/**
	 * Ensures initAnim is scheduled only once.
	 */
	private boolean mIsInitAnim;
	/**
	 * Whether there are notices to show; it starts true and is cleared when the notice fetch fails
	 * or returns none.
	 */
	private boolean mIsShowM = true;
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.indiana_yuris);
		enableRightNav(true, R.string.indiana_my);
		setOnNavRightListener(this);
		setOnTitleListener(this);
	}

	@Override
	protected void viewInitEnd() {
		super.viewInitEnd();
		mDialog = new WaitDialog(this);
		// INVISIBLE rather than GONE keeps the header in layout, so initAnim can later measure a
		// real height.
		header.setVisibility(View.INVISIBLE);
		mFlipper.startFlipping();                                                                   
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));
		mAdapter = new IndianaAdapter(this, new ArrayList<IndianaVo>());
		mXList.setAdapter(mAdapter);
		mXList.setOnItemClickListener(this);
		mXList.setOnHeaderListener(this);
		// Stays hidden until serverFail decides that page 0 is empty.
		mEmpty.setVisibility(View.GONE);
		emptyImg.setImageResource(R.drawable.my_indiana_empty);
		emptyTxt.setText(R.string.indiana_no_activity);
		emptyBtn.setVisibility(View.GONE);
		getNotifInfo();
	}
	
	private void initAnim() {
		// 待布局完成、拿到头部高度后再创建进出动画
		header.post(new Runnable() {
			@Override
			public void run() {
				mIsInitAnim = true;
				header.setVisibility(View.VISIBLE);
				mTopHgt = header.getHeight();
				mAnimIn = new TranslateAnimation(0, 0, -mTopHgt, 0f);
				mAnimIn.setInterpolator(new AccelerateDecelerateInterpolator());
				mAnimIn.setDuration(500);
				mAnimOut = new TranslateAnimation(0, 0, 0, -mTopHgt);
				mAnimOut.setInterpolator(new DecelerateInterpolator());
				mAnimOut.setDuration(500);
				mIsShowHeader = true;
				// Setting mIsGetNotif here is what unlocks showHeader.
				mIsGetNotif = true;
				header.setAnimation(mAnimIn);
				mAnimIn.startNow();
			}
		});
	}
	
	private void getNotifInfo() {
		mClient.getNoticeInfo(new FaithAsynchRspHandler(this, false) {

			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				NotifInfoResp resp = mGson.fromJson(jsonStr,
						NotifInfoResp.class);
				if (resp != null && resp.getData() != null) {
					mIsShowM = false;
					// Non-null but empty data hides the banner with mIsShowM false; a non-empty
					// list sets mIsShowM true and adds one view per notice.
					if (ListUtil.isEmpty(resp.getData())) {
						header.setVisibility(View.GONE);
					} else {
						mIsShowM = true;
						List<NotifInfoResp.NotifInfo> list = resp.getData();
						for (int i = 0; i < list.size(); i++) {
							// Final so each click listener captures its own notice.
							final NotifInfoResp.NotifInfo info = list.get(i);
							TextView tView = new TextView(IndianaActivity.this);
							tView.setGravity(Gravity.CENTER);
							int fontP = CommonUtil.dip2px(IndianaActivity.this, 9);
							tView.setPadding(fontP, fontP, fontP, fontP);
							tView.setBackgroundResource(R.color.indiana_notif_selector_bg);
							tView.setMaxLines(2);
							tView.setEllipsize(TextUtils.TruncateAt.END);
							tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							tView.setTextColor(Color.parseColor("#767676"));
							tView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// With no activityId the tap opens MyIndianaActivity;
									// otherwise it builds an IndianaVo with only id set and opens
									// the detail screen.
									if (TextUtils.isEmpty(info.activityId)) {
										startActivity(new Intent(IndianaActivity.this,MyIndianaActivity.class));
									} else {
										Intent intent = new Intent(IndianaActivity.this,IndianaDetailActivity_.class);
										IndianaVo vo = new IndianaVo();
										vo.id = info.activityId;
										intent.putExtra("indiana_obj", vo);
										startActivity(intent);
									}
								}
							});
							tView.setText(info.noticeInfo);
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							mFlipper.addView(tView, params);
						}
					}
					
				} else {
					mIsShowM = false;
					header.setVisibility(View.GONE);
				}
				// Success and failure both end here, so the list load always follows the notice
				// request.
				mXList.manualRefresh();
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				header.setVisibility(View.GONE);
				mIsShowM = false;
				mXList.manualRefresh();
			}

		});
	}

	@Override
	public void onNavRight() {
		startActivity(new Intent(this, MyIndianaActivity.class));
	}

	/**
	 * Per its callers, state 1 means no data, 2 a non-200 errorCode and 3 a failed request. Page 0
	 * with type 513 shows the empty view only when the list is empty, and hides it on state 1
	 * otherwise. A later page with type 512 shows a toast, and state 1 also disables further
	 * pull-loading. Any other combination does nothing.
	 */
	private void serverFail(List<IndianaVo> list, int curpage, int type,
			int state) {
		if (curpage == 0 && type == 513) {
			if (ListUtil.isEmpty(list)) {
				switch (state) {
				case 1:
					mEmpty.setVisibility(View.VISIBLE);
					emptyTxt.setVisibility(View.VISIBLE);
					emptyTxt.setText(R.string.indiana_no_activity);
					break;
				case 2:
					mEmpty.setVisibility(View.VISIBLE);
					emptyTxt.setVisibility(View.VISIBLE);
					emptyTxt.setText(R.string.toast_network_unavaiable);
					break;
				case 3:
					mEmpty.setVisibility(View.VISIBLE);
					emptyTxt.setVisibility(View.VISIBLE);
					emptyTxt.setText(R.string.indiana_server_error);
					break;
				}
			} else {
				switch (state) {
				case 1:
					mEmpty.setVisibility(View.GONE);
					break;
				}
			}
		} else if (curpage > 0 && type == 512) {
			switch (state) {
			case 1:
				mXList.setPullLoadEnable(false);
				CommonUtil.toast(this, R.string.common_endpage_tip);
				break;
			case 2:
				CommonUtil.toast(this, R.string.toast_network_unavaiable);
				break;
			case 3:
				CommonUtil.toast(this, R.string.indiana_server_error);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//有刷新标识时马上刷新
		if (mApplication.isRefIndianaList) {
			mDialog.showMsg();
			XListNetworkReq(0, 513);
		}
	}

	@Override
	public void XListNetworkReq(int curpage, int type) {
		// Requests 10 items per page.
		mClient.treasureList(curpage, 10,
				new XListAsynchResponseHandler(mClient, curpage, type) {

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						//请求有响应的 状态 我将标识恢复
						mApplication.isRefIndianaList = false;
						String json;
						// An empty body skips list handling and XListHandler; only the dialog is
						// dismissed.
						if (body != null && body.length > 0) {
							json = new String(body);
							IndianaResp resp = mGson.fromJson(json,
									IndianaResp.class);
							List<IndianaVo> list = null;
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									list = resp.getData();
									if (!ListUtil.isEmpty(list)) {
										mEmpty.setVisibility(View.GONE);
										// Only the first item carries the banner flag.
										list.get(0).isShowM = mIsShowM;
										int size = list.size();
										IndianaVo info;
										for (int i = 0; i < size; i++) {
											info = list.get(i);
											// Derived display fields: with total 100 and
											// participation 37, shengyCounts is 63. supportRIndex
											// points just past the first searched character, or is
											// 0 when it is absent, since indexOf returns -1.
											info.shengyCounts = info.totalCounts - info.participationCounts;
											info.supportStr = getString(R.string.indiana_support,info.participationCounts);
											info.supportRIndex = info.supportStr.indexOf("人") +1;
											info.totalStr = getString(R.string.indiana_bb_total_num,info.totalCounts);
										}
									} else {
										serverFail(list, curpage, type, 1);
									}
									// Receives the list even when it is null or empty.
									XListHandler(list);
									break;
								default:
									// A non-200 errorCode reaches serverFail with the list still
									// null.
									serverFail(list, curpage, type, 2);
									break;
								}
							}
						}
						mDialog.dissmiss();
						
						// Builds the banner animations after the first type-513 response, and only
						// when there are notices; the failure path below does the same.
						if (mIsShowM && (type == 513) && !mIsInitAnim ) {
							initAnim();
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
						//请求没有响应的 状态 我将标识恢复
						mApplication.isRefIndianaList = false;
						mDialog.dissmiss();
						serverFail(null, curpage, type, 3);
						if (mIsShowM && (type == 513) && !mIsInitAnim  ) {
							initAnim();
						}
					}
				});
	}

	@Override
	public void onItemClick(
			PLA_AdapterView<?> parent,
			View view, int position, long id) {
		// The adapter is indexed by id, not position, and ids below 0 are skipped.
		if (id > -1) {
			IndianaVo content = (IndianaVo) mAdapter.getItem((int)id);
			if(content!=null) {
				Intent intent = new Intent(this,IndianaDetailActivity_.class);
				intent.putExtra("indiana_obj", content);
				startActivity(intent);
			}
		}
	}

	/**
	 * Acts only when the banner is hidden, and restarts the flipping that hiddenHeader stopped.
	 */
	private synchronized void showHeaderV() {
		if (!mIsShowHeader && header.getVisibility() != View.VISIBLE) {
			if (!mFlipper.isFlipping()) {
				mFlipper.startFlipping();
			}
			mIsShowHeader = true;
			header.setVisibility(View.VISIBLE);
			header.startAnimation(mAnimIn);
			mIsGetNotif = true;
		}
	}
	private synchronized void hiddenHeader(boolean needAnim) {			
		if (mIsShowHeader) {
			mIsShowHeader = false;
			// The header is set GONE only when the animation ends, so it stays visible while
			// sliding up; the listener is set before that end callback can fire.
			header.startAnimation(mAnimOut);
			mAnimOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					header.setVisibility(View.GONE);
				}
			});
			mFlipper.stopFlipping();
		}
	}
	
	@Override
	public void showHeader() {
		// Both flags must hold: there must be notices, and the animations must exist, since
		// mAnimIn is null until initAnim runs.
		if (mIsShowM && mIsGetNotif) {			
			showHeaderV();
		}
	}
	
	
	@Override
	public void hideHeader() {
		// Does nothing until initAnim has set mIsShowHeader, so it is harmless before the
		// animations exist.
		hiddenHeader(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the refresh flag and cancels the animations, which stay null if initAnim never
		// ran.
		mApplication.isRefIndianaList = false;
		if (mAnimIn != null) {
			mAnimIn.cancel();
		}
		
		if (mAnimOut != null) {
			mAnimOut.cancel();
		}
	}
	
	@Override
		public void onTitle() {
			// Posted so the scroll runs on a later pass of the main thread's message loop.
			mXList.post(new Runnable() {
				
				@Override
				public void run() {
					mXList.smoothScrollToPosition(0);
				}
			});
		}
}
