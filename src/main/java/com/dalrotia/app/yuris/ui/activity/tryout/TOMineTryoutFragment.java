/*
 * Lists the signed-in user's tryout applications in a paged list, and opens a detail screen when a
 * row is tapped. onCreateView gets the list from the base fragment, attaches a TOMineTryoutAdapter
 * and starts the loading indicator. onResume then requests page mPrePage with type 513 each time
 * the fragment comes back to the foreground. XListNetworkReq asks for 10 items for the current
 * user id and hands a non-empty result to XListHandler, or otherwise shows the empty view. Every
 * request path stops the loading indicator, and most lifecycle overrides only log.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.req.tryout.AllTryoutProductReq;
import com.dalrotia.app.yuris.domain.resp.AllTrialProductResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TryoutProductContentVO;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TOMineTryoutFragment extends BaseXListFragment<TryoutProductContentVO> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TOMineTryoutFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TOMineTryoutFragment", "onCreateView");
        // The layout is inflated without a parent and then passed to the base class as its
        // container, which sets up mXList inside it.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_public_xlistview, null);
        View view = super.onCreateView(inflater, root, savedInstanceState);

        // The adapter starts with an empty list; rows appear only after a successful response.
        mAdapter = new TOMineTryoutAdapter(getActivity(), new ArrayList<TryoutProductContentVO>());
        mXList.setAdapter(mAdapter);

        mXList.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // The id, not the position, is the index into the adapter, so header rows with id
                // -1 are skipped before any lookup.
                if (id > -1) { //头部为0，-1
                    TryoutProductContentVO trial = (TryoutProductContentVO) mAdapter.getItem((int) id);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TOFreeUseDetailActivity.class);
                    intent.putExtra("activityId", trial.getActivityId());
                    startActivity(intent);
                }
            }
        });

        // The indicator started here is stopped only from inside XListNetworkReq, on success, on
        // failure, or when there is no user id.
        startFragmentLoading();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TOMineTryoutFragment", "onResume");
        // The request runs on every resume, so coming back from the address, report or detail
        // screens asks for the data again.
        XListNetworkReq(mPrePage, 513);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TOMineTryoutFragment", "onPause");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("TOMineTryoutFragment", "onAttach");
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("TOMineTryoutFragment", "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("TOMineTryoutFragment", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("TOMineTryoutFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("TOMineTryoutFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TOMineTryoutFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TOMineTryoutFragment", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("TOMineTryoutFragment", "onDetach");
    }

    @Override
    public void XListNetworkReq(final int page, final int type) {
        AllTryoutProductReq req = new AllTryoutProductReq();
        req.setPage(page);
        // The page size is fixed at 10 items per request.
        req.setSize(10);
        String userId = YurisApplication.getInstance().getUserInfo().getId();
        // With a null or empty user id, no request is sent; only the loading indicator is stopped.
        if (userId != null && !userId.equals("")) {
            req.setUserId(userId);
            mClient.getAllTrialProduct(req, new XListAsynchResponseHandler(mClient,
                    page, type) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);

                    // The indicator is stopped before the body is parsed, so it also stops for an
                    // empty body or a non-200 error code.
                    stopFragmentLoadingDelayed();

                    if (responseBody != null
                            && responseBody.length > 0) {
                        String json = new String(responseBody);
                        AllTrialProductResp resp = mGson.fromJson(json,
                                AllTrialProductResp.class);
                        if (resp != null) {
                            // Only error code 200 changes the list; any other code leaves the
                            // current rows as they are.
                            switch (resp.getErrorCode()) {
                                case 200: {
                                    List<TryoutProductContentVO> content = resp.getData();
                                    if (content != null && content.size() > 0) {
                                        XListHandler(content);
                                    } else {
                                        // A 200 response with null or empty data shows the empty
                                        // view instead of rows.
                                        addXListEmptyView();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);

                    stopFragmentLoadingDelayed();
                }
            });
        } else {
            stopFragmentLoadingDelayed();
        }
    }
}
