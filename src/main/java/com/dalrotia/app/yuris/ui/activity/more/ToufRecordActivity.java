/*
 * Lists the user's charged-article log entries (NominateVo) on a single screen using the shared
 * XList layout. viewEnd attaches an empty adapter, starts a manual refresh and turns load-more
 * off. XListNetworkReq fetches the log, hands the rows to XListHandler on code 200, and keeps
 * load-more off.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.NominateResp;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.ToufRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

/**
 * 投放记录
 */
@EActivity(R.layout.activity_public_xlistview)
public class ToufRecordActivity extends BaseXListActivity<NominateVo> {
	
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.title_touf_record);
	}
	
	@AfterViews
	protected void viewEnd() {
		super.viewInitEnd();
		
		mAdapter = new ToufRecordAdapter(this, new ArrayList<NominateVo>());
		mXList.setAdapter(mAdapter);
		mXList.manualRefresh();
		// The log request takes no page arguments, so there is nothing to load beyond the first
		// response.
		mXList.setPullLoadEnable(false);
	}

	@Override
	public void XListNetworkReq(int curpage, int type) {
		// curpage and type reach only the handler; the request itself is not paged.
		mClient.getChargedArticleLog(new XListAsynchResponseHandler(mClient, curpage, type) {

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					String json = new String(body);
					NominateResp resp = mGson.fromJson(json, NominateResp.class);
					// A non-200 code or an empty body leaves the list as it was.
					if (resp != null && resp.getErrorCode() == 200) {
						List<NominateVo> list = resp.getData();
						XListHandler(list);
						// Load-more is turned off again after XListHandler runs, so it stays off
						// after every load.
						mXList.setPullLoadEnable(false);
					}
				}
			}
			
		});		
	}
	
}
