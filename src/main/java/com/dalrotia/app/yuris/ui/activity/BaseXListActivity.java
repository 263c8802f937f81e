/*
 * Runs a pull-to-refresh, load-more list for activities, with views injected by AndroidAnnotations
 * and configured in viewInitEnd. Pull gestures call onRefresh or onLoadMore, which pass the page
 * to fetch and a type code, 513 for refresh or 512 for load more, to the subclass's
 * XListNetworkReq. An XListAsynchResponseHandler built with that page and type stops the matching
 * indicator and attaches the empty view on success or failure, and its XListHandler fills mAdapter
 * and advances mPrePage.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * BaseActivity 的XListView列表抽象类
 * 
 * 请求类型: 513 刷新, 512 加载更多
 */
@EActivity(R.layout.activity_public_xlistview)
public abstract class BaseXListActivity<T> extends BaseActivity implements XListView.IXListViewListener {

	@ViewById(R.id.public_xlistview)
	protected XListView mXList;
	@ViewById(R.id.product_empty)
	protected LinearLayout mEmpty;
	@ViewById(R.id.id_emptyBtn)
	protected Button emptyBtn;
	@ViewById(R.id.id_emptyImg)
	protected ImageView emptyImg;
	@ViewById(R.id.id_emptyTxt)
	protected TextView emptyTxt;
	
	protected XListAdapter<T> mAdapter;
	/**
	 * Last page that returned items. Example: after pages 0 and 1 load it is 1, so load more asks
	 * for 2; if page 2 comes back empty it stays 1.
	 */
	protected int mPrePage = 0;
	protected int totalPage = 0; 
	
	/**
	 * Runs after injection, so the injected views can be used here and not before.
	 */
	@AfterViews
	protected void viewInitEnd(){
		mXList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mXList.setSelector(android.R.color.transparent);
		mXList.setPullLoadEnable(true);
		mXList.setPullRefreshEnable(true);
		mXList.setXListViewListener(this);
	}
	
	public void addXListEmptyView(){
		mXList.setEmptyView(mEmpty);
	}
	
	@Override
	public void onRefresh() {
		// A refresh always starts again from page 0 and resets the page counter before the
		// request.
		this.mPrePage = 0;
		XListNetworkReq(this.mPrePage, 513);
	}
	
	@Override
	public void onLoadMore() {
		XListNetworkReq(this.mPrePage+1, 512);
	}
	
	public abstract void XListNetworkReq(int reqPage, int type);
	
	/**
	 * Inner class, so it reaches the activity's list, adapter and page counter directly.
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
			// Called on both outcomes, so the indicator stops whether the request failed or
			// succeeded.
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
		 * Refresh passes true and load more passes false to updateData, and refresh also turns
		 * load more back on; an empty result turns load more off, and for load more it also shows
		 * the end-of-list toast.
		 */
		public void XListHandler(List<T> list){
			if(!ListUtil.isEmpty(list)){
				if(mType == 513){
					mXList.setPullLoadEnable(true);
					mAdapter.updateData(list, true);
				}else if(mType == 512){
					mAdapter.updateData(list, false);
				}
				// Reached only for non-empty results, so an empty page leaves the counter where it
				// was.
				mPrePage = mCurPage;
			}else{
				if(mType == 513){
					mXList.setPullLoadEnable(false);
				}else if(mType == 512){
					mXList.setPullLoadEnable(false);
					CommonUtil.toast(BaseXListActivity.this, R.string.common_endpage_tip);
				}
			}
		}
		
		/**
		 * Only the indicator for the request's type stops: the header for 513, the footer for 512,
		 * and neither for other codes.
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
