/*
 * Shows the user's list of submitted business articles and lets them submit or re-edit one and
 * then go on to payment. A header above the list holds the avatar, a ratio picker and the upload
 * button. The button opens the editor. Its result is kept in mTitle, mCompany and mLinkStr and
 * uploaded together with the chosen ratio. The upload reply fills YurisDialog. Its onClose
 * callback opens the pay page, and its onClk callback refreshes the list. The list itself is
 * loaded page by page through XListNetworkReq, and lazyLoad starts the first load once the
 * fragment is both prepared and visible.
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
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonStringResp;
import com.dalrotia.app.yuris.domain.resp.NominateResp;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.UploadAdapter;
import com.dalrotia.app.yuris.ui.activity.more.EdtActivity_;
import com.dalrotia.app.yuris.ui.activity.more.SurePayActivity_;
import com.dalrotia.app.yuris.ui.activity.more.UploadDetailActivity_;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.HttpUrlConvert;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.obtaren.cstlib.constant.ON_CLICK_TYPE;
import com.obtaren.cstlib.inter.OnDrClicklistener;
import com.obtaren.cstlib.view.DeliveryRuleView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SubmisFragment extends BaseXListFragment<NominateVo> implements PLA_AdapterView.OnItemClickListener, YurisDialog.OnRefeshListener, View.OnClickListener, View.OnLongClickListener, OnDrClicklistener{
	
	/**
	 * Content type sent with every list page request.
	 */
	private final static String TYPE = "charge";
	private OvalImageView headImg;
	private Button uploadBtn;
	private LinearLayout listHeader;
	private TextView mScaleTxt;
	private DeliveryRuleView mRuleView;
	/**
	 * Becomes true only at the end of onCreateView, so lazyLoad cannot touch mXList or mAdapter
	 * before they exist.
	 */
	private boolean isPrepared;
	
	private YurisDialog mYurisDialog;
	
	/**
	 * Last values returned by the editor. When all three are non-empty, a click reopens the editor
	 * in edit mode and a long press is handled.
	 */
	private String mTitle, mCompany, mLinkStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_public_xlistview, container, false);
		View view = super.onCreateView(inflater, rootView, savedInstanceState);
		// The header is inflated against mXList without attaching it, then added as a header row
		// ahead of setAdapter.
		View headerV = inflater.inflate(R.layout.fragment_bus_sub_header, mXList, false);
		mXList.addHeaderView(headerV);
		prepData();
		initHeadV(headerV);
		mAdapter = new UploadAdapter(getActivity(), new ArrayList<NominateVo>());
		mXList.setAdapter(mAdapter);
		mXList.setOnItemClickListener(this);
		// Needs headImg, so initHeadV must already have run.
		mImageLoader.displayImage(mApplication.getUserInfo().getPicUrl(), headImg, mOptions);
		isPrepared = true;
		// Covers the case where the fragment is already visible when its views are created.
		lazyLoad();
		return view;
	}
	private void prepData() {
		mYurisDialog = new YurisDialog(getActivity(), YurisDialog.DlgAction.submisUploadSucc.name());
		mYurisDialog.setListener(this);
	}
	private void initHeadV(View headerV) {
		listHeader = (LinearLayout) headerV.findViewById(R.id.id_listHeader);
		headImg = (OvalImageView) headerV.findViewById(R.id.id_head);
		mScaleTxt = (TextView) headerV.findViewById(R.id.id_scale);
		mRuleView = (DeliveryRuleView) headerV.findViewById(R.id.id_scaleRule);
		mRuleView.setOnDrLisetner(this);
		uploadBtn = (Button) headerV.findViewById(R.id.id_submissBtn);
		uploadBtn.setOnClickListener(this);
		uploadBtn.setOnLongClickListener(this);
	}
	@Override
	public void onClk() {
		mXList.manualRefresh();
	}
	@Override
	public void onClose(Object... obj) {
		System.out.println("上传成功传递参数：百分比＝"+(String) obj[0] + "-->标题＝"+(String) obj[1]+"-->公司＝"+(String) obj[2]+"-->链接地址＝"+(String) obj[3] + "-->文章ID＝"+(String) obj[4]);
		showPayPage((String) obj[0], (String) obj[1], (String) obj[2], (String) obj[3], (String) obj[4]);
	}
	
	@Override
	public void onLongClk() {
		
	}
	
	/**
	 * Uses request code 1, which onActivityResult checks. On a first submission the three fields
	 * are still null or empty.
	 */
	private void showEdtUi(boolean isEdit) {
		Intent intent = EdtActivity_.intent(this).get();
		intent.putExtra("action", "upload_submis");
		intent.putExtra("edit", isEdit);//值为true时表示再次编辑
		intent.putExtra("title_str", mTitle);
		intent.putExtra("company_str", mCompany);
		intent.putExtra("link", mLinkStr);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onLongClick(View v) {
		if(TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mCompany) || TextUtils.isEmpty(mLinkStr)){
			return false;
		} else {
			showEdtUi(true);
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mCompany) || TextUtils.isEmpty(mLinkStr)){//第一次提交
			showEdtUi(false);
		} else {//编辑
			showEdtUi(true);
		}
	}
	
	/**
	 * A link containing Chinese characters is URL-encoded as UTF-8, passed through reConvertUrl,
	 * and written back to mLinkStr, so a later edit starts from the converted link. The current
	 * ratio text is sent as the percent. Any exception is printed and nothing is uploaded.
	 */
	private void uploadSubmis() {
		try {
			/*连接中文需要转码处理*/
			if(CommonUtil.isContainsChinese(mLinkStr)) {
				String encode = URLEncoder.encode(mLinkStr, "utf-8");
				mLinkStr = HttpUrlConvert.reConvertUrl(encode);
			}
			System.out.println("比例："+mScaleTxt.getText().toString()+"\t\t地址："+mLinkStr+"\t\t标题："+mTitle+"\t\t公司："+mCompany);
			uploadBusArtice(mScaleTxt.getText().toString(), mLinkStr, mTitle, mCompany);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is checked only inside RESULT_OK. The link comes back under "url", not
		// under the "link" key sent to the editor.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == 1) {
				mTitle = (String) data.getSerializableExtra("title_str");
				mCompany = (String) data.getSerializableExtra("company_str");
				mLinkStr = (String) data.getSerializableExtra("url");
				uploadSubmis();
			}
		}
	}
	
	private void showPayPage(String percent, String title, String company, String link, String orderId) {
		Intent intent = SurePayActivity_.intent(this).get();
		intent.putExtra("title_str", title);
		intent.putExtra("company_str", company);
		intent.putExtra("link_url", link);
		intent.putExtra("percent", percent);
		intent.putExtra("order_id", orderId);
		startActivity(intent);
	}
	
	private void uploadBusArtice(String percent, String url, String title, String company) {
		// Success needs a parsed response, error code 200 and non-null data. That data becomes the
		// order ID passed to the dialog. Any other reply still shows the dialog, with a false flag
		// and no ID. A transport failure only shows a toast.
		mClient.uploadBuinessArticle(percent, url, title, company, new FaithAsynchRspHandler(getActivity(),true){
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				CommonStringResp resp = mGson.fromJson(jsonStr, CommonStringResp.class);
				if(resp != null && resp.getErrorCode() == 200 && resp.getData() != null) {//成功	
					System.out.println("商家文章上传成功，订单ID："+resp.getData()+"--->投放比例："+percent);
					mXList.manualRefresh();
					mYurisDialog.setParam(true, percent, title, company, url, resp.getData());
				} else {
					mYurisDialog.setParam(false, percent, title, company, url, null);
				}
				mYurisDialog.show();
			}
			@Override
			public void onFailure(int status, Header[] headers,
					byte[] body, Throwable e) {
				CommonUtil.toast(getActivity(), R.string.toast_handle_fail);
			}
		});
		
	}
	
	@Override
	public void XListNetworkReq(int curpage, int type) {
		// The page size is fixed at 10. Both curpage and type go to the base handler.
		mClient.nominateContentList(TYPE, curpage, 10, new BaseXListFragment<NominateVo>.XListAsynchResponseHandler(mClient, curpage, type){
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0) {
					String json = new String(body);
					NominateResp resp = mGson.fromJson(json, NominateResp.class);
					if(resp != null && resp.getErrorCode() == 200) {
						List<NominateVo> list = resp.getData();
						// Only for type 513 is the header row shown or hidden, and it is hidden
						// when the returned list is empty.
						if(type == 513) {
							listHeader.setVisibility(ListUtil.isEmpty(list) ? View.GONE : View.VISIBLE);
						}
						XListHandler(list);
						// This runs only for a code-200 reply. An empty body or another code
						// leaves visibility as the base handler set it.
						mEmpty.setVisibility(View.GONE);
						mXList.setVisibility(View.VISIBLE); // the empty view hid the list and its header with the upload button
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers,
					byte[] body, Throwable e) {
				super.onFailure(status, headers, body, e);
				// For other types, a failure leaves visibility to the base handler.
				if(type == 513) {
					mEmpty.setVisibility(View.GONE);
					mXList.setVisibility(View.VISIBLE); // the empty view hid the list and its header with the upload button
				}
				
			}
		});
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("SubmisFragment---->onDestroy...");
	}

	@Override
	protected void lazyLoad() {
		// Refreshes only when prepared, visible, the adapter exists and the adapter is empty. Once
		// one item is loaded, becoming visible again does not reload.
		if (!isPrepared || !isVisible || mAdapter == null || mAdapter.getCount() >= 1) return;
		mXList.manualRefresh();
	}
	@Override
	public void click(ON_CLICK_TYPE click) {
		// The ratio text chosen here is what uploadSubmis sends as the percent. Any constant other
		// than A to D gives "10:2".
		switch (click) {
		case A:
			mScaleTxt.setText("2:1");
			break;
		case B:
			mScaleTxt.setText("2:0");
			break;
		case C:
			mScaleTxt.setText("3:1");
			break;
		case D:
			mScaleTxt.setText("5:2");
			break;
		default:
			mScaleTxt.setText("10:2");
			break;
		}
		
	}
	
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// The id, not the position, is used as the index into mAdapter. Negative ids are ignored.
		if(id > -1) {
			NominateVo info = (NominateVo) mAdapter.getItem((int)id);
			System.out.println("tag:"+info.url);
			Intent intent = new Intent(UploadDetailActivity_.intent(getActivity()).get());
			intent.putExtra("upload_url", info.url);
			startActivity(intent);
		}
		
	}
	
}
