package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.MsgListResp;
import com.dalrotia.app.yuris.domain.vo.MsgVO;
import com.dalrotia.app.yuris.ui.activity.BaseXListFragment;
import com.dalrotia.app.yuris.ui.activity.adapter.MsgAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MsgFragment extends BaseXListFragment<MsgVO> {
	public static final int MSG_ACTIVITY = 1;
	public static final int MSG_OFFICIAL = 2;
	private int mState;// 1:活动消息 2:官方消息
	public OnCallback mLftCback, mRgtCback;
	private String msgType;
	private boolean isFLoading = true;

	/** FragmentManager re-creates a restored fragment through this; the state comes back from its arguments. */
	public MsgFragment() {
	}

	public MsgFragment(int state, OnCallback mCback) {
		if (mCback != null && state == MSG_ACTIVITY)
			this.mLftCback = mCback;
		if (mCback != null && state == MSG_OFFICIAL) {
			this.mRgtCback = mCback;
		}
		Bundle args = new Bundle();
		args.putInt("state", state);
		setArguments(args);
	}

	// 通过该回调获取当前对象实例
	public interface OnCallback {
		public void setObj(XListView obj);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mState = getArguments().getInt("state");
		this.msgType = mState == MSG_ACTIVITY ? null : AConstants.MessageType.SYSTEM
				.name();
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.activity_public_xlistview, container, false);
		View view = super.onCreateView(inflater, rootView, savedInstanceState);
		mAdapter = new MsgAdapter(getActivity(), new ArrayList<MsgVO>(),
				mState);
		mXList.setAdapter(mAdapter);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void getMsgDatas(final int page, final int type) {
		mClient.messageAllList(msgType, page, 10,
				new XListAsynchResponseHandler(mClient, page, type) {
					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						isFLoading = false;
						stopFragmentLoading();
						if (body != null && body.length > 0) {
							String json = new String(body);
							MsgListResp resp = mGson.fromJson(json,
									MsgListResp.class);
							if (resp != null && resp.getErrorCode() == 200
									&& resp.getData() != null) {
								List<MsgVO> list = resp.getData();
								if (!ListUtil.isEmpty(list) && type == 513) {
									InterUtil.getInstance().msgUpdateStatus(getActivity(),mState == 1?null:AConstants.MessageType.SYSTEM.name());
								}
								XListHandler(list);
							} else {
								CommonUtil.toast(getActivity(),
										R.string.toast_network_unavaiable);
							}
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable arg3) {
						super.onFailure(status, headers, body, arg3);
						stopFragmentLoading();
						isFLoading = false;
					}
				});
	}

	@Override
	public void XListNetworkReq(int curpage, int type) {
		getMsgDatas(curpage, type);
	}

	// 以下是懒加载监听处理ViewPager & Fragment
	private boolean isPrepared;

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && isFLoading) {
			if (mLftCback != null)
				mLftCback.setObj(mXList);
			if (mRgtCback != null)
				mRgtCback.setObj(mXList);

			// 数据加载
			startFragmentLoading();
			XListNetworkReq(0, 513);
		}
	}
}
