/*
 * Backend replacement for tests (the app's own server cannot be had): the More tab - server address, update
 * check, cash centre (exchange configure lists, cash applications, history), recommended and paid articles,
 * payment orders. Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import static backend.Backend.err;
import static backend.Backend.map;

import backend.Backend.Call;
import backend.Store.Article;
import backend.Store.CashApply;
import backend.Store.Order;
import backend.Store.User;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Payment: an order stays unpaid until a test calls Backend.markPaid (the payment provider cannot be had). */
final class MoreApi {

	private final Store st;

	MoreApi(Backend b) {
		this.st = b.st;
		b.api("queryServerAddr", false, this::serverAddr);
		b.api("check", false, this::checkUpdate);
		b.api("getCashConfigureList", false, this::cashConfigure);
		b.api("cashApply", true, this::cashApply);
		b.api("getCashApplyNew", true, this::lastCashApply);
		b.api("getUserHistoryCashApply", true, this::cashHistory);
		b.api("nominateContentList", true, this::articles);
		b.api("addNominateContentUrl", true, this::nominate);
		b.api("uploadBuinessArticle", true, this::businessArticle);
		b.api("createPayOrder", true, this::payOrder);
		b.api("getChargedArticleLog", true, this::chargedLog);
		b.api("userRecharge", true, c -> Backend.err(11002, "没有已支付的充值订单"));
	}

	/** This server's own address, in the form InterUtil.queryServerAddr applies it (host, port, ssl, H5 base). */
	private Object serverAddr(Call c) {
		String host = c.header("Host") == null ? "127.0.0.1:" + c.ex.getLocalAddress().getPort() : c.header("Host");
		int colon = host.lastIndexOf(':');
		String name = colon < 0 ? host : host.substring(0, colon);
		int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
		return map("url", name, "port", port, "ssl", false, "h5addr", "http://" + name + ":" + port + "/");
	}

	/** A newer version when the client's versionCode is lower: its apk is served by this server (H5 "apk/"). */
	private Object checkUpdate(Call c) {
		JsonObject app = st.seed.getAsJsonObject("app");
		if (c.i("clientVersion", 0) >= app.get("versionCode").getAsInt())
			return null;
		return map("url", st.base + "apk/" + app.get("apkName").getAsString(), "md5", Store.md5(st.apk), "fileSize",
				st.apk.length, "version", app.get("versionCode").getAsInt(), "name", app.get("versionName").getAsString(), "msg",
				app.get("msg").getAsString(), "osMinVer", app.get("osMinVer").getAsString(), "forceUpdate",
				app.get("forceUpdate").getAsInt());
	}

	// ---------------------------------------------------------------- cash

	/** Type 1 Alipay, 2 mobile top-up, 3 and 4 mobile data (by operator): {score, money} pairs. */
	private Object cashConfigure(Call c) {
		List<Object> l = new ArrayList<>();
		for (int[] x : st.cashConfigure.getOrDefault(c.s("type"), new ArrayList<>()))
			l.add(map("score", x[0], "money", x[1]));
		return l;
	}

	private static Object result(boolean ok, String desc) {
		return map("result", ok, "desc", desc);
	}

	/**
	 * A cash application: ALIPAY (configure list 1), MOBILE (2), or 3/4 (mobile data). Score and cash must be a
	 * configured pair; one application may be pending at a time; the points are taken at once.
	 */
	private Object cashApply(Call c) {
		User u = c.user();
		String type = c.s("type"), list = "ALIPAY".equals(type) ? "1" : "MOBILE".equals(type) ? "2" : type;
		if (!st.cashConfigure.containsKey(list))
			return result(false, "不支持的兑换方式");
		int score = c.i("score", -1), cash = c.i("cash", -1);
		boolean known = false;
		for (int[] x : st.cashConfigure.get(list))
			known |= x[0] == score && x[1] == cash;
		if (!known)
			return result(false, "兑换金额不正确");
		if (c.s("accountNo").isEmpty() || ("ALIPAY".equals(type) && c.s("realName").isEmpty()))
			return result(false, "请填写完整的账号信息");
		if (!"ALIPAY".equals(type) && !c.s("accountNo").matches("1\\d{10}"))
			return result(false, "手机号码不正确");
		for (CashApply a : st.cashApplies)
			if (a.userId.equals(u.id) && !"SUCCESS".equals(a.status) && !"FAIL".equals(a.status))
				return result(false, "您有一笔兑换正在处理中");
		if (u.balance < score)
			return result(false, "余额不足");
		CashApply a = new CashApply();
		a.id = st.newId("C");
		a.userId = u.id;
		a.type = "ALIPAY".equals(type) ? "ALIPAY" : "MOBILE";
		a.status = "ALIPAY".equals(type) ? "ALIPAYAPPLY" : "MOBILECHARGE";
		a.accountNo = c.s("accountNo");
		a.realName = c.s("realName");
		a.score = score;
		a.cash = cash;
		a.reason = "";
		a.at = a.updatedAt = System.currentTimeMillis();
		st.cashApplies.add(a);
		String what = "ALIPAY".equals(type) ? "支付宝提现" + cash + "元" : "2".equals(list) ? "话费充值" + cash + "元" : "流量充值" + cash + "M";
		a.entry = st.entry(u, "EXPEND", score, what, what, null);
		return result(true, "申请已提交");
	}

	private CashApply last(User u) {
		CashApply last = null;
		for (CashApply a : st.cashApplies)
			if (a.userId.equals(u.id))
				last = a;
		return last;
	}

	private Object lastCashApply(Call c) {
		CashApply a = last(c.user());
		return a == null ? null : map("applyStatus", a.status, "cash", a.cash, "reason", a.reason);
	}

	private Object cashHistory(Call c) {
		User u = c.user();
		List<CashApply> mine = new ArrayList<>();
		for (CashApply a : st.cashApplies)
			if (a.userId.equals(u.id))
				mine.add(0, a);
		List<Object> l = new ArrayList<>();
		for (CashApply a : Backend.page(mine, c))
			l.add(map("id", a.id, "idRaw", Integer.parseInt(a.id.substring(1)), "userId", u.id, "userid", u.id, "type", a.type,
					"status", a.status, "accountNo", a.accountNo, "realName", a.realName, "score", a.score, "cash", a.cash,
					"createdAt", a.at, "updatedAt", a.updatedAt, "reason", a.reason, "archive", "false"));
		return l;
	}

	// ---------------------------------------------------------------- articles and payment

	/** NominateVo rows of a user's articles of one type (free / charge), newest first; status 1 review, 2 passed. */
	private List<Object> articleVos(User u, String type, Call page) {
		List<Article> mine = new ArrayList<>();
		for (Article a : st.articles)
			if (a.userId.equals(u.id) && a.type.equals(type))
				mine.add(0, a);
		List<Object> l = new ArrayList<>();
		for (Article a : page == null ? mine : Backend.page(mine, page))
			l.add(map("img", st.base + "img/article.png", "title", a.title == null || a.title.isEmpty() ? a.url : a.title, "date",
					String.valueOf(a.at), "money", String.valueOf(a.money), "status", a.status, "createdAt", a.at, "updatedAt",
					String.valueOf(a.at), "url", a.url));
		return l;
	}

	/** The placement record: the user's paid articles (an unpaid order records nothing). */
	private Object chargedLog(Call c) {
		List<Object> l = new ArrayList<>();
		for (Object o : articleVos(c.user(), "charge", null))
			if (!"0".equals(((java.util.Map<?, ?>) o).get("money")))
				l.add(o);
		return l;
	}

	private Object articles(Call c) {
		return articleVos(c.user(), "charge".equals(c.s("type")) ? "charge" : "free", c);
	}

	private Article addArticle(User u, Call c, String type) {
		Article a = new Article();
		a.id = st.newId("A");
		a.userId = u.id;
		a.type = type;
		a.url = c.s("url");
		a.title = c.s("title");
		a.company = c.s("company");
		a.percent = c.s("percent");
		a.status = "1";
		a.at = System.currentTimeMillis();
		st.articles.add(a);
		return a;
	}

	/** A recommended link: false when not a web address or already recommended by this user. */
	private Object nominate(Call c) {
		User u = c.user();
		if (!c.s("url").matches("(?is).*https?://.+"))
			return false;
		for (Article a : st.articles)
			if (a.userId.equals(u.id) && "free".equals(a.type) && a.url.equals(c.s("url")))
				return false;
		addArticle(u, c, "free");
		return true;
	}

	/** A paid business article: answers its id, which SurePayActivity pays for. */
	private Object businessArticle(Call c) {
		if (!c.s("url").matches("(?is).*https?://.+") || c.s("title").isEmpty() || c.s("company").isEmpty())
			return err(11002, "请填写标题、公司和链接");
		return addArticle(c.user(), c, "charge").id;
	}

	/** A payment order for one of the user's paid articles (amount in 元, a positive multiple of 100). */
	private Object payOrder(Call c) {
		User u = c.user();
		Article art = null;
		for (Article a : st.articles)
			if (a.id.equals(c.s("articleId")) && a.userId.equals(u.id) && "charge".equals(a.type))
				art = a;
		int amount = c.i("amont", 0);
		if (art == null)
			return err(404, "文章不存在");
		if (amount <= 0 || amount % 100 != 0 || c.s("name").isEmpty() || !c.s("phone").matches("1\\d{10}"))
			return err(11002, "订单信息不正确");
		Order o = new Order();
		o.id = st.newId("P");
		o.userId = u.id;
		o.articleId = art.id;
		o.name = c.s("name");
		o.phone = c.s("phone");
		o.channel = c.s("channel");
		o.amount = amount;
		o.at = System.currentTimeMillis();
		st.orders.add(o);
		return o.id;
	}
}
