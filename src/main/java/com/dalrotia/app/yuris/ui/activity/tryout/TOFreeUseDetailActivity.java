/*
 * Shows one tryout activity's detail, loaded by the activityId extra, and switches the screen
 * between an open state and an ended state. Each onResume while isRetry is true calls
 * getActivityDetail. That method clears the state-dependent buttons, fills the views, and stores
 * mActivityDetail, mProductId and mImgUrl for the click handlers and later requests. In the open
 * state a logged-in user gets getJudgeApplicant(false), which only reflects an existing
 * application. The apply button calls it with true, so a user who has not applied is then
 * submitted through getTryUserApply. Sending the user to login, or completing an application, sets
 * isRetry so the detail reloads on return.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.ShareResp;
import com.dalrotia.app.yuris.domain.resp.TOActivityDetailResp;
import com.dalrotia.app.yuris.domain.vo.HeadImageVO;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.domain.vo.TOActivityDetailVO;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.extra.ShareClient;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.activity.more.PersonalInforn;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.apache.http.Header;

public class TOFreeUseDetailActivity extends BaseActivity {
	private ImageView mImage;
	private TextView mTip;
	private TextView mPrice;
	private TextView mProductCount;
	private TextView mLeftTime;
	private TextView mRule;
	private TextView mProability;
	private View mSusView;
	private LinearLayout mBtnRank;
	private LinearLayout mBtnArticle;
	private LinearLayout mBtnShare;
	private LinearLayout mBtnReward;
	private LinearLayout mBtnBuy;
	private LinearLayout mBtnReport;
	private LinearLayout mApplyLayout;
	private LinearLayout mImages;
	private ImageView mImagesMore;
	private View mProbabilityLayout;
	
	/**
	 * Read from the launching intent in initTop and sent with the detail, judge and apply requests
	 * and the ranking and report extras.
	 */
	private String mActivityId;
	/**
	 * Null until a detail load succeeds. The ranking, article, reward and report handlers
	 * dereference it without a null check. getActivityDetail makes the article, reward and report
	 * buttons visible only after setting it.
	 */
	private TOActivityDetailVO mActivityDetail;
	/**
	 * Product image URL from the last load. getTryOutShare stamps it onto every share item, so it
	 * stays null until a non-blank image URL has been loaded.
	 */
	private String mImgUrl;
	/**
	 * Set from the detail response and sent with the judge and apply requests, so those carry a
	 * product id only after a successful load.
	 */
	private String mProductId;
	
	private DisplayImageOptions orginalOption = ImageLoaderOption.getInstance().getOriginalOption();
	/**
	 * Starts true so the first onResume loads the detail. A successful load sets it false, so
	 * returning from other screens does not reload unless a login redirect or a successful
	 * application sets it true again. Failures and non-200 responses leave it unchanged, so the
	 * next resume retries.
	 */
	private boolean isRetry = true;
	@Override
	protected void initTop() {
		mActivityId = getIntent().getStringExtra("activityId");
		enableTop(false);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_tryout_product_detail);
	}

	@Override
	protected void initViews() {
		mImage = (ImageView)findViewById(R.id.tryout_pd_img);
		mTip = (TextView)findViewById(R.id.tryout_pb_tip);
		mPrice = (TextView)findViewById(R.id.tryout_pb_price);
		mProductCount = (TextView)findViewById(R.id.tryout_pb_product_count);
		mLeftTime = (TextView)findViewById(R.id.tryout_pb_left_time);
		mRule = (TextView)findViewById(R.id.tryout_pb_rule);
		mProability = (TextView)findViewById(R.id.tryout_pb_probability);
		mSusView = findViewById(R.id.tryout_pb_sus);
		
		mBtnRank = (LinearLayout)findViewById(R.id.tryout_pb_ranking);
		mBtnRank.setOnClickListener(mClickListener);
		mBtnArticle = (LinearLayout)findViewById(R.id.tryout_pb_article);
		mBtnArticle.setOnClickListener(mClickListener);
		mBtnShare = (LinearLayout)findViewById(R.id.tryout_pb_share);
		mBtnShare.setOnClickListener(mClickListener);
		mBtnReward = (LinearLayout)findViewById(R.id.tryout_pb_reward);
		mBtnReward.setOnClickListener(mClickListener);
		mBtnBuy = (LinearLayout)findViewById(R.id.tryout_pb_buy);
		mBtnBuy.setOnClickListener(mClickListener);
		mBtnReport = (LinearLayout)findViewById(R.id.tryout_pb_report);
		mBtnReport.setOnClickListener(mClickListener);
		mApplyLayout = (LinearLayout)findViewById(R.id.tryout_pb_applay_layout);
		mApplyLayout.setOnClickListener(mClickListener);
		
		mImages = (LinearLayout)findViewById(R.id.tryout_pb_user_imgs);
		mImagesMore = (ImageView)findViewById(R.id.tryout_pb_user_imgs_more);
		mProbabilityLayout = findViewById(R.id.tryout_pb_probability_layout);
		
		findViewById(R.id.tryout_pb_user_img_layout).setOnClickListener(mClickListener);
		findViewById(R.id.tryout_pb_go_write).setOnClickListener(mClickListener);
		findViewById(R.id.tryout_pb_apply_use).setOnClickListener(mClickListener);
		findViewById(R.id.tryout_pd_back).setOnClickListener(mClickListener);
		mImage.setOnClickListener(mClickListener);
	}

	/**
	 * Login-only actions send a logged-out user to LoginActivity and set isRetry, so the detail,
	 * including the login-dependent probability row, reloads on return.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tryout_pb_apply_use://试用申请
				// Set before the login check, so the detail reloads on the next resume whichever
				// branch runs.
				isRetry = true;
				if (mApplication.isLogin()) {
					// true means an application is submitted right away if the judge call reports
					// none exists yet.
					getJudgeApplicant(true);
				} else {
					startActivity(new Intent(TOFreeUseDetailActivity.this, LoginActivity.class));
				}
				break;
			case R.id.tryout_pd_img://商品详情
				
				// Opens only when a load has supplied a non-empty product details URL; otherwise
				// the tap is ignored.
				if (mActivityDetail != null && StringUtil.isNotEmpty(mActivityDetail.getProductDetailsUrl())) {
					Intent it = new Intent(TOFreeUseDetailActivity.this , WebActivity.class);
					it.putExtra("url", mActivityDetail.getProductDetailsUrl());
					startActivity(it);
				}
				break;
			case R.id.tryout_pd_back://返回
				finish();
				break;
				
			case R.id.tryout_pb_ranking://排行榜
				Intent it = new Intent(TOFreeUseDetailActivity.this , TORankActivity.class);
				it.putExtra("activityId", mActivityId);
				it.putExtra("productId", mActivityDetail.getProductId());
				// The RANK_TYPE name tells TORankActivity which list to show; the reward case
				// opens the same screen with Prize instead of Contribution.
				it.putExtra("data", AConstants.RANK_TYPE.Contribution.name());
				startActivity(it);
				break;
			case R.id.tryout_pb_article://查看他人文章
				Intent ar = new Intent(TOFreeUseDetailActivity.this , TOShareActivity.class);
				// Passes the task content id under the activityId key, unlike the ranking and
				// report screens, which receive mActivityId.
				ar.putExtra("activityId" , mActivityDetail.getTaskContentId());
				startActivity(ar);
				break;
			case R.id.tryout_pb_share://写文章分享
				if (mApplication.isLogin()) {
					StatService.onEvent(TOFreeUseDetailActivity.this, "share_TO", "click");
					getTryOutShare(mActivityDetail.getTaskContentId());
				} else {
					isRetry = true;
					startActivity(new Intent(TOFreeUseDetailActivity.this, LoginActivity.class));
				}
				break;
			case R.id.tryout_pb_reward://查看获奖名单
				Intent itReward = new Intent(TOFreeUseDetailActivity.this, TORankActivity.class);
				itReward.putExtra("activityId", mActivityId);
				itReward.putExtra("productId", mActivityDetail.getProductId());
				itReward.putExtra("data", AConstants.RANK_TYPE.Prize.name());
				startActivity(itReward);
				break;
			case R.id.tryout_pb_buy://购买产品
				if (mActivityDetail != null && StringUtil.isNotBlank(mActivityDetail.getBuyUrl())) {
					Intent buy = new Intent(TOFreeUseDetailActivity.this, WebActivity.class);
					buy.putExtra("url", mActivityDetail.getBuyUrl());
					startActivity(buy);
				}
				break;
			case R.id.tryout_pb_report://试用报告
				Intent r = new Intent(TOFreeUseDetailActivity.this, TOTryoutReportPreviewActivity_.class);
				r.putExtra("activityId", mActivityId);
				r.putExtra("productId", mActivityDetail.getProductId());
				startActivity(r);
				break;
			case R.id.tryout_pb_go_write://完产品调查表
				if (mApplication.isLogin()) {
					Intent i = new Intent(TOFreeUseDetailActivity.this, PersonalInforn.class);
					startActivity(i);
				} else {
					isRetry = true;
					startActivity(new Intent(TOFreeUseDetailActivity.this, LoginActivity.class));
				}
				break;
			}
		}
	};
	
	/**
	 * Asks the server whether this user has already applied. With data true, the apply layout is
	 * replaced by the success view and ranking button. With false, the apply layout stays and,
	 * when isApply is true, an application is submitted. Other error codes, empty bodies and
	 * failures only stop the spinner. It reads the user id, so callers invoke it only while logged
	 * in.
	 */
	private void getJudgeApplicant(final boolean isApply) {
		mClient.getJudgeApply(mActivityId, mProductId, mApplication.getUserInfo().getId(), new AustriaAsynchResponseHandler(mClient) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				stopLoading();
				if (data != null && data.length > 0) {
					String str = new String(data);
					CommonBooleanResp obj = mGson.fromJson(str, CommonBooleanResp.class);
					if (obj != null) {
						switch(obj.getErrorCode()){
						case 200:
							boolean bool = obj.getData();
							if (bool) {
								mApplyLayout.setVisibility(View.GONE);
								mSusView.setVisibility(View.VISIBLE);
								mBtnRank.setVisibility(View.VISIBLE);
							} else {
								mApplyLayout.setVisibility(View.VISIBLE);
								if (isApply) {
									getTryUserApply();
								}
							}
							break;
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data,
					Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				stopLoading();
			}
			
		});
	}
	
	/**
	 * Fetches share items for the task content id, sets each item's image to mImgUrl and opens the
	 * share sheet. A 200 response with no list shows the share-failure toast. Other error codes
	 * and request failures show nothing, and no spinner is started or stopped here.
	 */
	private void getTryOutShare(String taskId){
		mClient.getTryOutShare(taskId, new AustriaAsynchResponseHandler(mClient) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				if (data != null && data.length > 0){
					String str = new String(data);
					ShareResp obj = mGson.fromJson(str, ShareResp.class);
					if (obj != null){
						switch (obj.getErrorCode()){
						case 200:
							List<ShareTaskContentInfoVO> list = obj.getData();
							if (list != null){
								for (int i = 0; i < list.size(); i++){
									list.get(i).setImag(mImgUrl);
								}
								
								ShareClient.showShare(getBaseContext(), list , null);
								// This break leaves the switch, so the failure toast below is
								// reached only when the list is null.
								break;
							}
							CommonUtil.toast(getBaseContext(), R.string.common_share_fail);
							break;
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data,
					Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				
			}
		});
	}
	
	
	/**
	 * clearstate runs first so buttons from a previous load (for example the ended-state buttons)
	 * do not linger after a reload. The spinner started here is stopped when the response arrives
	 * and restarted only for the getJudgeApplicant check.
	 */
	private void getActivityDetail(String activityId) {
		clearstate();
		startLoading();
		mClient.getActivityDetail(activityId, new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				stopLoading();
				if (data != null && data.length > 0) {
					String str = new String(data);
					TOActivityDetailResp obj = mGson.fromJson(str, TOActivityDetailResp.class);
					if (obj != null) {
						switch(obj.getErrorCode()){
						case 200:
							mActivityDetail = obj.getData();
							TOActivityDetailVO vo = mActivityDetail;
							// A 200 response without data shows the request-failure toast and
							// leaves the views as cleared.
							if (vo != null) {
								mProductId = vo.getProductId();
								String value = vo.getImageUrl();
								if (StringUtil.isNotBlank(value)) {
									mImgUrl = value;
									mImageLoader.displayImage(value, mImage, orginalOption);
								}
								mTip.setText(vo.getProductName());
								mPrice.setText(vo.getPrice());
								mProductCount.setText(vo.getAmount());
								mRule.setText(vo.getRuleDescrption());
								// The win-probability row is shown only to logged-in users and
								// hidden otherwise.
								if (mApplication.isLogin()) {
									mProbabilityLayout.setVisibility(View.VISIBLE);
									mProability.setText(getString(R.string.tryout_pd_probability_count, vo.getPrizePercent()));
								} else {
									mProbabilityLayout.setVisibility(View.GONE);
								}
								setImageList(vo.getHeadImageList());
								long time = vo.getActiviyEndTime();
								// A non-negative remaining time selects the open state and a past
								// end time the ended state. Both branches set the apply layout's
								// visibility because clearstate does not touch it.
								if (time - System.currentTimeMillis() >= 0) {
									mLeftTime.setText(getString(R.string.tryout_pd_left_time , getEndTime(vo.getActiviyEndTime())));
									mBtnArticle.setVisibility(View.VISIBLE);
									mBtnShare.setVisibility(View.VISIBLE);
									mApplyLayout.setVisibility(View.VISIBLE);
									if (mApplication.isLogin()) {
										startLoading();
										getJudgeApplicant(false);
									} else {
										stopLoading();
									}
								} else {
									// The buy button appears only when a non-blank buy URL exists,
									// the same check the buy click handler makes.
									if (StringUtil.isNotBlank(vo.getBuyUrl())) {
										mBtnBuy.setVisibility(View.VISIBLE);
									}
									mBtnReward.setVisibility(View.VISIBLE);
									mBtnReport.setVisibility(View.VISIBLE);
									mApplyLayout.setVisibility(View.GONE);
									// The end time is already past, so getEndTime returns its
									// ended-text resource rather than a countdown.
									mLeftTime.setText(getEndTime(vo.getActiviyEndTime()));
									stopLoading();
								}
								// Cleared only on a 200 response with non-null data, so later
								// resumes skip the reload.
								isRetry = false;
								break;
							} else {
								CommonUtil.toast(TOFreeUseDetailActivity.this, R.string.toast_request_fail);
							}
							break;
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] data, Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				stopLoading();
			}
			
		});
	}
	
	/**
	 * Submits the application. A 200 response with data true opens TOApplySusActivity with the
	 * square picture and the task content id. It also sets isRetry, so returning reloads the
	 * detail and re-runs the applicant check. Data false or error code 11103 show the
	 * apply-failure toast; other codes are ignored.
	 */
	private void getTryUserApply(){
		mClient.getTryUserApply(mActivityId, mProductId, mApplication.getUserInfo().getId(), new AustriaAsynchResponseHandler(mClient){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				super.onSuccess(statusCode, headers, data);
				stopLoading();
				if (data != null && data.length > 0) {
					String str = new String(data);
					CommonBooleanResp obj = mGson.fromJson(str, CommonBooleanResp.class);
					if (obj != null) {
						switch(obj.getErrorCode()){
						case 200:
							boolean isResult = obj.getData();
							if (isResult) {
								Intent it = new Intent(TOFreeUseDetailActivity.this , TOApplySusActivity.class);
								it.putExtra("data", mActivityDetail.getSquarePictrue());
								it.putExtra("activityId", mActivityDetail.getTaskContentId());
								startActivity(it);
								isRetry = true;
							} else {
								CommonUtil.toast(TOFreeUseDetailActivity.this, R.string.tryout_pd_apply_fail);
							}
							break;
						case 11103:
							CommonUtil.toast(TOFreeUseDetailActivity.this, R.string.tryout_pd_apply_fail);
							break;
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data,
					Throwable error) {
				super.onFailure(statusCode, headers, data, error);
				stopLoading();
			}
			
		});
	}
	
	/**
	 * A null list leaves the current avatars untouched. Otherwise the row is rebuilt from scratch,
	 * one avatar per entry, and the more indicator is shown once six or more avatars are present.
	 */
	private void setImageList(List<HeadImageVO> headImageList){
		if (headImageList != null) {
			mImages.removeAllViews();
			for (HeadImageVO vo : headImageList){
				String url = vo.getImageUrl();
				addOvalImageView(url);
			}
			
			if (mImages.getChildCount() >= 6) {
				mImagesMore.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Adds a 35dp square circular view with a 10dp right margin. An empty URL gets the default
	 * drawable instead of a network load.
	 */
	private void addOvalImageView(String url) {
		OvalImageView imageView = new OvalImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 35), CommonUtil.dip2px(this, 35));
		lp.setMargins(0, 0, CommonUtil.dip2px(this, 10.0F), 0);
		imageView.setLayoutParams(lp);
		mImages.addView(imageView);
		if(StringUtil.isNotEmpty(url)){
			mImageLoader.displayImage(url, imageView, orginalOption);
		} else {
			imageView.setImageResource(R.drawable.default_cion);
		}
	}
	
	/**
	 * Formats the time left as days, hours and minutes, each truncated. For 26 h 5 min left, min
	 * is 1565 and hour 26, giving "1天2时5分". For 24 h 7 min, the days branch leaves hour 0, so the
	 * else-if writes "1天0时7分". Under an hour only minutes appear, e.g. "45分", and a non-positive
	 * difference returns the ended string resource.
	 */
	protected String getEndTime(long endtime){
        StringBuffer sb = new StringBuffer();
        long curTime = System.currentTimeMillis();// 获取当前时间戳

        // 时间差
        long diff = endtime - curTime;
        long min = diff / (1000 * 60);
        long hour = min / 60;
        min = min % 60;
        if (diff <= 0) {
            return getString(R.string.sfd_Time_endline);
        } else if (hour >= 24) {
            long day = hour / 24;
            hour = hour % 24;
            sb.append("" + day).append("天");
        }
        if ((hour >= 1) && (hour < 24)) {
            sb.append("" + hour).append("时");
        } else if (sb.length() > 0) {
            sb.append("0").append("时");
        }
        sb.append("" + min).append("分");
        return sb.toString();		
	}
	
	/**
	 * Runs on first show and on every return to this screen; the detail is fetched only while
	 * isRetry is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isRetry) {
			getActivityDetail(mActivityId);
		}
	}
	
	/**
	 * Hides only the buttons whose visibility depends on activity state or application status. The
	 * apply layout and probability row are set explicitly by each load.
	 */
	private void clearstate() {
		mSusView.setVisibility(View.GONE);
		mBtnRank.setVisibility(View.GONE);
		mBtnArticle.setVisibility(View.GONE);
		mBtnShare.setVisibility(View.GONE);
		mBtnReward.setVisibility(View.GONE);
		mBtnBuy.setVisibility(View.GONE);
		mBtnReport.setVisibility(View.GONE);
	}
}
