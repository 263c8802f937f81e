/*
 * Shows a paged list of nominated content in the "free" category, under a header with the user's
 * avatar and an upload button. The button opens an edit screen for a link. The link returned in
 * onActivityResult is posted to the server, and the outcome is shown in a reusable dialog whose
 * click refreshes the list. mLinkStr carries the link between the button handlers, the edit screen
 * and the upload. Loading is lazy: onCreateView sets isPrepared and calls lazyLoad, which
 * refreshes only when the fragment is visible and the adapter is still empty.
 */
package com.dalrotia.app.yuris.ui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.NominateResp;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.UploadAdapter;
import com.dalrotia.app.yuris.ui.activity.more.EdtActivity_;
import com.dalrotia.app.yuris.ui.activity.more.UploadDetailActivity_;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.HttpUrlConvert;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ArticleFragment extends BaseXListFragment<NominateVo> implements
        PLA_AdapterView.OnItemClickListener, YurisDialog.OnRefeshListener, View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Sent as the category argument of nominateContentList on every page request.
     */
    private static final String TYPE = "free";
    private YurisDialog mYurisDialog;
    private LinearLayout listHeader;
    private OvalImageView headImg;
    private Button uploadBtn;

    /**
     * Last link returned by the edit screen; it decides whether the button opens in edit mode, and
     * uploadArticle may overwrite it with the encoded form, so a later edit sees that form.
     */
    private String mLinkStr;
    /**
     * Stays false until the views and adapter exist, so lazyLoad cannot touch a null list or
     * adapter.
     */
    private boolean isPrepared;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated layout is handed to the base class as its container, and the base view is
        // what the fragment returns; mXList is used right after, so the base call must have
        // assigned it.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.activity_public_xlistview, container, false);
        View ViewWithLoading = super.onCreateView(inflater, rootView,
                savedInstanceState);
        View headerV = inflater.inflate(R.layout.fragment_upload_wenz_header,
                mXList, false);
        mXList.addHeaderView(headerV);
        prepData();
        initHeadV(headerV);

        // The adapter starts empty, so the count check in lazyLoad forces the first refresh.
        mAdapter = new UploadAdapter(getActivity(), new ArrayList<NominateVo>());
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(this);
        // Must run after initHeadV, which assigns headImg; before that the target view would be
        // null.
        mImageLoader.displayImage(mApplication.getUserInfo().getPicUrl(),
                headImg, mOptions);

        // Setting the flag before lazyLoad lets a fragment that is already visible load its first
        // page now; if it is not visible, lazyLoad just returns.
        isPrepared = true;
        lazyLoad();
        return ViewWithLoading;
    }

    private void prepData() {
        // One dialog serves every upload result; registering this fragment as listener routes its
        // click to onClk.
        mYurisDialog = new YurisDialog(getActivity(), YurisDialog.DlgAction.uploadSucc.name());
        mYurisDialog.setListener(this);
    }

    private void initHeadV(View headerV) {
        listHeader = (LinearLayout) headerV.findViewById(R.id.id_listHeader);
        headImg = (OvalImageView) headerV.findViewById(R.id.id_head);
        uploadBtn = (Button) headerV.findViewById(R.id.id_UploadBtn);

        uploadBtn.setOnClickListener(this);
        uploadBtn.setOnLongClickListener(this);
    }

    @Override
    public void onClk() {
        // A dialog click pulls the list again.
        mXList.manualRefresh();
    }

    @Override
    public void onLongClk() {

    }

    @Override
    public void onClose(Object... obj) {

    }

    /**
     * Request code 1 is the only code onActivityResult handles; the edit flag and the current
     * link, possibly null, travel as extras.
     */
    private void showEdtUi(boolean isEdit) {
        Intent intent = EdtActivity_.intent(this).get();
        intent.putExtra("action", "upload_article");
        intent.putExtra("edit", isEdit);
        intent.putExtra("link", mLinkStr);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a link with non-blank text counts here: for "  " this returns false and leaves the
        // long press unconsumed, while onClick treats the same "  " as non-empty and opens edit
        // mode.
        if (mLinkStr == null || TextUtils.isEmpty(mLinkStr.trim())) {
            return false;
        }
        showEdtUi(true);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mLinkStr)) {
            showEdtUi(false);
            return;
        }
        showEdtUi(true);
    }

    private void uploadArticle() {
        try {
            // Only links containing Chinese text are URL-encoded in UTF-8 and then passed through
            // reConvertUrl; other links are sent unchanged. Any exception is printed and ends the
            // upload, so no dialog appears.
            if (CommonUtil.isContainsChinese(mLinkStr)) {
                mLinkStr = URLEncoder.encode(mLinkStr, "utf-8");
                mLinkStr = HttpUrlConvert.reConvertUrl(mLinkStr);
            }
            uploadWz(mLinkStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The "url" extra is read as a Serializable and cast to String; other request codes or
            // results are ignored.
            mLinkStr = (String) data.getSerializableExtra("url");
            uploadArticle();
            System.out.println("回调成功：" + mLinkStr);
        }
    }

    private void uploadWz(String linkUrl) {
        // The handler shows a progress message while the request runs.
        mClient.addNominateContentUrl(linkUrl, new FaithAsynchRspHandler(getActivity(), true, "正在上传...") {

            @Override
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                CommonBooleanResp cbResp = null;
                cbResp = mGson.fromJson(jsonStr, CommonBooleanResp.class);
                // A response with no data, or one Gson could not parse into an object, shows the
                // dialog with false, as a network failure does; the dialog shows on every reply.
                if (cbResp != null && cbResp.getData() != null) {
                    mYurisDialog.setParam(cbResp.getData());
                } else
                    mYurisDialog.setParam(false);
                mYurisDialog.show();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body,
                    Throwable error) {
                super.onFailure(status, headers, body, error);
                mYurisDialog.setParam(false);
                mYurisDialog.show();
            }
        });
    }

    @Override
    public void XListNetworkReq(final int curpage, final int type) {
        // Page size is 10; curpage and type go to the base handler together with the request.
        mClient.nominateContentList(TYPE,
                curpage,
                10,
                new XListAsynchResponseHandler(mClient, curpage, type) {

                    @Override
                    public void onSuccess(int status, Header[] headers,
                            byte[] body) {
                        super.onSuccess(status, headers, body);
                        // An empty body leaves the list, header and empty view as they were.
                        if (body == null || body.length <= 0)
                            return;
                        String json = new String(body);
                        NominateResp resp = mGson.fromJson(json, NominateResp.class);
                        // Any code other than 200 is ignored in the same way.
                        if (resp != null && resp.getErrorCode() == 200) {
                            List<NominateVo> list = resp.getData();
                            // Header visibility changes only for type 513. An empty first page
                            // hides the record list's title row; the upload button stays.
                            if (type == 513)
                                listHeader.setVisibility(ListUtil.isEmpty(list)
                                        ? View.GONE
                                        : View.VISIBLE);
                            // The lines that follow also run for an empty list, so the header
                            // stays reachable.
                            XListHandler(list);
                            mEmpty.setVisibility(View.GONE);
                            mXList.setVisibility(View.VISIBLE); // the empty view hid the list and its header with the upload button
                        }
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body,
                            Throwable arg3) {
                        super.onFailure(status, headers, body, arg3);
                        // Other types keep whatever views the base failure handling left.
                        if (type == 513) {
                            mEmpty.setVisibility(View.GONE);
                            mXList.setVisibility(View.VISIBLE); // the empty view hid the list and its header with the upload button
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ArticleFragment---->onDestroy...");
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        // When called again with items already loaded, no refresh happens.
        if (mAdapter != null && mAdapter.getCount() < 1)
            mXList.manualRefresh();
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // The adapter is indexed by id, not position, so the header row does not shift the index;
        // negative ids are skipped.
        if (id > -1) {
            NominateVo info = (NominateVo) mAdapter.getItem((int) id);
            System.out.println("tag:" + info.url);
            // The detail screen gets the item's url under the key "upload_url".
            Intent intent = new Intent(UploadDetailActivity_.intent(getActivity()).get());
            intent.putExtra("upload_url", info.url);
            startActivity(intent);
        }
    }
}
