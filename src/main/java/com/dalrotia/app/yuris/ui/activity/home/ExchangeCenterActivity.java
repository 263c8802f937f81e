/*
 * Shows the user's balance, any pending or failed withdrawal, and a paged list of withdrawal
 * records beneath a header inflated into the inherited list. viewInitEnd builds the header, wires
 * its buttons, installs the adapter once and requests the first page. onResume, only while logged
 * in, fetches the balance and the withdrawal status, and their success callbacks rewrite header
 * views. Header buttons open the detail, transfer and recharge screens, while a FAIL status slides
 * in an alert that its own button slides out again.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.GetBalanceResp;
import com.dalrotia.app.yuris.domain.resp.OutMoneyResp;
import com.dalrotia.app.yuris.domain.resp.TakeOutResp;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;
import com.dalrotia.app.yuris.domain.vo.ExchangeProductVO;
import com.dalrotia.app.yuris.domain.vo.OutMoneyVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.TiquCashAdapter;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.dalrotia.app.yuris.utils.SpannableUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

@EActivity(R.layout.activity_public_xlistview)
public class ExchangeCenterActivity extends BaseXListActivity<TakeOutResp.TakeOutInfo>
		implements BaseActivity.OnBackListener {
	private List<ExchangeProductVO> mListD;

	private TextView mMoney;
	private TextView mOutDetail;
	private TextView mOutMoney;
	private View mOutCommit;

	private View mAlert;
	private TextView mAlertDetail;
	private TextView mExchangeHistory;

	/**
	 * Request code shared by the transfer and recharge screens, so results from both arrive with
	 * the same code.
	 */
	private static final int TAKECASH = 1;

	private List<TakeOutResp.TakeOutInfo> mRecordsList;
	private View.OnClickListener mClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.exchange_alert_btn:
				Animation outAnimation = AnimationUtils.loadAnimation(
						ExchangeCenterActivity.this, R.anim.slide_out_left);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					// Hiding only when the slide-out ends keeps the animation visible; hiding at
					// once would cut it off.
					public void onAnimationEnd(Animation animation) {
						mAlert.setVisibility(View.GONE);
					}
				});
				mAlert.startAnimation(outAnimation);
				break;
			case R.id.exchangecenter_exchange_detail_btn:
				startActivity(new Intent(ExchangeCenterActivity.this,
						ShouzDetailsActivity.class));
				break;
			case R.id.id_alipayCz:
				// 转账提现，跳转到转账提现页面
				startActivityForResult(new Intent(ExchangeCenterActivity.this,
						PayActivity.class), TAKECASH);
				break;
			case R.id.id_phoneCz:
				// 充值流量，跳转到充值页面
				startActivityForResult(new Intent(ExchangeCenterActivity.this,
						PayRechargeActivity.class), TAKECASH);
				break;
			}
		}
	};

	private View.OnClickListener mExchangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row position is stored as the clicked view's tag; a view with no tag is ignored.
			Integer position = (Integer) v.getTag();
			if (position == null) {
				return;
			}
			// A null entry at that position opens nothing.
			ExchangeProductVO info = mListD.get(position);
			if (info != null) {
				Intent it = new Intent(ExchangeCenterActivity.this,
						WebActivity.class);
				// Product and SKU ids are appended as query parameters to the findProduct page
				// address, which already ends in the question mark.
				it.putExtra("url", AConstants
						.getHtmlIpAddr("findProduct?")
						+ "productId=" + info.getId() + "&skuId=" + info.getSkuId());
				startActivity(it);
			}
		}

	};
	/**
	 * Values of OutMoneyVO.getApplyStatus compared in showApplyStatus.
	 */
	private String success = "SUCCESS";
	private String fail = "FAIL";
	private String alipay = "ALIPAYAPPLY";
	private String mobile = "MOBILECHARGE";
	/**
	 * Passed as the type of the first records request, and as a message it triggers a balance
	 * refresh in handleMessageEx.
	 */
	private final int DRAW_WORK_GET_BALANCE = 0x201;
	private final int DRAW_WORK_GET_PRODUCT = 0x203;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		enableNormalTitle(true, R.string.home_top_getgold);
		setOnBackListener(this);
	}

	protected void viewInitEnd() {
		super.viewInitEnd();
        LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_tiqu_cash_header, null);
		
		mMoney = (TextView) header.findViewById(R.id.exchangecenter_left_money);
		mOutDetail = (TextView) header.findViewById(R.id.exchange_out_detail);
		mOutMoney = (TextView) header.findViewById(R.id.exchange_out_money);
		mOutCommit = header.findViewById(R.id.exchangecenter_out_btn);
		mAlert = header.findViewById(R.id.exchange_alert);
		mAlertDetail = (TextView) header.findViewById(R.id.exchange_alert_detail);
		mExchangeHistory = (TextView) header.findViewById(R.id.exchange_out_history);
		header.findViewById(R.id.exchange_alert_btn).setOnClickListener(mClickListen);

		// Placeholder amount until the balance response replaces it.
		mMoney.setText(getString(R.string.exchangecenter_user_left_money,
				getString(R.string.home_top_default_money)));

		// 我的账户操作按钮
		header.findViewById(R.id.exchangecenter_exchange_detail_btn)
				.setOnClickListener(mClickListen);
		header.findViewById(R.id.id_alipayCz)
				.setOnClickListener(mClickListen);
		header.findViewById(R.id.id_phoneCz)
				.setOnClickListener(mClickListen);

		mExchangeHistory.setVisibility(View.GONE);
		// The header and adapter are set up only once; the header goes in before setAdapter and is
		// not selectable.
		if (mAdapter == null) {
            mXList.addHeaderView(header, null, false);
			mAdapter = new TiquCashAdapter(ExchangeCenterActivity.this, new ArrayList<TakeOutResp.TakeOutInfo>());
			mXList.setAdapter(mAdapter);
		}
		// Requests page 0 of the withdrawal records.
		XListNetworkReq(0, DRAW_WORK_GET_BALANCE);
	}

	/**
	 * Renders the cash amount in holo red followed by the yuan label in the view's default color,
	 * so cash 50 shows a red "50" and then the label.
	 */
	private void setOutMoney(OutMoneyVO info) {
		mOutMoney.setText(SpannableUtils.spanColor(new String[] {
				info.getCash() + "", getString(R.string.common_yuan) },
				new int[] {
						getResources().getColor(
								android.R.color.holo_red_light),
						mOutMoney.getTextColors().getDefaultColor() }));
	}

	public void onBack() {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Balance and withdrawal status are refreshed each time the screen returns, but only for a
		// logged-in user.
		if(mApplication.isLogin()) {
			getBalance();
			getOutMoney();
		}
	}
	/**
	 * 查询是否提现中
	 */
	private void showApplyStatus(OutMoneyVO info) {
		if (info == null)
			return;
		String applyStatus = info.getApplyStatus();
		// SUCCESS or an empty status means nothing is pending, so the header is left unchanged; a
		// null status matches none of the checks below and also changes nothing.
		if(success.equals(applyStatus)||"".equals(applyStatus)) {
			return ;
		}
		// The status checks are separate ifs, but at most one can match because the constants
		// differ.
		if (alipay.equals(applyStatus)) { // 支付宝提现中
			mOutDetail.setText(R.string.exchangecenter_alipay_charging);
			setOutMoney(info);
			mOutCommit.setVisibility(View.VISIBLE);
		}
		if (mobile.equals(applyStatus)) { // 流量提现中
			mOutDetail.setText(R.string.exchangecenter_recharge_charging);
			setOutMoney(info);
			mOutCommit.setVisibility(View.VISIBLE);
		}
		if(fail.equals(applyStatus)) { // 提现失败
			mAlertDetail.setText(getString(R.string.exchangecenter_alert_head, info.getReason()));
			// The failure alert appears after 500 ms and slides in from the top; its button later
			// slides it out and hides it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mAlert.setVisibility(View.VISIBLE);
					mAlert.startAnimation(AnimationUtils.loadAnimation(ExchangeCenterActivity.this, R.anim.anim_in_top));
				}
			}, 500);
		}
	}

	/**
	 * 查询余额
	 */
	private void getBalance() {
		// Runs asynchronously; the failure callback only delegates to the base handler.
		mClient.getBalance(new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// An empty or missing body is ignored, as is any error code other than 200.
				if (responseBody != null && responseBody.length > 0) {
					String json = new String(responseBody);
					GetBalanceResp resp = mGson.fromJson(
							json, GetBalanceResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							BalanceVO info = resp.getData();
							if (info != null) {
								String balance = info.getBalance();
								if(balance != null) {
									// 余额以分为单位，格式化为元
									try {
										// Balance is in cents: "12345" becomes 123.45 and "7"
										// becomes 0.07, with the remainder padded to two digits; a
										// non-numeric value is logged and the previous text stays.
										int money = Integer.parseInt(balance);
										String res =String.format("%d.%02d", money / 100,
												Math.abs(money % 100));
										mMoney.setText(getString(
												R.string.exchangecenter_user_left_money,
												res));
									} catch(NumberFormatException e) {
										e.printStackTrace();
									}
									
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 查询提现状态
	 */
	private void getOutMoney() {
		mClient.getOutMoney(new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				if (responseBody != null && responseBody.length > 0) {
					String json = new String(responseBody);
					OutMoneyResp resp = mGson.fromJson(
							json, OutMoneyResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							// info may be null, and showApplyStatus returns early in that case.
							OutMoneyVO info = resp.getData();
							showApplyStatus(info);
							break;
						default:
							break;
						}
					}
				}
			}
		});
	}

	protected void handleMessageEx(Message msg) {
		// Only the balance message is handled; it refreshes the balance when a user is logged in.
		switch (msg.what) {
		case DRAW_WORK_GET_BALANCE:
			if (mApplication.isLogin()) {
				getBalance();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void XListNetworkReq(int curpage, int type) {
		// Fetches pages of ten records; curpage and type travel to the handler that feeds the
		// inherited list.
		mClient.getTakeOutList(curpage, 10,
				new XListAsynchResponseHandler(mClient, curpage, type) {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if (responseBody != null && responseBody.length > 0) {
							String json = new String(responseBody);
							LogUtil.d("sjon: " + json);
							TakeOutResp resp = mGson.fromJson(
									json,
									TakeOutResp.class);
							if (resp != null) {
								switch (resp.getErrorCode()) {
								case 200:
									List<TakeOutResp.TakeOutInfo> infos  = resp.getData();
									// The history label becomes visible on any 200 response, even
									// one with an empty list, and the records go to XListHandler.
									mExchangeHistory.setVisibility(View.VISIBLE);
									XListHandler(infos);
									break;
								default:
									break;
								}
							}
						}
					}
				});
	}

	/**
	 * Adds nothing, so no empty view is shown for an empty record list.
	 */
	@Override
	public void addXListEmptyView() {
		
	}
}
