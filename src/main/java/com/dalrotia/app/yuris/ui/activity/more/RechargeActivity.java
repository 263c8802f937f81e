/*
 * Lets the user pick one of five fixed top-up amounts or type a custom one, pays through
 * AliPayUtil, and only when the payment reports success asks the server to credit the account.
 * Every click on the six amount views goes through refeshstyle, which records the choice in mStyle
 * and highlights exactly one view. rechangeClick later reads mStyle to build the amount string and
 * subject text. The payment receives the amount as a decimal string, while the server receives it
 * as an integer count of hundredths, so both must come from the same string. The system back key
 * and the title-bar back action both close the screen with the same slide-down animation.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Service;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.AliPayUtil;
import com.dalrotia.app.yuris.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements BaseActivity.OnBackListener {

	/**
	 * item1 to item5 are the fixed-amount buttons in the order STYLE_ONE to STYLE_FIVE, and item6
	 * is the free-entry amount field.
	 */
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
	@ViewById(R.id.id_item6)
	EditText item6;

	/**
	 * Starts at STYLE_ONE to match the highlight that initViewEnd applies, and decides which
	 * branch rechangeClick takes.
	 */
	private int mStyle = Style.STYLE_ONE;
	/**
	 * Assigned in initViewEnd; hideInput dereferences it, so refeshstyle must not run before that
	 * assignment.
	 */
	private InputMethodManager mImm;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.title_recharge);
		setOnBackListener(this);
	}
	
	@AfterViews
	void initViewEnd() {
		// Obtained before the first refeshstyle call because that call hides the keyboard through
		// mImm.
		mImm = (InputMethodManager)item6.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
		// The screen starts with the first slot highlighted, so one amount is always selected.
		refeshstyle(R.id.id_item1);
	}

	private void refeshstyle(int pressViewId) {
		// The custom amount field keeps its text and keyboard when it is the one selected
		if (pressViewId != R.id.id_item6) {
			item6.setText("");
			hideInput();
		}
		// Any id other than the five buttons, item6 included, falls through to default and selects
		// the custom amount.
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
		default:
			mStyle = Style.STYLE_SIX;
			item6.setBackgroundResource(R.color.recharge_money_pressed_bg);
			item1.setBackgroundResource(R.color.recharge_money_selector_bg);
			item2.setBackgroundResource(R.color.recharge_money_selector_bg);
			item3.setBackgroundResource(R.color.recharge_money_selector_bg);
			item4.setBackgroundResource(R.color.recharge_money_selector_bg);
			item5.setBackgroundResource(R.color.recharge_money_selector_bg);
			break;
		}
	}
	
	private void hideInput(){
		// The flag 0 hides the keyboard attached to item6's window with no extra conditions.
		mImm.hideSoftInputFromWindow(item6.getWindowToken(), 0);
	}

	@Click({ R.id.id_item1, R.id.id_item2, R.id.id_item3, R.id.id_item4,
			R.id.id_item5, R.id.id_item6 })
	void selMoneyClick(View v) {
		// item6 is in the click list as well, so tapping the field selects the custom slot.
		refeshstyle(v.getId());
	}

	@Click(R.id.id_sureBtn)
	void rechangeClick() {
		String amount;
		String subject;
		// For example, STYLE_THREE gives amount 50 and a subject naming 50, while the custom slot
		// uses the trimmed field text as typed, so 12.5 stays 12.5.
		switch (mStyle) {
		case Style.STYLE_ONE:
			subject = "充值有礼10元面值";
			amount = "10";
			break;
		case Style.STYLE_TWO:
			subject = "充值有礼20元面值";
			amount = "20";
			break;
		case Style.STYLE_THREE:
			subject = "充值有礼50元面值";
			amount = "50";
			break;
		case Style.STYLE_FOUR:
			subject = "充值有礼100元面值";
			amount = "100";
			break;
		case Style.STYLE_FIVE:
			subject = "充值有礼200元面值";
			amount = "200";
			break;
		default:
			amount = item6.getText().toString().trim();
			subject = "充值有礼" + amount + "元面值";
			break;
		}
		// Only the custom slot can be empty here, because every fixed slot sets a number.
		if (TextUtils.isEmpty(amount)) {
			CommonUtil.toast(this, "请输入充值金额");
		} else if (Float.valueOf(amount) <= 0) {
			CommonUtil.toast(this, "请输入有效金额");
		} else {
			// Converts the amount to hundredths for the server call: 12.5 becomes 1250, and the
			// int cast drops anything finer than one hundredth. The value is final because the
			// listener below captures it.
			final int money = (int) (Float.valueOf(amount)*100);
			System.out.println("输入金额：" + money);
			// The decimal amount string goes to the payment, not money. The last two string
			// arguments are empty here, where SurePayActivity passes server order data and
			// mOrderId.
			AliPayUtil.getInstance().pay(this, subject, "有礼充值测试测试测试" , amount, "","",
					new AliPayUtil.PayListener() {

						@Override
						public void paySucc() {
							CommonUtil.toast(RechargeActivity.this.getBaseContext(), "充值成功...");
							// The server is credited only from this success callback, using the
							// hundredths value captured before the payment began.
							recharge(money);
						}

						@Override
						public void payIng() {
							CommonUtil.toast(RechargeActivity.this.getBaseContext(), "处理中...");
						}

						@Override
						public void payFail(String resultStatus) {
							CommonUtil.toast(RechargeActivity.this.getBaseContext(), "充值失败...");
						}

						@Override
						public void netError() {
							CommonUtil.toast(RechargeActivity.this.getBaseContext(), "网络出错...");
						}

						@Override
						public void payCancel() {
							CommonUtil.toast(RechargeActivity.this.getBaseContext(), "充值取消...");
						}
					});
		}
	}
	
	private void recharge(int money){
		// A failed credit call gets the base handler's failure handling plus a console line, with
		// no toast, even though the payment has already succeeded by then.
		mClient.userRecharge(money, new FaithAsynchRspHandler(this, false) {

			@Override
			public void onResult(String resp) {
				super.onResult(resp);
				CommonUtil.toast(RechargeActivity.this.getBaseContext(), "有礼账户已到账");
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				System.out.println("那尼，有礼账号未到账");
			}
			
		});
	}

	/**
	 * Codes held in mStyle; only their distinctness matters, since they are compared only with
	 * each other.
	 */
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
		// overridePendingTransition is called right after finish so that the slide-down animation
		// applies to this exit.
		finish();
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}
	
	@Override
	public void onBack() {
		finish();
		// The title-bar back action gives the same exit and animation as the system back key.
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}

}
