/*
 * Robolectric tests that drive the one-yuan draw screens end to end from the launcher, signing in
 * seed users through AppHost and reading its backend for points and for the parameters of the last
 * request to each endpoint. Each step clicks a row or a view and then follows the screen that
 * click opened: next() takes the newest started Intent from the shadow application and builds that
 * activity from it. drainStarted() must run after sign-in and tab switching, so that next() only
 * sees the Intent the navigation produced. Lists are read through their adapters, so rows that are
 * not laid out still count. rowView() is the exception: it searches only laid-out children. The
 * location fix injected into LocationClient is shared static state, and its test clears it in
 * finally.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.SharePageActivity;
import com.dalrotia.app.yuris.ui.dialog.GetIndianaDialog;
import com.dalrotia.app.yuris.ui.dialog.LookNumDialog;
import com.dalrotia.app.yuris.ui.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-yuan draws, driven from the launcher through the Home row, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DrawJobsTest {

	/**
	 * Seed accounts, signed in with the passwords passed to openDrawsFromHome. The masked forms
	 * checked later keep the first three and the last four digits, so the second account shows as
	 * 139****0002.
	 */
	private static final String USER1 = "13800000001";
	private static final String USER2 = "13900000002";

	/** Browse the draws, open one, pick a count, pay in gold, see the result page and go back to a fresh list. */
	@Test
	public void browseOpenJoinAndContinue() throws Exception {
		// Opens the draw list as the second account. The controller is kept so the list can be
		// paused and resumed later.
		ActivityController<Activity> list = openDrawsFromHome(USER2, "abc12345");
		Activity draws = list.get();
		assertTrue(texts(draws).contains("一元夺宝"));
		ViewFlipper notices = (ViewFlipper) draws.findViewById(R.id.flipper);
		// The notice flipper's children are read directly, since the flipper shows only one of
		// them at a time.
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < notices.getChildCount(); i++)
			shown.add(((TextView) notices.getChildAt(i)).getText().toString());
		// A set drops repeats, so a notice added twice makes the set smaller than the list and
		// this fails.
		assertEquals("each notice once: " + shown, new HashSet<>(shown).size(), shown.size());
		// The last child is the newest notice. The same view is clicked at the end of the test to
		// open my draws.
		assertEquals("新一期一元夺宝已上线，快来参与", ((TextView) notices.getChildAt(notices.getChildCount() - 1)).getText().toString());
		ListView rows = (ListView) draws.findViewById(R.id.public_xlistview);
		assertTrue(rowTexts(rows).toString(), rowTexts(rows).toString().contains("智能手环"));
		// Passing the row texts as the message makes a failure show what was actually listed.
		assertFalse("an ended draw is not listed", rowTexts(rows).toString().contains("保温杯"));
		// Each row is a list of its texts. get() throws if no row shows the not-yet-started item.
		List<String> soon = rowTexts(rows).stream().filter(r -> r.contains("蓝牙耳机")).findFirst().get();
		// Only the row's last text carries the start-time suffix.
		assertTrue(soon.toString(), soon.contains("总需人次30") && soon.get(soon.size() - 1).endsWith("后开始"));
		// Gold and the row's supporter count are taken before joining, so the deltas can be
		// checked afterwards: 2 counts take 200 points and add 2 supporters.
		int before = AppHost.backend().points(USER2);
		int joined = supporters(rows, "智能手环");

		clickRow(rows, t -> t.contains("智能手环"));
		Activity detail = next(IndianaDetailActivity_.class).get();
		// waitFor polls for up to 5000 ms and returns whether the condition came true, so its
		// result has to be asserted.
		assertTrue(AppHost.waitFor(() -> texts(detail).contains("您暂时没有免费夺宝的机会"), 5000));
		assertTrue(texts(detail).containsAll(List.of("智能手环", "进行中", "20", "立即夺宝")));
		ListView records = (ListView) detail.findViewById(R.id.id_recodeLv);
		assertTrue(AppHost.waitFor(() -> rowTexts(records).toString().contains("139****0002"), 5000));
		((XListView.IXListViewListener) detail).onLoadMore();
		assertTrue(AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000));

		click(detail.findViewById(R.id.id_ljdbBtn));
		Activity sure = next(SureIndianaActivity_.class).get();
		AppHost.idle(); // its detail and free-chance calls reset the count when they answer
		// A new join starts at one count. The screen shows gold in units that the backend stores
		// as 100 points each, so 2 counts cost 200 points.
		assertTrue(texts(sure).containsAll(List.of("智能手环", "共参与1人次", "还需1金")));
		click(sure, "+");
		assertTrue(texts(sure).containsAll(List.of("共参与2人次", "还需2金")));
		click(sure, "确认参与");
		Activity pay = next(IndianaPayActivity.class).get();
		assertEquals(before - 200, (int) AppHost.backend().points(USER2));
		// lastRequest gives the parameters of the most recent call to that endpoint as strings.
		// The free count is 0 because this account has no free chances.
		assertEquals("2", AppHost.backend().lastRequest("captureTreasure").get("counts"));
		assertEquals("0", AppHost.backend().lastRequest("captureTreasure").get("freeCounts"));
		assertTrue(texts(pay).containsAll(List.of("支付成功", "智能手环")));

		click(pay, "继续夺宝");
		// Continuing from the pay screen finishes all three screens opened on top of the list.
		assertTrue(detail.isFinishing() && sure.isFinishing() && pay.isFinishing());
		// The pause and resume lets the list act on the refresh flag that the join set. The wait
		// below ends once that flag is cleared.
		list.pause().resume();
		assertTrue(AppHost.waitFor(() -> !YurisApplication.getInstance().isRefIndianaList, 5000));
		assertEquals(joined + 2, supporters(rows, "智能手环"));
		click(notices.getChildAt(notices.getChildCount() - 1));
		// getNextStartedActivity also removes the Intent from the queue.
		assertEquals(MyIndianaActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}


	/**
	 * Joining with free chances (applied before gold; a free-only draw caps the count at the chances and the slots left
	 * and keeps the switch on), then my draws and numbers, and the delivery address of the draw just won.
	 */
	@Test
	public void freeChancesWinAndDeliveryAddress() throws Exception {
		// A fixed fix for the address screen to fill the province, city and district from.
		BDLocation fix = new BDLocation();
		fix.setProvince("浙江省");
		fix.setCity("杭州市");
		fix.setDistrict("西湖区");
		LocationClient.setLocation(fix);
		try {
			ActivityController<Activity> list = openDrawsFromHome(USER1, "123456");
			ListView rows = (ListView) list.get().findViewById(R.id.public_xlistview);
			// Points are compared at the end, because joining with free chances only must not
			// charge gold.
			int points = AppHost.backend().points(USER1);

			clickRow(rows, t -> t.contains("智能手环"));
			Activity detail = next(IndianaDetailActivity_.class).get();
			assertTrue(AppHost.waitFor(() -> texts(detail).contains("还有2次免费夺宝机会"), 5000));
			click(detail.findViewById(R.id.id_ljdbBtn));
			Activity sure = next(SureIndianaActivity_.class).get();
			AppHost.idle(); // its detail and free-chance calls reset the count when they answer
			assertTrue(AppHost.waitFor(() -> texts(sure).contains("您当前有2次免费夺宝的机会"), 5000));
			assertTrue(texts(sure).contains("还需1金"));
			// The switch turns the free chances on. Two presses then take the count from 1 to 3,
			// which is 2 free counts plus 1 paid in gold.
			click(sure.findViewById(R.id.id_switch));
			click(sure, "+");
			click(sure, "+");
			assertTrue(texts(sure).toString(), texts(sure).containsAll(List.of("共参与3人次", "使用2免费夺宝机会还需1金")));
			// Both screens are closed without paying, so the list is the front screen again for
			// the next row click.
			sure.finish();
			detail.finish();

			clickRow(rows, t -> t.contains("小风扇"));
			Activity freeOnly = next(IndianaDetailActivity_.class).get();
			assertTrue(AppHost.waitFor(() -> texts(freeOnly).contains("还有2次免费夺宝机会"), 5000));
			click(freeOnly.findViewById(R.id.id_ljdbBtn));
			Activity sure2 = next(SureIndianaActivity_.class).get();
			AppHost.idle(); // its detail and free-chance calls reset the count when they answer
			// On a free-only draw, one free chance is already applied when the screen opens.
			assertTrue(AppHost.waitFor(() -> texts(sure2).contains("使用1免费夺宝机会"), 5000));
			assertTrue(texts(sure2).contains("本商品仅限使用免费夺宝机会参与"));
			// Two presses from a count of 1 reach only 2, not 3, which shows the cap at the 2
			// chances held.
			click(sure2, "+");
			click(sure2, "+");
			assertTrue(texts(sure2).toString(), texts(sure2).containsAll(List.of("共参与2人次", "使用2免费夺宝机会还需0金")));
			// Turning the switch off on a free-only draw is refused with a dialog, and the count
			// is unchanged.
			click(sure2.findViewById(R.id.id_switch));
			assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
					.contains("本商品仅限使用免费夺宝机会参与，不能关闭免费机会"));
			ShadowDialog.getLatestDialog().dismiss();
			click(sure2, "确认参与");
			Activity pay = next(IndianaPayActivity.class).get();
			// The join sends 0 gold counts and 2 free counts, and the points stay as they were.
			assertEquals("0", AppHost.backend().lastRequest("captureTreasure").get("counts"));
			assertEquals("2", AppHost.backend().lastRequest("captureTreasure").get("freeCounts"));
			assertEquals(points, (int) AppHost.backend().points(USER1));
			click(pay, "查看号码");
			assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LookNumDialog, 5000));
			List<String> numbers = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			// The numbers dialog lists each joined number on its own line, each followed by a
			// newline.
			assertTrue(numbers.toString(), numbers.containsAll(List.of("本期您参与了2人次", "10000001\n10000002\n")));
			ShadowDialog.getLatestDialog().dismiss();
			click(pay, "继续夺宝");

			// The top-right button of the list opens my draws.
			click(list.get().findViewById(R.id.content_top_id_right_nav));
			ActivityController<Activity> mine = next(MyIndianaActivity.class);
			ViewPager pager = (ViewPager) mine.get().findViewById(R.id.pager);
			pager.setCurrentItem(2);
			// fragmentList returns the list of the tab whose user-visible hint is set after the
			// pager moved.
			ListView drawn = fragmentList(mine.get(), 2);
			assertTrue(AppHost.waitFor(() -> rowTexts(drawn).toString().contains("小风扇"), 5000));
			View won = rowView(drawn, "小风扇");
			assertTrue(AppHost.texts(won).containsAll(List.of("已结束", "已中奖", "本次参与：2次", "填写收货地址")));
			click(find(won, "填写收货地址"));
			// peek leaves the Intent queued, so next() can still build the edit screen. It is kept
			// to hand the result back later.
			Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			Activity edit = next(EditAddressActivity.class).get();
			TextView province = (TextView) edit.findViewById(R.id.address_show_province);
			// The province is filled asynchronously from the injected fix.
			assertTrue(AppHost.waitFor(() -> "浙江省".equals(province.getText().toString()), 5000));
			// Validation order: a short phone number is rejected first, and a valid phone with the
			// contact and street still empty is rejected next.
			type(edit, R.id.phone_ed, "1380000");
			click(edit.findViewById(R.id.addressSave));
			assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
			type(edit, R.id.phone_ed, "13800000001");
			click(edit.findViewById(R.id.addressSave));
			assertEquals("请填写完整的信息", ShadowToast.getTextOfLatestToast());
			type(edit, R.id.contacts_ed, "小明");
			type(edit, R.id.address_ed, "文三路1号");
			click(edit.findViewById(R.id.addressSave));
			assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
			assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
			// The saved address joins province, city, district and street in that order.
			assertEquals("浙江省杭州市西湖区文三路1号", AppHost.backend().lastRequest("saveAddr").get("detailAddr"));
			assertEquals("330106", AppHost.backend().lastRequest("saveAddr").get("zoneId"));
			// Handing RESULT_OK back with the peeked Intent lets my draws reload and show the new
			// contact.
			shadowOf(mine.get()).receiveResult(asked, Activity.RESULT_OK, null);
			assertTrue(AppHost.waitFor(() -> rowTexts(drawn).toString().contains("小明"), 5000));

			// Built directly with a draw's activityId extra, the edit screen loads the saved
			// address instead of the location fix.
			Intent again = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class).putExtra("activityId", "1");
			Activity prefilled = Robolectric.buildActivity(EditAddressActivity.class, again).setup().get();
			EditText contact = (EditText) prefilled.findViewById(R.id.contacts_ed);
			assertTrue(AppHost.waitFor(() -> "小明".equals(contact.getText().toString()), 5000));
			assertEquals("西湖区", ((TextView) prefilled.findViewById(R.id.address_show_ares)).getText().toString());
		} finally {
			// Cleared even when an assertion fails, so later tests start without a location fix.
			LocationClient.setLocation(null);
		}
	}


	/** Past draws (from More), an ended draw's winner and its share, its formula, its picture details. */
	@Test
	public void pastDrawFormulaPicturesAndShare() throws Exception {
		Activity main = AppHost.launch().get();
		AppHost.signIn(USER2, "abc12345");
		// The same navigation as openDrawsFromHome, but through the tab that holds the past-draws
		// entry.
		Activity more = AppHost.tab(main, "catchTab");
		drainStarted();
		click(more.findViewById(R.id.id_oldJx));
		Activity past = next(ToPhaseOutActivity_.class).get();
		ListView rows = (ListView) past.findViewById(R.id.public_xlistview);
		assertTrue(AppHost.waitFor(() -> rowTexts(rows).toString().contains("保温杯"), 5000));
		List<String> row = rowTexts(rows).stream().filter(r -> r.contains("保温杯")).findFirst().get();
		// The lucky number is the row text that starts with the number prefix.
		String lucky = row.stream().filter(t -> t.startsWith("1000000")).findFirst().get();
		// Either seed account may be the winner, so both masked forms are accepted.
		assertTrue(row.toString(), row.contains("5") && (row.contains("138****0001") || row.contains("139****0002")));

		clickRow(rows, t -> t.contains("保温杯"));
		Activity detail = next(IndianaDetailActivity_.class).get();
		assertTrue(AppHost.waitFor(() -> texts(detail).contains("幸运号码：" + lucky), 5000));
		assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("已揭晓", "本期总参与5人次")));

		click(detail, "计算详情");
		Activity formula = next(FormulasActivity.class).get();
		TextView result = (TextView) formula.findViewById(R.id.result);
		assertTrue(AppHost.waitFor(() -> result.getText().length() > 0, 5000));
		assertEquals("幸运号码：" + lucky, result.getText().toString());
		// substring(1) drops the first character shown before the digits of each value.
		long a = Long.parseLong(((TextView) formula.findViewById(R.id.valueA)).getText().toString().substring(1));
		long b = Long.parseLong(((TextView) formula.findViewById(R.id.valueB)).getText().toString().substring(1));
		assertEquals("5", ((TextView) formula.findViewById(R.id.totalCount)).getText().toString());
		// The lucky number is (A + B) mod total + 10000001. For example, if A + B = 12 with 5
		// joined, 12 % 5 = 2 and the number is 10000003.
		assertEquals(Long.parseLong(lucky), (a + b) % 5 + 10000001);
		click(formula, "展开");
		ListView takers = (ListView) formula.findViewById(R.id.id_userLv);
		// After expanding, the toggle text changes, and the joiners list becomes visible with at
		// least one row.
		assertTrue(texts(formula).contains("收起") && takers.getVisibility() == View.VISIBLE && rowTexts(takers).size() > 0);

		// The detail screen stays clickable while the formula screen is open, because Robolectric
		// does not stop background activities from handling clicks.
		click(detail, "图文详情");
		Activity pictures = next(GraphicDetailsActivity.class).get();
		WebView web = (WebView) pictures.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("draw/picture?activityId=4"));

		click(detail, "分享");
		// Sharing starts its screen after asynchronous work, so the test waits for the Intent
		// before taking it.
		assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SharePageActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("一元夺宝：保温杯", YurisApplication.getInstance().mShareData.getShareList().get(0).getTitle());
		Activity page = Robolectric.buildActivity(SharePageActivity.class, share).setup().get();
		GridView platforms = (GridView) page.findViewById(R.id.select_platform_gv);
		// Each adapter view is rendered to find the platform's index. If several match, the last
		// match is kept.
		int qq = -1;
		for (int k = 0; k < platforms.getAdapter().getCount(); k++)
			if (AppHost.texts(platforms.getAdapter().getView(k, null, platforms)).contains("QQ好友"))
				qq = k;
		shadowOf(platforms).performItemClick(qq);
		assertTrue(AppHost.waitFor(page::isFinishing, 5000));
		// The toast queue is reset so the assertion below sees only the toast caused by the share
		// result.
		ShadowToast.reset();
		// The page's result code and Intent are passed back to the detail screen as if the page
		// had returned.
		shadowOf(detail).receiveResult(share, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** The refusals these jobs rest on: a draw not started yet, the end of the list, and too little gold (via 再战一次). */
	@Test
	public void refusals() throws Exception {
		ActivityController<Activity> list = openDrawsFromHome(USER2, "abc12345");
		ListView rows = (ListView) list.get().findViewById(R.id.public_xlistview);
		clickRow(rows, t -> t.contains("蓝牙耳机"));
		Activity soon = next(IndianaDetailActivity_.class).get();
		// A draw that has not started shows its status, and pressing join is refused by a toast
		// without starting any screen.
		assertTrue(AppHost.waitFor(() -> texts(soon).contains("即将开始"), 5000));
		click(soon.findViewById(R.id.id_ljdbBtn));
		assertEquals("活动尚未开始，请稍后再来", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
		soon.finish();

		((XListView.IXListViewListener) list.get()).onLoadMore();
		assertTrue(AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000));

		click(list.get().findViewById(R.id.content_top_id_right_nav));
		ActivityController<Activity> mine = next(MyIndianaActivity.class);
		((ViewPager) mine.get().findViewById(R.id.pager)).setCurrentItem(1);
		// Tab 1 holds the draws that are still running.
		ListView going = fragmentList(mine.get(), 1);
		assertTrue(AppHost.waitFor(() -> rowTexts(going).toString().contains("智能手环"), 5000));
		View row = rowView(going, "智能手环");
		assertTrue(AppHost.texts(row).containsAll(List.of("进行中", "再战一次")));
		// The row's numbers button opens the same numbers dialog as the pay screen.
		click(find(row, "查看号码"));
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LookNumDialog, 5000));
		assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("10000001"));
		ShadowDialog.getLatestDialog().dismiss();

		click(find(row, "再战一次"));
		Activity sure = next(SureIndianaActivity_.class).get();
		AppHost.idle(); // its detail and free-chance calls reset the count when they answer
		assertTrue(AppHost.waitFor(() -> texts(sure).contains("还需1金"), 5000));
		int points = AppHost.backend().points(USER2);
		// Presses "+" points/100 times, so the count needs one gold more than the account holds.
		// For example, 350 points gives 3 presses and a count of 4, which needs 4 gold (400
		// points).
		for (int k = 0; k < points / 100; k++)
			click(sure, "+");
		assertTrue(texts(sure).toString(), texts(sure).contains("还需" + (points / 100 + 1) + "金"));
		click(sure, "确认参与");
		// Too little gold shows a dialog, takes no points and opens no pay screen.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetIndianaDialog, 5000));
		assertEquals(points, (int) AppHost.backend().points(USER2));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);

		mine.recreate(); // the tabs come back through the FragmentManager, each with its own status
		// After recreate, mine.get() returns the new activity, and its tabs are looked up again.
		ListView restored = fragmentList(mine.get(), 1);
		assertTrue(AppHost.waitFor(() -> rowTexts(restored).toString().contains("智能手环"), 5000));
	}

	// ------------------------------------------------------------------ helpers

	private static void drainStarted() {
		// Empties the queue of started Intents. The loop body is empty because each call removes
		// one Intent.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** The list of the my-draws tab at a pager position. */
	private static ListView fragmentList(Activity mine, int position) {
		// Returns the first fragment that has a view and the user-visible hint. The position
		// argument is not read.
		for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments())
			if (f.getView() != null && ((IndianaFragment) f).getUserVisibleHint())
				return (ListView) f.getView().findViewById(R.id.public_xlistview);
		throw new AssertionError("no visible tab");
	}

	/** The laid-out row of a list that shows this text. */
	private static View rowView(ListView list, String text) {
		// Runs pending main-thread work so the list has laid-out children. Only those children are
		// searched, unlike rowTexts.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppHost.texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The "N人已参与" count a draw's row shows. */
	private static int supporters(ListView rows, String name) {
		// The count is the row text ending in the suffix, with the suffix removed and the rest
		// parsed as an int.
		for (List<String> row : rowTexts(rows))
			if (row.contains(name))
				for (String t : row)
					if (t.endsWith("人已参与"))
						return Integer.parseInt(t.replace("人已参与", ""));
		throw new AssertionError("no count for " + name + " in " + rowTexts(rows));
	}

	/** Launcher -> Home tab -> the row whose type is YOULIDUOBAO, signed in as the given seed user. */
	private static ActivityController<Activity> openDrawsFromHome(String phone, String pwd) throws Exception {
		Activity main = AppHost.launch().get();
		AppHost.signIn(phone, pwd);
		// Drops the Intents queued by launch and sign-in, so next() sees only the list screen.
		drainStarted();
		Activity home = AppHost.tab(main, "ScoreTab");
		ListView rows = (ListView) home.findViewById(R.id.public_list);
		assertTrue(AppHost.waitFor(() -> rowTexts(rows).toString().contains("一元夺宝"), 5000));
		clickRow(rows, t -> t.contains("一元夺宝"));
		ActivityController<Activity> list = next(IndianaActivity_.class);
		ListView draws = (ListView) list.get().findViewById(R.id.public_xlistview);
		// The list loads asynchronously, and callers need at least one row.
		assertTrue(AppHost.waitFor(() -> rowTexts(draws).size() > 0, 5000));
		return list;
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> next(Class<? extends Activity> expected) {
		// The wait's result is ignored on purpose, so an empty queue fails below with a clearer
		// message.
		AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its views can
		// be read at once.
		return (ActivityController<Activity>) Robolectric.buildActivity(expected, i).setup();
	}

	private static List<String> texts(Activity a) {
		return AppHost.texts(a.getWindow().getDecorView());
	}

	/** The texts of each data row (headers and footers left out). */
	private static List<List<String>> rowTexts(ListView list) {
		List<List<String>> out = new java.util.ArrayList<>();
		ListAdapter a = list.getAdapter();
		if (a == null)
			return out;
		// The adapter count includes header and footer views, so the range skips them. For
		// example, 1 header, 3 rows and 1 footer give a count of 5 and indices 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			out.add(AppHost.texts(a.getView(i, null, list)));
		return out;
	}

	private static void clickRow(ListView list, Predicate<List<String>> which) {
		List<List<String>> rows = rowTexts(list);
		for (int i = 0; i < rows.size(); i++)
			if (which.test(rows.get(i))) {
				// Item positions include headers, so the header count is added back to the data
				// index.
				shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
				return;
			}
		throw new AssertionError("no such row in " + rows);
	}

	private static void click(View v) {
		// performClick returns true only when a click listener ran, so a view without a listener
		// fails the test.
		assertTrue(v.performClick());
		// Runs the work the click posted to the main thread before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the visible view showing exactly this text. */
	private static void click(Activity a, String text) {
		// find matches the whole text exactly and returns the first visible match, searching depth
		// first.
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, v);
		click(v);
	}

	private static View find(View v, String text) {
		// A hidden or gone view skips its whole subtree, so hidden copies of a text are never
		// matched.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}
}
