/*
 * Robolectric tests for the feedback, message and ranking screens reached from the More tab, run
 * against the backend replacement that AppHost exposes. Each test signs in through MoreTab, opens
 * the More tab, taps an entry to get the screen and calls pass before reading views. It then
 * checks what the views show, the rows held by list adapters, and the requests the backend
 * recorded through lastRequest and calls. Pager pages are found by the tag a FragmentPagerAdapter
 * gives its fragments, which is also how the restart checks reach fragments the FragmentManager
 * rebuilt. Preferences and backend records carry over between steps, so counts are taken before an
 * action and compared after it.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.FaqVO;
import com.dalrotia.app.yuris.domain.vo.FeedbVO;
import com.dalrotia.app.yuris.domain.vo.MsgVO;
import com.dalrotia.app.yuris.domain.vo.RankBurseUserV0;
import com.dalrotia.app.yuris.domain.vo.RankEarnUserV0;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.list;
import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.pass;
import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.rows;
import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.tap;
import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More tab jobs: feedback, messages, ranking, from the launcher's More tab against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMsgRankJobsTest {

	@Test
	public void feedbackGuideThreadSendAndFaq() throws Exception {
		MoreTab.signIn("13800000001", "123456");
		Activity more = MoreTab.open();
		FeedbackNewActivity_ fb = tap(more.findViewById(R.id.id_feedb));

		// first use: the guide plays, and the thread loads once it has
		View guide = fb.findViewById(R.id.id_toastView);
		// The guide must be showing shortly after opening; the thread is read only after the
		// longer pass, by which time it has loaded.
		pass(300);
		assertEquals(View.VISIBLE, guide.getVisibility());
		pass(2500);
		ListView thread = (ListView) fb.findViewById(R.id.id_feedbLv);
		// The adapter's items are FeedbVO rows; the first carries the greeting as its answer, and
		// the earlier question must be among the rows' contents.
		List<FeedbVO> rows = adapterRows(thread);
		assertEquals("您好，欢迎反馈问题，客服会尽快回复您。", rows.get(0).answer);
		assertTrue(contents(rows).contains("怎么提现？"));
		TextView keep = (TextView) fb.findViewById(R.id.id_toastKTxt);
		// Tapping keep flips its label and stores false for getFeedbIsToast, the same preference
		// the second test sets to skip the guide.
		keep.performClick();
		assertEquals("继续提示", keep.getText().toString());
		assertFalse(YurisApplication.getInstance().getPreferences().getFeedbIsToast());
		// The close button hides the guide; visibility is read only after pass(600).
		fb.findViewById(R.id.id_toastDel).performClick();
		pass(600);
		assertEquals(View.GONE, guide.getVisibility());

		// send: name and contact come from the user; the thread reloads with it
		EditText content = (EditText) fb.findViewById(R.id.id_contentEdt);
		// Eight characters repeated 30 times make a 240-character message, long enough to force
		// wrapping in the row checked below.
		String ask = "提现多久能到账？".repeat(30);
		content.setText(ask);
		fb.findViewById(R.id.id_commitBtn).performClick();
		// The success toast comes once the save has been answered; idle then lets the thread
		// reload before its rows are read.
		assertTrue(AppHost.waitFor(() -> "发送成功...".equals(ShadowToast.getTextOfLatestToast()), 5000));
		AppHost.idle();
		Map<String, String> saved = AppHost.backend().lastRequest("save");
		assertEquals("小明", saved.get("name"));
		assertEquals("13800000001", saved.get("contact"));
		// A successful send empties the input, and the newest row, last in the adapter, holds the
		// sent text.
		assertEquals("", content.getText().toString());
		List<String> after = contents(adapterRows(thread));
		assertEquals(ask, after.get(after.size() - 1));
		// a long message wraps inside the row, beside the user's picture
		View row = thread.getAdapter().getView(thread.getAdapter().getCount() - 1, null, thread);
		// The row is measured at exactly the screen width with unbounded height and laid out at
		// its measured size, so its positions are those a screen-wide list would give.
		row.measure(View.MeasureSpec.makeMeasureSpec(fb.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		View userRow = row.findViewById(R.id.id_userView), mine = row.findViewById(R.id.id_userDesc);
		// The message's left edge, in row coordinates, must not start left of the two paddings,
		// and the user part must end inside the row's right padding; a row pushed wider than the
		// screen fails the second check.
		assertTrue(userRow.getLeft() + mine.getLeft() >= row.getPaddingLeft() + userRow.getPaddingLeft());
		assertTrue(userRow.getRight() <= row.getWidth() - row.getPaddingRight());

		// the FAQ drop-down under "常见问题"
		TextView faqNav = (TextView) fb.findViewById(R.id.content_top_id_right_nav);
		assertEquals("常见问题", faqNav.getText().toString());
		// The popup is the latest one Robolectric recorded for the application; its list must hold
		// nine FaqVO entries, the first titled as below.
		faqNav.performClick();
		PopupWindow faq = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(faq.isShowing());
		List<FaqVO> entries = rows(list(faq.getContentView()));
		assertEquals(9, entries.size());
		assertEquals("1)、为什么有些文章看不到？", entries.get(0).title);
	}

	@Test
	public void feedbackBlankIsIgnoredAndTheGuideShowsOnlyUntilTurnedOff() throws Exception {
		MoreTab.signIn("13800000001", "123456");
		// Set before the screen opens, so the guide stays hidden on this visit.
		YurisApplication.getInstance().getPreferences().setFeedbIsToast(false);
		Activity more = MoreTab.open();
		FeedbackNewActivity_ fb = tap(more.findViewById(R.id.id_feedb));
		pass(300);
		assertEquals(View.GONE, fb.findViewById(R.id.id_toastView).getVisibility());
		assertFalse(adapterRows((ListView) fb.findViewById(R.id.id_feedbLv)).isEmpty());

		// Counts are taken just before the blank send so the calls and toasts of the opening load
		// do not count.
		int saves = count("save"), toasts = ShadowToast.shownToastCount();
		((EditText) fb.findViewById(R.id.id_contentEdt)).setText("   ");
		fb.findViewById(R.id.id_commitBtn).performClick();
		AppHost.idle();
		// Three spaces must neither reach the save endpoint nor show a toast.
		assertEquals(saves, count("save"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void messagesTabsUnreadCountListsAndMarkRead() throws Exception {
		MoreTab.signIn("13600001001", "pw123456");
		Activity more = MoreTab.open();
		MsgActivity msg = tap(more.findViewById(R.id.id_msgBtn));
		pass(1000);
		View tabs = msg.findViewById(R.id.tabs);
		List<String> titles = AppHost.texts(tabs);
		assertEquals("活动消息", titles.get(0));
		// The official tab's title carries its unread count in brackets, 2 for this account, and
		// must lose it once the tab has been opened.
		assertEquals("官方消息 (2)", titles.get(1));

		// the activity messages, 10 a page; a page past the end says so
		List<MsgVO> activity = rows(list(page(msg, 0).getView()));
		assertEquals(List.of("春季转发活动"), titles(activity));
		assertFalse(types(activity).contains("SYSTEM"));
		((MsgFragment) page(msg, 0)).onLoadMore();
		// Loading more after the single row answers with the last-page toast; the request asks for
		// page 1 with a size of 10.
		assertTrue(AppHost.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Map<String, String> more2 = AppHost.backend().lastRequest("messageAllList");
		assertEquals("1", more2.get("page"));
		assertEquals("10", more2.get("size"));

		// the official messages: the count is their unread ones, and opening the tab marks them read
		text(tabs, titles.get(1)).performClick();
		pass(1000);
		List<MsgVO> official = rows(list(page(msg, 1).getView()));
		assertEquals(List.of("兑换说明", "欢迎使用"), titles(official));
		// Opening the tab sends messageUpdateStatus with type SYSTEM, which is why the count is
		// gone when the screen is opened again.
		assertEquals("SYSTEM", AppHost.backend().lastRequest("messageUpdateStatus").get("type"));
		MsgActivity again = tap(more.findViewById(R.id.id_msgBtn));
		pass(1000);
		assertEquals(List.of("活动消息", "官方消息"), AppHost.texts(again.findViewById(R.id.tabs)));

		// after a restart the tabs come back through the FragmentManager, each with its own kind
		ActivityController<MsgActivity> restored = Robolectric.buildActivity(MsgActivity.class).setup().recreate();
		pass(1000);
		// recreate rebuilds the activity from its saved state; the first page found under the
		// pager tag must still list activity messages, so a restored fragment keeps its kind.
		assertEquals(List.of("春季转发活动"), titles(rows(list(page(restored.get(), 0).getView()))));
	}

	@Test
	public void rankingBoardsByPeriodWithTheUsersOwnRow() throws Exception {
		MoreTab.signIn("13600001002", "pw123456");
		// the user earns today (daily sign-in; a second one the same day answers 11103)
		YurisApplication app = YurisApplication.getInstance();
		// The sign-in request runs before the ranking screen opens, so the user already has a
		// score when the boards load; idle waits for it to finish.
		app.mClient.sendUserOnDuty("", "", new FaithAsynchRspHandler(app, false));
		AppHost.idle();
		Activity more = MoreTab.open();
		PaihbActivity paihb = tap(more.findViewById(R.id.id_ranklist));
		pass(1000);

		// apprentice board, all time: a seed master is on it; this new user has no apprentice, so no own row
		Fragment burse = paihb.getSupportFragmentManager().findFragmentByTag("fragment" + R.id.burse);
		// Each board is a fragment tagged "fragment" plus the id of its selector view and holds
		// its own pager of periods in its child FragmentManager; tapping 总榜 must request type all.
		text(burse.getView(), "总榜").performClick();
		pass(1000);
		assertEquals("all", AppHost.backend().lastRequest("getTopApprenticeRank").get("type"));
		// The all-time period is page 2 of the board's pager.
		View total = page(burse, 2).getView();
		List<RankBurseUserV0> apprentices = rows(list(total));
		assertTrue(names(apprentices).contains("13800000001"));
		// Names are shown masked, first three digits, four stars and the last four, as
		// CommonUtil.hidePartNum formats them, while the row objects keep the full name.
		assertTrue(AppHost.texts(list(total)).contains("138****0001"));
		// tryout_rank_top is the user's own row; it stays hidden when the user is not on the
		// board.
		assertEquals(View.GONE, total.findViewById(R.id.tryout_rank_top).getVisibility());

		// earnings board, this week: the user is on it, and his own row shows his rank and earnings
		paihb.findViewById(R.id.earn).performClick();
		// After the tap the earnings selector must be the selected one.
		pass(1000);
		assertTrue(paihb.findViewById(R.id.earn).isSelected());
		Fragment earn = paihb.getSupportFragmentManager().findFragmentByTag("fragment" + R.id.earn);
		View week = page(earn, 0).getView();
		List<RankEarnUserV0> earners = rows(list(week));
		assertEquals(View.VISIBLE, week.findViewById(R.id.tryout_rank_top).getVisibility());
		// The own row shows a 1-based rank, so rank 1 is adapter row 0; the row at rank minus one
		// must be this user, and its score through scoreTOMoney with a plus sign and 元 must equal
		// the shown credit.
		int rank = Integer.parseInt(shown(week, R.id.tryout_rank_mine_count));
		RankEarnUserV0 me = earners.get(rank - 1);
		assertEquals("13600001002", me.getUserName());
		assertEquals("+" + StringUtil.scoreTOMoney(me.getScore()) + "元", shown(week, R.id.tryout_rank_credit));
		assertTrue(AppHost.texts(list(week)).contains("136****1002"));

		// after a restart the earnings board's periods come back through the FragmentManager, still earnings
		ActivityController<PaihbActivity> again = Robolectric.buildActivity(PaihbActivity.class).setup();
		// The earnings board is chosen before recreate so the selection is saved; the restored
		// board's first page must then hold earnings rows, not apprentice rows.
		again.get().findViewById(R.id.earn).performClick();
		again.recreate();
		pass(1000);
		Fragment restored = again.get().getSupportFragmentManager().findFragmentByTag("fragment" + R.id.earn);
		assertTrue(rows(list(page(restored, 0).getView())).get(0) instanceof RankEarnUserV0);
	}

	// ---------------------------------------------------------------- helpers

	/** The pager's fragment at a position (a FragmentPagerAdapter's tag). */
	private static Fragment page(FragmentActivity host, int position) {
		return find(host.getSupportFragmentManager(), position);
	}

	private static Fragment page(Fragment host, int position) {
		return find(host.getChildFragmentManager(), position);
	}

	/**
	 * FragmentPagerAdapter tags each page android:switcher: plus the pager id and the item id,
	 * here the position; a page never created fails at assertNotNull instead of as a null view
	 * later.
	 */
	private static Fragment find(FragmentManager fm, int position) {
		Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		assertNotNull(f);
		return f;
	}

	private static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The cast is unchecked, so a wrong T shows only as a ClassCastException where an element is
	 * used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> adapterRows(ListView lv) {
		List<T> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add((T) lv.getAdapter().getItem(i));
		return out;
	}

	/**
	 * Rows whose content is null are skipped, so the list holds only rows that carry message text.
	 */
	private static List<String> contents(List<FeedbVO> rows) {
		List<String> out = new ArrayList<>();
		for (FeedbVO f : rows)
			if (f.content != null)
				out.add(f.content);
		return out;
	}

	private static List<String> titles(List<MsgVO> rows) {
		List<String> out = new ArrayList<>();
		for (MsgVO m : rows)
			out.add(m.title);
		return out;
	}

	private static List<String> types(List<MsgVO> rows) {
		List<String> out = new ArrayList<>();
		for (MsgVO m : rows)
			out.add(m.type);
		return out;
	}

	private static List<String> names(List<RankBurseUserV0> rows) {
		List<String> out = new ArrayList<>();
		for (RankBurseUserV0 r : rows)
			out.add(r.getUserName());
		return out;
	}

	/**
	 * Tallies the recorded backend calls equal to this endpoint name; tests compare the tally
	 * before and after an action.
	 */
	private static int count(String endpoint) {
		int n = 0;
		for (String c : AppHost.backend().calls())
			n += endpoint.equals(c) ? 1 : 0;
		return n;
	}
}
