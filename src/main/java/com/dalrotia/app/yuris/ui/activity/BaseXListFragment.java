/*
 * Fragment version of the pull-to-refresh, load-more list. onCreateView finds the XListView inside
 * the container it receives, configures it, and returns that container with the loading view
 * added. Gestures pass a page and a type code, 513 for refresh or 512 for load more, to
 * XListNetworkReq. The inner response handler stops the matching indicator, attaches the empty
 * view once, and on a page of items updates mAdapter and mPrePage.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * Fragment 的XListView列表抽象类
 * 
 * 请求类型: 513 刷新, 512 加载更多
 */
public abstract class BaseXListFragment<T> extends BaseFragment implements XListView.IXListViewListener{

	protected XListView 	mXList;
	protected LinearLayout 	mEmpty;
	protected ViewGroup 	mRoot;
	protected XListAdapter<T> mAdapter;
	/**
	 * Last page that returned items; a refresh resets it to 0, and load more asks for the next
	 * one, e.g. page 3 when it is 2.
	 */
	protected int mPrePage = 0;
	protected int totalPage = 0; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		mRoot = root;
		mXList = (XListView)root.findViewById(R.id.public_xlistview);
		mXList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mXList.setSelector(android.R.color.transparent);
		mXList.setPullLoadEnable(true);
		mXList.setPullRefreshEnable(true);
		mXList.setXListViewListener(this);
		return addLoadingView(inflater, root);
	}
	
	/**
	 * Looks the empty layout up from mRoot only once, so onCreateView must have run before the
	 * first response arrives.
	 */
	public void addXListEmptyView(){
		if(mEmpty == null){
			mEmpty = (LinearLayout)mRoot.findViewById(R.id.product_empty);
			mXList.setEmptyView(mEmpty);
		}
	}
	
	@Override
	public void onRefresh() {
		this.mPrePage = 0;
		XListNetworkReq(this.mPrePage, 513);
	}
	
	@Override
	public void onLoadMore() {
		// The page counter moves only when XListHandler gets items, so after an empty or failed
		// load the same page is asked for again.
		XListNetworkReq(this.mPrePage+1, 512);
	}
	
	public abstract void XListNetworkReq(int reqPage, int type);
	
	/**
	 * Inner class, so it reads and updates this fragment's list, adapter and page counter.
	 */
	public class XListAsynchResponseHandler extends AustriaAsynchResponseHandler{

		protected int mType;
		protected int mCurPage = 0;
		
		public XListAsynchResponseHandler(NetworkClient networkClient, int curPage , int type ) {
			super(networkClient);
			mType = type;
			mCurPage = curPage;
		}
		
		@Override
		public void onFailure(int status, Header[] headers, byte[] body, Throwable arg3) {
			super.onFailure(status, headers, body, arg3);
			// Runs on failure as well as success, so the indicator always stops for 513 and 512
			// requests.
			stopXListAnim();
			addXListEmptyView();
		}
		
		@Override
		public void onSuccess(int status, Header[] header, byte[] body) {
			super.onSuccess(status, header, body);
			stopXListAnim();
			addXListEmptyView();
		}
		
		/**
		 * A non-empty refresh turns load more back on and passes true to updateData, while load
		 * more passes false; an empty result turns load more off, and for load more also shows the
		 * end-of-list toast.
		 */
		public void XListHandler(List<T> list){
			if(!ListUtil.isEmpty(list)){
				if(mType == 513){
					mXList.setPullLoadEnable(true);
					mAdapter.updateData(list, true);
				}else if(mType == 512){
					mAdapter.updateData(list, false);
				}
				mPrePage = mCurPage;
			}else{
				if(mType == 513){
					mXList.setPullLoadEnable(false);
				}else if(mType == 512){
					mXList.setPullLoadEnable(false);
					CommonUtil.toast(getActivity(), R.string.common_endpage_tip);
				}
			}
			
		}
		
		/**
		 * Stops the header for 513 and the footer for 512; any other code leaves both running.
		 */
		public void stopXListAnim(){
			if(mType == 513){
				mXList.stopRefresh();
			}else if(mType == 512){
				mXList.stopLoadMore();
			}
		}
	}
	
	
	

}
