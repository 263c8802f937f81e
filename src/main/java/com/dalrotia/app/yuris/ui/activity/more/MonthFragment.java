/*
 * Shows one monthly ranking list plus a header row for the current user's own place, in either the
 * earn variant or the apprentice variant depending on the isEarn argument. onCreate reads the flag
 * and builds only the matching adapter. onCreateView binds the views, shows the loading state
 * while that adapter is empty, attaches the adapter to mXList and sends the matching request.
 * XListNetworkReq, called from the base list, reruns that same request whatever page it is given.
 * Each response handler fills the adapter, shows or hides the own-rank header according to the
 * rank, and ends the loading state.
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

public class MonthFragment extends BaseXListFragment {
    private TextView mBurnOrEarn;
    private XListAdapter<RankBurseUserV0> mBurseAdapter;
    private TextView mCredit;
    private XListAdapter<RankEarnUserV0> mEarnAdapter;
    /**
     * Header row for the user's own entry. It is shown only when the response puts that rank
     * between 1 and 50, and hidden for any other rank or a missing entry.
     */
    private RelativeLayout mMineContent;
    private TextView mMineCount;
    private TextView mTip;
    private ImageView mUserImg;
    /**
     * Given at construction and kept in the arguments. Only the adapter matching it is created and
     * the other stays null, so every adapter access must sit behind a check of this flag.
     */
    private boolean mIsEarn;
    /**
     * Only writes the arguments bundle. mIsEarn stays false until onCreate reads the bundle back,
     * so nothing before onCreate may rely on it.
     */
    @SuppressWarnings("CheckStyle")
    public MonthFragment(boolean isEarn) {
        Bundle args = new Bundle();
        args.putBoolean("isEarn", isEarn);
        setArguments(args);
    }

    /** FragmentManager re-creates a restored fragment through this; the flag comes back from its arguments. */
    public MonthFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: arguments must be set. With no bundle, getArguments() returns null and
        // this line throws.
        mIsEarn = getArguments().getBoolean("isEarn");
        if (mIsEarn) {
            // The adapter starts empty and is built here rather than in onCreateView, so it and
            // its rows outlive a view re-creation. isLoadingOrNot relies on that count.
            mEarnAdapter = new RankEarnListAdapter(getActivity(), new ArrayList<RankEarnUserV0>());
        } else {
            mBurseAdapter = new RankBurseListAdapter(getActivity(), new ArrayList<RankBurseUserV0>());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_ranklist_item_fragment, container, false);
        // The inflated layout is passed to the base class as its container. mXList is first used
        // after this call, so this order must stay.
        super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
        mMineContent = (RelativeLayout) view.findViewById(R.id.tryout_rank_top);
        mUserImg = (ImageView) view.findViewById(R.id.tryout_rank_img);
        mMineCount = (TextView) view.findViewById(R.id.tryout_rank_mine_count);
        mCredit = (TextView) view.findViewById(R.id.tryout_rank_credit);
        mBurnOrEarn = (TextView) view.findViewById(R.id.tryout_burse_earn_tip);
        mTip = (TextView) view.findViewById(R.id.rank_list_credit);
        // This runs after onCreate, so the adapter for the current flag exists. On first creation
        // the count is 0 and the loading state starts. A later view re-creation while rows are
        // still held skips it.
        isLoadingOrNot();
        // The ranking arrives in one response and XListNetworkReq ignores curpage, so load-more
        // paging stays off.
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

    @Override
    protected void lazyLoad() {

    }

    /**
     * Public, but depends on onCreate having built the adapter for mIsEarn. A count of 0 or less
     * counts as empty.
     */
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
     * curpage and type are ignored. Every call refetches the whole month list, exactly as the
     * first load does.
     */
    @Override
    public void XListNetworkReq(int curpage, int type) {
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
        // Both labels get the same string before the request goes out, so they switch even if the
        // request later fails.
        mBurnOrEarn.setText(R.string.tryout_rank_credit);
        mTip.setText(R.string.tryout_rank_credit);
        // Passes the literal "month". The handler gets mClient, mPrePage and 513, and each
        // override below ends by calling the base method.
        mClient.getTopApprenticeRank("month", new XListAsynchResponseHandler(mClient, mPrePage, 513) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] respBytes) {
                // A null or empty body skips all parsing but still reaches the loading stop and
                // the super call below.
                if (respBytes != null && respBytes.length > 0) {
                    final String json = new String(respBytes);
                    RankListBurseContentResp resp = mGson.fromJson(json, RankListBurseContentResp.class);
                    if (resp != null) {
                        // Only error code 200 touches the list. Any other code shows the generic
                        // failure toast and leaves the current rows and header as they were.
                        switch (resp.getErrorCode()) {
                            case 200:
                                if (resp != null) {
                                    RankListBurseContentV0 data = resp.getData();
                                    if (data != null) {
                                        ArrayList<RankBurseUserV0> list = data.getRankList();
                                        // The adapter is reattached on each 200 response, even
                                        // when the new list is empty, so the view keeps showing
                                        // whatever rows the adapter already held.
                                        mXList.setAdapter(mBurseAdapter);
                                        if (list != null && list.size() > 0) {
                                            // An empty or null list leaves the previous rows
                                            // untouched and only shows the empty-list toast.
                                            mBurseAdapter.updateData(list, true);
                                        } else {
                                            CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
                                        }
                                        RankBurseUserV0 myInfo = data.getMyApprenticeInfo();
                                        if (myInfo != null) {
                                            // getRank must hold a decimal integer string.
                                            // Otherwise Integer.valueOf throws
                                            // NumberFormatException out of onSuccess, before the
                                            // loading stop runs.
                                            int mineIndex = Integer.valueOf(myInfo.getRank());
                                            // Accepts ranks 1 through 50. Rank "37" gives 37 > 0
                                            // and -13 <= 0, so the header shows. Rank "51" gives
                                            // 1, which fails the second test, and "0" fails the
                                            // first, so both hide it.
                                            if (mineIndex > 0 && mineIndex - 50 <= 0) {
                                                // A missing picture leaves whatever image mUserImg
                                                // already held.
                                                if (StringUtil.isNotEmpty(myInfo.getUserImg())) {
                                                    mImageLoader.displayImage(myInfo.getUserImg(), mUserImg, mOptions);
                                                }
                                                mMineCount.setText(myInfo.getRank());
                                                // The apprentice variant shows getNum as it is,
                                                // while the earn variant formats a score instead.
                                                mCredit.setText(myInfo.getNum());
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
                // Runs on every success path, including other error codes and empty bodies, and
                // before the base handler's onSuccess.
                stopFragmentLoadingDelayed();
                super.onSuccess(status, headers, respBytes);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(status, headers, body, error);
                // Failure uses the non-delayed stop. The rows and the header keep their last
                // state.
                stopFragmentLoading();
                CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
            }
        });
    }

    /**
     * Same flow as getTopApprenticeRank, but it parses RankListEarnContentResp, takes the own row
     * from getMyScoreInfo and fills mEarnAdapter.
     */
    public void getTopEarnGoldRank() {
        mBurnOrEarn.setText(R.string.ranklist_activity_ranklist_earn);
        mTip.setText(R.string.ranklist_activity_ranklist_earn);
        mClient.getTopEarnGoldRank("month", new XListAsynchResponseHandler(mClient, mPrePage, 513) {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] respBytes) {
                if (respBytes != null && respBytes.length > 0) {
                    final String json = new String(respBytes);
                    RankListEarnContentResp resp = mGson.fromJson(json, RankListEarnContentResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            case 200:
                                if (resp != null) {
                                    RankListEarnContentV0 data = resp.getData();
                                    if (data != null) {
                                        ArrayList<RankEarnUserV0> list = data.getRankList();
                                        mXList.setAdapter(mEarnAdapter);
                                        if (list != null && list.size() > 0) {
                                            mEarnAdapter.updateData(list, true);
                                        } else {
                                            CommonUtil.toast(getActivity(), R.string.ranklist_get_list_is_empty, 200);
                                        }
                                        RankEarnUserV0 myInfo = data.getMyScoreInfo();
                                        if (myInfo != null) {
                                            int mineIndex = Integer.valueOf(myInfo.getRank());
                                            // Same 1 to 50 window as the apprentice branch.
                                            if (mineIndex > 0 && mineIndex - 50 <= 0) {
                                                if (StringUtil.isNotEmpty(myInfo.getUserImg())) {
                                                    mImageLoader.displayImage(myInfo.getUserImg(), mUserImg, mOptions);
                                                }
                                                mMineCount.setText(myInfo.getRank());
                                                // The score goes through StringUtil.scoreTOMoney and
                                                // then into the activity_tryout_list_prize_plus
                                                // format, unlike the raw getNum text of the
                                                // apprentice list.
                                                mCredit.setText(getString(R.string.activity_tryout_list_prize_plus, StringUtil.scoreTOMoney(myInfo.getScore())));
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
                // As in the apprentice handler, every success path ends the loading state with a
                // delay.
                stopFragmentLoadingDelayed();
                super.onSuccess(status, headers, respBytes);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(status, headers, body, error);
                stopFragmentLoading();
                CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
            }
        });
    }

}
