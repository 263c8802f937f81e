/*
 * Drives the More tab's upload screen end to end: recommending a free article link, submitting a
 * charged business article and paying for it, and the form checks of the editor and payment
 * screens. Each test signs in, opens the tab through MoreTab, taps into UploadActivity_ and then
 * moves between its pager pages, the EdtActivity_ editor and SurePayActivity_. The editor's result
 * is handed back by hand in send(), and the requests the app made are read back from
 * AppHost.backend() to check what was sent.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.NominateVo;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.ui.view.XListView;
import com.obtaren.cstlib.view.DeliveryRuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalrotia.app.yuris.ui.activity.more.MoreTab.follow;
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

/** More tab jobs: recommend a link, submit a paid business article and pay, the placement record. */
@RunWith(RobolectricTestRunner.class)
public class UploadPlacementJobsTest {

	@Test
	public void recommendAnArticleLink() throws Exception {
		MoreTab.signIn("13600001003", "pw123456");
		Activity more = MoreTab.open();
		UploadActivity_ upload = tap(more.findViewById(R.id.id_myGroom));
		// Lets the upload screen's delayed work and first list load run, so the tip and the
		// right-hand title are in place before they are read.
		pass(1500);
		TextView tip = (TextView) upload.findViewById(R.id.id_tip);
		assertTrue(tip.isShown());
		assertEquals("点击“按钮”前去填写信息就可以推荐哦...", tip.getText().toString());
		TextView rules = (TextView) upload.findViewById(R.id.content_top_id_right_nav);
		assertEquals("推荐规则", rules.getText().toString());
		rules.performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		// Page 0 of the pager is the recommendation page; page() finds it by the pager adapter's
		// fragment tag.
		View article = page(upload, 0).getView();
		// a new user has no recommendations yet: the list is empty, its upload button still there
		assertTrue(rows(list(article)).isEmpty());
		View uploadBtn = article.findViewById(R.id.id_UploadBtn);
		assertTrue(uploadBtn.isShown());

		// System.nanoTime() makes the link new on each run, so only the second send below meets an
		// already-known link.
		String link = "http://news.example.com/a/" + System.nanoTime();
		EdtActivity_ edt = tap(uploadBtn);
		assertEquals("upload_article", edt.getIntent().getStringExtra("action"));
		send(upload, edt, null, null, link);
		// The recommendation goes out as type "free"; the business article below goes out as
		// "charge".
		assertEquals("free", AppHost.backend().lastRequest("addNominateContentUrl").get("type"));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(List.of("恭喜您", "文章推荐成功", "请耐心等待审核", "返回"), AppHost.texts(result.getWindow().getDecorView()));
		result.findViewById(R.id.id_sure).performClick();
		pass(1000);
		List<NominateVo> mine = rows(list(article));
		// The list was empty before, so after the dialog's button and a second of clock time the
		// new link is row 0.
		assertEquals(link, mine.get(0).url);
		assertEquals("1", mine.get(0).status);
		List<String> shown = AppHost.texts(list(article));
		assertTrue(shown.contains(link));
		assertTrue(shown.contains("审核中"));

		// a row opens the link; the same link again is refused
		list(article).performItemClick(null, 2, list(article).getItemIdAtPosition(2));
		UploadDetailActivity_ detail = (UploadDetailActivity_) follow();
		assertEquals(link, detail.getIntent().getStringExtra("upload_url"));
		EdtActivity_ again = tap(uploadBtn);
		assertTrue(again.getIntent().getBooleanExtra("edit", false));
		send(upload, again, null, null, link);
		assertEquals(List.of("很遗憾", "文章推荐失败", "请检查后重新提交", "返回"),
				AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	@Test
	public void submitABusinessArticlePayAndSeeThePlacementRecord() throws Exception {
		MoreTab.signIn("13800000001", "123456");
		Activity more = MoreTab.open();
		UploadActivity_ upload = tap(more.findViewById(R.id.id_myGroom));
		// The tabs row is searched by its visible text to switch to the business page; the tip and
		// the nav title then follow the page.
		text(upload.findViewById(R.id.tabs), "商家投稿").performClick();
		pass(1000);
		assertEquals("点击“按钮”前去填写信息就可以投稿哦...", ((TextView) upload.findViewById(R.id.id_tip)).getText().toString());
		assertEquals("投稿规则", ((TextView) upload.findViewById(R.id.content_top_id_right_nav)).getText().toString());
		View submis = page(upload, 1).getView();

		// the ratio picker: C is 3:1
		DeliveryRuleView rule = (DeliveryRuleView) submis.findViewById(R.id.id_scaleRule);
		// k counts from 0, so 2 picks the third circle.
		tapPoint(rule, 2);
		assertEquals("3:1", ((TextView) submis.findViewById(R.id.id_scale)).getText().toString());

		String title = "春季新品发布" + System.nanoTime();
		EdtActivity_ edt = tap(submis.findViewById(R.id.id_submissBtn));
		assertEquals("upload_submis", edt.getIntent().getStringExtra("action"));
		send(upload, edt, title, "达洛科技", "https://shop.example.com/spring");
		// The request carries the ratio picked above as "percent", along with the typed title and
		// company.
		Map<String, String> sent = AppHost.backend().lastRequest("uploadBuinessArticle");
		assertEquals("charge", sent.get("type"));
		assertEquals("3:1", sent.get("percent"));
		assertEquals(title, sent.get("title"));
		assertEquals("达洛科技", sent.get("company"));
		Dialog submitted = ShadowDialog.getLatestDialog();
		assertEquals(List.of("恭喜您", "稿子提交成功", "确定后去支付投放金额", "确定"),
				AppHost.texts(submitted.getWindow().getDecorView()));
		submitted.findViewById(R.id.id_sure).performClick();
		SurePayActivity_ pay = (SurePayActivity_) follow();
		Intent payIntent = pay.getIntent();
		assertEquals(title, payIntent.getStringExtra("title_str"));
		assertEquals("达洛科技", payIntent.getStringExtra("company_str"));
		assertEquals("https://shop.example.com/spring", payIntent.getStringExtra("link_url"));
		assertEquals("3:1", payIntent.getStringExtra("percent"));
		// The pay screen receives the fields typed in the editor plus an order id, which the
		// createPayOrder request must later send as articleId.
		String articleId = payIntent.getStringExtra("order_id");
		assertNotNull(articleId);
		List<NominateVo> submitted2 = rows(list(submis));
		assertTrue(titles(submitted2).contains(title));

		// pay 200: the billing stand-in answers unpaid, so the payment fails and nothing is placed
		((EditText) pay.findViewById(R.id.id_name)).setText("王老板");
		((EditText) pay.findViewById(R.id.id_tel)).setText("13812345678");
		// id_item2 is the preset that the order request then reports as amont "200".
		pay.findViewById(R.id.id_item2).performClick();
		pay.findViewById(R.id.id_sureBtn).performClick();
		assertTrue(AppHost.waitFor(() -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Map<String, String> order = AppHost.backend().lastRequest("createPayOrder");
		assertEquals(articleId, order.get("articleId"));
		assertEquals("200", order.get("amont"));
		assertEquals("zfb", order.get("channel"));
		assertEquals("王老板", order.get("name"));
		// The pay screen's right nav starts the placement record, built here from the intent it
		// queued.
		pay.findViewById(R.id.content_top_id_right_nav).performClick();
		ToufRecordActivity_ record = (ToufRecordActivity_) follow();
		pass(1000);
		assertFalse(titles(records(record)).contains(title));

		// paid (the provider's answer and its notice to the server): the success dialog leads to the record
		PayTask.setResultStatus("9000");
		try {
			pay.findViewById(R.id.id_sureBtn).performClick();
			// The wait leaves out the earlier submit dialog, since getLatestDialog can still
			// answer it until a new dialog is shown.
			assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof YurisDialog
					&& ShadowDialog.getLatestDialog() != submitted && ShadowDialog.getLatestDialog().isShowing(), 5000));
		} finally {
			PayTask.setResultStatus(null);
		}
		// markPaid must answer true, so the order the app just created is the one the backend
		// marks as paid before the record is read.
		assertTrue(AppHost.backend().markPaid(AppHost.backend().lastPayOrder()));
		Dialog paid = ShadowDialog.getLatestDialog();
		assertEquals("支付成功", ((TextView) paid.findViewById(R.id.id_title)).getText().toString());
		paid.findViewById(R.id.id_sure).performClick();
		ToufRecordActivity_ placed = (ToufRecordActivity_) follow();
		pass(1000);
		// Following the success dialog finishes both the pay screen and the upload screen, leaving
		// the record on top.
		assertTrue(pay.isFinishing());
		assertTrue(upload.isFinishing());
		List<NominateVo> placements = records(placed);
		// indexOf gives -1 if the title is missing, and get(-1) then fails the test with an index
		// error.
		NominateVo mine = placements.get(titles(placements).indexOf(title));
		assertEquals("200", mine.money);
		assertTrue(AppHost.texts(list(placed.getWindow().getDecorView())).contains(title));

		// the More tab's row opens the same record
		ToufRecordActivity_ fromMore = tap(more.findViewById(R.id.id_toufRecord));
		pass(1000);
		assertTrue(titles(records(fromMore)).contains(title));
	}

	@Test
	public void editorAndPaymentChecksShowTheirMessages() throws Exception {
		MoreTab.signIn("13800000001", "123456");
		Activity more = MoreTab.open();
		UploadActivity_ upload = tap(more.findViewById(R.id.id_myGroom));
		pass(500);
		// Counting the backend calls now lets the last assertion look only at the calls made
		// during these checks.
		int calls = AppHost.backend().calls().size();

		EdtActivity_ link = tap(page(upload, 0).getView().findViewById(R.id.id_UploadBtn));
		assertEquals("请输入文章链接...", check(link, null, null, ""));
		assertEquals("无效链接...", check(link, null, null, "www.example.com/abc"));
		assertEquals("无效链接...", check(link, null, null, "http://ab"));
		// No check passed, so the editor stays open.
		assertFalse(link.isFinishing());

		// The business editor is built straight from an intent with action upload_submis instead
		// of through the page button.
		EdtActivity_ sub = Robolectric.buildActivity(EdtActivity_.class,
				EdtActivity_.intent(upload).extra("action", "upload_submis").get()).setup().get();
		// The checks run in field order: each case fills one more field so that the next message
		// shows.
		assertEquals("请输入标题...", check(sub, "", "", ""));
		assertEquals("请输入公司名称...", check(sub, "标题", "", ""));
		assertEquals("请输入稿子链接", check(sub, "标题", "公司", ""));
		assertEquals("无效链接", check(sub, "标题", "公司", "ftp://example.com/x"));
		assertFalse(sub.isFinishing());

		// Order id and percent are given by hand; every case below is refused before any order
		// request is sent.
		SurePayActivity_ pay = Robolectric.buildActivity(SurePayActivity_.class,
				SurePayActivity_.intent(upload).extra("order_id", "A1").extra("percent", "2:1").get()).setup().get();
		assertEquals("金主姓名不能为空...", payCheck(pay, "", "", null));
		assertEquals("联系方式不能为空...", payCheck(pay, "王老板", "", null));
		assertEquals("亲，联系方式输入有误...", payCheck(pay, "王老板", "12345", null));
		assertEquals("请输入充值金额...", payCheck(pay, "王老板", "13812345678", ""));
		assertEquals("请输入有效金额...", payCheck(pay, "王老板", "13812345678", "0"));
		// 150 is not a multiple of 100; 30000000000 is, but it is larger than an int holds, and
		// the form answers it with the same message.
		assertEquals("其他金额必须是100的倍数...", payCheck(pay, "王老板", "13812345678", "150"));
		assertEquals("其他金额必须是100的倍数...", payCheck(pay, "王老板", "13812345678", "30000000000"));
		AppHost.idle();
		assertFalse(AppHost.backend().calls().subList(calls, AppHost.backend().calls().size()).contains("createPayOrder"));
	}

	// ---------------------------------------------------------------- helpers

	private static Fragment page(UploadActivity_ upload, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
		// the fragment is found without reaching the adapter.
		Fragment f = upload.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		assertNotNull(f);
		return f;
	}

	/** Fills the editor, confirms, and hands its result back to the upload screen. */
	private static void send(UploadActivity_ upload, EdtActivity_ edt, String title, String company, String link) {
		// check() answering null means no toast was shown, so every field passed.
		assertEquals(null, check(edt, title, company, link));
		assertTrue(edt.isFinishing());
		// The two activities were built separately, so Robolectric does not deliver the editor's
		// result; it is passed to the upload screen by hand with the editor's result code and
		// intent.
		shadowOf(upload).receiveResult(edt.getIntent(), shadowOf(edt).getResultCode(), shadowOf(edt).getResultIntent());
		// Gives the upload screen's request up to 5000 ms to answer and show its result dialog.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof YurisDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
	}

	/** Fills the editor's fields (null leaves one as it is) and confirms; answers the toast it shows, or null. */
	private static String check(EdtActivity_ edt, String title, String company, String link) {
		// Resetting first keeps an older toast from being taken as this confirm's answer.
		ShadowToast.reset();
		set(edt, R.id.id_edt1, title);
		set(edt, R.id.id_edt2, company);
		set(edt, R.id.id_edt3, link);
		edt.findViewById(R.id.id_sure).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills the payment form; amount null keeps the first preset, else it is typed as the other amount. */
	private static String payCheck(SurePayActivity_ pay, String name, String tel, String amount) {
		ShadowToast.reset();
		set(pay, R.id.id_name, name);
		set(pay, R.id.id_tel, tel);
		if (amount != null) {
			// The other-amount field is touched with a down and an up event at (5,5) rather than
			// clicked, so touch listeners on it run before the amount is typed.
			View other = pay.findViewById(R.id.id_item6);
			long t = SystemClock.uptimeMillis();
			other.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			other.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
			set(pay, R.id.id_item6, amount);
		}
		pay.findViewById(R.id.id_sureBtn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void set(Activity a, int id, String text) {
		if (text != null)
			((EditText) a.findViewById(id)).setText(text);
	}

	/** Draws the ratio picker (its circles are placed when drawn) and taps circle k (A..E). */
	private static void tapPoint(DeliveryRuleView rule, int k) {
		// The bitmap is at least 1080 wide and 200 high, so a view that has not been laid out yet
		// still has room to place its circles.
		rule.draw(new Canvas(Bitmap.createBitmap(Math.max(rule.getWidth(), 1080), 200, Bitmap.Config.ARGB_8888)));
		// The circles are read from the private "points" field by reflection; index k follows that
		// list's order.
		List<DeliveryRuleView.SelPoint> points = ReflectionHelpers.getField(rule, "points");
		DeliveryRuleView.SelPoint p = points.get(k);
		long t = SystemClock.uptimeMillis();
		rule.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.cX, p.cY, 0));
		// The up event comes 50 ms after the down, both at the circle's centre (cX, cY), which
		// makes a tap.
		rule.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.cX, p.cY, 0));
	}

	/** The placement record's rows. */
	private static List<NominateVo> records(ToufRecordActivity_ record) {
		return rows((XListView) record.findViewById(R.id.public_xlistview));
	}

	private static List<String> titles(List<NominateVo> rows) {
		List<String> out = new ArrayList<>();
		for (NominateVo n : rows)
			out.add(n.title);
		return out;
	}
}
