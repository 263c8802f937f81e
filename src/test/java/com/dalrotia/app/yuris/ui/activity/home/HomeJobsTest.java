/*
 * Runs the Home tab's jobs in name order, h1 to h6, because later tests read what earlier ones
 * left in the shared backend: the sign-in and invite rewards from h2 and h3 are the TASK records
 * h4 expects. Each test relaunches MainActivity through homeTab, which dismisses the first-run
 * guide if it is shown, and signs in through AppHost; NEW_USER is registered with the backend on
 * every signIn. The helpers unwrap header adapters, read the backend's call log and request
 * parameters, and drive lists and the slide dialog with synthetic touches.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.SharePageActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaActivity_;
import com.dalrotia.app.yuris.ui.dialog.InvitedDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDuteDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDutedDialog;
import com.dalrotia.app.yuris.ui.dialog.PCheatDialog;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.obtaren.cstlib.view.PCheatView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab, from the launcher MainActivity against the backend replacement. A new user (no master, no
 * points) signs in for the day, then enters 13900000002's invite code, and his income details show both
 * records: the methods run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeJobsTest {

	/**
	 * Registered only through this class's signIn; its points and records grow across the ordered
	 * tests.
	 */
	private static final String NEW_USER = "15800000088";
	/**
	 * Controller of the latest launch, kept so a test can pause and resume MainActivity as when
	 * returning from another screen.
	 */
	private ActivityController<Activity> main;

	/** Title, zero figures and login prompts logged out; figures, invite entry, list order and row targets signed in. */
	@Test
	public void h1_headerAndList() throws Exception {
		HomeActivity home = homeTab();
		// Logged out, the Home list settles at three rows, counted without the header by rows().
		assertTrue(AppHost.waitFor(() -> rows(home) == 3, 5000));
		assertEquals("收徒弟 领红包", text(home, R.id.home_redball_tip));
		assertEquals("每邀请一位好友得1金，徒弟收益再分成", text(home, R.id.home_redball_description));
		assertEquals("0.00", text(home, R.id.home_top_money));
		assertEquals("已收徒弟0人", text(home, R.id.home_redball_son_count));
		assertEquals("徒弟累计贡献0.00元", text(home, R.id.home_redball_son_panes));
		assertEquals(View.GONE, home.findViewById(R.id.id_inviteCode).getVisibility());
		// ALIVE and out-of-time rows dropped, the draw moved to the top
		assertEquals(Arrays.asList("一元夺宝", "转发赚金币", "我的收益"), Arrays.asList(rowText(home, 0), rowText(home, 1), rowText(home, 2)));
		// While logged out, each of the three header entries starts LoginActivity instead of its
		// own screen.
		for (int id : new int[] { R.id.id_signMoney, R.id.id_shouzDetails, R.id.id_sendRedbag }) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		}
		// Row 0 is the draw; clickRow adds one for the list header.
		clickRow(home, 0);
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());

		signIn("13800000001", "123456");
		main.pause().resume(); // back from the login screen
		// Points are kept in hundredths: 1234 points show as 12.34, the figure the header must
		// display once signed in.
		String money = String.format("%.2f", AppHost.backend().points("13800000001") / 100.0);
		// The invite entry appears once the signed-in state has loaded, so it is awaited before
		// the figures are read.
		assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.id_inviteCode).getVisibility() == View.VISIBLE, 5000));
		assertEquals(money, text(home, R.id.home_top_money));
		assertTrue(text(home, R.id.home_redball_son_count).matches("已收徒弟[1-9]\\d*人"));
		assertTrue(AppHost.backend().calls().contains("isGetFirstLoginScore"));

		clickRow(home, 0);
		assertEquals(IndianaActivity_.class.getName(), next(home).getComponent().getClassName());
		clickRow(home, 1);
		Intent detail = next(home);
		assertEquals(ShareFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("t1", detail.getStringExtra("activityId"));
		clickRow(home, 2);
		Intent web = next(home);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AppHost.backend().baseUrl() + "findUserScore", web.getStringExtra("url"));
		assertTrue(web.getBooleanExtra("data", false));
		// The page's picture URL travels in the activity_name extra.
		assertEquals(AppHost.backend().baseUrl() + "img/score.png", web.getStringExtra("activity_name"));
	}

	/** Not yet signed in today -> slide dialog -> signed call -> days and points, balance refreshed; then "already". */
	@Test
	public void h2_dailySignIn() throws Exception {
		// NEW_USER has not signed in for the day, so the first tap must offer the slide rather
		// than the already-signed dialog.
		signIn(NEW_USER, "123456");
		HomeActivity home = homeTab();
		int before = AppHost.backend().points(NEW_USER);
		home.findViewById(R.id.id_signMoney).performClick();
		// The slide dialog may appear only after a state request answers, hence the wait rather
		// than an immediate check.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PCheatDialog, 5000));
		PCheatDialog slide = (PCheatDialog) ShadowDialog.getLatestDialog();
		assertEquals("右滑签到有礼", ((TextView) slide.findViewById(R.id.id_toastKTxt)).getText().toString());

		slideRight(slide);
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OnDuteDialog, 5000));
		Dialog reward = ShadowDialog.getLatestDialog();
		assertFalse(slide.isShowing());
		// The first day's reward is ten points, shown as 0.10.
		assertEquals("0.10", ((TextView) reward.findViewById(R.id.dialog_ondute_money)).getText().toString());
		assertEquals("已连续签到1天", ((TextView) reward.findViewById(R.id.dialog_ondute_dayday)).getText().toString());
		assertEquals(before + 10, (int) AppHost.backend().points(NEW_USER));
		Map<String, String> signed = AppHost.backend().lastRequest("userOnDuty");
		// Parameters as the backend recorded them: signtrue is sent empty and num carries the
		// client's current time in milliseconds, checked to within a minute.
		assertEquals("", signed.get("signtrue"));
		assertTrue(Math.abs(Long.parseLong(signed.get("num")) - System.currentTimeMillis()) < 60000);

		reward.dismiss();
		// Dismissing the reward dialog refreshes the balance; 0.10 assumes the new user had no
		// points before this sign-in.
		assertTrue(AppHost.waitFor(() -> "0.10".equals(text(home, R.id.home_top_money)), 5000));

		home.findViewById(R.id.id_signMoney).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OnDutedDialog, 5000));
		// The second tap shows the already-signed dialog and awards nothing more.
		assertEquals(before + 10, (int) AppHost.backend().points(NEW_USER));
	}

	/** Empty code, a wrong code, then another user's code once: points, entry hidden, and hidden for good. */
	@Test
	public void h3_inviteCode() throws Exception {
		// The user's own invite code, used below as one of the rejected codes.
		String own = signIn(NEW_USER, "123456").getDecodeUserId();
		HomeActivity home = homeTab();
		View entry = home.findViewById(R.id.id_inviteCode);
		assertTrue(AppHost.waitFor(() -> entry.getVisibility() == View.VISIBLE, 5000));
		int before = AppHost.backend().points(NEW_USER);

		entry.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InvitedDialog);
		EditText code = (EditText) dialog.findViewById(R.id.dialog_invited_code);
		View ok = dialog.findViewById(R.id.dialog_invited_three_btn);
		// Clicked with the field empty; the toast is checked at once, with no wait for a request.
		ok.performClick();
		assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
		for (String wrong : new String[] { "123", own }) { // no such code; his own code
			code.setText(wrong);
			ok.performClick();
			assertTrue(AppHost.waitFor(() -> "邀请码无效，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 5000));
			// A rejected code clears the field; ShadowToast.reset makes the next wait see only the
			// next toast, not this one again.
			assertEquals("", code.getText().toString());
			ShadowToast.reset();
		}
		// Rejections keep the dialog open.
		assertTrue(dialog.isShowing());

		code.setText("800008"); // 13900000002's code
		ok.performClick();
		assertTrue(AppHost.waitFor(() -> "邀请码填写成功，获得3金奖励".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(dialog.isShowing());
		// a state check the resume started before the code was sent may still answer; the one after it hides the entry
		assertTrue(AppHost.waitFor(() -> entry.getVisibility() == View.GONE, 5000));
		// The reward is 300 points: with 10 from h2's sign-in, the balance becomes 310 and the
		// header reads 3.10.
		assertEquals(before + 300, (int) AppHost.backend().points(NEW_USER));
		String money = String.format("%.2f", (before + 300) / 100.0);
		assertTrue(AppHost.waitFor(() -> money.equals(text(home, R.id.home_top_money)), 5000));

		main.pause().resume();
		// The resume re-checks the first-login state; waiting until its last call comes after the
		// invite call means the entry is judged on state read after the invite.
		assertTrue(AppHost.waitFor(() -> AppHost.backend().calls().lastIndexOf("isGetFirstLoginScore") > AppHost.backend()
				.calls().lastIndexOf("invitAloneCode"), 5000));
		// A last idle lets that answer reach the screen before visibility is read.
		AppHost.idle();
		assertEquals(View.GONE, entry.getVisibility());
	}

	/** Totals and the task tab from the user's records, 10 a page and the end; another tab loads its own log. */
	@Test
	public void h4_incomeDetails() throws Exception {
		signIn(NEW_USER, "123456");
		ShouzDetailsActivity details = incomeDetails(homeTab());
		// Expected figures are taken from the backend, so they hold whatever earlier tests added.
		int balance = AppHost.backend().points(NEW_USER);
		List<String> tasks = new ArrayList<>();
		int income = 0;
		for (String r : AppHost.backend().records(NEW_USER)) {
			// Each record is split into kind, points and the rest; TASK 300 x adds 300 to income
			// and expects a row x with +3.00金.
			String[] f = r.split(" ", 3);
			// Every kind but EXPEND counts toward total income.
			if (!f[0].equals("EXPEND")) {
				income += Integer.parseInt(f[1]);
			}
			if (f[0].equals("TASK")) {
				tasks.add(f[2] + " " + String.format("+%.2f金", Integer.parseInt(f[1]) / 100.0));
			}
		}
		assertTrue("the sign-in and invite tests ran first", tasks.size() >= 2);
		String all = String.format("%.2f", income / 100.0);
		assertTrue(AppHost.waitFor(() -> all.equals(text(details, R.id.income_detail_all)), 5000));
		assertEquals(String.format("%.2f", balance / 100.0), text(details, R.id.income_detail_left));
		assertEquals("0.00", text(details, R.id.income_detail_out));
		assertEquals(Arrays.asList("任务", "浏览", "师徒", "抽奖", "支出"),
				AppHost.texts(details.findViewById(R.id.tabs)));

		XListView task = tabList(details, 0);
		// The task tab shows one row per TASK record, in record order, as the loop below compares.
		assertTrue(AppHost.waitFor(() -> rows(task) == tasks.size(), 5000));
		assertEquals("10", AppHost.backend().lastRequest("getOtherByUserIdTotalIncomeLog").get("size"));
		String today = TimeFmtUtil.geTimeYMD(System.currentTimeMillis());
		for (int i = 0; i < tasks.size(); i++) {
			List<String> row = AppHost.texts(adapter(task).getView(i, null, task));
			// Each row reads label, today's date and signed amount, in layout order; the date
			// check assumes the records were made today.
			assertEquals(Arrays.asList(tasks.get(i).split(" ")[0], today, tasks.get(i).split(" ")[1]), row);
		}
		// The pull-up must end in the last-page toast, and the last recorded request still carries
		// page 1.
		pullUp(task);
		assertTrue(AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("1", AppHost.backend().lastRequest("getOtherByUserIdTotalIncomeLog").get("page"));

		// Indexed by tab position; tab 0 was checked above, so its slot is null.
		String[] logs = { null, "getTaskContentObtainViewScore", "apprenticeEarnGoldLog", "userLuckyLog",
				"getByUserIdTotalExpenditureLog" };
		for (int tab = 1; tab < logs.length; tab++) { // each tab loads its own log when first shown
			XListView log = tabList(details, tab);
			assertTrue(logs[tab], AppHost.waitFor(() -> log.getEmptyView() != null, 5000)); // answered: none yet
			assertEquals("10", AppHost.backend().lastRequest(logs[tab]).get("size"));
			assertEquals(0, rows(log));
		}
	}

	/** Invite number, totals, the apprentice list with its header, and the invite link shared through the share page. */
	@Test
	public void h5_apprenticesAndInviteShare() throws Exception {
		signIn("13800000001", "123456");
		SendBurseActivity burse = sendBurse(homeTab());
		// The seeded user's invite number; the count below expects exactly one apprentice.
		assertEquals("800001", text(burse, R.id.send_burse_invert_num));
		// The count text is a number, two spaces and the unit; the wait holds until it starts with
		// 1.
		assertTrue(AppHost.waitFor(() -> text(burse, R.id.send_burseCount_son).startsWith("1  "), 5000));
		assertEquals("1  人", text(burse, R.id.send_burseCount_son));
		XListView list = (XListView) burse.findViewById(R.id.public_xlistview);
		assertTrue(AppHost.waitFor(() -> rows(list) == 1, 5000));
		assertEquals(View.VISIBLE, burse.findViewById(R.id.id_listHeader).getVisibility());
		assertEquals("13900000002", AppHost.texts(adapter(list).getView(0, null, list)).get(0));
		assertEquals("10", AppHost.backend().lastRequest("getApprenticeEarnList").get("size"));

		// Cleared first, so the share intent read below cannot be an earlier start.
		shadowOf(burse).clearNextStartedActivities();
		burse.findViewById(R.id.send_burse_Send).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(burse).peekNextStartedActivityForResult() != null, 5000));
		Intent intent = shadowOf(burse).getNextStartedActivityForResult().intent;
		assertEquals(SharePageActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(SharePageActivity.class, intent).setup().get();
		GridView grid = (GridView) page.findViewById(R.id.select_platform_gv);
		assertEquals(5, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(4); // QQ好友
		assertTrue(AppHost.waitFor(page::isFinishing, 5000));
		// Delivers the share page's result code and intent back to the screen by hand, as the
		// framework would on return.
		shadowOf(burse).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The shared link ends with the user's invite code as its code parameter.
		assertTrue(YurisApplication.getInstance().mShareData.getShareList().get(0).getUrl().endsWith("code=800001"));

		// Counts generate calls so far; a second tap must reuse the link rather than request
		// another.
		int generated = count("generate");
		burse.findViewById(R.id.send_burse_Send).performClick(); // the link is kept: no second request
		assertNotNull(shadowOf(burse).getNextStartedActivityForResult());
		assertEquals(generated, count("generate"));
	}

	/** Checks: a user with no apprentices gets no list header; the income screen comes back after a restart. */
	@Test
	public void h6_noApprenticesNoHeaderAndIncomeDetailsRestore() throws Exception {
		signIn(NEW_USER, "123456");
		HomeActivity home = homeTab();
		SendBurseActivity burse = sendBurse(home);
		XListView list = (XListView) burse.findViewById(R.id.public_xlistview);
		assertTrue(AppHost.waitFor(() -> list.getEmptyView() != null, 5000)); // answered
		assertEquals(View.GONE, burse.findViewById(R.id.id_listHeader).getVisibility());
		assertEquals(0, rows(list));

		Intent intent = new Intent(home, ShouzDetailsActivity.class);
		ActivityController<ShouzDetailsActivity> details = Robolectric.buildActivity(ShouzDetailsActivity.class, intent).setup();
		details.recreate(); // fragments are made again by the FragmentManager
		XListView task = tabList(details.get(), 0);
		// Rows here come from the records earlier ordered tests gave NEW_USER.
		assertTrue(AppHost.waitFor(() -> rows(task) > 0, 5000));
	}

	// ---------------------------------------------------------------- steps

	/** The launcher, past the first-run guide, on the Home tab. */
	private HomeActivity homeTab() throws Exception {
		main = AppHost.launch();
		Activity activity = main.get();
		ViewGroup father = (ViewGroup) activity.findViewById(R.id.pather);
		// More than one child means the guide overlay is on top; tapping the last child dismisses
		// it.
		if (father.getChildCount() > 1) {
			father.getChildAt(father.getChildCount() - 1).performClick(); // the guide
		}
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		settle();
		assertEquals("ScoreTab", tabs.getCurrentTabTag());
		return (HomeActivity) ((ActivityGroup) activity).getLocalActivityManager().getActivity("ScoreTab");
	}

	private static ShouzDetailsActivity incomeDetails(HomeActivity home) {
		home.findViewById(R.id.id_shouzDetails).performClick();
		// next fails the test if the tap started nothing.
		Intent intent = next(home);
		assertEquals(ShouzDetailsActivity.class.getName(), intent.getComponent().getClassName());
		ShouzDetailsActivity details = Robolectric.buildActivity(ShouzDetailsActivity.class, intent).setup().get();
		settle();
		return details;
	}

	private static SendBurseActivity sendBurse(HomeActivity home) {
		home.findViewById(R.id.id_sendRedbag).performClick();
		Intent intent = next(home);
		// The intent names SendBurseActivity_, which is what gets built, returned through its
		// parent type.
		assertEquals(SendBurseActivity_.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SendBurseActivity_.class, intent).setup().get();
	}

	/** The list of one income tab (the pager keeps all five). */
	private static XListView tabList(ShouzDetailsActivity details, int tab) {
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		// Selecting the page and settling first ensures its fragment exists and has a view before
		// the lookup.
		pager.setCurrentItem(tab);
		settle();
		// FragmentPagerAdapter tags each page's fragment with the pager id and the position
		Fragment page = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		if (page != null && page.getView() != null) {
			return (XListView) page.getView().findViewById(R.id.public_xlistview);
		}
		// A missing fragment or one without a view fails with a clear message rather than a
		// NullPointerException.
		throw new AssertionError("no list for tab " + tab);
	}

	/** The seeded users, or NEW_USER: registered before (no master, no points), known to no other test. */
	private static UserInfoVO signIn(String phone, String password) {
		if (phone.equals(NEW_USER)) {
			// addUser is called on every sign-in of NEW_USER, so later tests depend on repeated
			// calls keeping the user's points and records.
			AppHost.backend().addUser(NEW_USER, password);
		}
		return AppHost.signIn(phone, password);
	}

	/** Slides the dialog's thumb to the right, as a finger does. */
	private static void slideRight(Dialog dialog) {
		// Layout first, so the slider and its thumb have sizes before the drag is computed from
		// them.
		settle();
		AppHost.slideRight((PCheatView) dialog.findViewById(R.id.id_pCheating));
	}

	private static void pullUp(XListView list) {
		// Selecting past the last row scrolls the list to its end, so the footer is in view.
		list.setSelection(adapter(list).getCount() + 1);
		settle();
		long t = SystemClock.uptimeMillis();
		// The finger goes from y = 600 to y = 100 in ten 50-pixel steps, an upward swipe that
		// pulls up the footer.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 600, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, 600 - 50 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	/** Runs what the main looper has queued (layout, posted work), without waiting for the network. */
	private static void settle() {
		// Unlike AppHost.idle this is a single pass with no sleep, so responses still on
		// background threads are not waited for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static void clickRow(HomeActivity home, int row) {
		shadowOf((ListView) home.findViewById(R.id.public_list)).performItemClick(row + 1); // after the header
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Lists with headers or footers wrap their adapter; unwrapping makes counts and positions
		// exclude those extra rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int rows(ListView list) {
		ListAdapter a = adapter(list);
		// A list with no adapter yet counts as zero rows, so waits can poll before the list is set
		// up.
		return a == null ? 0 : a.getCount();
	}

	private static int rows(HomeActivity home) {
		return rows((ListView) home.findViewById(R.id.public_list));
	}

	private static String rowText(HomeActivity home, int row) {
		ListView list = (ListView) home.findViewById(R.id.public_list);
		// The first text of the row's view is taken as its title.
		return AppHost.texts(adapter(list).getView(row, null, list)).get(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int count(String endpoint) {
		int n = 0;
		for (String c : AppHost.backend().calls()) {
			// Counts exact matches in the backend's call log; two generate calls give 2.
			n += c.equals(endpoint) ? 1 : 0;
		}
		return n;
	}
}
