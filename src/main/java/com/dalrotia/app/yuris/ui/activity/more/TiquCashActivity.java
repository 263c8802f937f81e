/*
 * Shows the user's cash balance, the state of any pending withdrawal, and a paged list of past
 * withdrawals under a header view inside the activity's XList. viewEnd inflates and wires the
 * header, attaches the adapter with an empty list, and requests page 0 with type 513. onResume,
 * when the user is logged in, fetches the balance and the withdrawal status every time the screen
 * returns, which also refreshes them after the recharge screens it opens. A FAIL status slides in
 * an alert carrying the server's reason, and the user dismisses it with a slide-out. The Alipay
 * and phone recharge screens are opened for a result with request code TAKECASH.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.GetBalanceResp;
import com.dalrotia.app.yuris.domain.resp.OutMoneyResp;
import com.dalrotia.app.yuris.domain.resp.TakeOutResp;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;
import com.dalrotia.app.yuris.domain.vo.OutMoneyVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.TiquCashAdapter;
import com.dalrotia.app.yuris.ui.activity.home.PayActivity;
import com.dalrotia.app.yuris.ui.activity.home.PayRechargeActivity;
import com.dalrotia.app.yuris.ui.activity.home.ShouzDetailsActivity;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.SpannableUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

@EActivity(R.layout.activity_public_xlistview)
public class TiquCashActivity extends BaseXListActivity<TakeOutResp.TakeOutInfo> {

	/**
	 * Request code passed with both startActivityForResult calls in onClick.
	 */
	private static final int TAKECASH = 1;
	private TextView mMoney;
	private TextView mOutDetail;
	private TextView mOutMoney;
	private View mOutCommit;
	private View mAlert;
	private TextView mAlertDetail;
	private TextView mExchangeHistory;
	/**
	 * Handles only the two header buttons with local behavior; the three recharge buttons are
	 * routed to the activity's own onClick instead.
	 */
	private View.OnClickListener mClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exchange_alert_btn:
				// The alert is hidden in onAnimationEnd rather than here, so the slide-out plays
				// in full before the view leaves the layout.
				Animation outAnimation = AnimationUtils.loadAnimation(TiquCashActivity.this,R.anim.slide_out_left);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mAlert.setVisibility(View.GONE);
					}
				});
				mAlert.startAnimation(outAnimation);
				break;
			case R.id.exchangecenter_exchange_detail_btn :
				startActivity(new Intent(TiquCashActivity.this,ShouzDetailsActivity.class));
				break;
			}
		}
	};
	/**
	 * Status values compared against OutMoneyVO.getApplyStatus in showApplyStatus.
	 */
	private String success = "SUCCESS";
	private String fail = "FAIL";
	private String alipay = "ALIPAYAPPLY";
	private String mobile = "MOBILECHARGE";
	
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.home_top_getgold);
	}

	@AfterViews
	protected void viewEnd() {
		// The base class's end-of-view setup runs first, because mXList is used below to take the
		// header and adapter.
		super.viewInitEnd();
		LinearLayout header = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_tiqu_cash_header, null);
		mMoney = (TextView) header
				.findViewById(R.id.exchangecenter_left_money);
		mOutDetail = (TextView) header
				.findViewById(R.id.exchange_out_detail);
		mOutMoney = (TextView) header
				.findViewById(R.id.exchange_out_money);
		mOutCommit = header
				.findViewById(R.id.exchangecenter_out_btn);
		
		mAlert = header
				.findViewById(R.id.exchange_alert);
		
		mAlertDetail = (TextView) header.findViewById(R.id.exchange_alert_detail);
		mExchangeHistory  = (TextView) header.findViewById(R.id.exchange_out_history);
		header.findViewById(R.id.exchange_alert_btn).setOnClickListener(mClickListen);
		header.findViewById(R.id.exchangecenter_exchange_detail_btn).setOnClickListener(mClickListen);
		
		header.findViewById(R.id.id_alipayCz).setOnClickListener(this);
		header.findViewById(R.id.id_phoneCz).setOnClickListener(this);
		header.findViewById(R.id.id_flowCz).setOnClickListener(this);
		
		// Placeholder amount shown until getBalance returns a parsable value.
		mMoney.setText(getString(R.string.exchangecenter_user_left_money, getString(R.string.home_top_default_money)));
		// The history label stays hidden until the first page (type 513) returns at least one row.
		mExchangeHistory.setVisibility(View.GONE);
		
		// The header is added before setAdapter, since older Android ListView versions reject
		// headers added after an adapter is set.
		mXList.addHeaderView(header);

		mAdapter = new TiquCashAdapter(this, new ArrayList<TakeOutResp.TakeOutInfo>());
		mXList.setAdapter(mAdapter);

		// 513 marks the initial load, which XListNetworkReq checks before it updates the history
		// label and mEmpty.
		XListNetworkReq(0, 513);
	}

	private void setOutMoney(OutMoneyVO info) {
		// Builds two spans: the amount in red, then the currency unit in the TextView's default
		// color; cash 50 gives a red "50" followed by the yuan string.
		mOutMoney.setText(SpannableUtils.spanColor(new String[] {
				info.getCash() + "", getString(R.string.common_yuan) }, new int[] {
				getResources().getColor(android.R.color.holo_red_light), 
				mOutMoney.getTextColors().getDefaultColor() }));
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; only the three recharge ids are matched here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_alipayCz:
			// 支付宝充值
			startActivityForResult(new Intent(TiquCashActivity.this, PayActivity.class), TAKECASH);
			break;
		case R.id.id_phoneCz:
			// 话费充值
			startActivityForResult(new Intent(TiquCashActivity.this, PayRechargeActivity.class), TAKECASH);
			break;
		case R.id.id_flowCz:
			// Flow recharge opens the generated FlowCzActivity_ intent without asking for a
			// result.
			startActivity(FlowCzActivity_.intent(this).get());
			// 流量充值
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both status requests are skipped for a guest, leaving the placeholder balance in place.
		if (mApplication.isLogin()) {
			getBalance();
			getOutMoney();
		}
	}

	
	private void showApplyStatus(OutMoneyVO info){
		if(info != null){
			String applyStatus = info.getApplyStatus();
			// SUCCESS or an empty status leaves the header untouched; a null status passes this
			// test but matches none of the three cases below, so nothing changes either.
			if(!success.equals(applyStatus) && !"".equals(applyStatus)){
				// ALIPAYAPPLY and MOBILECHARGE differ only in the label; both show the amount and
				// make the commit view visible.
				if(alipay.equals(applyStatus)){
					mOutDetail.setText(R.string.exchangecenter_alipay_charging);
					setOutMoney(info);
					mOutCommit.setVisibility(View.VISIBLE);
					
				}
				if(mobile.equals(applyStatus)){
					mOutDetail.setText(R.string.exchangecenter_recharge_charging);
					setOutMoney(info);
					mOutCommit.setVisibility(View.VISIBLE);
				}
				if(fail.equals(applyStatus)){
					mAlertDetail.setText(getString(R.string.exchangecenter_alert_head, info.getReason()));
					// The alert slides in from the top 500 ms later; the exchange_alert_btn click
					// slides it back out.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mAlert.setVisibility(View.VISIBLE);
							mAlert.startAnimation(AnimationUtils.loadAnimation(TiquCashActivity.this, R.anim.anim_in_top));
						}
					}, 500);
				}
			}
		}
	}
	
	private void getBalance(){
		mClient.getBalance(new FaithAsynchRspHandler(this, false){

			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				GetBalanceResp resp = mGson.fromJson(jsonStr, GetBalanceResp.class);
				if(resp != null){
					if(resp.getErrorCode() == 200 && resp.getData() != null){
						BalanceVO info = resp.getData();
						
						// The balance arrives as a string of integer cents: "12345" becomes
						// "123.45" and "7" becomes "0.07", via money / 100 and a two-digit
						// remainder.
						String balance = info.getBalance();
						if (balance != null) {
							try {
								int money = Integer.parseInt(balance);
								String res = String.format("%d.%02d", money / 100, Math.abs(money % 100));
								mMoney.setText(getString(R.string.exchangecenter_user_left_money, res));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			
		});
	}

	private void getOutMoney(){
		mClient.getOutMoney(new AustriaAsynchResponseHandler(mClient){

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					String json = new String(body);
					OutMoneyResp resp = mGson.fromJson(json, OutMoneyResp.class);
					if (resp != null) {
						// Only code 200 is acted on; any other code is ignored without a message.
						switch (resp.getErrorCode()) {
						case 200:
							OutMoneyVO info = resp.getData();
							showApplyStatus(info);
							
							break;
						default:
						}
					}
				}
			}
			
		});
	
	}
	
	
	
	/** No empty view: with no rows it would hide the list and the header (balance and buttons) it holds. */
	@Override
	public void addXListEmptyView() {
	}

	@Override
	public void XListNetworkReq(int curpage, int type) {
		// Pages hold 10 rows.
		mClient.getTakeOutList(curpage, 10, new XListAsynchResponseHandler(mClient, curpage, type) {

					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						if (body != null && body.length > 0) {
							String json = new String(body);
							TakeOutResp resp = mGson.fromJson(json,
									TakeOutResp.class);
							if (resp != null && resp.getData() != null) {
								List<TakeOutResp.TakeOutInfo> infos = resp.getData();

								// Only the initial request updates the history label and hides
								// mEmpty; later pages go straight to XListHandler.
								if (type == 513) {
									if(!ListUtil.isEmpty(infos)){
										mExchangeHistory.setVisibility(View.VISIBLE);
									}
									// mEmpty is hidden even when no rows came back, so the header
									// stays reachable.
									mEmpty.setVisibility(View.GONE);
								}
								XListHandler(infos);
							}
						}
					}
				});
	}


}
