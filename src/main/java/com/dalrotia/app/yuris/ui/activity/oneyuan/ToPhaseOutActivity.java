/*
 * Lists items from a paged server call in a pull-to-refresh list and opens the detail screen for a
 * tapped item. viewInitEnd installs an empty adapter and starts a manual refresh, after which
 * XListNetworkReq is called with a page number. Each reply is parsed and handed back through
 * XListHandler. Tapping the title scrolls to the top, and tapping an item sends a user who is not
 * logged in to the login screen instead.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.content.Intent;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.oneyuan.ToPhaseOutResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ToPhaseOutVO;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.ToPhaseOutAdapter;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

@EActivity(R.layout.activity_public_xlistview)
public class ToPhaseOutActivity extends BaseXListActivity<ToPhaseOutVO>
		implements BaseActivity.OnTitleListener, PLA_AdapterView.OnItemClickListener {
	
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.to_phase_out_title);
		// Registering this activity makes onTitle run when the title is tapped.
		super.setOnTitleListener(this);
	}
	
	@Override
	protected void viewInitEnd() {
		super.viewInitEnd();
		mAdapter = new ToPhaseOutAdapter(this, new ArrayList<ToPhaseOutVO>());
		mXList.setAdapter(mAdapter);
		mXList.setOnItemClickListener(this);
		mXList.manualRefresh();
	}
	
	@Override
	public void XListNetworkReq(int curpage, int type) {
		// Requests pages of 10; curpage and type are handed to XListAsynchResponseHandler along
		// with the request.
		mClient.getToPhaseOut(curpage, 10,
				new XListAsynchResponseHandler(mClient, curpage, type) {
					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						if (body != null && body.length > 0) {
							String json = new String(body);
							ToPhaseOutResp resp = mGson.fromJson(json,
									ToPhaseOutResp.class);
							// A reply without data is never passed to XListHandler.
							if (resp != null && resp.getData() != null) {
								List<ToPhaseOutVO> toPahseOut = resp.getData();
								XListHandler(toPahseOut);
							}
						}
					}
				});
	}
	
	@Override
	public void onTitle() {
		// Posting defers the scroll until the list has finished its pending work on the UI thread.
		mXList.post(new Runnable() {
			@Override
			public void run() {
				mXList.smoothScrollToPosition(0);
			}
		});
	}
	
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows with a non-negative id are handled, and the adapter is indexed by id, not by
		// position.
		if (id > -1) {
			if (!mApplication.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				ToPhaseOutVO info = (ToPhaseOutVO) mAdapter.getItem((int) id);
				// Copies only these fields into a fresh IndianaVo for the detail screen;
				// activityName becomes name and userName becomes winnerName.
				IndianaVo content = new IndianaVo();
				content.id = info.id;
				content.imgUrl = info.imgUrl;
				content.name = info.activityName;
				content.userImage = info.userImage;
				content.winnerName = info.userName;
				content.winningNumber = info.winningNumber;
				content.participationCounts = info.participationCounts;
				content.openTime = info.openTime;
				Intent intent = new Intent(this , IndianaDetailActivity_.class);
				intent.putExtra("indiana_obj", content);
				startActivity(intent);
			}
		}
	}
}
