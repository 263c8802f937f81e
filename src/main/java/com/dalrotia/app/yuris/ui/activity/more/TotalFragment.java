/*
 * One fragment serves two rankings chosen by an isEarn flag: the earnings ranking or the
 * apprentice ranking. The flag lives in the fragment's arguments; onCreate reads it and builds
 * only the matching adapter. onCreateView inflates the layout, binds the "my rank" views, shows
 * loading while the adapter is empty, disables load-more, and fires the matching request. A pull
 * refresh through XListNetworkReq reissues that same request. Each success replaces the list rows
 * and shows the user's own row only when their rank is between 1 and 50.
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

import org.apache.http.Header;

public class TotalFragment extends BaseXListFragment {
	
	private TextView mBurnOrEarn;
	private TextView mTip;
	private TextView mCredit;
	private TextView mMineCount;
	private RelativeLayout mMineContent;
	private ImageView mUserImg;
	private XListAdapter<RankBurseUserV0> mBurseAdapter;
	private XListAdapter<RankEarnUserV0> mEarnAdapter;
	/**
	 * Decides which adapter exists; the other one stays null, so every later branch tests mIsEarn
	 * before touching an adapter.
	 */
	private boolean mIsEarn;

	/**
	 * @param isEarn
	 *            true为赚钱排行，false为收徒排行
	 */
	public TotalFragment(boolean isEarn) {
		super();
		// Stored in the arguments rather than only in a field, because onCreate reads it from
		// there after re-creation too.
		Bundle args = new Bundle();
		args.putBoolean("isEarn", isEarn);
		setArguments(args);
	}

	/** FragmentManager re-creates a restored fragment through this; the flag comes back from its arguments. */
	public TotalFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mIsEarn = getArguments().getBoolean("isEarn");
		if (mIsEarn) {
			// Only the adapter for the chosen ranking is built; the other is never used by this
			// instance.
			mEarnAdapter = new RankEarnListAdapter(getActivity(),
					new ArrayList<RankEarnUserV0>());
		} else {
			mBurseAdapter = new RankBurseListAdapter(getActivity(),
					new ArrayList<RankBurseUserV0>());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_mine_ranklist_item_fragment, container, false);

		// The inflated layout is handed to the base class as its container, and this must come
		// before mXList is used below.
		super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);

		mMineContent = (RelativeLayout) view.findViewById(R.id.tryout_rank_top);
		mUserImg = (ImageView) view.findViewById(R.id.tryout_rank_img);
		mMineCount = (TextView) view.findViewById(R.id.tryout_rank_mine_count);
		mCredit = (TextView) view.findViewById(R.id.tryout_rank_credit);
		mBurnOrEarn = (TextView) view.findViewById(R.id.tryout_burse_earn_tip);
		mTip = (TextView) view.findViewById(R.id.rank_list_credit);
		// Loading shows only when the chosen adapter has no rows, such as on first display, and
		// not when a re-created view already has data.
		isLoadingOrNot();
		// Each ranking arrives whole in one response, so load-more is off.
		mXList.setPullLoadEnable(false);

		if (mIsEarn) {
			mXList.setAdapter(mEarnAdapter);
			getTopEarnGoldRank();
		} else {
			mXList.setAdapter(mBurseAdapter);
			getTopApprenticeRank();
		}

		return view;
	}

	public void isLoadingOrNot() {
		if (mIsEarn) {
			if (mEarnAdapter.getCount() <= 0) {
				startFragmentLoading();
			}
		} else {
			if (mBurseAdapter.getCount() <= 0) {
				startFragmentLoading();
			}
		}
	}

	/**
	 * Left empty because onCreateView already issues the request.
	 */
	@Override
	protected void lazyLoad() {

	}


	@Override
	public void XListNetworkReq(int curpage, int type) {
		// curpage and type are ignored; every refresh reloads the whole ranking.
		pullRefresh();

	}

	private void pullRefresh() {
		if (mIsEarn) {
			getTopEarnGoldRank();
		} else {
			getTopApprenticeRank();
		}
	}

	private void getTopApprenticeRank() {

		// Both labels get the same text before the request goes out.
		mBurnOrEarn.setText(R.string.tryout_rank_credit);
		mTip.setText(R.string.tryout_rank_credit);

		mClient.getTopApprenticeRank("all",
				new XListAsynchResponseHandler(mClient, mPrePage,
						513) {

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						if (body != null && body.length > 0) {
							String json = new String(body);
							RankListBurseContentResp resp = mGson.fromJson(json,
									RankListBurseContentResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									if (resp != null) {
										RankListBurseContentV0 list = resp.getData();
										if (list != null) {
											ArrayList<RankBurseUserV0> ranklist = list.getRankList();
											// The adapter is set again on each success, so the
											// list shows this ranking even if another adapter had
											// been attached.
											mXList.setAdapter(mBurseAdapter);
											if (ranklist != null && ranklist.size() > 0) {
												mBurseAdapter.updateData(ranklist,true);
											} else {
												// An empty ranking only shows a toast, and the rows
												// already in the adapter stay.
												CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
											}

											RankBurseUserV0 myRank = list.getMyApprenticeInfo();
											if (myRank != null) {
												// Own row shows only for ranks 1 to 50: "37" shows
												// it, while "0" and "51" hide it, since 51 - 50 is
												// above zero.
												int rank = Integer.valueOf(myRank.getRank());
												if (rank > 0 && rank - 50 <= 0) {
													if (StringUtil.isNotEmpty(myRank.getUserImg())) {
														mImageLoader.displayImage(
																myRank.getUserImg(), mUserImg, mOptions);
													}
													mMineCount.setText(myRank.getRank());
													// Apprentice ranking shows the raw count; the
													// earnings version formats a score instead.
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
						// Loading stops after parsing and before the base handler runs, even for
						// an empty body or a non-200 code.
						stopFragmentLoadingDelayed();
						super.onSuccess(status, headers, body);
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable throwable) {
						super.onFailure(status, headers, body, throwable);
						// On failure loading stops at once rather than delayed, followed by a
						// network toast.
						stopFragmentLoading();
						CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
					}
				});
	}

	public void getTopEarnGoldRank() {
		mBurnOrEarn.setText(R.string.ranklist_activity_ranklist_earn);
		mTip.setText(R.string.ranklist_activity_ranklist_earn);

		mClient.getTopEarnGoldRank("all",
				new XListAsynchResponseHandler(mClient, mPrePage,
						513) {

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						if (body != null && body.length > 0) {
							String json = new String(body);
							RankListEarnContentResp resp = mGson.fromJson(json,
									RankListEarnContentResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									if (resp != null) {
										RankListEarnContentV0 list = resp.getData();
										if (list != null) {
											ArrayList<RankEarnUserV0> ranklist = list.getRankList();
											// As in the apprentice request, the adapter is set
											// again so this list is the one on screen.
											mXList.setAdapter(mEarnAdapter);
											if (ranklist != null && ranklist.size() > 0) {
												mEarnAdapter.updateData(ranklist,true);
											} else {
												CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
											}
											RankEarnUserV0 myRank = list.getMyScoreInfo();
											if (myRank != null) {
												int rank = Integer.valueOf(myRank.getRank());
												// Same 1–50 window as the apprentice ranking.
												if (rank > 0
														&& rank
																- 50 <= 0) {
													if (StringUtil.isNotEmpty(myRank.getUserImg())) {
														mImageLoader
																.displayImage(
																		myRank.getUserImg(),
																		mUserImg,
																		mOptions);
													}
													mMineCount
															.setText(myRank
																	.getRank());

													// The score goes through StringUtil.scoreTOMoney and
													// fills the prize format string, instead of being
													// shown raw.
													mCredit.setText(
																	getString(R.string.activity_tryout_list_prize_plus,StringUtil.scoreTOMoney(myRank.getScore())) );


													mMineContent
															.setVisibility(View.VISIBLE);
												} else {
													mMineContent
															.setVisibility(View.GONE);
												}
											} else {
												mMineContent
														.setVisibility(View.GONE);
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
						stopFragmentLoadingDelayed();
						super.onSuccess(status, headers, body);
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable throwable) {
						super.onFailure(status, headers, body, throwable);
						stopFragmentLoading();
						CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
					}
				});
	}

}
