/*
 * Shows one page of the ranking screen for the period stored in the "SLIDE_TAB_PARAMS" argument.
 * It keeps one adapter for the apprentice ranking and one for the earnings ranking. Each
 * successful response sets the list's adapter to the one that matches the request. The request
 * sent is chosen by the shared RankListActivity.TypeEnum.type value. The activity drives the page
 * through pullRefresh, slideRefresh, isLoadingOrNot and clearContent, and only the weekly page
 * fetches by itself on resume. Besides the list, a response fills the block with the current
 * user's own rank, or hides it.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.resp.RankListBurseContentResp;
import com.dalrotia.app.yuris.domain.resp.RankListEarnContentResp;
import com.dalrotia.app.yuris.domain.vo.RankBurseUserV0;
import com.dalrotia.app.yuris.domain.vo.RankEarnUserV0;
import com.dalrotia.app.yuris.domain.vo.RankListBurseContentV0;
import com.dalrotia.app.yuris.domain.vo.RankListEarnContentV0;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 排行榜的展示列表
 *
 */
public class RankListItemFragment extends BaseXListFragment {

    /**
     * Parses the JSON response bodies into the two response classes.
     */
    private IResponseParser mGson = new JsonResponseParser();

    /**
     * Both adapters live for the whole fragment, and responses switch mXList between them. Each
     * keeps its own rows, so the apprentice and earnings data never mix in one adapter.
     */
    private XListAdapter<RankBurseUserV0> mBurseAdapter;
    private XListAdapter<RankEarnUserV0> mEarnAdapter;

    private TextView mBurnOrEarn;
    private TextView mTip;
    private ImageView mUserImg;
    private TextView mMineCount;
    private TextView mCredit;

    private RelativeLayout mMineContent;

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    /**
     * True until slideRefresh sends its first request after creation or after the last
     * clearContent. isLoadingOrNot reads it as well.
     */
    private boolean mIsSlideRefreshFirst = true;
    private NetworkClient mClient;

    /** FragmentManager re-creates a restored fragment through this, with the app's client. */
    public RankListItemFragment() {
        this(YurisApplication.getInstance().mClient);
    }

    /**
     * Used by the pager, which passes the activity's client.
     */
    @SuppressLint("ValidFragment")
    public RankListItemFragment(NetworkClient client) {
        mClient = client;
        init();
    }

    /**
     * The image options cache the current user's avatar in memory and on disk and apply the EXIF
     * orientation. RGB_565 uses half the memory of ARGB_8888 and drops transparency.
     */
    public void init() {
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("Rank","onCreateView");
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_mine_ranklist_item_fragment, container, false);
        mMineContent = (RelativeLayout) view.findViewById(R.id.tryout_rank_top);
        // The inflated layout is passed to the base class as the container. The views found
        // afterwards, and the returned view, come from the view that the base class returns.
        View ViewWithLoading = super.onCreateView(inflater, view, savedInstanceState);
        mBurnOrEarn = (TextView) ViewWithLoading.findViewById(R.id.tryout_burse_earn_tip);
        mUserImg = (ImageView) ViewWithLoading.findViewById(R.id.tryout_rank_img);
        mMineCount = (TextView) ViewWithLoading.findViewById(R.id.tryout_rank_mine_count);
        mCredit = (TextView) ViewWithLoading.findViewById(R.id.tryout_rank_credit);
        mBurseAdapter = new RankBurseListAdapter(getActivity(), new ArrayList<RankBurseUserV0>());
        mEarnAdapter = new RankEarnListAdapter(getActivity(), new ArrayList<RankEarnUserV0>());
        mTip = (TextView) ViewWithLoading.findViewById(R.id.rank_list_credit);
        // The list starts with the apprentice adapter and paging is turned off. Later requests go
        // through pullRefresh.
        mXList.setAdapter(mBurseAdapter);
        mXList.setPullLoadEnable(false);
        return ViewWithLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the weekly fragment fetches on resume, the ranking of the shared type.
        if (RankListActivity.SLIDE_TAB_PARAMS[0].equals(getArguments()
                .getString("SLIDE_TAB_PARAMS"))) {
            startFragmentLoading();
            pullRefresh();
        }
    }

    /**
     * Chooses the request by comparing the shared type, ignoring case, with the two enum names.
     * When the type matches neither, no request is sent.
     */
    public void pullRefresh() {
        if (RankListActivity.TypeEnum.type.getType().equalsIgnoreCase(
                RankListActivity.TypeEnum.apprentice.toString())) {
            getTopApprenticeRank(getArguments().getString("SLIDE_TAB_PARAMS"));
        } else if (RankListActivity.TypeEnum.type.getType().equalsIgnoreCase(RankListActivity.TypeEnum.earn.toString())) {
            getTopEarnGoldRank(getArguments().getString("SLIDE_TAB_PARAMS"));
        }
    }

    public void slideRefresh() {
        // The type is null until the activity first sets it, so nothing is fetched before then.
        if (RankListActivity.TypeEnum.type.getType() != null){
            if (RankListActivity.TypeEnum.type.getType().equalsIgnoreCase(
                    RankListActivity.TypeEnum.apprentice.toString())) {
                // A page fetches on a swipe only if its list for the current type is empty and it
                // has not fetched since the last clear. A swipe to the monthly page fires several
                // state changes, and only the first sends a request.
                if (mBurseAdapter.isListEmpty() && mIsSlideRefreshFirst) {
                    getTopApprenticeRank(getArguments().getString("SLIDE_TAB_PARAMS"));
                    mIsSlideRefreshFirst = false;
                }
            } else if (RankListActivity.TypeEnum.type.getType().equalsIgnoreCase(
                    RankListActivity.TypeEnum.earn.toString())) {
                if (mEarnAdapter.isListEmpty() && mIsSlideRefreshFirst) {
                    getTopEarnGoldRank(getArguments().getString("SLIDE_TAB_PARAMS"));

                    mIsSlideRefreshFirst = false;
                }
            }
        }
    }

    /**
     * Uses the same condition as slideRefresh, so the loading view appears only on a page about to
     * fetch. The comparison here is case-sensitive.
     */
    public void isLoadingOrNot() {
        if (RankListActivity.TypeEnum.type.getType().equals(
                RankListActivity.TypeEnum.apprentice.toString())) {
            if (mBurseAdapter.isListEmpty() && mIsSlideRefreshFirst) {
                startFragmentLoading();
            }
        } else if (RankListActivity.TypeEnum.type.getType().equals(
                RankListActivity.TypeEnum.earn.toString())) {
            if (mEarnAdapter.isListEmpty() && mIsSlideRefreshFirst) {
                startFragmentLoading();
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void XListNetworkReq(int curpage, int type) {
        pullRefresh();
    }

    public void getTopApprenticeRank(final String type) {
        // The heading and column label are set before the request, so they match the ranking type
        // even while it loads.
        mBurnOrEarn.setText(R.string.tryout_rank_credit);
        mTip.setText(R.string.tryout_rank_credit);
        mClient.getTopApprenticeRank(type, new XListAsynchResponseHandler(
                mClient, mPrePage, 513) {

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                if (body != null && body.length > 0) {
                    // The body is decoded with the platform's default charset.
                    String json = new String(body);
                    RankListBurseContentResp resp = mGson.fromJson(json, RankListBurseContentResp.class);
                    if (resp != null) {
                        int errorCode = resp.getErrorCode();
                        // Only errorCode 200 updates the view. Any other code shows the failure
                        // toast and leaves the list and own-rank block as they were.
                        switch (errorCode) {
                            case 200:
                                if (resp != null) {
                                    RankListBurseContentV0 list = resp.getData();
                                    if (list != null) {
                                        ArrayList<RankBurseUserV0> ranklist = list.getRankList();
                                        // The adapter is set before the empty check, so an empty
                                        // response still shows the apprentice adapter and its
                                        // current rows.
                                        mXList.setAdapter(mBurseAdapter);
                                        if (ranklist != null && ranklist.size() > 0) {
                                            mBurseAdapter.updateData(ranklist, true);
                                        } else {
                                            CommonUtil.toast(RankListItemFragment.this.getActivity(),
                                                    R.string.ranklist_get_list_is_empty, 200);
                                        }
                                        RankBurseUserV0 myRank = list.getMyApprenticeInfo();
                                        if (myRank != null) {
                                            int rank = Integer.valueOf(myRank.getRank());
                                            // The own-rank block is shown only for ranks 1 to 50.
                                            // For example, rank 12 shows it, while rank 0 or 73
                                            // hides it, as does a missing myApprenticeInfo.
                                            if (rank > 0 && rank - 50 <= 0) {
                                                if (StringUtil.isNotEmpty(myRank.getUserImg()))
                                                    mImageLoader.displayImage(myRank.getUserImg(), mUserImg, mOptions);
                                                mMineCount.setText(myRank.getRank());
                                                // The apprentice block shows the raw count from
                                                // getNum, unlike the formatted score in the earnings
                                                // block.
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
                                CommonUtil.toast(RankListItemFragment.this.getActivity(), R.string.toast_handle_fail);
                                break;
                        }
                    }
                }
                // Runs for every success callback, whatever the body or errorCode, so the loading
                // view is always dismissed. The base handler is called last.
                RankListItemFragment.this.stopFragmentLoadingDelayed();
                super.onSuccess(status, headers, body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
                // On failure the loading view is stopped at once instead of after a delay, and the
                // network toast is shown.
                super.onFailure(status, headers, body, arg3);
                RankListItemFragment.this.stopFragmentLoading();
                CommonUtil.toast(RankListItemFragment.this.getActivity(), R.string.toast_network_unavaiable);
            }

        });
    }

    public void getTopEarnGoldRank(final String type) {
        // Does the same as getTopApprenticeRank, but for the earnings ranking, its adapter and
        // getMyScoreInfo.
        mBurnOrEarn.setText(R.string.ranklist_activity_ranklist_earn);
        mTip.setText(R.string.ranklist_activity_ranklist_earn);
        mClient.getTopEarnGoldRank(type, new XListAsynchResponseHandler(
                mClient, mPrePage, 513) {

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    RankListEarnContentResp resp = mGson.fromJson(json, RankListEarnContentResp.class);
                    if (resp != null) {
                        int errorCode = resp.getErrorCode();
                        switch (errorCode) {
                            case 200:
                                if (resp != null) {
                                    RankListEarnContentV0  list = resp.getData();
                                    if (list != null) {
                                        ArrayList<RankEarnUserV0> ranklist = list.getRankList();
                                        // Switches the list to the earnings adapter even when the
                                        // returned ranking is empty.
                                        mXList.setAdapter(mEarnAdapter);
                                        if (ranklist != null && ranklist.size() > 0) {
                                            mEarnAdapter.updateData(ranklist, true);
                                        } else {
                                            CommonUtil.toast(RankListItemFragment.this.getActivity(),
                                                    R.string.ranklist_get_list_is_empty, 200);
                                        }
                                        RankEarnUserV0 myRank = list.getMyScoreInfo();
                                        if (myRank != null) {
                                            int rank = Integer.valueOf(myRank.getRank());
                                            // Uses the same 1 to 50 window as the apprentice
                                            // block.
                                            if (rank > 0 && rank - 50 <= 0) {
                                                if (StringUtil.isNotEmpty(myRank.getUserImg()))
                                                    mImageLoader.displayImage(myRank.getUserImg(), mUserImg, mOptions);
                                                mMineCount.setText(myRank.getRank());
                                                // The score is converted by scoreTOMoney and placed
                                                // into the activity_tryout_list_prize_plus format
                                                // string.
                                                mCredit.setText(getString(R.string.activity_tryout_list_prize_plus,
                                                        StringUtil.scoreTOMoney(myRank.getScore())));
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
                                CommonUtil.toast(RankListItemFragment.this.getActivity(), R.string.toast_handle_fail);
                                break;
                        }
                    }
                }
                // Dismisses the loading view after any success response, including error codes and
                // empty bodies.
                RankListItemFragment.this.stopFragmentLoadingDelayed();
                super.onSuccess(status, headers, body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
                super.onFailure(status, headers, body, arg3);
                RankListItemFragment.this.stopFragmentLoading();
                CommonUtil.toast(RankListItemFragment.this.getActivity(), R.string.toast_network_unavaiable);
            }

        });
    }

    /**
     * The adapters are null until onCreateView runs, so the checks let this be called on a page
     * whose view has not been built. Resetting the flag lets the next slideRefresh or
     * isLoadingOrNot act again.
     */
    public void clearContent() {
        if (mBurseAdapter != null) {
            mBurseAdapter.clearData();
        }
        if (mEarnAdapter != null) {
            mEarnAdapter.clearData();
        }
        mIsSlideRefreshFirst = true;
    }

    public void setTopContentVisiable() {
        // The own-rank block is null before onCreateView, so the call is skipped. INVISIBLE keeps
        // the block's space, unlike the GONE that the responses set.
        if (mMineContent != null)
            mMineContent.setVisibility(View.VISIBLE);
    }

    public void setTopContentInvisiable() {
        if (mMineContent != null)
            mMineContent.setVisibility(View.INVISIBLE);
    }
}
