/*
 * Collects a payer name, a mobile number and an amount, which is one of five fixed multiples of
 * 100 or a custom value. It then asks the server to create an order for the mOrderId extra and
 * starts the AliPayUtil payment only once the server returns that order. The five buttons select
 * an amount through refeshstyle, as in RechargeActivity, but touching item6 switches mStyle to
 * STYLE_SIX through its own touch listener. A successful payment is passed through mHandler to
 * show payDlg, whose callbacks then leave the screen, optionally opening ToufRecordActivity and
 * closing an open UploadActivity. Nothing is sent when mApplication reports that the user is not
 * logged in.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonStringResp;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.utils.AliPayUtil;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_sure_pay)
public class SurePayActivity extends BaseActivity implements BaseActivity.OnBackListener,
		BaseActivity.OnNavRightListener, YurisDialog.OnRefeshListener {

	@ViewById(R.id.id_item1)
	Button item1;
	@ViewById(R.id.id_item2)
	Button item2;
	@ViewById(R.id.id_item3)
	Button item3;
	@ViewById(R.id.id_item4)
	Button item4;
	@ViewById(R.id.id_item5)
	Button item5;
	/**
	 * Custom amount field; unlike RechargeActivity it is selected by touch, not by click.
	 */
	@ViewById(R.id.id_item6)
	EditText item6;
	
	@ViewById(R.id.id_name)
	EditText uname;
	@ViewById(R.id.id_tel)
	EditText utel;

	private int mStyle = Style.STYLE_ONE;
	private InputMethodManager mImm;

	@Extra("percent")
	String mPercent;

	@Extra("link_url")
	String mLinkUrl;

	/**
	 * Sent with the order request and again as an argument to the payment.
	 */
	@Extra("order_id")
	String mOrderId;

	/**
	 * Built in initDatas with this activity as its listener, so onClk, onLongClk and onClose
	 * receive the dialog's outcomes.
	 */
	private YurisDialog payDlg;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.title_sure_pay);
		setOnBackListener(this);
		// The right title action opens the record list through onNavRight.
		enableRightNav(true, R.string.title_touf_record);
		setOnNavRightListener(this);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		payDlg = new YurisDialog(this, YurisDialog.DlgAction.uploadBusArticleResult.name());
		payDlg.setListener(this);
	}

	@AfterViews
	void initViewEnd() {
		mImm = (InputMethodManager) item6.getContext().getSystemService(
				Service.INPUT_METHOD_SERVICE);
		// item6 is missing from the click list below, so touching it is how the custom slot gets
		// selected. Returning false lets the field still take focus and open the keyboard.
		item6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mStyle = Style.STYLE_SIX;
				item6.setBackgroundResource(R.color.recharge_money_pressed_bg);
				item1.setBackgroundResource(R.color.recharge_money_selector_bg);
				item2.setBackgroundResource(R.color.recharge_money_selector_bg);
				item3.setBackgroundResource(R.color.recharge_money_selector_bg);
				item4.setBackgroundResource(R.color.recharge_money_selector_bg);
				item5.setBackgroundResource(R.color.recharge_money_selector_bg);
				return false;
			}
		});
		// refeshstyle itself never selects STYLE_SIX; only the touch listener above does.
		refeshstyle(R.id.id_item1);
	}

	private void refeshstyle(int pressViewId) {
		// Every fixed-amount pick wipes the custom text and hides the keyboard.
		item6.setText("");
		hideInput();
		switch (pressViewId) {
		case R.id.id_item1:
			mStyle = Style.STYLE_ONE;
			item1.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item2.setBackgroundResource(R.color.recharge_money_selector_bg);
			item3.setBackgroundResource(R.color.recharge_money_selector_bg);
			item4.setBackgroundResource(R.color.recharge_money_selector_bg);
			item5.setBackgroundResource(R.color.recharge_money_selector_bg);
			item6.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;
		case R.id.id_item2:
			mStyle = Style.STYLE_TWO;
			item2.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item1.setBackgroundResource(R.color.recharge_money_selector_bg);
			item3.setBackgroundResource(R.color.recharge_money_selector_bg);
			item4.setBackgroundResource(R.color.recharge_money_selector_bg);
			item5.setBackgroundResource(R.color.recharge_money_selector_bg);
			item6.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;
		case R.id.id_item3:
			mStyle = Style.STYLE_THREE;
			item3.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item1.setBackgroundResource(R.color.recharge_money_selector_bg);
			item2.setBackgroundResource(R.color.recharge_money_selector_bg);
			item4.setBackgroundResource(R.color.recharge_money_selector_bg);
			item5.setBackgroundResource(R.color.recharge_money_selector_bg);
			item6.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;
		case R.id.id_item4:
			mStyle = Style.STYLE_FOUR;
			item4.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item1.setBackgroundResource(R.color.recharge_money_selector_bg);
			item2.setBackgroundResource(R.color.recharge_money_selector_bg);
			item3.setBackgroundResource(R.color.recharge_money_selector_bg);
			item5.setBackgroundResource(R.color.recharge_money_selector_bg);
			item6.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;
		case R.id.id_item5:
			mStyle = Style.STYLE_FIVE;
			item5.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item1.setBackgroundResource(R.color.recharge_money_selector_bg);
			item2.setBackgroundResource(R.color.recharge_money_selector_bg);
			item3.setBackgroundResource(R.color.recharge_money_selector_bg);
			item4.setBackgroundResource(R.color.recharge_money_selector_bg);
			item6.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;

		// Other ids change nothing, so mStyle and the highlights stay as they were.
		default:
			break;
		}
	}

	private void hideInput() {
		mImm.hideSoftInputFromWindow(item6.getWindowToken(), 0);
	}

	@Click({ R.id.id_item1, R.id.id_item2, R.id.id_item3, R.id.id_item4,
			R.id.id_item5 })
	void selMoneyClick(View v) {
		refeshstyle(v.getId());
	}

	@Click(R.id.id_sureBtn)
	void rechangeClick() {
		String amount;
		String subject;
		// For example, STYLE_FOUR gives amount 400, while the custom slot uses the trimmed field
		// text.
		switch (mStyle) {
		case Style.STYLE_ONE:
			subject = "投放金额：100元人民币";
			amount = "100";
			break;
		case Style.STYLE_TWO:
			subject = "投放金额:200元人民币";
			amount = "200";
			break;
		case Style.STYLE_THREE:
			subject = "投放金额：300人民币";
			amount = "300";
			break;
		case Style.STYLE_FOUR:
			subject = "投放金额：400元人民币";
			amount = "400";
			break;
		case Style.STYLE_FIVE:
			subject = "投放金额：500元人民币";
			amount = "500";
			break;
		default:
			amount = item6.getText().toString().trim();
			subject = "投放金额:" + amount + "元人民币";
			break;
		}
		// Name and phone are checked before the amount, and each failing check returns after a
		// single toast.
		String name = uname.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			CommonUtil.toast(this, "金主姓名不能为空...");
			return ;
		}
		
		String tel = utel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			CommonUtil.toast(this, "联系方式不能为空...");
			return ;
		} else if (!FaithUtil.isMobileNO(tel)) {
			CommonUtil.toast(this, "亲，联系方式输入有误...");
			return ;
		}
		
		if (TextUtils.isEmpty(amount)) {
			CommonUtil.toast(this, "请输入充值金额...");
		} else if (Float.valueOf(amount) <= 0) {
			CommonUtil.toast(this, "请输入有效金额...");
		} else {
			boolean valid;
			// Integer.valueOf rejects decimal text, so 250.5 is invalid, 250 fails the modulo test
			// and 300 passes. The fixed slots always pass.
			try {
				valid = Integer.valueOf(amount) % 100 == 0;
			} catch (NumberFormatException e) {
				valid = false;
			}
			if (!valid) {
				CommonUtil.toast(this, "其他金额必须是100的倍数...");
			} else {
				System.out.println("投放金额：" + amount);
				createPayOrder(name, tel, amount, subject);
			}
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates it, so showing payDlg runs there no matter
	 * which thread the pay callback uses.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideInput();
			payDlg.show();
		}
	};

	/**
	 * 创建订单
	 * 
	 * @param amount
	 * @param subject
	 */
	private void createPayOrder(String name, String tel, final String amount, final String subject) {
		// Returns silently, with no toast, when the user is not logged in.
		if (!mApplication.isLogin())
			return;
		System.out.println("订单号：" + mOrderId);
		// amount and subject are final so that the payment started after the server replies can
		// use them.
		mClient.createPayOrder(name, tel, mOrderId, amount, "zfb",
				new FaithAsynchRspHandler(this, true) {

					@Override
					public void onResult(String resp) {
						super.onResult(resp);
						CommonStringResp csr = mGson.fromJson(resp,
								CommonStringResp.class);
						// The order counts as created only when errorCode is 200 and data is
						// non-null, and that data is then passed to AliPayUtil.pay.
						if (csr == null || csr.getErrorCode() != 200
								|| csr.getData() == null) {
							CommonUtil.toast(SurePayActivity.this.getBaseContext(), "订单生成失败，请重试...");
						} else {
							// The description argument here is the logged-in user's id, and
							// mOrderId goes in the last string position.
							AliPayUtil.getInstance().pay(
									SurePayActivity.this,
									subject,
									mApplication.getUserInfo().getId(),
									amount,
									csr.getData(),
									mOrderId,
									new AliPayUtil.PayListener() {

										@Override
										public void paySucc() {
											System.out.println("支付成功...");
											// Success shows payDlg through mHandler instead of a
											// toast, while every other outcome only shows a toast
											// and leaves the form filled in.
											mHandler.obtainMessage().sendToTarget();
										}

										@Override
										public void payIng() {
											CommonUtil.toast(SurePayActivity.this.getBaseContext(), "处理中...");
										}

										@Override
										public void payFail(String resultStatus) {
											CommonUtil.toast(SurePayActivity.this.getBaseContext(), "支付失败...");
										}

										@Override
										public void netError() {
											CommonUtil.toast(SurePayActivity.this.getBaseContext(), "网络出错...");
										}

										@Override
										public void payCancel() {
											CommonUtil.toast(SurePayActivity.this.getBaseContext(), "支付取消...");
										}
									});
						}
					}

					@Override
					public void onFailure(int status, Header[] headers, byte[] body,
							Throwable e) {
						super.onFailure(status, headers, body, e);
						CommonUtil.toast(SurePayActivity.this.getBaseContext(), "订单生成失败，请重试...");
					}
				});
	}

	private static class Style {
		public static final int STYLE_ONE = 1;
		public static final int STYLE_TWO = 2;
		public static final int STYLE_THREE = 3;
		public static final int STYLE_FOUR = 4;
		public static final int STYLE_FIVE = 5;
		public static final int STYLE_SIX = 6;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same slide-down exit animation as onBack.
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}

	@Override
	public void onBack() {
		finish();
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}

	@Override
	public void onNavRight() {
		// Opens the record list on top and keeps this screen in the back stack.
		startActivity(ToufRecordActivity_.intent(this).get());
	}

	@Override
	public void onClk() {
		// Opens the record list, closes an UploadActivity found in mApplication's activity list,
		// then closes this screen.
		startActivity(ToufRecordActivity_.intent(this).get());
		List<Activity> acts = mApplication.getActivities();
		for (Activity act : acts) {
			if (act instanceof UploadActivity) {
				act.finish();
				// Stops at the first match, so at most one UploadActivity is finished.
				break;
			}
		}
		finish();
	}

	@Override
	public void onLongClk() {
		// Same clean-up as onClk, without opening the record list.
		List<Activity> acts = mApplication.getActivities();
		for (Activity act : acts) {
			if (act instanceof UploadActivity) {
				act.finish();
				break;
			}
		}
		finish();
	}

	@Override
	public void onClose(Object... obj) {
		
	}

}
