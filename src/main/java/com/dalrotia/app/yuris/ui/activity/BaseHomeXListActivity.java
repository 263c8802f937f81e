/*
 * Base for screens showing a paged list with pull-to-refresh and pull-up loading. Refresh and load
 * gestures call the subclass's XListNetworkReq with a page number and request type. The request's
 * XListAsynchResponseHandler ends the matching animation and attaches the empty view. XListHandler
 * feeds the adapter, replacing rows on refresh and appending on load. curPage moves to a requested
 * page only once that page returns rows.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.widget.LinearLayout;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.ui.activity.tryout.FreeUseAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 带下拉刷新、上拉加载列表的基础Activity
 */
public abstract class BaseHomeXListActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Request types passed through XListNetworkReq into the handler; they pick both the animation
	 * to stop and whether adapter data is replaced or appended.
	 */
	protected final int TYPE_LOAD = 0x200;
	protected final int TYPE_REFLASH = 0x201;
	
	/** 当前页 */ 
	protected int curPage = 0;
	/** 总页数 */ 
	protected int totalPage = 0;
	
	/** 空视图 */  
	protected LinearLayout mEmpty;
	/** 列表 */  
	protected XListView mXList;
	/** 适配器 */  
	protected FreeUseAdapter mAdapter;
	
	@Override
	protected void initViews() {
		// The subclass layout must contain these ids, and mAdapter must be set before any data
		// arrives.
		mXList = (XListView) findViewById(R.id.free_use_list);
		// 上拉加载
		mXList.setPullLoadEnable(true);
		// 下拉刷新
		mXList.setPullRefreshEnable(true);
		mXList.setXListViewListener(this);
	}
	
	public void addXListEmptyView() {
		// The empty view is looked up and attached only once; later calls do nothing.
		if(mEmpty == null) {
			mEmpty = (LinearLayout) findViewById(R.id.product_empty);
			mXList.setEmptyView(mEmpty);
		}
	}
	
	/**
	 * 列表请求的回调，结束刷新或加载动画，并把数据交给适配器
	 */
	public class XListAsynchResponseHandler extends AustriaAsynchResponseHandler {
		
		private int mType;
		private int mCurPage;

		public XListAsynchResponseHandler(NetworkClient client, int curPage, int type) {
			super(client);
			mType = type;
			mCurPage = curPage;
		}
		
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			stopXListAnim();
			addXListEmptyView();
		}

		/**
		 * Ends the animation but does not touch the adapter; list data reaches it only through
		 * XListHandler.
		 */
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			
			stopXListAnim();
			addXListEmptyView();
		};
		
		/**
		 * 处理请求到的列表数据；没有数据时禁止上拉加载并提示已到最后一页
		 * @param list 请求到的数据
		 */
		public void XListHandler(List list) {
			if (list != null && list.size() > 0) {
				if(mType == TYPE_REFLASH) {
					// 每次数据刷新时把锁滑动解掉
					mXList.setPullLoadEnable(true);
					mAdapter.updateData(list, true);
				} else if(mType == TYPE_LOAD) {
					mAdapter.updateData(list, false);
				} 
				// Example: curPage is 2 and page 3 comes back empty. curPage stays 2 and pull-up
				// loading is disabled until a refresh succeeds.
				curPage = mCurPage;
				
			} else {
				mXList.setPullLoadEnable(false);
				
				// 初始化的时候。view是空的
				if (curPage == 0) {
					addXListEmptyView();
				} 
				
				CommonUtil.toast(BaseHomeXListActivity.this, R.string.common_endpage_tip);
			}
		}
		
		public void stopXListAnim() {
			if (mType == TYPE_REFLASH) {
				mXList.stopRefresh();
			} else if (mType == TYPE_LOAD) {
				mXList.stopLoadMore();
			}
		}
	}
	
	/**
	 * 请求列表数据
	 *
	 * @param page 页码
	 * @param type 请求类型
	 */
	public abstract void XListNetworkReq(int page, int type);
	
	public void onRefresh() {
		// A refresh restarts from page 0 and, on success, replaces the adapter contents.
		curPage = 0;
		XListNetworkReq(curPage, TYPE_REFLASH);
	}
	
	public void onLoadMore() {
		// Requests the page after the last one that returned data.
		XListNetworkReq(curPage + 1, TYPE_LOAD);
	}
}
