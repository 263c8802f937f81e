/*
 * Shows a paged list of tryout activities fetched from the server, using the list, client, Gson
 * and paging members of BaseXListFragment. onCreateView attaches an empty TOBeforeTryoutAdapter,
 * and every onResume requests the page held in mPrePage. The response handler parses the JSON and
 * passes the items to XListHandler only when the error code is 200. Tapping a row opens
 * TOFreeUseDetailActivity for that activity's id, and the other lifecycle overrides only log and
 * call through.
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
import com.dalrotia.app.yuris.domain.resp.TOBeforeActivityListResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TOBeforeActivityVO;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TOBeforeTryoutFragment extends BaseXListFragment<TOBeforeActivityVO> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TOBeforeTryoutFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TOBeforeTryoutFragment", "onCreateView");
        ViewGroup vp;
        // The layout is inflated without a parent and handed to the base class as its container;
        // mXList is used only after super.onCreateView returns, so the adapter and click listener
        // are attached after that call.
        vp = (ViewGroup) inflater.inflate(R.layout.activity_public_xlistview, null);
        View view = super.onCreateView(inflater , vp, savedInstanceState);
        mAdapter = new TOBeforeTryoutAdapter(getActivity(), new ArrayList<TOBeforeActivityVO>());
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item id, not the position, is used as the index into the adapter, and only
                // ids above -1 are looked up; the activity id reaches the detail screen under the
                // key activityId.
                if (id > -1) {
                    TOBeforeActivityVO info = (TOBeforeActivityVO) mAdapter.getItem((int)id);
                    Intent it = new Intent(getActivity(), TOFreeUseDetailActivity.class);
                    it.putExtra("activityId", info.getActivityId());
                    startActivity(it);
                }
            }
        });
        startFragmentLoading();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list is requested again each time the
        // fragment comes back to the foreground; 513 is passed unchanged as the request type to
        // the response handler.
        XListNetworkReq(mPrePage, 513);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TOBeforeTryoutFragment", "onPause");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("TOBeforeTryoutFragment", "onAttach");
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("TOBeforeTryoutFragment", "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("TOBeforeTryoutFragment", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("TOBeforeTryoutFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("TOBeforeTryoutFragment", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TOBeforeTryoutFragment", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TOBeforeTryoutFragment", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("TOBeforeTryoutFragment", "onDetach");
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void XListNetworkReq(int page, final int type) {
        // Requests 10 items for the given page; the client, page and type are also given to
        // XListAsynchResponseHandler, whose base callbacks run before the overrides below.
        mClient.getTOBeforeActivityList(page, 10, new XListAsynchResponseHandler(mClient, page, type){
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // After the base failure handling, loading is only stopped; the list keeps
                // whatever it showed before.
                stopFragmentLoadingDelayed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // A null or empty body, a body Gson parses to null, and any error code other than
                // 200 all leave the list unchanged; only code 200 passes the data list to
                // XListHandler.
                if (responseBody != null && responseBody.length > 0) {
                    String resp_str = new String(responseBody);
                    TOBeforeActivityListResp resp_obj = mGson.fromJson(resp_str, TOBeforeActivityListResp.class);
                    if (resp_obj != null) {
                        switch (resp_obj.getErrorCode()) {
                            case 200:
                                List<TOBeforeActivityVO> beans = resp_obj.getData();
                                XListHandler(beans);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Sits outside the checks so loading is stopped on every success path, including
                // replies that were skipped.
                stopFragmentLoadingDelayed();
            }
        });
    }
}
