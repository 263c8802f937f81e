/*
 * Drives the cash centre end to end: each test signs a seeded user in through openCashCentre,
 * walks from the launcher's More tab into TiquCashActivity_, and then follows the intents each
 * screen starts (through next) into the withdrawal, top-up and data-recharge screens. Amounts are
 * chosen with pick and submissions confirmed with confirm. Each test then checks both the visible
 * text and what the backend recorded: the last request per endpoint and the user's points.
 * Balances are compared in hundredths through money and balance, so 1000 points read as 10.00金.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.ui.activity.home.PayActivity;
import com.dalrotia.app.yuris.ui.activity.home.PayRechargeActivity;
import com.dalrotia.app.yuris.ui.activity.home.ShouzDetailsActivity;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cash centre (More -> 提现中心): balance, pending application and history; Alipay withdrawal, mobile top-up and
 * mobile-data recharge against the backend replacement, which keeps each user's points and applications.
 */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

	/**
	 * RICH holds enough points for every amount tried here. POOR lacks them for a 50元 withdrawal
	 * and for the 150M package.
	 */
	private static final String RICH = "13800000001";
	private static final String POOR = "13900000002";

	/** The backend refuses what is still pending, which gives the points back: the users' points stay as seeded. */
	@After
	public void refusePending() {
		// JUnit runs this even when a test fails, so an application left pending by a failed
		// assertion cannot trip the one-application-at-a-time refusal in a later test.
		AppHost.backend().settleCash(RICH, false, "测试结束");
		AppHost.backend().settleCash(POOR, false, "测试结束");
	}

	@Test
	public void alipayWithdrawalShowsAsPendingInHistoryAndAsAlertWhenRefused() throws Exception {
		Backend backend = AppHost.backend();
		ActivityController<TiquCashActivity_> cash = openCashCentre(RICH, "123456");
		// Read after sign-in, so every expected balance is relative to the seed. A 10元 withdrawal
		// costs 1000 points, so balance(points - 1000) is exactly 10.00金 lower.
		int points = backend.points(RICH);
		// waitFor polls because the balance is filled in from an asynchronous answer, not during
		// setup.
		assertTrue(AppHost.waitFor(() -> text(cash.get(), R.id.exchangecenter_left_money).equals(balance(points)), 5000));

		cash.get().findViewById(R.id.id_alipayCz).performClick();
		PayActivity pay = next(cash.get(), PayActivity.class).setup().get();
		pay.findViewById(R.id.alipay_submit).performClick();
		// With empty fields the screen only toasts and stays open; nothing reaches cashApply.
		assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.alipay_account)).setText("alipay@example.com");
		((EditText) pay.findViewById(R.id.alipay_name)).setText("张三");
		pick(pay, R.id.alipay_money_btn, 0, "10.00金=10元");
		assertEquals("10.00金=10元", text(pay, R.id.alipay_count_num));
		pay.findViewById(R.id.alipay_submit).performClick();
		// The screen finishes only on a successful answer, which arrives asynchronously.
		assertTrue(AppHost.waitFor(pay::isFinishing, 5000));
		assertEquals("申请已提交，请耐心等待处理", ShadowToast.getTextOfLatestToast());
		Map<String, String> req = backend.lastRequest("cashApply");
		assertEquals("ALIPAY", req.get("type"));
		assertEquals("alipay@example.com", req.get("accountNo"));
		assertEquals("张三", req.get("realName"));
		// The points are taken when the application is made, not when it is settled; the refusal
		// later gives them back.
		assertEquals(points - 1000, (int) backend.points(RICH));

		// Back on the cash centre: the balance and the pending withdrawal are fetched again.
		cash.pause().resume();
		assertTrue(AppHost.waitFor(() -> text(cash.get(), R.id.exchangecenter_left_money).equals(balance(points - 1000)), 5000));
		assertTrue(AppHost.waitFor(() -> cash.get().findViewById(R.id.exchangecenter_out_btn).getVisibility() == View.VISIBLE, 5000));
		assertEquals("支付宝提现处理中：", text(cash.get(), R.id.exchange_out_detail));
		assertEquals("10元", text(cash.get(), R.id.exchange_out_money));

		// Reopened: the history lists the withdrawal; the backend refuses it, the alert gives the reason.
		backend.settleCash(RICH, false, "账号与姓名不符");
		// A null password skips AppHost.signIn, so the session from the first sign-in is reused.
		ActivityController<TiquCashActivity_> again = openCashCentre(RICH, null);
		// The alert slides in half a second after the answer (the main looper's clock moves only when told).
		assertTrue(AppHost.waitFor(() -> {
			// Each poll moves the looper clock 100 ms, so the half-second delay elapses well
			// inside the five-second budget.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return again.get().findViewById(R.id.exchange_alert).getVisibility() == View.VISIBLE;
		}, 5000));
		assertEquals("您的兑换申请未通过：账号与姓名不符", text(again.get(), R.id.exchange_alert_detail));
		again.get().findViewById(R.id.exchange_alert_btn).performClick();
		// 400 ms lets the hide step run before the visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, again.get().findViewById(R.id.exchange_alert).getVisibility());
		// Back at the seeded value, because the refusal returned the 1000 points.
		assertEquals(balance(points), text(again.get(), R.id.exchangecenter_left_money));
		assertTrue(again.get().findViewById(R.id.exchange_out_history).isShown());
		assertTrue(AppHost.texts(again.get().findViewById(R.id.public_xlistview)).contains("alipay@example.com"));
		assertTrue(AppHost.texts(again.get().findViewById(R.id.public_xlistview)).contains("已提现10元"));

		again.get().findViewById(R.id.exchangecenter_exchange_detail_btn).performClick();
		assertEquals(ShouzDetailsActivity.class.getName(),
				shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAmountListComesFromThePreferencesWhileTheServerIsOutOfReach() throws Exception {
		// Called for its effect of putting the app in reach of the backend replacement; the
		// returned backend is not needed here.
		AppHost.backend();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		// This screen fetches the list while the server is in reach; the offline screen below
		// relies on the preferences instead.
		pick(pay, R.id.alipay_money_btn, 1, "30.00金=30元");

		PayActivity offline = Robolectric.buildActivity(PayActivity.class).setup().get();
		// Both addresses point at the loopback, so the list fetch fails and index 2 must come from
		// what the preferences hold.
		YurisApplication.applyServerSetting("http://127.0.0.1 1 http://127.0.0.1 1");
		pick(offline, R.id.alipay_money_btn, 2, "50.00金=50元");
		// Back in reach: the fetched list replaces the one read from the preferences.
		AppHost.backend();
		// Index 0 and its label are checked again after the server is back, so the list in use is
		// the fetched one.
		pick(offline, R.id.alipay_money_btn, 0, "10.00金=10元");
		assertEquals("10.00金=10元", text(offline, R.id.alipay_count_num));
	}

	@Test
	public void mobileTopUpChecksBothNumbersAndConfirms() throws Exception {
		Backend backend = AppHost.backend();
		ActivityController<TiquCashActivity_> cash = openCashCentre(RICH, "123456");
		int points = backend.points(RICH);
		cash.get().findViewById(R.id.id_phoneCz).performClick();
		PayRechargeActivity top = next(cash.get(), PayRechargeActivity.class).setup().get();
		EditText phone = (EditText) top.findViewById(R.id.alipay_recharge_account);
		EditText phone1 = (EditText) top.findViewById(R.id.alipay_recharge_account1);
		phone.setText("13800000001");
		phone1.setText("13800000002");
		top.findViewById(R.id.alipay_recharge_submit).performClick();
		// No amount has been picked yet, so the mismatch check runs before the completeness check.
		assertEquals("两次输入的手机号不一致", ShadowToast.getTextOfLatestToast());
		phone1.setText("13800000001");
		top.findViewById(R.id.alipay_recharge_submit).performClick();
		assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());

		pick(top, R.id.alipay_recharge_money_btn, 1, "20.00金=20元");
		phone.setText("12800000001");
		phone1.setText("12800000001");
		// The number passes the equality check and reaches the confirm dialog. It is rejected only
		// after confirming, with no application made.
		confirm(top, "确定为12800000001充值20元话费吗？将消耗20.00金");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("13800000001");
		phone1.setText("13800000001");
		confirm(top, "确定为13800000001充值20元话费吗？将消耗20.00金");
		assertTrue(AppHost.waitFor(top::isFinishing, 5000));
		assertEquals("申请已提交，请耐心等待处理", ShadowToast.getTextOfLatestToast());
		assertEquals("MOBILE", backend.lastRequest("cashApply").get("type"));
		// 20元 costs 2000 points, at the same rate of 100 points per yuan.
		assertEquals(points - 2000, (int) backend.points(RICH));

		// One application at a time: the next one is refused with the backend's reason.
		PayRechargeActivity second = Robolectric.buildActivity(PayRechargeActivity.class).setup().get();
		((EditText) second.findViewById(R.id.alipay_recharge_account)).setText("13800000001");
		((EditText) second.findViewById(R.id.alipay_recharge_account1)).setText("13800000001");
		pick(second, R.id.alipay_recharge_money_btn, 0, "10.00金=10元");
		confirm(second, "确定为13800000001充值10元话费吗？将消耗10.00金");
		// The refusal comes from the backend while the earlier top-up is still pending, and its
		// reason is shown after the 提交失败： prefix.
		assertTrue(AppHost.waitFor(() -> "提交失败：您有一笔兑换正在处理中".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void mobileDataRechargeTakesThePhoneAndItsOperatorsPackages() throws Exception {
		Backend backend = AppHost.backend();
		ActivityController<TiquCashActivity_> cash = openCashCentre(RICH, "123456");
		int points = backend.points(RICH);
		cash.get().findViewById(R.id.id_flowCz).performClick();
		FlowCzActivity_ flow = next(cash.get(), FlowCzActivity_.class).setup().get();
		// The data screen shows the same two-decimal amount as the cash centre, under a different
		// prefix.
		assertTrue(AppHost.waitFor(() -> text(flow, R.id.id_yue).equals("有礼金：" + money(points)), 5000));

		// Before a phone exists every button asks for it; the phone screen checks the number.
		EdtActivity_ edt = askPhone(flow, R.id.id_type2);
		// Each pair is an input and the toast expected for it: empty, too short, and wrong prefix.
		String[][] wrong = { { "", "亲，别忘填手机号哦" }, { "1380000", "亲，没见过这样的手机号" }, { "12345678901", "亲，这是哪国的手机号啊" } };
		for (String[] w : wrong) {
			((EditText) edt.findViewById(R.id.id_edt1)).setText(w[0]);
			edt.findViewById(R.id.id_sure).performClick();
			assertEquals(w[1], ShadowToast.getTextOfLatestToast());
		}
		givePhone(flow, edt, "13012345678");

		// 130 is 联通: type 4 packages.
		assertEquals("被充手机：13012345678\t所属中国联通", text(flow, R.id.id_yys));
		// The price appears only after the operator's packages arrive, which is why this waits.
		assertTrue(AppHost.waitFor(() -> text(flow, R.id.id_price).equals("5.0金"), 5000));
		assertEquals("4", backend.lastRequest("getCashConfigureList").get("type"));
		assertEquals("70M", text(flow, R.id.id_type2));
		flow.findViewById(R.id.id_type3).performClick();
		// Prices here use one decimal, unlike money's two, so they are compared as literal
		// strings.
		assertEquals("20.0金", text(flow, R.id.id_price));
		flow.findViewById(R.id.id_chongz).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof YurisDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("亲，您往13012345678充值了150M流量的订单有礼官方已受理,您因此消耗了20金", text(done, R.id.id_item1));
		Map<String, String> req = backend.lastRequest("cashApply");
		assertEquals("4", req.get("type"));
		// cash carries the package size in M (150), not yuan, while the 2000 points deducted match
		// the 20.0金 price.
		assertEquals("150", req.get("cash"));
		assertEquals(points - 2000, (int) backend.points(RICH));

		done.findViewById(R.id.id_sure).performClick();
		// Confirming the done dialog finishes both the data screen and the cash centre beneath it.
		assertTrue(flow.isFinishing());
		assertTrue(cash.get().isFinishing());
	}

	@Test
	public void whatThePointsDoNotCoverIsRefused() throws Exception {
		Backend backend = AppHost.backend();
		ActivityController<TiquCashActivity_> cash = openCashCentre(POOR, "abc12345");
		assertFalse(cash.get().findViewById(R.id.exchange_out_history).isShown());
		int points = backend.points(POOR);
		cash.get().findViewById(R.id.id_alipayCz).performClick();
		PayActivity pay = next(cash.get(), PayActivity.class).setup().get();
		((EditText) pay.findViewById(R.id.alipay_account)).setText("poor@example.com");
		((EditText) pay.findViewById(R.id.alipay_name)).setText("李四");
		pick(pay, R.id.alipay_money_btn, 2, "50.00金=50元");
		pay.findViewById(R.id.alipay_submit).performClick();
		// The backend refuses for lack of points, and the screen stays open so the amount can be
		// changed.
		assertTrue(AppHost.waitFor(() -> "提交失败：余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(pay.isFinishing());

		cash.get().findViewById(R.id.id_flowCz).performClick();
		FlowCzActivity_ flow = next(cash.get(), FlowCzActivity_.class).setup().get();
		assertTrue(AppHost.waitFor(() -> text(flow, R.id.id_yue).equals("有礼金：" + money(points)), 5000));
		// Before a phone is given, the recharge button itself also asks for it.
		givePhone(flow, askPhone(flow, R.id.id_chongz), "13912345678");
		// 139 is 移动: type 3 packages.
		assertTrue(AppHost.waitFor(() -> text(flow, R.id.id_price).equals("5.0金"), 5000));
		assertEquals("3", backend.lastRequest("getCashConfigureList").get("type"));
		flow.findViewById(R.id.id_type3).performClick();
		flow.findViewById(R.id.id_chongz).performClick();
		// The data screen refuses locally; the unchanged points show no application was made.
		assertEquals("钱不够，冲个毛...", ShadowToast.getTextOfLatestToast());
		assertEquals(points, (int) backend.points(POOR));
	}

	// ------------------------------------------------------------------ helpers

	/** Signs in (unless password is null), launches the app, opens More -> 提现中心 and starts the cash centre. */
	private static ActivityController<TiquCashActivity_> openCashCentre(String phone, String password) throws Exception {
		if (password != null) {
			AppHost.signIn(phone, password);
		}
		Activity main = AppHost.launch().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// The tab at index 2 hosts the activity that carries the id_cash button.
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		// Idling lets the tab's activity be created before it is looked up.
		AppHost.idle();
		// The launcher is an ActivityGroup, so the tab's activity comes from its local activity
		// manager under the current tag.
		Activity more = ((ActivityGroup) main).getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
		more.findViewById(R.id.id_cash).performClick();
		// The start made by the tab's activity is read from main, where next finds it.
		ActivityController<TiquCashActivity_> cash = next(main, TiquCashActivity_.class).setup();
		// The balance and the buttons show whether or not the history has rows (POOR never has any).
		assertTrue(AppHost.waitFor(() -> {
			// Each poll advances the looper 20 ms, so posted work that shows the views gets to
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int id : new int[] { R.id.exchangecenter_left_money, R.id.id_alipayCz, R.id.id_phoneCz, R.id.id_flowCz })
				if (!cash.get().findViewById(id).isShown())
					return false;
			return true;
		}, 5000));
		// A final idle flushes work still posted after the views appear, before the test starts
		// tapping.
		AppHost.idle();
		return cash;
	}

	/** The activity the given one (or one of its tabs) started last, built with the intent the app made. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second next for the same start fails at
		// the assertNotNull below.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the app's own intent keeps its extras for the started screen.
		return Robolectric.buildActivity(type, intent);
	}

	/** Taps a button of the data-recharge screen that asks for the phone; opens the phone screen it started. */
	private static EdtActivity_ askPhone(FlowCzActivity_ flow, int button) {
		flow.findViewById(button).performClick();
		// Peeking leaves the intent in place, so next can still consume it.
		Intent ask = shadowOf(flow).peekNextStartedActivity();
		assertEquals("flow_chongz", ask.getStringExtra("action"));
		return next(flow, EdtActivity_.class).setup().get();
	}

	/** Types the phone, confirms, and hands the phone screen's result back to the data-recharge screen. */
	private static void givePhone(FlowCzActivity_ flow, EdtActivity_ edt, String phone) {
		((EditText) edt.findViewById(R.id.id_edt1)).setText(phone);
		edt.findViewById(R.id.id_sure).performClick();
		assertTrue(edt.isFinishing());
		// Robolectric does not deliver results by itself, so the result is replayed with the phone
		// screen's own intent as the request.
		shadowOf(flow).receiveResult(edt.getIntent(), shadowOf(edt).getResultCode(), shadowOf(edt).getResultIntent());
	}

	/** Taps the amount row, waits for the amount list and picks a row. */
	private static void pick(Activity screen, int row, int index, String label) {
		// The previous dialog is remembered so an older amount list still showing is not taken for
		// the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(row).performClick();
		assertTrue(AppHost.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d != before && d.isShowing() && d.findViewById(R.id.cash_exchange_list) != null;
		}, 8000));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cash_exchange_list);
		// Checking the label before clicking guards against the index landing on the wrong amount.
		assertEquals(label, list.getAdapter().getItem(index));
		shadowOf(list).performItemClick(index);
	}

	/** Taps submit, checks the confirm dialog's text and confirms. */
	private static void confirm(Activity screen, String tip) {
		screen.findViewById(R.id.alipay_recharge_submit).performClick();
		AppHost.idle();
		Dialog d = null; // the start's update offer may be showing too
		// The last shown dialog whose text matches wins; other showing dialogs are passed over.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing() && shown.findViewById(R.id.confirm_dialog_desc) != null
					&& tip.equals(text(shown, R.id.confirm_dialog_desc))) {
				d = shown;
			}
		}
		assertNotNull(tip, d);
		d.findViewById(R.id.confirm_dialog_btn_ok).performClick();
		AppHost.idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String money(int points) {
		// Points are hundredths of a yuan: for example 1000 → "10.00" and 2050 → "20.50".
		return String.format("%d.%02d", points / 100, points % 100);
	}

	private static String balance(int points) {
		return "账户余额：" + money(points) + "金";
	}
}
