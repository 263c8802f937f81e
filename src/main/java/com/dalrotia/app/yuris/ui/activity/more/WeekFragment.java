/*
 * Shows a weekly rank list in one of two modes, chosen by the boolean "isEarn" argument: an
 * earned-score ranking or an apprentice ranking. onCreate reads the flag and creates only the
 * adapter for that mode. onCreateView binds the header views, shows the loading state while the
 * list is empty, and sends the matching request; pull-to-refresh sends it again through
 * XListNetworkReq. On a successful reply, the JSON is parsed with Gson; when the code is 200, the
 * list is filled and the user's own row is shown if their rank is between 1 and 50.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.RankListBurseContentResp;
import com.dalrotia.app.yuris.domain.resp.RankListEarnContentResp;
import com.dalrotia.app.yuris.domain.vo.RankBurseUserV0;
import com.dalrotia.app.yuris.domain.vo.RankEarnUserV0;
import com.dalrotia.app.yuris.domain.vo.RankListBurseContentV0;
import com.dalrotia.app.yuris.domain.vo.RankListEarnContentV0;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;

public class WeekFragment extends BaseXListFragment {
	
	private XListAdapter<RankBurseUserV0> mBurseAdapter;
	private XListAdapter<RankEarnUserV0> mEarnAdapter;
	private RelativeLayout mMineContent;
	private ImageView mUserImg;
	private TextView mMineCount;
	private TextView mCredit;
	private TextView mBurnOrEarn;
	private TextView mTip;
	/**
	 * Set only in onCreate; the adapter for the other mode stays null, so every branch below
	 * checks this flag before it touches an adapter.
	 */
	private boolean mIsEarn;
	
	/**
	 * 周荣誉榜
	 * @param isEarn 是否是盈余或者燃烧的积分榜
	 */
	public WeekFragment(boolean isEarn) {
		Bundle args = new Bundle();
		// The key must match the one read in onCreate.
		args.putBoolean("isEarn", isEarn);
		setArguments(args);
	}

	/** FragmentManager re-creates a restored fragment through this; the flag comes back from its arguments. */
	public WeekFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments Bundle to be set before this runs; a missing key reads as false,
		// which selects the apprentice mode.
		mIsEarn = getArguments().getBoolean("isEarn");
		if(mIsEarn) {
			mEarnAdapter = new RankEarnListAdapter(getActivity(), new ArrayList<RankEarnUserV0>());
		} else {
			mBurseAdapter = new RankBurseListAdapter(getActivity(), new ArrayList<RankBurseUserV0>());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_mine_ranklist_item_fragment, root, false);
		// The inflated layout is passed to the base class as the container, so the base class's
		// list view, mXList, is available for the calls below.
		super.onCreateView(inflater, (ViewGroup) v, savedInstanceState);
		mMineContent = (RelativeLayout)v.findViewById(R.id.tryout_rank_top);
		mUserImg = (ImageView) v.findViewById(R.id.tryout_rank_img);
		mMineCount = (TextView)v.findViewById(R.id.tryout_rank_mine_count);
		mCredit = (TextView) v.findViewById(R.id.tryout_rank_credit);
		mBurnOrEarn = (TextView) v.findViewById(R.id.tryout_burse_earn_tip);
		mTip = (TextView) v.findViewById(R.id.rank_list_credit);
		// The adapter lives from onCreate, so when the view is rebuilt and data is already held,
		// the loading state is skipped.
		isLoadingOrNot();
		// Only pull-to-refresh is offered; there is no load-more paging.
		mXList.setPullLoadEnable(false);
		if(mIsEarn) {
			mXList.setAdapter(mEarnAdapter);
			getTopEarnGoldRank();
		} else {
			mXList.setAdapter(mBurseAdapter);
			getTopApprenticeRank();
		}
		return v;
	}
	
	public void isLoadingOrNot() {
		if(mIsEarn) {
			if(mEarnAdapter.getCount()<= 0) {
				this.startFragmentLoading();
			}	
		} else {
			if(mBurseAdapter.getCount() <= 0) {
				this.startFragmentLoading();
			}
		}
		
	}
	
	@Override
	public void XListNetworkReq(int curpage, int type) {
		// The page and type arguments are ignored; each refresh reloads the whole weekly list.
		pullRefresh();
	}
	
	private void pullRefresh() {
		if(mIsEarn) {
			getTopEarnGoldRank();
		} else {
			getTopApprenticeRank();
		}
	}
	
	private void getTopApprenticeRank() {
		mBurnOrEarn.setText(R.string.tryout_rank_credit);
		mTip.setText(R.string.tryout_rank_credit);
		mClient.getTopApprenticeRank("week", new XListAsynchResponseHandler(mClient, mPrePage, 513) {
			public void onSuccess(int status,
					org.apache.http.Header[] headers,
					byte[] responseBody) {
				// A null or empty body skips parsing, but loading is still stopped and
				// super.onSuccess still runs below.
				if(responseBody!= null && responseBody.length > 0){
					String resp = new String(responseBody);
					RankListBurseContentResp content = mGson.fromJson(resp, RankListBurseContentResp.class);
					if(content != null) {
						switch (content.getErrorCode()) {
						case 200://200 处理成功
							if(content != null) {
								RankListBurseContentV0 list = content.getData();
								if(list != null) {
									ArrayList<RankBurseUserV0> ranklist = list.getRankList();
									mXList.setAdapter(mBurseAdapter);
									// An empty list leaves the rows already shown and only shows a
									// toast.
									if(ranklist != null && ranklist.size() > 0) {
										mBurseAdapter.updateData(ranklist, true);
									} else {
										CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
									}
									
									//获取我的信息
									RankBurseUserV0 myRank = list.getMyApprenticeInfo();
									if(myRank != null) {
										// Parses the rank string; text that is not a number throws
										// NumberFormatException here.
										int rank = Integer.valueOf(myRank.getRank());
										// Accepts ranks 1 to 50 inclusive: 50 shows the row, while
										// 51 or 0 hides it.
										if(rank > 0 && rank-50 <= 0) {
											if(StringUtil.isNotEmpty(myRank.getUserImg())) {
												mImageLoader.displayImage(myRank.getUserImg(), mUserImg, mOptions);
											}
											mMineCount.setText(myRank.getRank());	
											// In this mode, the count is shown exactly as the
											// server sent it.
											mCredit.setText(myRank.getNum());
											mMineContent.setVisibility(View.VISIBLE);
										} else {
											mMineContent.setVisibility(View.GONE);
										}
									} else {
										mMineContent.setVisibility(View.GONE);
									}
								}
							}
							break;
						default:
							CommonUtil.toast(getActivity(), R.string.toast_handle_fail);
							break;
						}
					}
				}
				// Runs on every path through onSuccess, including a non-200 code or an empty body.
				stopFragmentLoadingDelayed();
				super.onSuccess(status, headers, responseBody);
			};
			
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On failure, loading stops at once rather than with the delay used on success.
				stopFragmentLoading();
				CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
			};
		});
	}
	
	//积分收益榜
	public void getTopEarnGoldRank() {
		// In this mode, the header label and the tip show the same text.
		mBurnOrEarn.setText(R.string.ranklist_activity_ranklist_earn);
		mTip.setText(R.string.ranklist_activity_ranklist_earn);
		mClient.getTopEarnGoldRank("week", new XListAsynchResponseHandler(mClient, mPrePage, 513) {
			public void onSuccess(int status, org.apache.http.Header[] headers, byte[] responseBody) {
				if(responseBody!= null && responseBody.length > 0){
					String resp = new String(responseBody);
					RankListEarnContentResp content = mGson.fromJson(resp, RankListEarnContentResp.class);
					if(content != null)
						switch (content.getErrorCode()) {
						case 200://200 处理成功
							if(content != null) {
								RankListEarnContentV0 list = content.getData();
								if(list != null) {
									ArrayList<RankEarnUserV0> ranklist = list.getRankList();
									mXList.setAdapter(mEarnAdapter);
									if(ranklist != null && ranklist.size() > 0) {	
										mEarnAdapter.updateData(ranklist, true);
									} else {
										CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
									}
									//获取我的信息
									RankEarnUserV0 myRank = list.getMyScoreInfo();
									if(myRank != null) {
										int rank = Integer.valueOf(myRank.getRank());
										if(rank > 0 && rank-50 <= 0) {
											if(StringUtil.isNotEmpty(myRank.getUserImg())) {
												mImageLoader.displayImage(myRank.getUserImg(), mUserImg, mOptions);
											}
											mMineCount.setText(myRank.getRank());	
											// The score is converted with StringUtil.scoreTOMoney
											// and then formatted into the prize string resource.
											mCredit.setText(getString(R.string.activity_tryout_list_prize_plus, StringUtil.scoreTOMoney(myRank.getScore())));
											mMineContent.setVisibility(View.VISIBLE);
										} else {
											mMineContent.setVisibility(View.GONE);
										}
									} else {
										mMineContent.setVisibility(View.GONE);
									}
								}
							}
							break;
						default:
							CommonUtil.toast(getActivity(), R.string.toast_handle_fail);
							break;
						}
				}
				stopFragmentLoadingDelayed();
				super.onSuccess(status, headers, responseBody);
			};
			
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				stopFragmentLoading();
				CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
			};
		});
	}
	

	/**
	 * Left empty because the first request is already sent from onCreateView.
	 */
	@Override
	protected void lazyLoad() {

	}

}
