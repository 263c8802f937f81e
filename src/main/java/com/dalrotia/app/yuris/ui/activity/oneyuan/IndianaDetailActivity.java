/*
 * Shows the detail screen for one item passed in through the "indiana_obj" extra: a header image,
 * a status panel and a paged list of participants, all inside an OutScrollView that switches
 * between the detail half and the record list. After views are bound, it draws the screen from the
 * extra, then requests fresh details and the first page of users. getDetails replaces mIndianaVo
 * and redraws through refeshData. Two ViewStubs hold alternative panels, and their child fields
 * are assigned only in inflate listeners, so a stub must be made visible before its fields are
 * touched. mType and currPage are shared between the refresh, load-more and response paths, and
 * mCurrIsBtm links the scroll callbacks to the back key handler.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.resp.oneyuan.FreeNumResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.IndianaDetailResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.IndianaUserResp;
import com.dalrotia.app.yuris.domain.resp.oneyuan.ShareIndianaResp;
import com.dalrotia.app.yuris.domain.vo.IndianaUserVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.FreeNumVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ShareIndianaVo;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.CommBaseAdapter;
import com.dalrotia.app.yuris.ui.activity.adapter.CommViewHolder;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.dalrotia.app.yuris.utils.TouchTool;
import com.obtaren.cstlib.inter.OnPosListener;
import com.obtaren.cstlib.utils.FaithUtil;
import com.obtaren.cstlib.view.CircleView;
import com.obtaren.cstlib.view.OutScrollView;
import com.obtaren.cstlib.view.TimerView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * Registers itself as the list's touch listener, as outSv's position listener and as the XListView
 * scroll-top and load-more listener.
 */
@SuppressLint("InlinedApi")
@EActivity(R.layout.activity_indiana_detail)
public class IndianaDetailActivity extends BaseActivity implements
		View.OnTouchListener, OnPosListener, TouchTool.OnRefeshListener,
		XListView.OnScrollTopListener, XListView.IXListViewListener {

	@ViewById(R.id.id_topBar)
	FrameLayout topBar;

	@ViewById(R.id.id_outSv)
	OutScrollView outSv;

	@ViewById(R.id.id_loadingDesc)
	TextView loadingTxt;

	@ViewById(R.id.id_detailLayout)
	LinearLayout emptyLayout;

	@ViewById(R.id.id_indianaImg)
	ImageView indianaImg;

	@ViewById(R.id.id_name_rgt)
	TextView nameRgtTxt;

	@ViewById(R.id.id_statue)
	TextView statueTxt;

	@ViewById(R.id.id_topRecord)
	ImageView topRecord;

	@ViewById(R.id.id_recodeLv)
	XListView listview;

	@ViewById(R.id.id_swipeV)
	SwipeRefreshLayout swipeV;

	@ViewById(R.id.id_bomView)
	LinearLayout bomView;

	/**
	 * Created once by setVisitList in viewInitEnd, before any request is sent; getUsers callbacks
	 * and onBottom dereference it without a null check.
	 */
	private CommBaseAdapter<IndianaUserVo> mAdapter = null;

	@AfterViews
	void viewInitEnd() {
		swipeV.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Swipe refresh reloads details without a blocking dialog and restarts paging;
				// mType and currPage must be reset before getUsers, because the request reads
				// currPage and the response branches on mType.
				getDetails(false);
				mType = 513;

				currPage = 0;
				getUsers();
			}
		});
		swipeV.setColorScheme(R.color.color_E2403A, R.color.color_fafafa,
				R.color.color_4A90E2, R.color.color_666666);

		ViewGroup.LayoutParams lp = indianaImg.getLayoutParams();
		// Fixes the header image at an 8:5 aspect ratio across the full screen width, e.g. width
		// 1080 gives height (int)(1080 * 0.625) = 675.
		float cutFloatLg = (float) 5 / (float) 8;
		lp.width = YurisApplication.getInstance().mScreenW;
		lp.height = (int) (lp.width * cutFloatLg);
		indianaImg.setLayoutParams(lp);

		outSv.setOnPosListener(this);

		// These listeners must be attached before any inflate() or setVisibility(VISIBLE) on the
		// stubs, including those in refeshData; a ViewStub inflates on its first VISIBLE call, and
		// only then do these fields stop being null.
		ljdbView.setOnInflateListener(new ViewStub.OnInflateListener() {

			@Override
			public void onInflate(ViewStub stub, View inflated) {
				proCv = (CircleView) inflated.findViewById(R.id.id_pro);
				totalTxt = (TextView) inflated.findViewById(R.id.id_total);
				surplusTxt = (TextView) inflated.findViewById(R.id.id_surplus);
				ruleTxt = (TextView) inflated.findViewById(R.id.id_rule);
				freeNumTxt = (TextView) inflated.findViewById(R.id.id_freeNum);
				ljdbBtn = (TimerView) inflated.findViewById(R.id.id_ljdbBtn);

			}
		});
		lucklyView.setOnInflateListener(new ViewStub.OnInflateListener() {

			@Override
			public void onInflate(ViewStub stub, View inflated) {
				headImg = (OvalImageView) inflated.findViewById(R.id.id_headImg);
				winnerTxt = (TextView) inflated.findViewById(R.id.id_winner);
				userIdTxt = (TextView) inflated.findViewById(R.id.id_userId);
				visitTxt = (TextView) inflated.findViewById(R.id.id_visit);
				countTxt = (TextView) inflated.findViewById(R.id.id_count);
				jxTimeTxt = (TextView) inflated.findViewById(R.id.id_jxTime);

				lucklyNumTxt = (TextView) inflated
						.findViewById(R.id.id_lucklyNum);
			}
		});

		// When status is 1 the lucky-number stub is inflated explicitly here; otherwise the
		// purchase stub is inflated by its setVisibility(VISIBLE) call.
		if (mIndianaVo.status == 1) {
			lucklyView.inflate();
			ljdbView.setVisibility(View.GONE);
			lucklyView.setVisibility(View.VISIBLE);
		} else {
			ljdbView.setVisibility(View.VISIBLE);
			lucklyView.setVisibility(View.GONE);
		}

		// Starts the top bar at 14% opacity.
		ViewHelper.setAlpha(topBar, 0.14f);

		bomView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setSelector(android.R.color.transparent);
		listview.setOnTouchListener(this);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnScrollTopListener(this);

		// Plays the slide-in animation and stores it in mAnim for later replays.
		showTopBarByAnim();

		// Installs the adapter with an empty list first, so later code can rely on mAdapter
		// existing before any user data arrives.
		setVisitList(new ArrayList<IndianaUserVo>());
		refeshData();
		getDetails(false);
		getUsers();
	}

	/**
	 * Top bar slide-in, replayed when returning to the detail half and cancelled on reaching the
	 * bottom or on destroy.
	 */
	private TranslateAnimation mAnim;

	private void showTopBarByAnim() {
		topBar.post(new Runnable() {

			@Override
			public void run() {
				// Posted so the top bar has been measured; the bar slides from one full height
				// above its place down to its resting position.
				mAnim = new TranslateAnimation(0, 0, -topBar.getHeight(), 0);
				mAnim.setInterpolator(new AnticipateInterpolator());
				mAnim.setFillAfter(true);
				mAnim.setDuration(600);
				topBar.setAnimation(mAnim);
				mAnim.startNow();
			}
		});

	}

	/**
	 * Picks the timer mode and status text from the start time and remaining slots. It uses mode 3
	 * before the start, mode 2 once no slots remain, and mode 1 while slots are still open.
	 */
	private void refeshDjs() {
		if (mIndianaVo.startTime > System.currentTimeMillis()) {
			surplusTxt.setText(mIndianaVo.totalCounts + "");

			statueTxt.setText(R.string.indiana_djs);

			ljdbBtn.start(mIndianaVo.startTime, 3);
		} else {
			// Remaining slots, e.g. totalCounts 100 and participationCounts 40 give 60, which
			// selects mode 1; a result of 0 or below shows "0" and mode 2.
			int finalVisit = mIndianaVo.totalCounts
					- mIndianaVo.participationCounts;

			if (finalVisit <= 0) {
				surplusTxt.setText("0");
				statueTxt.setText(R.string.indiana_witing);
				ljdbBtn.start(mIndianaVo.startTime, 2);

			} else {
				surplusTxt.setText(finalVisit + "");
				statueTxt.setText(R.string.indiana_ing);
				ljdbBtn.start(mIndianaVo.startTime, 1);
			}
		}
	}

	/**
	 * Maps any value other than VISIBLE to GONE. The null check covers a stub that has not been
	 * injected, and a VISIBLE call inflates the stub if it is still pending.
	 */
	private void setLjdbVisibility(int type) {
		if (ljdbView != null) {
			ljdbView.setVisibility(type == View.VISIBLE ? View.VISIBLE
					: View.GONE);
		}
	}

	private void setXyhmVisibility(int type) {
		if (lucklyView != null) {
			lucklyView.setVisibility(type == View.VISIBLE ? View.VISIBLE
					: View.GONE);
		}
	}

	private void refeshData() {

		// Called both on startup and after each successful detail response, so it redraws every
		// part of the screen from the current mIndianaVo.
		if (mIndianaVo.status == 1) {
			ljdbView.setVisibility(View.GONE);
			lucklyView.setVisibility(View.VISIBLE);
		} else {
			ljdbView.setVisibility(View.VISIBLE);
			lucklyView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mIndianaVo.imgUrl)) {
			mImageLoader.displayImage(mIndianaVo.imgUrl, indianaImg, mOptions);
		}
		nameRgtTxt.setText(mIndianaVo.name);

		// In this branch setLjdbVisibility(VISIBLE) runs before proCv and the other purchase-panel
		// fields are used, so that stub is inflated and its fields are assigned by then.
		if (mIndianaVo.status == 1) {
			statueTxt.setText(R.string.indiana_ing);
			statueTxt.setBackgroundResource(R.drawable.button_sharp_blue);

			setLjdbVisibility(View.VISIBLE);
			setXyhmVisibility(View.GONE);

			// Progress is drawn from the total and participation counts.
			proCv.setProgress(mIndianaVo.totalCounts,
					mIndianaVo.participationCounts);

			totalTxt.setText(mIndianaVo.totalCounts + "");
			if (TextUtils.isEmpty(mIndianaVo.rule)) {
				ruleTxt.setVisibility(View.GONE);
			} else {
				ruleTxt.setVisibility(View.VISIBLE);
				ruleTxt.setText(mIndianaVo.rule);
			}

			// The free-chance count is fetched asynchronously only for free items; otherwise the
			// fixed no-free-chance text is shown at once.
			if (mIndianaVo.isFree) {
				queryFreeNum(mIndianaVo);
			} else {
				freeNumTxt.setText("您暂时没有免费夺宝的机会");
			}

			refeshDjs();
		} else {
			statueTxt.setText(R.string.indiana_end);
			statueTxt.setBackgroundResource(R.drawable.button_sharp_gray);

			// Making the lucky-number stub visible here inflates it on first use, which assigns
			// headImg and the other winner fields read below.
			setXyhmVisibility(View.VISIBLE);
			setLjdbVisibility(View.GONE);
			if (TextUtils.isEmpty(mIndianaVo.userImage)) {
				headImg.setImageResource(R.drawable.ic_launcher);
			} else {
				mImageLoader.displayImage(mIndianaVo.userImage, headImg,
						mOptions);
			}

			// Each setViewPartWordColor call colours the formatted string from a fixed start
			// index; the indices count characters of the formatted resource text.
			String winnerStr = getString(R.string.indiana_winner,
					CommonUtil.hidePartNum(this, mIndianaVo.winnerName));
			CommonUtil
					.setViewPartWordColor(winnerTxt, winnerStr, "#333333", 4,
							winnerStr.length());

			String useridStr = getString(R.string.indiana_userid,
					mIndianaVo.winnerCode);
			CommonUtil.setViewPartWordColor(userIdTxt, useridStr, "#333333", 6,
					useridStr.length());

			// These two colour from index 5 up to two characters before the end, leaving the last
			// two characters uncoloured.
			String str = getString(R.string.indiana_benqi_total,
					mIndianaVo.participationCounts);
			CommonUtil.setViewPartWordColor(visitTxt, str, "#E2403A", 5,
					str.length() - 2);

			String countStr = getString(R.string.indiana_benqi_visit,
					mIndianaVo.winnerParticipationCounts);
			CommonUtil.setViewPartWordColor(countTxt, countStr, "#E2403A", 5,
					countStr.length() - 2);

			String jxTime = getString(R.string.indiana_jiexiao_time,
					TimeFmtUtil.getDateTime(mIndianaVo.openTime));
			CommonUtil
					.setViewPartWordColor(jxTimeTxt, jxTime, "#333333", 5,
							jxTime.length());

			lucklyNumTxt.setText(getString(R.string.indiana_luckly_num,
					mIndianaVo.winningNumber));
		}
	}

	private void queryFreeNum(IndianaVo info) {
		mClient.getMyFreeChance(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				super.onSuccess(statusCode, headers, body);

				// An empty or missing body leaves freeNumTxt unchanged; a non-200 code or missing
				// data shows the no-free-chance text.
				if (body != null && body.length > 0) {
					String json = new String(body);
					FreeNumResp resp = mGson.fromJson(json, FreeNumResp.class);
					if (resp != null && resp.getErrorCode() == 200
							&& resp.getData() != null) {
						FreeNumVo info = resp.getData();
						if (info == null || info.counts < 1) {
							freeNumTxt.setText("您暂时没有免费夺宝的机会");
						} else {
							// mFreeNum is set only when at least one free chance exists, and
							// onOnceIndiana forwards it to the confirmation screen.
							mFreeNum = info.counts;
							freeNumTxt.setText(getString(
									R.string.indiana_free_intro, info.counts));

							String str = freeNumTxt.getText().toString();
							// Highlights from index 2 up to the first "次" character in the
							// formatted text.
							int end = str.indexOf("次");
							CommonUtil.setViewPartWordColor(freeNumTxt, str,
									"#E2403A", 2, end);
						}
					} else {
						freeNumTxt.setText("您暂时没有免费夺宝的机会");
					}
				}

			}

		});
	}

	private void setVisitList(List<IndianaUserVo> datas) {
		listview.setAdapter(mAdapter = new CommBaseAdapter<IndianaUserVo>(this,
				datas, R.layout.activity_indiana_detail_list_item) {

			@Override
			public void convert(CommViewHolder holder, IndianaUserVo t) {

				View convertView = holder.getConertView();

				mImageLoader.displayImage(t.userImage, (OvalImageView) 
						convertView.findViewById(R.id.id_img), mOptions);
				// A user name that passes the mobile-number check is shown with part of its digits
				// hidden; any other name is replaced by a fixed string resource.
				String s = FaithUtil.isMobileNO(t.userName) ? CommonUtil
						.hidePartNum(IndianaDetailActivity.this, t.userName)
						: getString(R.string.account_sec_btn_qq);
				((TextView) convertView.findViewById(R.id.id_title)).setText(s);

				TextView partNumTxt = (TextView) convertView
						.findViewById(R.id.id_partNum);
				partNumTxt.setText(getString(R.string.indiana_visit_num_a,
						t.participationCounts));
				((TextView) convertView.findViewById(R.id.id_time))
						.setText(t.captureTime + "");

				// Colours the participation text from index 3 up to, but not including, its last
				// character.
				String str = partNumTxt.getText().toString();
				CommonUtil.setViewPartWordColor(partNumTxt, str, "#E2403A", 3,
						str.length() - 1);

			}
		});
	}

	private void getDetails(final boolean isLoading) {
		if (!TextUtils.isEmpty(mIndianaVo.id)) {
			mClient.indianaDetail(mIndianaVo.id, new FaithAsynchRspHandler(
					this, isLoading, "刷新中...") {

				@Override
				public void onResult(String jsonStr) {
					super.onResult(jsonStr);

					IndianaDetailResp resp = mGson.fromJson(jsonStr,
							IndianaDetailResp.class);

					// Only a 200 code with data replaces mIndianaVo; any other response keeps the
					// current object and display.
					if (resp != null && resp.getErrorCode() == 200
							&& resp.getData() != null) {
						mIndianaVo = resp.getData();
						refeshData();
					}

					// The swipe indicator is stopped on both result and failure paths, so a
					// pull-to-refresh never stays spinning after a response.
					swipeV.setRefreshing(false);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] body, Throwable e) {
					super.onFailure(statusCode, headers, body, e);

					swipeV.setRefreshing(false);
				}

			});
		}
	}

	private void getUsers() {
		if (!TextUtils.isEmpty(mIndianaVo.id)) {
			// Requests pages of 10 users for the current item, using currPage as the page index.
			mClient.userList(mIndianaVo.id, currPage, 10,
					new AustriaAsynchResponseHandler(mClient) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] body) {
							super.onSuccess(statusCode, headers, body);
							// Load-more footer is stopped first, whatever the outcome of the parse
							// below.
							listview.stopLoadMore();
							if (body != null && body.length > 0) {
								String json = new String(body);
								IndianaUserResp result = mGson.fromJson(json,
										IndianaUserResp.class);
								if (result != null
										&& result.getErrorCode() == 200
										&& result.getData() != null) {
									List<IndianaUserVo> list = result.getData();
									if (!ListUtil.isEmpty(list)) {
										// Mode 513 (refresh) re-enables load-more and passes true
										// to updateData; mode 512 (next page) passes false.
										if (mType == 513) {
											listview.setPullLoadEnable(true);
											mAdapter.updateData(list, true);
										} else if (mType == 512) {
											mAdapter.updateData(list, false);

										}
									} else {
										// An empty page disables load-more in either mode; only
										// when loading more does it also show the end-of-list tip.
										if (mType == 513) {
											listview.setPullLoadEnable(false);
										} else if (mType == 512) {
											listview.setPullLoadEnable(false);
											CommonUtil.toast(
													IndianaDetailActivity.this,
													R.string.common_endpage_tip);
										}
									}
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] body, Throwable e) {
							super.onFailure(statusCode, headers, body, e);
							listview.stopLoadMore();
							// Rolls back the page index advanced by onLoadMore, e.g. a failed load
							// of page 2 returns currPage to 1, so the next load-more asks for page
							// 2 again.
							if (mType == 512 && currPage > 0) {
								currPage--;
							}
						}

					});
		}
	}

	@Override
	protected void initTop() {
		enableTop(false);
	}

	@ViewById(R.id.id_ljdbView)
	ViewStub ljdbView;

	@ViewById(R.id.id_lucklyView)
	ViewStub lucklyView;

	private CircleView proCv;

	private TextView totalTxt;

	private TextView surplusTxt;

	private TextView ruleTxt;

	private TextView freeNumTxt;

	private TimerView ljdbBtn;

	private OvalImageView headImg;

	private TextView winnerTxt;

	private TextView userIdTxt;

	private TextView visitTxt;

	private TextView countTxt;

	private TextView jxTimeTxt;

	private TextView lucklyNumTxt;

	/**
	 * Injected from the launching intent, then replaced by each successful detail response.
	 */
	@Extra("indiana_obj")
	IndianaVo mIndianaVo;

	/**
	 * Updated by onScrollTop; onTouch only lets the outer scroll view take a downward drag while
	 * this is true.
	 */
	private boolean mIsTop = true;

	private int currPage = 0;

	// 513: refresh from the first page, 512: load the next page
	private int mType = 513;

	public void onOnceIndiana(View view) {
		// 夺宝

		if (mIndianaVo.startTime - System.currentTimeMillis() > 0) {
			// 未开始
			CommonUtil.toast(this, R.string.indiana_activ_nostart);
			return;
		}

		// No remaining slots also blocks participation.
		if ((mIndianaVo.totalCounts - mIndianaVo.participationCounts <= 0)) {
			CommonUtil.toast(this, R.string.indiana_write_jiang);
			return;
		}

		Intent intent = new Intent(this, SureIndianaActivity_.class);
		intent.putExtra("is_from_detail", true);
		// free_num is attached only when queryFreeNum has found at least one chance.
		if (mFreeNum > 0) {
			intent.putExtra("free_num", mFreeNum);
		}
		intent.putExtra("indiana_obj", mIndianaVo);
		startActivity(intent);
	}

	public void onFinish(View view) {
		finish();
	}

	public void onShare(View view) {
		if (!TextUtils.isEmpty(mIndianaVo.id)) {

			mClient.shareActivityInfo(mIndianaVo.id,
					new FaithAsynchRspHandler(this, true) {

						@Override
						public void onResult(String jsonStr) {
							super.onResult(jsonStr);
							ShareIndianaResp resp = mGson.fromJson(jsonStr,
									ShareIndianaResp.class);
							if (resp != null
									&& resp.getErrorCode() == 200
									&& resp.getData() != null) {
								ShareIndianaVo info = resp.getData();
								InterUtil.getInstance().shareIndiana(
										IndianaDetailActivity.this, info);
							}
						}

					});
		}
	}

	/**
	 * Stays 0 until queryFreeNum finds a positive count, and later queries that find none do not
	 * reset it.
	 */
	private int mFreeNum;

	public void onOldJx(View view) {
		startActivity(ToPhaseOutActivity_.intent(this).get());
	}

	public void onCacl(View view) {
		Intent intent = new Intent(this, FormulasActivity.class);
		intent.putExtra("activityId", mIndianaVo.id);
		startActivity(intent);
	}

	public void onPicDetails(View view) {
		if (!TextUtils.isEmpty(mIndianaVo.productDetailsUrl)) {
			Intent intent = new Intent(this, GraphicDetailsActivity.class);
			intent.putExtra("pic_detail", mIndianaVo.productDetailsUrl);
			startActivity(intent);
		} else {
			System.out.println("链接为空...");
		}
	}

	public void onDetailClick(View view) {
		// Same return-to-details sequence as the back key handler when the record half is showing.
		mCurrIsBtm = false;
		outSv.closeMenu();

		if (mAnim != null) {
			topBar.startAnimation(mAnim);
		}

		hideBtmAnim();
	}

	public void onRecordClick(View view) {
		listview.smoothScrollToPosition(0);
	}

	private void startBtmAnim(boolean isAll) {

		bomView.setVisibility(View.VISIBLE);

		// The top-record button appears only when the list has data.
		topRecord.setVisibility(isAll ? View.VISIBLE : View.GONE);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setStartOffset(200);
		alphaAnimation.setDuration(300);
		bomView.startAnimation(alphaAnimation);

		// Slides the bottom bar up from four times its own height below into place.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 4f, Animation.RELATIVE_TO_SELF,
				0f);
		anim.setDuration(400);
		bomView.startAnimation(anim);

	}

	private void hideBtmAnim() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setStartOffset(200);
		alphaAnimation.setDuration(300);
		bomView.startAnimation(alphaAnimation);

		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				4f);
		anim.setDuration(400);
		bomView.startAnimation(anim);

		// When the slide-out finishes, the bar is set to GONE so it stops taking touches.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bomView.setVisibility(View.GONE);
			}

		});

	}

	private int mDownY;

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On touch-down the outer scroll view is told not to intercept, so the list receives
			// the gesture.
			outSv.requestDisallowInterceptTouchEvent(true);

			mDownY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			outSv.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int firstItem = (int) ev.getY();
			// A positive difference means the finger moved down since touch-down; only with the
			// list already at its top does the outer scroll view get the gesture back.
			int fx = firstItem - mDownY;

			if (fx > 0) {
				if (mIsTop) {
					outSv.requestDisallowInterceptTouchEvent(false);
				}
			}

			break;

		default:
			break;
		}

		// Returns false so the list still handles every event itself.
		return false;
	}

	/**
	 * True while the record half is showing; set by onBottom, cleared by onTop, onDetailClick and
	 * the back key.
	 */
	private boolean mCurrIsBtm;

	@Override
	public void onTop() {
		mCurrIsBtm = false;
		// Called when the outer scroll view returns to the detail half; it replays the top bar
		// slide-in and hides the bottom bar.
		loadingTxt.setText(R.string.indiana_detail_loading1);

		if (mAnim != null) {
			topBar.startAnimation(mAnim);
		}

		hideBtmAnim();
	}

	@Override
	public void onBottom() {
		if (mAnim != null) {
			// The top bar animation is cancelled before the record half is shown.
			mAnim.cancel();
		}
		mCurrIsBtm = true;

		// With no users loaded, the empty layout replaces the list and the bottom bar shows
		// without the top-record button.
		if (ListUtil.isEmpty(mAdapter.mDatas)) {
			listview.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);

			startBtmAnim(false);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();

			startBtmAnim(true);
		}

	}

	@Override
	public void onScrollTop(boolean isTop) {
		// Keeps the list's top state for onTouch.
		this.mIsTop = isTop;
	}

	/**
	 * TouchTool refresh callback; no action is taken here.
	 */
	@Override
	public void onRefesh() {

	}

	@Override
	public void onPullDown() {
		loadingTxt.setText(R.string.indiana_detail_loading2);
	}

	@Override
	public void onPullUp() {
		loadingTxt.setText(R.string.indiana_detail_loading1);
	}

	@Override
	public void onSsToUp() {
		loadingTxt.setText(R.string.indiana_detail_loading4);
	}

	@Override
	public void onSsToDown() {
		loadingTxt.setText(R.string.indiana_detail_loading3);
	}

	/**
	 * Pull-to-refresh on the list is disabled in viewInitEnd, and refreshing goes through swipeV
	 * instead, so this callback does nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Marks the request as next-page before advancing the index; getUsers and its failure
		// rollback both depend on this pair.
		mType = 512;

		currPage++;
		getUsers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the stored top bar animation when the screen is destroyed.
		if (mAnim != null) {
			mAnim.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back while the record half is showing returns to the details and consumes the key;
		// otherwise the default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCurrIsBtm) {
			mCurrIsBtm = false;
			outSv.closeMenu();

			if (mAnim != null) {
				topBar.startAnimation(mAnim);
			}

			hideBtmAnim();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 with an OK result is read as a share callback, and a toast is shown only
		// when share_result equals "complete".
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 回调分享

			String result = (String) data
					.getSerializableExtra("share_result");
			if (!TextUtils.isEmpty(result)
					&& "complete".equals(result)) {
				System.out.println("IndianaDetailActivity分享成功...");
				CommonUtil.toast(this, R.string.common_share_ok);
			}

		}

	}
}
