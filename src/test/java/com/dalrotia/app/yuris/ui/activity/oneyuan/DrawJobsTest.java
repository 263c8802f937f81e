package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.resp.LoginResp;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-yuan draws (D1-D8), driven from the launcher through the Home row, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DrawJobsTest {

	private static final String USER2 = "13900000002";

	/** D1-D3: browse the draws, open one, pick a count, pay in gold, see the result page and go back to a fresh list. */
	@Test
	public void browseOpenJoinAndContinue() throws Exception {
		ActivityController<Activity> list = openDrawsFromHome(USER2, "abc12345");
		Activity draws = list.get();
		assertTrue(texts(draws).contains("一元夺宝"));
		ViewFlipper notices = (ViewFlipper) draws.findViewById(R.id.flipper);
		assertTrue(notices.getChildCount() > 0);
		assertEquals("新一期一元夺宝已上线，快来参与", ((TextView) notices.getChildAt(notices.getChildCount() - 1)).getText().toString());
		ListView rows = (ListView) draws.findViewById(R.id.public_xlistview);
		assertTrue(rowTexts(rows).toString(), rowTexts(rows).toString().contains("智能手环"));
		assertFalse("an ended draw is not listed", rowTexts(rows).toString().contains("保温杯"));
		int before = AppHost.backend().points(USER2);
		int joined = supporters(rows, "智能手环");

		clickRow(rows, t -> t.contains("智能手环"));
		Activity detail = next(IndianaDetailActivity_.class).get();
		assertTrue(AppHost.waitFor(() -> texts(detail).contains("您暂时没有免费夺宝的机会"), 5000));
		assertTrue(texts(detail).containsAll(List.of("智能手环", "进行中", "20", "立即夺宝")));
		ListView records = (ListView) detail.findViewById(R.id.id_recodeLv);
		assertTrue(AppHost.waitFor(() -> rowTexts(records).toString().contains("139****0002"), 5000));

		click(detail.findViewById(R.id.id_ljdbBtn));
		Activity sure = next(SureIndianaActivity_.class).get();
		assertTrue(texts(sure).containsAll(List.of("智能手环", "共参与1人次", "还需1金")));
		click(sure, "+");
		assertTrue(texts(sure).containsAll(List.of("共参与2人次", "还需2金")));
		click(sure, "确认参与");
		Activity pay = next(IndianaPayActivity.class).get();
		assertEquals(before - 200, (int) AppHost.backend().points(USER2));
		assertEquals("2", AppHost.backend().lastRequest("captureTreasure").get("counts"));
		assertEquals("0", AppHost.backend().lastRequest("captureTreasure").get("freeCounts"));
		assertTrue(texts(pay).containsAll(List.of("支付成功", "智能手环")));

		click(pay, "继续夺宝");
		assertTrue(detail.isFinishing() && sure.isFinishing() && pay.isFinishing());
		list.pause().resume();
		assertTrue(AppHost.waitFor(() -> !YurisApplication.getInstance().isRefIndianaList, 5000));
		assertEquals(joined + 2, supporters(rows, "智能手环"));
	}

	// ------------------------------------------------------------------ helpers

	/** The "N人已参与" count a draw's row shows. */
	private static int supporters(ListView rows, String name) {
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
		signIn(phone, pwd);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("ScoreTab");
		AppHost.idle();
		Activity home = ((ActivityGroup) main).getLocalActivityManager().getActivity("ScoreTab");
		ListView rows = (ListView) home.findViewById(R.id.public_list);
		assertTrue(AppHost.waitFor(() -> rowTexts(rows).toString().contains("一元夺宝"), 5000));
		clickRow(rows, t -> t.contains("一元夺宝"));
		ActivityController<Activity> list = next(IndianaActivity_.class);
		ListView draws = (ListView) list.get().findViewById(R.id.public_xlistview);
		assertTrue(AppHost.waitFor(() -> rowTexts(draws).size() > 0, 5000));
		return list;
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> next(Class<? extends Activity> expected) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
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
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			out.add(AppHost.texts(a.getView(i, null, list)));
		return out;
	}

	private static void clickRow(ListView list, Predicate<List<String>> which) {
		List<List<String>> rows = rowTexts(list);
		for (int i = 0; i < rows.size(); i++)
			if (which.test(rows.get(i))) {
				shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
				return;
			}
		throw new AssertionError("no such row in " + rows);
	}

	private static void click(View v) {
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the visible view showing exactly this text. */
	private static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("no view shows " + text, v);
		click(v);
	}

	private static View find(View v, String text) {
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

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** Signs a seed user in against the backend replacement (until AppHost has a shared way). */
	private static void signIn(String phone, String pwd) throws Exception {
		final YurisApplication app = YurisApplication.getInstance();
		final boolean[] done = { false };
		app.mClient.relogin(phone, md5(pwd), new AustriaAsynchResponseHandler(app.mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				LoginResp r = new JsonResponseParser().fromJson(new String(body), LoginResp.class);
				app.setUserInfo(r.getData());
				done[0] = true;
			}
		});
		assertTrue(AppHost.waitFor(() -> done[0], 5000));
	}
}
