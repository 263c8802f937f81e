/*
 * Shows the contribution ranking for one activity and product, plus a top block with the current
 * user's own rank, contribution and distance from 20th place. onCreate reads the two ids from the
 * arguments. onCreateView binds the top block views and sends a single request, while onResume
 * shows or hides the top block depending on the login state. A successful response fills the list
 * with a TORankApplyAdapter, or shows the empty view, and then fills in the user's block.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.tryout.TOContributionRankResp;
import com.dalrotia.app.yuris.domain.vo.tryout.ApplicantUserVO;
import com.dalrotia.app.yuris.domain.vo.tryout.TOContributionRankVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseListFragment;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.List;

import org.apache.http.Header;

public class TORankApplyFragment extends BaseListFragment {

    private ImageView mImage;
    private TextView mMineCount;
    private TextView mDistance;
    private TextView mCredit;
    private TextView mPrizeTextView;
    private View distanceParent;

    private String mActivityId;
    private String mProductID;
    private View mTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before this fragment is created, because getArguments is
        // dereferenced directly.
        mActivityId = getArguments().getString("activityId");
        mProductID = getArguments().getString("productId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and passed to the base class as its container,
        // which sets up mList within it.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_tryout_rank_apply, null);
        super.onCreateView(inflater, view, savedInstanceState);

        // The list has no adapter until a response with entries arrives.
        mList.setAdapter(null);

        mImage = (ImageView) view.findViewById(R.id.tryout_rank_img_apply);
        mMineCount = (TextView) view.findViewById(R.id.tryout_rank_mine_count_apply);
        mDistance = (TextView) view.findViewById(R.id.tryout_rank_distance_apply);
        mCredit = (TextView) view.findViewById(R.id.tryout_rank_credit);

        mPrizeTextView = (TextView) view.findViewById(R.id.tryout_rank_prize_apply);
        mTop = view.findViewById(R.id.tryout_rank_top);
        distanceParent = view.findViewById(R.id.tryout_rank_contribution_apply);
        startLoading();
        // The request is sent once per view creation, not on every resume as the tryout list does.
        XListNetworkReq();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login is checked on each resume, so the top block follows changes in login state made on
        // other screens.
        if (mApplication.isLogin()) {
            mTop.setVisibility(View.VISIBLE);
        } else {
            mTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void XListNetworkReq() {
        mClient.getTryUserContribution(mActivityId, mProductID, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3) {
                super.onFailure(statusCode, headers, responseBody, arg3);
                stopLoading();

                // Any failure shows the empty view in place of the list.
                addListEmptyView();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Without this return, getActivity would be null and getString would throw
                // IllegalStateException on a detached fragment.
                if (!isAdded()) {
                    return; // the user left before the answer came
                }
                stopLoading();

                if (responseBody != null && responseBody.length > 0) {
                    String json = new String(responseBody);
                    TOContributionRankResp resp = mGson.fromJson(json, TOContributionRankResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            case 200: {
                                TOContributionRankVO bean = resp.getData();
                                if (bean != null) {
                                    List<ApplicantUserVO> list = bean.getContributionList();
                                    if (list != null && list.size() > 0) {
                                        // A new adapter is created for each response rather than
                                        // updating an existing one.
                                        mList.setAdapter(new TORankApplyAdapter(getActivity(), list));
                                    } else {
                                        addListEmptyView();
                                    }

                                    // The top block is filled only when the response includes the
                                    // user's own entry; otherwise its views keep their layout
                                    // defaults.
                                    ApplicantUserVO vo = bean.getMyContributionInfo();
                                    if (vo != null) {
                                        if (StringUtil.isNotEmpty(vo.getUserImg())) {
                                            mImageLoader.displayImage(vo.getUserImg(), mImage, mOptions);
                                        }

                                        mMineCount.setText(vo.getRank());
                                        mCredit.setText(vo.getContribution());
                                        // The rank must be numeric, or parseInt throws. A rank of
                                        // "7" gives -13, so the distance row is hidden and the
                                        // prize text is shown. A rank of "25" shows 5, and a rank
                                        // of "20" gives 0, which takes the else branch and shows
                                        // 0.
                                        int distance = Integer.parseInt(vo.getRank()) - 20;//与20名的距离
                                        if (distance < 0) {//已进入前20名
                                            distanceParent.setVisibility(View.GONE);
                                            mPrizeTextView.setVisibility(View.VISIBLE);
                                            mPrizeTextView.setText(getString(R.string.tryout_rank_apply));//申请奖品
                                        } else {
                                            mDistance.setText(String.valueOf(distance));
                                        }
                                    }
                                } else {
                                    // A 200 response with no data shows the empty view and an
                                    // end-of-page toast.
                                    addListEmptyView();
                                    CommonUtil.toast(getActivity(), R.string.common_endpage_tip);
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

}
