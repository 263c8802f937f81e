/*
 * Lists the current user's entries page by page, ten at a time, filtered by the status (all,
 * ongoing or announced) kept in the fragment arguments. onCreateView builds the list and its empty
 * view, then lazyLoad asks for page 0 once the fragment is prepared and visible. Later reloads
 * come from onResume, when the app-wide isRefMyIndianaList flag is set, or from a request-code-1
 * result. loadingData sends the request; its handler passes non-empty pages to XListHandler and
 * routes empty, error and failed replies to serverOut, which fills the empty view for the first
 * page or shows a toast for later pages.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.oneyuan.MyIndianaResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.MyIndianaVo;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.IndianaAllAdapter;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的夺宝列表
 */
public class IndianaFragment extends BaseXListFragment<MyIndianaVo> {

    /* 页面类型 */
    public class INDIANATYPE {
        /**
         * These values are sent to the server as the status string in loadingData and pick the
         * empty-state text and button in serverOut; MyIndianaActivity maps tab positions 0, 1, 2
         * to ALL, GOING, END.
         */
        public static final int TYPE_END = 0;// 已揭晓
        public static final int TYPE_GOING = 1;// 进行中
        public static final int TYPE_ALL = 2; // 全部
    }

    /**
     * Set from the arguments the constructor stores. The value selects both the records requested
     * and the empty-state text.
     */
    private int mFgtStatue = INDIANATYPE.TYPE_ALL;
    /**
     * Page size sent with every request, so each call asks for page curpage holding up to 10
     * records.
     */
    private final int PAGE_LENGTH = 10;

    /**
     * Text and button are the second and third children of the empty view, looked up once in
     * onCreateView and changed by serverOut.
     */
    private TextView emptyDesc;
    /**
     * Set only after the views exist, so a lazyLoad call that comes earlier returns without
     * loading.
     */
    private boolean isPrepared;
    private Button ljdbBtn;
    /**
     * True until the first reply, success or failure, arrives; lazyLoad checks it so the automatic
     * first load runs once, and later loads come only through onResume or onActivityResult.
     */
    private boolean isFLoading = true;

    /**
     * The status goes into the arguments Bundle rather than a field so a re-created fragment can
     * read it back.
     */
    public IndianaFragment(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
    }

    /** FragmentManager re-creates a restored fragment through this; the status comes back from its arguments. */
    public IndianaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are null if the no-arg constructor is called directly, so this fragment must
        // be made with the int constructor or restored by FragmentManager.
        mFgtStatue = getArguments().getInt("status");
        View view = inflater.inflate(R.layout.activity_public_xlistview, container, false);

        // The inflated layout, not the outer container, is handed to the base class as the parent;
        // mXList and mEmpty are used from here on.
        super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);

        mAdapter = new IndianaAllAdapter(getActivity(), this, new ArrayList<MyIndianaVo>());
        mXList.setAdapter(mAdapter);
        mXList.setPullRefreshEnable(true);// 设置可下拉刷新
        mXList.setXListViewListener(this);

        /** 空状态页面-初始化 */
        addXListEmptyView();
        // Stays hidden until a first-page reply with no records decides which message to show.
        mEmpty.setVisibility(View.GONE);
        ((ImageView) mEmpty.getChildAt(0)).setImageResource(R.drawable.my_indiana_empty);
        emptyDesc = ((TextView) mEmpty.getChildAt(1));
        ljdbBtn = ((Button) mEmpty.getChildAt(2));
        // 空状态下立即夺宝按钮事件回调
        ljdbBtn.setOnClickListener(new View.OnClickListener() {
            // Closes the host activity, returning to the screen that opened the list.
            public void onClick(View v) {
                // 关闭夺宝列表页面
                IndianaFragment.this.getActivity().finish();
            }
        }); // end of 空状态页面-初始化

        // Marks the views ready before lazyLoad, whose other conditions are visibility and the
        // first-load flag.
        isPrepared = true;
        lazyLoad();

        return view;
    }

    /** 服务器返回结果处理 */
    private void serverOut(List<MyIndianaVo> list, int curpage, int type, int status) {
        // Only page 0 with type 513, the pair every reload in this class uses, reaches the
        // empty-view branch; any other pair is handled as a load-more result.
        if (curpage == 0 && type == 513) {
            if (ListUtil.isEmpty(list)) {
                // Status 1 comes from a 200 reply with no records, 2 from a non-200 code or an
                // unparsable body, 3 from a failed request.
                switch (status) {
                case 1:
                    mEmpty.setVisibility(View.VISIBLE);
                    emptyDesc.setVisibility(View.VISIBLE);
                    // 差异化
                    switch (mFgtStatue) {
                    case INDIANATYPE.TYPE_ALL:
                        emptyDesc.setText(R.string.indiana_no_dbjl);
                        ljdbBtn.setVisibility(View.VISIBLE);
                        break;
                    case INDIANATYPE.TYPE_GOING:
                        emptyDesc.setText(R.string.indiana_no_dbjl_ing);
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    case INDIANATYPE.TYPE_END:
                        emptyDesc.setText(R.string.indiana_no_dbjl_end);
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                    break;
                case 2:
                    mEmpty.setVisibility(View.VISIBLE);
                    emptyDesc.setVisibility(View.VISIBLE);
                    emptyDesc.setText(R.string.toast_network_unavaiable);
                    // 差异化
                    switch (mFgtStatue) {
                    case INDIANATYPE.TYPE_ALL:
                        ljdbBtn.setVisibility(View.VISIBLE);
                        break;
                    case INDIANATYPE.TYPE_GOING:
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    case INDIANATYPE.TYPE_END:
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                    break;
                case 3:
                    mEmpty.setVisibility(View.VISIBLE);
                    emptyDesc.setVisibility(View.VISIBLE);
                    emptyDesc.setText(R.string.indiana_server_error);
                    // 差异化
                    switch (mFgtStatue) {
                    case INDIANATYPE.TYPE_ALL:
                        ljdbBtn.setVisibility(View.VISIBLE);
                        break;
                    case INDIANATYPE.TYPE_GOING:
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    case INDIANATYPE.TYPE_END:
                        ljdbBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                    break;
                }
            } else {
                switch (status) {
                case 1:
                    mEmpty.setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
            } // 根据条件创建不同的空状态页面 -end
        } else {
            // 加载更多结果处理
            switch (status) {
            case 1:
                // An empty later page means the end is reached, so loading more is switched off
                // and a tip is shown; nothing here switches it back on.
                mXList.setPullLoadEnable(false);// 禁止显示加载更多
                CommonUtil.toast(getActivity(), R.string.common_endpage_tip);
                break;
            case 2:
                CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
                break;
            case 3:
                CommonUtil.toast(getActivity(), R.string.indiana_server_error);
                break;
            default:
                break;
            }
        }
    }

    private void loadingData(final int curpage, final int type) {
        // The status int is sent as its decimal string, for example TYPE_GOING becomes "1".
        mClient.myIndiana(mFgtStatue + "", curpage, PAGE_LENGTH, new XListAsynchResponseHandler(mClient, curpage, type) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Both flags are cleared on every reply, whatever it holds, ending the first load
                // and any pending app-wide refresh.
                isFLoading = false;
                mApplication.isRefMyIndianaList = false;
                stopFragmentLoading();

                // A null or empty body ends here without touching the list or the empty view.
                if (responseBody != null && responseBody.length > 0) {

                    String response = new String(responseBody);

                    // The bytes are decoded with the platform default charset before Gson maps
                    // them.
                    MyIndianaResp dataObj = mGson.fromJson(response, MyIndianaResp.class);
                    if (dataObj != null) {
                        List<MyIndianaVo> list = null;
                        switch (dataObj.getErrorCode()) {
                        case 200:
                            list = dataObj.getData();
                            if (!ListUtil.isEmpty(list)) {
                                // 普通成功
                                mEmpty.setVisibility(View.GONE);
                                XListHandler(list);
                            } else {
                                // 无数据
                                serverOut(list, curpage, type, 1);
                            }
                            break;
                        default:
                            // 服务器端错误
                            serverOut(list, curpage, type, 2);
                            break;
                        }
                    } else {
                        // 服务器端错误
                        serverOut(null, curpage, type, 2);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failure clears the same flags as a success, so a failed first load is not
                // retried by lazyLoad.
                isFLoading = false;
                mApplication.isRefMyIndianaList = false;
                stopFragmentLoading();
                // 网络-失败
                serverOut(null, curpage, type, 3);
            }

        });
    }

    public void XListNetworkReq(int curpage, int type) {
        loadingData(curpage, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 全局刷新
        if (mApplication.isRefMyIndianaList) {
            // IndianaPayActivity sets this flag when it was not opened from the detail screen; the
            // flag is cleared only when a reply arrives, so each fragment resumed before then
            // reloads too.
            XListNetworkReq(0, 513);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调退出
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 with RESULT_OK reloads page 0; other codes are ignored.
            switch (requestCode) {
            case 1:
                XListNetworkReq(0, 513);// 夺宝列表刷新
                break;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        /* 懒加载 */
        if (!isPrepared || !isVisible || !isFLoading) {
            return;
        }

        startFragmentLoading();
        XListNetworkReq(0, 513);
    }

}
