/*
 * Loads a paged list of prize winners for one activity and product, plus the current user's own
 * rank and contribution shown in a header above the list. onCreate reads both ids from the
 * arguments, and onCreateView inflates the layout, attaches a TORankPrizeAdapter to the inherited
 * mXList and starts the first request. XListNetworkReq asks mClient for one page of 10 entries;
 * its handler parses a TOPrizeRankResp, hands the list to XListHandler and fills the header views.
 * A request of type 513 replaces the adapter's rows, and type 512 appends to them.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.tryout.TOPrizeRankResp;
import com.dalrotia.app.yuris.domain.vo.tryout.ApplicantUserVO;
import com.dalrotia.app.yuris.domain.vo.tryout.TOPrizeRankVO;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 中奖名单
 */
public class TORankPrizeFragment extends BaseXListFragment<ApplicantUserVO> {

	/**
	 * 当前活动ID
	 */
	private String mActivityId;
	/**
	 * 当前奖品ID
	 */
	private String mProductID;
	private TextView mPrizeTextView;
	private ImageView mImage;
	private TextView mMineCount;
	private TextView mDistance;
	private TextView mCredit;
	private TextView mListType;
	private TextView mContriTextView;
	private View mTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be created with arguments holding "activityId" and "productId",
		// because getArguments() is dereferenced without a check.
		mActivityId = getArguments().getString("activityId");
		mProductID = getArguments().getString("productId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.activity_tryout_rank_prize, null);

		// The inflated layout is passed as the container argument, and mXList is used right after
		// this call.
		super.onCreateView(inflater, view, savedInstanceState);

		// The adapter starts empty; rows appear only after XListHandler calls updateData.
		mAdapter = new TORankPrizeAdapter(getActivity(),
				new ArrayList<ApplicantUserVO>());

		mXList.setXListViewListener(this);
		mXList.setAdapter(mAdapter);

		mImage = (ImageView) view.findViewById(R.id.tryout_rank_img_prize);
		mMineCount = (TextView) view
				.findViewById(R.id.tryout_rank_mine_count_prize);
		mDistance = (TextView) view.findViewById(R.id.tryout_rank_distance_prize);
		mCredit = (TextView) view.findViewById(R.id.tryout_rank_credit_prize);
		mListType = (TextView) view.findViewById(R.id.tryout_rank_type_prize);
		mPrizeTextView = (TextView) view.findViewById(R.id.tryout_rank_prize_prize);
		View distanceParent = view.findViewById(R.id.tryout_rank_contribution_prize);
		mTop = view.findViewById(R.id.tryout_rank_top);

		// This prize variant of the layout shows the prize label and hides the contribution and
		// distance block.
		mPrizeTextView.setVisibility(View.VISIBLE);
		distanceParent.setVisibility(View.GONE);

		mListType.setText(R.string.tryout_pd_reward);

		// The first load uses type 513, so XListHandler replaces the adapter contents rather than
		// appending.
		startLoading();
		XListNetworkReq(mPrePage, 513);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void XListNetworkReq(int page, int type) {
		// Requests 10 entries per page; page and type are handed to the handler, which reads them
		// back as mCurPage and mType.
		mClient.getTryUserApply(mActivityId, mProductID, page, 10,
				new XListAsynchResponseHandler(mClient, page, type) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Stops the spinner on failure as well, so it doesn't stay on screen.
						stopLoading();
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						// Returns before touching views or getActivity() when the fragment is no
						// longer attached; the toasts below would otherwise get a null context.
						if (!isAdded()) {
							return; // the user left before the answer came
						}

						stopLoading();

						// An empty body renders nothing; the spinner has already been stopped
						// above.
						if (null != responseBody && responseBody.length > 0) {
							String json = new String(responseBody);
							TOPrizeRankResp response = mGson.fromJson(json,
									TOPrizeRankResp.class);
							if (response != null) {
								// Only error code 200 fills the screen, and any other code shows a
								// generic failure toast.
								switch (response.getErrorCode()) {
								case 200:// 成功
									TOPrizeRankVO bean = response.getData();
									if (bean != null) {
										// 获取数组信息
										List<ApplicantUserVO> list = bean
												.getPrizeList();
										// Routed through XListHandler so mType decides whether the
										// rows replace or extend the list.
										XListHandler(list);
										// 响应用户信息
										ApplicantUserVO vo = bean.getMyScoreInfo();
										if (vo != null) {
											// 加载用户头像
											if(StringUtil.isNotEmpty(vo.getUserImg())){
												mImageLoader.displayImage(vo.getUserImg(), mImage, mOptions);
											}
											// The user's own rank and contribution fill the
											// header, and the avatar is only loaded when a URL
											// exists.
											mMineCount.setText(vo.getRank());
											mCredit.setText(vo.getContribution());
										} else {
											// Without personal score info, the whole top header is
											// hidden.
											mTop.setVisibility(View.GONE);
										}

									} else {
										// Data missing from a successful response is reported with
										// the end-of-list toast.
										CommonUtil.toast(getActivity(),
												R.string.common_endpage_tip);
									}
									break;
								default:
									CommonUtil.toast(getActivity(),
											R.string.toast_handle_fail);
									break;
								}
							}

						}
					}

					@Override
					public void XListHandler(List list) {
						// For a null or empty list, type 513 shows the "no winners" toast and type
						// 512 shows the end-of-list toast.
						if (null != list && list.size() > 0) {
							if (mType == 513) {
								mAdapter.updateData(list, true);
							} else if (mType == 512) {
								mAdapter.updateData(list, false);
							}

							// The page counter only advances when rows arrived, so a failed or
							// empty page is requested again on the next load.
							mPrePage = mCurPage;
						} else {
							if (mType == 513) {
								CommonUtil
										.toast(getActivity(),
												R.string.common_get_prize_is_empty);
							} else if (mType == 512) {
								CommonUtil.toast(getActivity(),
										R.string.common_endpage_tip);
							}
						}
					}
				});
	}
}
