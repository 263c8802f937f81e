/*
 * Shows the list of free-trial activities. Setup builds the list with a FreeUseAdapter and
 * requests page 0, and pull-to-refresh requests page 0 again. Each response is parsed from JSON,
 * cut down to activities whose show window contains the current time, and passed to XListHandler;
 * an empty view is added when the server sends no items. Tapping a row opens its URL in
 * WebActivity or, for a SHARE-type activity with no URL, the trial detail screen. The right nav
 * button opens the trial records.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Intent;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.TOActivityListResp;
import com.dalrotia.app.yuris.domain.vo.TOActivityVO;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseHomeXListActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;
import com.dalrotia.app.yuris.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 免費試用
 */
public class FreeUseActivity extends BaseHomeXListActivity implements BaseActivity.OnBackListener, XListView.IXListViewListener, BaseActivity.OnNavRightListener
{
	/**
	 * Request type codes passed through to XListAsynchResponseHandler: TYPE_LOAD marks a next-page
	 * load and TYPE_REFLASH a reload from the first page.
	 */
	private final int TYPE_LOAD = 0x200; /** 加载数据 **/
	private final int TYPE_REFLASH = 0x201; /** 刷新数据 **/
	
	/**
	 * Page index that onRefresh resets to 0 and onLoadMore reads, asking for the page after it.
	 */
	private int curPage;
	
	@Override
	protected void initTop()
	{
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.free_use_title);
		setOnBackListener(this);
		
		enableRightNav(true, R.string.free_use_history);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayouts()
	{
		setContentView(R.layout.activity_free_use);
	}

	@Override
	protected void initViews()
	{
		mXList = (XListView) findViewById(R.id.free_use_list);
		
		initListView();
	}

	private void initListView()
	{
		mAdapter = new FreeUseAdapter(this, new ArrayList<TOActivityVO>());
		
		mXList.setAdapter(mAdapter);
		// Pull-up loading starts disabled, and only pull-to-refresh is turned on.
		mXList.setPullLoadEnable(false);
		mXList.setPullRefreshEnable(true);
		mXList.setXListViewListener(this);

    	/** 加载数据 **/
    	XListNetworkReq(0, TYPE_REFLASH);
		
		/** 设置点击事件，判断是否有关联的URL没有的话加载免费试用详情 **/
		mXList.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id)
			{
				// Negative ids are skipped; any other id is used directly as the index into the
				// adapter.
				if (id > -1)
				{
					Intent it = new Intent();
					TOActivityVO vo = (TOActivityVO) mAdapter.getItem((int)id);

					// A non-empty URL takes priority over the activity type. Only SHARE activities
					// with no URL open the detail screen, and every other type leaves the intent
					// without a component.
					if (vo.getUrl() != null && !"".equals(vo.getUrl()))
					{
						it.setClass(FreeUseActivity.this, WebActivity.class);
						it.putExtra("url", vo.getUrl());
					}
					else
					{
						if (vo.getType().equalsIgnoreCase(AConstants.ActivityType.SHARE.toString()))
						{
							it.setClass(FreeUseActivity.this, TOFreeUseDetailActivity.class);
							it.putExtra("activityId", vo.getId());
						}
					}
					/** 没有目标页面时不跳转 **/
					if (it.getComponent() != null)
					{
						startActivity(it);
					}
				}
			}
		});
	}
	
	/**
	 * 过滤当前时间无效的活动
	 * 
	 * @param list
	 * @return
	 */
	private List<TOActivityVO> TimeFilter(List<TOActivityVO> list)
	{
		// An activity is kept only while now lies strictly inside its show window. With start 1000
		// and end 5000, a time of 3000 keeps it, but a time of exactly 1000 or 5000 drops it.
		// Input order is kept.
		List<TOActivityVO> resList = new ArrayList<TOActivityVO>();
		long curTime = System.currentTimeMillis();
		for (TOActivityVO vo : list)
		{
			if (vo.getStartShowTime() < curTime && vo.getEndShowTime() > curTime)
			{
				resList.add(vo);
			}
		}
		return resList;
	}
	/********************************* 事件方法陳設 start **********************************************/
	/** 響應返回鍵事件 **/
	@Override
	public void onBack()
	{
		finish();
	}
	
	/** 响应下拉刷新事件 **/
	@Override
	public void onRefresh()
	{
		// Refresh always restarts from page 0 and tags the request as TYPE_REFLASH.
		curPage = 0;
		XListNetworkReq(curPage, TYPE_REFLASH);
	}

	/** 响应上拉加载更多事件 **/
	@Override
	public void onLoadMore()
	{
		XListNetworkReq(curPage + 1, TYPE_LOAD);
	}

	/** 响应右边试用记录按钮 点击事件 **/
	@Override
	public void onNavRight()
	{
		this.startActivity(new Intent(this, TOMineTryoutActivity.class));
	}
	/********************************* 事件方法陳設 end **********************************************/
	
	/********************************* 网络方面的处理 start **********************************************/

	/**
	 * @param curpage		多少页
	 * @param type 请求的类型
	 */
	@Override
	public void XListNetworkReq(int curpage, final int type)
	{
		mClient.getFreeUseList(new XListAsynchResponseHandler(mClient, curpage, type)
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable arg3)
			{
				// The base handler runs first, then stopLoading is called, on failure here and on
				// success below.
				super.onFailure(statusCode, headers, errorResponse, arg3);
				
				stopLoading();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] content)
			{
				super.onSuccess(statusCode, headers, content);

				stopLoading();
				if (content != null && content.length > 0)
				{
					// The body is decoded with the platform default charset before Gson maps it to
					// a TOActivityListResp.
					String json = new String(content);
					TOActivityListResp resp = mGson.fromJson(json, TOActivityListResp.class);
					if (null != resp)
					{
						// Only an error code equal to HTTP 200 updates the list; any other code is
						// ignored without a message.
						switch (resp.getErrorCode())
						{
							case HttpStatus.SC_OK:
								List<TOActivityVO> list = resp.getData();
								if (null != list && list.size() > 0)
								{
									/** 过滤当前时间无效的活动 **/
									list = TimeFilter(list);

									XListHandler(list);
								}
								else
									addXListEmptyView();
								break;
							default:
								break;
						}
					}
				}
			}
		});
	}
	
/********************************* 网络方面的处理 end **********************************************/
}
