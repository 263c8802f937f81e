/*
 * Shows a paged list of income records of one of five kinds, chosen by a type string kept in the
 * fragment arguments. onCreateView restores that type, builds an adapter that also gets it, and
 * calls lazyLoad. lazyLoad starts the loading indicator and requests page 0 with type 513, but
 * only while isFLoading is still true. XListNetworkReq sends each request, by type name, to one of
 * five fetch methods. Each uses its own client endpoint with page size 10, clears isFLoading,
 * stops the indicator on success or failure, and passes the parsed records to XListHandler.
 */
package com.dalrotia.app.yuris.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.IncomeStatementResp;
import com.dalrotia.app.yuris.domain.resp.UserRelationResp;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.ShouzDetailsAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;

public class ShouzDetailsFragment extends BaseXListFragment<IncomeStatementResp.IncomeStatementVO> {

    /**
     * The constant names, not the enum values, are the type strings: the one-argument constructor
     * must receive name(), such as "TYPE_TASK", or XListNetworkReq matches nothing and sends no
     * request.
     */
    public enum FgtType {
        TYPE_TASK, // 任务赏金
        TYPE_BROWSE, // 浏览赏金
        TYPE_MASTER, // 师傅赏金
        TYPE_LUCKDRAW, // 幸运抽奖
        TYPE_EXPEND, // 收入支出
    }

    /**
     * Whatever the constructor assigned here is replaced from the arguments in onCreateView.
     */
    private String mFtype;
    private boolean isPrepared;
    /**
     * Starts true, and the first response of either kind sets it false for good; after that,
     * lazyLoad never requests again for this instance, and later pages come only through
     * XListNetworkReq calls from the list.
     */
    private boolean isFLoading = true;

    /** FragmentManager re-creates a restored fragment through this; the type comes back from its arguments. */
    public ShouzDetailsFragment() {
    }

    /**
     * The type also goes into the arguments, so a copy rebuilt through the no-argument constructor
     * can still read it.
     */
    public ShouzDetailsFragment(String type) {
        mFtype = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Needs the arguments set by the one-argument constructor; a fragment created without
        // arguments has nothing to read here.
        mFtype = getArguments().getString("type");
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.activity_public_xlistview,
                parent, false);
        View ViewWithLoading = super.onCreateView(inflater, view, savedInstanceState);
        // mXList is fetched again from the inflated layout by id, replacing any value the base
        // call left.
        mXList = (XListView) view.findViewById(R.id.public_xlistview);
        // The adapter also receives the type string.
        mAdapter = new ShouzDetailsAdapter(getActivity(), new ArrayList<IncomeStatementResp.IncomeStatementVO>(),
                mFtype);
        mXList.setAdapter(mAdapter);

        // The view and adapter now exist, so the call that follows may load the first page at once
        // if the fragment is visible.
        isPrepared = true;
        lazyLoad();

        return ViewWithLoading;
    }

    /**
     * The five fetch methods share one order: super first, then the flag is cleared and the
     * indicator stopped before any body check, so an empty body or a non-200 code still ends the
     * loading state.
     */
    private void getTaskDatas(final int mPage, final int type) {
        mClient.getIncomeWork(mPage,
                10, new XListAsynchResponseHandler(mClient, mPage, type) {

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        isFLoading = false;
                        stopFragmentLoading();
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        isFLoading = false;
                        stopFragmentLoading();
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        IncomeStatementResp resp = mGson
                                .fromJson(json, IncomeStatementResp.class);
                        if (resp != null && resp.getErrorCode() == 200) {
                            // Null data skips XListHandler, so the list gets nothing for that
                            // page.
                            if (resp.getData() != null)
                                XListHandler(resp.getData());
                        }
                    }
                });
    }

    /**
     * Same flow as getTaskDatas, on the getIncomePreview endpoint.
     */
    private void getBrowseDatas(final int mPage, final int type) {
        mClient.getIncomePreview(mPage,
                10, new XListAsynchResponseHandler(mClient, mPage, type) {

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        isFLoading = false;
                        stopFragmentLoading();
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        IncomeStatementResp resp = mGson
                                .fromJson(json, IncomeStatementResp.class);
                        if (resp != null && resp.getErrorCode() == 200) {
                            if (resp.getData() != null)
                                XListHandler(resp.getData());
                        }
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        isFLoading = false;
                        stopFragmentLoading();
                    }
                });
    }

    /**
     * Same flow on getApprenticeGoldLog, but with a different response type.
     */
    private void getMasterDatas(final int mPage, final int type) {
        mClient.getApprenticeGoldLog(mPage,
                10, new XListAsynchResponseHandler(mClient, mPage, type) {

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        isFLoading = false;
                        stopFragmentLoading();
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        isFLoading = false;
                        stopFragmentLoading();
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        // Parsed as UserRelationResp; only its userRelationLogVO list goes to
                        // XListHandler.
                        UserRelationResp resp = mGson.fromJson(json, UserRelationResp.class);
                        if (resp != null && resp.getErrorCode() == 200) {
                            if (resp.getData() != null)
                                XListHandler(resp.getData().userRelationLogVO);
                        }
                    }
                });
    }

    /**
     * Same flow on userLuckyLog, parsed as IncomeStatementResp.
     */
    private void getLuckDrawDatas(final int mPage, final int type) {
        mClient.userLuckyLog(mPage,
                10,
                new XListAsynchResponseHandler(mClient, mPage, type) {

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        isFLoading = false;
                        stopFragmentLoading();
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        IncomeStatementResp resp = mGson
                                .fromJson(json, IncomeStatementResp.class);
                        if (resp != null && resp.getErrorCode() == 200) {
                            if (resp.getData() != null)
                                XListHandler(resp.getData());
                        }
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        isFLoading = false;
                        stopFragmentLoading();
                    }
                });
    }

    /**
     * Same flow on getIncomeOut, parsed as IncomeStatementResp.
     */
    private void getExpendDatas(final int curpage, final int type) {
        mClient.getIncomeOut(curpage,
                10, new XListAsynchResponseHandler(mClient, curpage, type) {

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        isFLoading = false;
                        stopFragmentLoading();
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        isFLoading = false;
                        stopFragmentLoading();
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        IncomeStatementResp resp = mGson
                                .fromJson(json, IncomeStatementResp.class);
                        if (resp != null && resp.getErrorCode() == 200) {
                            if (resp.getData() != null)
                                XListHandler(resp.getData());
                        }
                    }
                });
    }

    @Override
    public void XListNetworkReq(int mPage, int type) {
        // equals is called on the constant name, so a null mFtype matches no branch and no request
        // is sent.
        if (FgtType.TYPE_TASK.name().equals(mFtype)) {
            getTaskDatas(mPage, type);
        } else if (FgtType.TYPE_BROWSE.name().equals(mFtype)) {
            getBrowseDatas(mPage, type);
        } else if (FgtType.TYPE_MASTER.name().equals(mFtype)) {
            getMasterDatas(mPage, type);
        } else if (FgtType.TYPE_LUCKDRAW.name().equals(mFtype)) {
            getLuckDrawDatas(mPage, type);
        } else if (FgtType.TYPE_EXPEND.name().equals(mFtype)) {
            getExpendDatas(mPage, type);
        }
    }

    @Override
    protected void lazyLoad() {
        // Requires views built, fragment visible and no response received yet; missing any of them
        // ends the call without a request.
        if (!isPrepared || !isVisible || !isFLoading) {
            return;
        }
        startFragmentLoading();
        // The first load always asks for page 0 with type 513.
        XListNetworkReq(0, 513);
    }

}
