/*
 * Backend replacement for tests (the app's own server cannot be had): the H5 pages the app opens in its web view
 * (findUserScore, _resources/rule.html, open_login/index, user/eula, share pages, picture details), images, the
 * update apk and uploaded files. Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import static backend.Backend.esc;
import static backend.Backend.html;
import static backend.Backend.raw;

import backend.Backend.Call;
import backend.Backend.Reply;
import backend.Store.Draw;
import backend.Store.Entry;
import backend.Store.Task;
import backend.Store.User;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Pages are plain HTML computed from the state; the signed-in user is found by the web view's cookies. */
final class H5 {

	private final Backend b;
	private final Store st;

	H5(Backend b) {
		this.b = b;
		this.st = b.st;
		b.api("findUserScore", false, this::userScore);
		b.api("_resources/rule.html", false, this::rules);
		b.api("open_login/index", false, c -> html("登录", "<p>登录已失效，请重新登录。</p>"));
		b.api("user/eula", false, c -> html("用户协议", "<h3>用户协议</h3><p>" + esc(st.seed.get("eula").getAsString()) + "</p>"));
		b.api("findProduct", false, c -> html("商品兑换", "<p>商品 " + esc(c.s("productId")) + " / " + esc(c.s("skuId")) + "</p>"));
		b.api("share/task", false, this::sharedTask);
		b.api("share/invite", false, this::sharedInvite);
		b.api("share/draw", false, this::sharedDraw);
		b.api("draw/picture", false, this::pictures);
		b.dir("img/", c -> raw(200, "image/png", png(8, 8, color(c.name))));
		b.dir("apk/", this::apk);
		b.dir("upload/", c -> {
			byte[] f = st.uploads.get(c.name.substring("upload/".length()));
			return f == null ? raw(404, "text/plain", "not found".getBytes()) : raw(200, "image/jpeg", f);
		});
	}

	/** The user's points and latest income; without a session the page sends the app to open_login/index. */
	private Object userScore(Call c) {
		User u = c.optUser();
		if (u == null) {
			String login = st.base + "open_login/index";
			return html("我的收益", "<p>请先<a id=\"login\" href=\"" + login + "\">登录</a></p><script>location.href='" + login
					+ "';</script>");
		}
		StringBuilder sb = new StringBuilder("<h3>" + esc(Store.shownName(u)) + "</h3><p id=\"balance\">余额："
				+ (u.balance / 100) + "." + String.format("%02d", u.balance % 100) + "金</p><ul>");
		for (Entry e : st.ledger(u))
			sb.append("<li>").append(esc(Store.day(e.at))).append(' ').append(esc(e.reason)).append(' ')
					.append("EXPEND".equals(e.kind) ? "-" : "+").append(e.score).append("</li>");
		return html("我的收益", sb.append("</ul>").toString());
	}

	private Object rules(Call c) {
		int[] s = st.signScores();
		StringBuilder sb = new StringBuilder("<h3>活动规则</h3><ol><li>每日签到可得金币，连续签到奖励递增：");
		for (int k = 0; k < s.length; k++)
			sb.append(k == 0 ? "" : "、").append(s[k]);
		sb.append("（100金币=1金）。</li><li>转发任务文章可得转发奖励，好友浏览可得浏览奖励，每篇任务只奖励一次转发。</li>")
				.append("<li>填写好友邀请码可得").append(st.rule("inviteBonus", 300)).append("金币，邀请人得")
				.append(st.rule("masterAward", 100)).append("金币，并长期获得徒弟收益的").append(st.rule("masterSharePercent", 10))
				.append("%。</li><li>金币可兑换支付宝提现、话费和流量，同一时间只能有一笔兑换在处理中。</li></ol>");
		return html("活动规则", sb.toString());
	}

	/** A shared task page; the first visit of each browser pays the sharer the task's view reward. */
	private Object sharedTask(Call c) {
		Task t = null;
		for (Task x : st.tasks)
			if (x.id.equals(c.s("id")))
				t = x;
		if (t == null)
			return raw(404, "text/plain", "not found".getBytes());
		User sharer = st.byCode(c.s("from"));
		String seen = "seen_" + t.id;
		Reply r = html(t.title, "<h3>" + esc(t.title) + "</h3>" + t.htmContent);
		if (sharer != null && !c.cookies.containsKey(seen) && t.budget >= t.pvReward && t.pvReward > 0
				&& t.endTime > System.currentTimeMillis()) {
			t.budget -= t.pvReward;
			st.book(sharer, "BROWSE", t.pvReward, "好友浏览：" + t.title, t.title, null);
			c.setCookies.add(seen + "=1; Path=/");
		}
		return r;
	}

	private Object sharedInvite(Call c) {
		User u = st.byCode(c.s("code"));
		if (u == null)
			return raw(404, "text/plain", "not found".getBytes());
		return html("邀请", "<p>" + esc(Store.maskPhone(Store.shownName(u))) + " 邀请您加入，注册后填写邀请码 <b id=\"code\">" + u.code
				+ "</b> 可得" + st.rule("inviteBonus", 300) + "金币。</p>");
	}

	private Object sharedDraw(Call c) {
		Draw d = st.draw(c.s("activityId"));
		if (d == null)
			return raw(404, "text/plain", "not found".getBytes());
		return html(d.name, "<h3>" + esc(d.name) + "</h3><img src=\"" + esc(d.imgUrl) + "\"><p>总需" + d.totalCounts + "人次，已参与"
				+ d.participation() + "人次</p>");
	}

	private Object pictures(Call c) {
		Draw d = st.draw(c.s("activityId"));
		if (d == null)
			return raw(404, "text/plain", "not found".getBytes());
		return html(d.name + " 图文详情", "<h3>" + esc(d.name) + "</h3><img src=\"" + esc(d.imgUrl) + "\"><p>" + esc(d.rule) + "</p>");
	}

	/** The update apk, with Range support (DownloadTask resumes with "Range: bytes=n-"). */
	private Object apk(Call c) {
		if (!c.name.equals("apk/" + st.seed.getAsJsonObject("app").get("apkName").getAsString()))
			return raw(404, "text/plain", "not found".getBytes());
		String range = c.header("Range");
		if (range != null && range.matches("bytes=\\d+-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from >= st.apk.length)
				return raw(416, "text/plain", new byte[0]);
			Reply r = raw(206, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(st.apk, from, st.apk.length));
			r.headers.put("Content-Range", "bytes " + from + "-" + (st.apk.length - 1) + "/" + st.apk.length);
			return r;
		}
		return raw(200, "application/vnd.android.package-archive", st.apk);
	}

	// ---------------------------------------------------------------- images

	private static int[] color(String name) {
		int[] px = new int[64];
		java.util.Arrays.fill(px, 0x404040 | (name.hashCode() & 0xBFBFBF));
		return px;
	}

	private static final int[] DIGITS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };

	/** The image code: four digits in a 3x5 font, scaled by 4, with noise dots, on 80x30. */
	static byte[] codeImage(String code, Random rnd) {
		int w = 80, h = 30;
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xF0F0E0);
		for (int k = 0; k < 120; k++)
			px[rnd.nextInt(px.length)] = rnd.nextInt(0xFFFFFF);
		for (int d = 0; d < code.length(); d++) {
			int glyph = DIGITS[code.charAt(d) - '0'], ink = 0x203080 + d * 0x301000;
			for (int row = 0; row < 5; row++)
				for (int col = 0; col < 3; col++)
					if ((glyph >> (14 - row * 3 - col) & 1) != 0)
						for (int y = 0; y < 4; y++)
							for (int x = 0; x < 4; x++)
								px[(5 + row * 4 + y) * w + 8 + d * 18 + col * 4 + x] = ink;
		}
		return png(w, h, px);
	}

	/** A plain 8-bit RGB PNG. */
	static byte[] png(int w, int h, int[] rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int c = rgb[y * w + x];
						z.write(c >> 16 & 255);
						z.write(c >> 8 & 255);
						z.write(c & 255);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes());
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
