/*
 * Drives the Share tab end to end under Robolectric. Each test launches the main screen through
 * AppHost, takes the work tab's activity out of its ActivityGroup, and reads the task list through
 * the adapter inside the list's HeaderViewListAdapter. Paging and refresh are triggered by
 * synthetic MotionEvent drags, and each step is checked against the requests, points and records
 * kept by AppHost.backend(). A forward runs detail screen, slide dialog and share page in turn,
 * and the page's result is handed back to the detail with receiveResult. Ads come from a static
 * list on NativeAd, so the @After hook clears it for later tests.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.SharePageActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.PCheatDialog;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.jd.jdadsdk.NativeAd;
import com.jd.jdadsdk.NativeAdRef;
import com.obtaren.cstlib.view.PCheatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Share tab: the task list and a task's detail with forwarding for points, from the launcher
 * MainActivity against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	/**
	 * Only the third test sets ads. An ad left here would add a row, turning the 10-task first
	 * page into 11 rows and breaking the counts in the other tests.
	 */
	@After
	public void noAds() {
		NativeAd.setAds(null);
	}

	/** First page after the ad answer, load more, the end, title to top, pull refresh, rules link. */
	@Test
	public void taskListPagesRefreshesAndOpensTheRules() throws Exception {
		ShareFriendWorkActivity work = shareTab();
		XListView list = (XListView) work.findViewById(R.id.public_xlistview);
		// Loading is asynchronous, so waitFor polls until the adapter holds 10 rows. The last
		// alltaskcontent request must also have asked for size 10.
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 5000));
		assertEquals("10", AppHost.backend().lastRequest("alltaskcontent").get("size"));
		// a plain task: title, company, whole days left, forward count; an activity task: view count and its label
		assertEquals(Arrays.asList("礼", "春季新品上市", "示例商城", "剩余9天", "12次转发"), rowTexts(list, 0));
		List<String> activity = rowTexts(list, 8);
		assertEquals("本地美食节", activity.get(1)); // after its label
		assertTrue(activity.toString(), activity.contains("拼人气赚金币") && activity.contains("3人浏览"));
		// Row 1 checks the large forward count format (1.2万), in contrast to the plain count in
		// row 0.
		assertEquals(Arrays.asList("礼", "秋季服饰上新", "潮流服饰", "剩余7天", "1.2万次转发"), rowTexts(list, 1));

		// pullUp moves past the last row and drags upward. Page 1 (pages count from 0) adds 2
		// tasks, for 12 rows. Row 11 is an ended task without the gift marker or the days left.
		pullUp(list);
		assertTrue(AppHost.waitFor(() -> rows(list) == 12, 5000));
		assertEquals("1", AppHost.backend().lastRequest("alltaskcontent").get("page"));
		assertEquals(Arrays.asList("已结束的任务", "示例商城", "已结束", "80次转发"), rowTexts(list, 11));
		// A further pull-up after the short page must add nothing; the end is reported by a toast,
		// and the count stays at 12.
		pullUp(list);
		assertTrue(AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(12, rows(list));

		// Tapping the title scrolls the list back to the top. The looper is advanced 2 seconds so
		// the scroll can finish before the position is read.
		work.findViewById(R.id.content_top_id_title_normal_name).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(list.getFirstVisiblePosition() <= 1);
		// Row 0 is selected first so the downward drag from 100 to 600 starts with the list at its
		// top. The refresh reloads page 0, bringing the count back to 10.
		list.setSelection(0);
		AppHost.idle();
		drag(list, 100, 600);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 5000));
		assertEquals("0", AppHost.backend().lastRequest("alltaskcontent").get("page"));

		// The right nav button opens WebActivity with the rules page under the backend's base URL.
		work.findViewById(R.id.content_top_id_right_nav).performClick();
		Intent web = shadowOf(work).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(AppHost.backend().baseUrl() + "_resources/rule.html", web.getStringExtra("url"));
	}

	/**
	 * A row opens the detail; sharing needs a user; the slide dialog, the share page with the answer's
	 * platforms, the share stand-in's "done", the points; a second forward of the task earns nothing.
	 */
	@Test
	public void forwardingATaskEarnsItsPointsOnce() throws Exception {
		ShareFriendWorkActivity work = shareTab();
		XListView list = (XListView) work.findViewById(R.id.public_xlistview);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 5000));
		ActivityController<ShareFriendDetailActivity> back = openRow(list, 2); // 家电以旧换新: 20 points a forward
		Activity detail = back.get();
		// The detail fetches its task by id. The forward prize of 20 points reads as 0.20金.
		assertEquals("t5", AppHost.backend().lastRequest("taskcontent").get("id"));
		assertEquals("转发奖励 0.20金", text(detail, R.id.sfd_share_prize));
		assertEquals("浏览奖励 0.01金", text(detail, R.id.sfd_scan_prize));
		View share = detail.findViewById(R.id.sfd_share_btn);
		assertEquals(View.VISIBLE, share.getVisibility());

		// With nobody signed in, the share button starts LoginActivity instead of showing the
		// slide dialog.
		share.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// AppHost.signIn logs in directly. Pausing and resuming the detail plays the return from
		// the login screen.
		AppHost.signIn("13800000001", "123456");
		back.pause().resume(); // back from the login screen
		// Points are read first so the award can be checked as a rise of at least 20.
		int before = AppHost.backend().points("13800000001");
		shareThroughQQ(detail, 5);
		assertEquals("QQ", AppHost.backend().lastRequest("forwardedTaskContent").get("sharePlatform"));
		// The award is booked asynchronously, hence the poll; the record line names the task.
		assertTrue(AppHost.waitFor(() -> AppHost.backend().points("13800000001") >= before + 20, 5000));
		assertTrue(AppHost.backend().records("13800000001").contains("TASK 20 转发任务：家电以旧换新"));
		Map<String, String> ask = AppHost.backend().lastRequest("forwardTaskContent");
		assertEquals("t5", ask.get("id"));
		// num must be a current millisecond timestamp; one minute either way is allowed.
		assertTrue(Math.abs(Long.parseLong(ask.get("num")) - System.currentTimeMillis()) < 60000);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Dialogs left showing after the first round are closed before the second share opens its
		// own.
		dismissDialogs();

		// The second forward of the same task still completes the share, but the toast says no
		// reward is given and the record appears exactly once.
		shareThroughQQ(detail, 5);
		assertTrue(AppHost.waitFor(() -> "分享成功，该任务已转发过，不再重复奖励".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(1, Collections.frequency(AppHost.backend().records("13800000001"), "TASK 20 转发任务：家电以旧换新"));
	}

	/**
	 * Checks these jobs rest on: an image-only share drops QZone; the ad SDK bringing fewer ads than the
	 * list has slots fills what it can (it read past the list before), and an ad row hands the click to the ad.
	 */
	@Test
	public void imageOnlySharesDropQZoneAndFewAdsFillFewSlots() throws Exception {
		// The ad records every view it is clicked with. Only one ad is supplied, fewer than the
		// list has slots.
		List<View> clicked = new ArrayList<>();
		NativeAd.setAds(Arrays.asList(ad(clicked)));
		ShareFriendWorkActivity work = shareTab();
		XListView list = (XListView) work.findViewById(R.id.public_xlistview);
		// 10 tasks plus the one ad give 11 rows; the ad lands at row 4, with its text at index 1.
		assertTrue(AppHost.waitFor(() -> rows(list) == 11, 5000));
		assertEquals("京东推广", rowTexts(list, 4).get(1));
		// Item positions count the list header, so position 5 is adapter row 4, the ad row, and
		// the click must reach the ad's onClicked.
		shadowOf(list).performItemClick(5);
		assertEquals(1, clicked.size());

		AppHost.signIn("13900000002", "abc12345");
		// The ad sits at row 4, so row 3 is still a task.
		Activity detail = openRow(list, 3).get(); // 周末亲子乐园: an image-only share
		Activity page = openSharePage(detail);
		// The image-only share offers four platforms without QZone; a regular share offers five,
		// as forwardingATaskEarnsItsPointsOnce passes to shareThroughQQ.
		assertEquals(Arrays.asList("微信朋友圈", "微信好友", "新浪微博", "QQ好友"), platforms(page));
	}

	// ---------------------------------------------------------------- steps

	private static ShareFriendWorkActivity shareTab() throws Exception {
		// The work tab must be the one selected at launch; its activity is fetched from the
		// LocalActivityManager by the same tag.
		Activity main = AppHost.launch().get();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals("workTab", tabs.getCurrentTabTag());
		return (ShareFriendWorkActivity) ((ActivityGroup) main).getLocalActivityManager().getActivity("workTab");
	}

	private static ActivityController<ShareFriendDetailActivity> openRow(XListView list, int row) {
		// Position 0 is the list header, so adapter row n is item position n + 1.
		shadowOf(list).performItemClick(row + 1);
		// The click only records the intent. The detail is built from it, and the wait lasts until
		// the detail's task load makes the share button visible.
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ShareFriendDetailActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ShareFriendDetailActivity> detail = Robolectric.buildActivity(ShareFriendDetailActivity.class, intent).setup();
		assertTrue(AppHost.waitFor(() -> detail.get().findViewById(R.id.sfd_share_btn).getVisibility() == View.VISIBLE, 5000));
		return detail;
	}

	/** Slides the dialog's thumb to the right, as a finger does; the share page opens for result 1. */
	private static Activity openSharePage(Activity detail) {
		// Earlier starts are cleared so the wait below sees only the share page's start.
		shadowOf(detail).clearNextStartedActivities();
		detail.findViewById(R.id.sfd_share_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PCheatDialog);
		// The looper is idled so the dialog is fully shown before its slider is dragged.
		AppHost.idle();
		PCheatView slider = (PCheatView) dialog.findViewById(R.id.id_pCheating);
		AppHost.slideRight(slider);
		// The completed slide must start SharePageActivity for a result and close the dialog; both
		// are checked.
		assertTrue(AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null, 5000));
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(SharePageActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(!dialog.isShowing());
		return Robolectric.buildActivity(SharePageActivity.class, intent).setup().get();
	}

	/** Shares on QQ (the stand-in reports it done) and hands the page's result back to the detail. */
	private static void shareThroughQQ(Activity detail, int platforms) {
		Activity page = openSharePage(detail);
		List<String> names = platforms(page);
		assertEquals(platforms, names.size());
		GridView grid = (GridView) page.findViewById(R.id.select_platform_gv);
		// names is flattened over all cells, so names.indexOf gives the grid position only while
		// each cell yields exactly one text; the size check above holds the count to platforms.
		shadowOf(grid).performItemClick(names.indexOf("QQ好友"));
		// Once the share reports done, the page finishes with RESULT_OK.
		assertTrue(AppHost.waitFor(page::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		ShadowToast.reset(); // the page's own toast; the detail's comes next
		// The call count is taken before the result is delivered, so the wait looks only at later
		// calls for forwardedTaskContent.
		int before = AppHost.backend().calls().size();
		// receiveResult hands the page's result intent to the detail as an onActivityResult call
		// would.
		shadowOf(detail).receiveResult(new Intent(detail, SharePageActivity.class), Activity.RESULT_OK,
				shadowOf(page).getResultIntent());
		assertTrue(AppHost.waitFor(() -> {
			List<String> calls = AppHost.backend().calls();
			return calls.subList(before, calls.size()).contains("forwardedTaskContent");
		}, 5000));
		AppHost.idle();
	}

	/**
	 * Builds each grid cell through the adapter and gathers its texts in grid order.
	 */
	private static List<String> platforms(Activity page) {
		GridView grid = (GridView) page.findViewById(R.id.select_platform_gv);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.addAll(AppHost.texts(grid.getAdapter().getView(i, null, grid)));
		}
		return names;
	}


	/**
	 * Only dialogs still showing are dismissed; idling then runs their dismiss work.
	 */
	private static void dismissDialogs() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		AppHost.idle();
	}

	/**
	 * The list uses the image, text and click hook; the report callback does nothing.
	 */
	private static NativeAdRef ad(List<View> clicked) {
		return new NativeAdRef() {
			public String getImgUrl() {
				return AppHost.backend().baseUrl() + "img/ad.png";
			}

			public String getDesc() {
				return "京东好物";
			}

			public String getUrl() {
				return "https://ad.example/1";
			}

			public void onClicked(View view) {
				clicked.add(view);
			}

			public void doShowReport(android.content.Context context) {
			}
		};
	}

	/**
	 * The wrapped adapter holds only task and ad rows, so counts and row indexes leave out the
	 * header and footer.
	 */
	private static ListAdapter tasks(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int rows(XListView list) {
		return tasks(list).getCount();
	}

	private static List<String> rowTexts(XListView list, int row) {
		return AppHost.texts(tasks(list).getView(row, null, list));
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Selecting beyond the last adapter row moves the list to its bottom, then an upward drag from
	 * 600 to 100 asks for the next page.
	 */
	private static void pullUp(XListView list) {
		list.setSelection(tasks(list).getCount() + 1);
		AppHost.idle();
		drag(list, 600, 100);
	}

	/**
	 * Sends one down event, ten evenly spaced moves 16 ms apart, then an up at 200 ms, all at x =
	 * 50. From 100 to 600, the moves fall at 150, 200, up to 600.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
