/*
 * Backend replacement for tests (the app's own server cannot be had): the Home and Share tabs - header and
 * activity list, balance, daily sign-in, invite code, apprentices, income details, share tasks and forwarding,
 * rankings. Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import static backend.Backend.err;
import static backend.Backend.map;

import backend.Backend.Call;
import backend.Store.Activity;
import backend.Store.Entry;
import backend.Store.Task;
import backend.Store.User;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Points: 100 points = 1 金; sums travel as decimal strings of points, as the app's VOs read them. */
final class HomeApi {

	static final String[] PLATFORMS = { "WechatMoments", "Wechat", "SinaWeibo", "QZone", "QQ" };

	private final Backend b;
	private final Store st;

	HomeApi(Backend b) {
		this.b = b;
		this.st = b.st;
		b.api("getTitle", false, this::title);
		b.api("getThemeActivityList", false, this::activities);
		b.api("themeList", false, this::themes);
		b.api("getBalance", true, c -> map("balance", String.valueOf(c.user().balance)));
		b.api("checkOnDutyToday", true, c -> Store.today().equals(c.user().lastSignDay));
		b.api("userOnDuty", true, this::signInToday);
		b.api("invitAloneCode", true, this::invite);
		b.api("isGetFirstLoginScore", true, c -> c.user().masterId != null);
		b.api("apprenticeEarnGold", true, this::apprenticeTotals);
		b.api("getApprenticeEarnList", true, this::apprentices);
		b.api("generate", true, this::inviteShare);
		b.api("getUserScoreDetailsNew", true, this::scoreTotals);
		b.api("getOtherByUserIdTotalIncomeLog", true, c -> log(c, "TASK"));
		b.api("getTaskContentObtainViewScore", true, c -> log(c, "BROWSE"));
		b.api("userLuckyLog", true, c -> log(c, "LUCKDRAW"));
		b.api("getByUserIdTotalExpenditureLog", true, c -> log(c, "EXPEND"));
		b.api("apprenticeEarnGoldLog", true, c -> map("userRelationLogVO", log(c, "MASTER")));
		b.api("alltaskcontent", false, this::tasks);
		b.api("taskcontent", false, this::task);
		b.api("forwardTaskContent", true, this::forward);
		b.api("forwardedTaskContent", true, this::forwarded);
		b.api("userActivaEncourage", true, this::encourage);
		b.api("getTopApprenticeRank", false, c -> rank(c, false));
		b.api("getTopEarnGoldRank", false, c -> rank(c, true));
		// the ad SDK has a stand-in that shows no ads; the server's own ad calls answer none either
		b.api("getSecondsAd", true, c -> null);
		b.api("getSecondsAdNotLogin", false, c -> null);
		b.api("getRestAdInfo", false, c -> null);
	}

	// ---------------------------------------------------------------- header and list

	private Object title(Call c) {
		JsonObject t = st.seed.getAsJsonObject("title");
		return map("title", t.get("title").getAsString(), "subtitle", t.get("subtitle").getAsString());
	}

	/** Every theme activity; the app itself drops ALIVE rows and those outside their show time. */
	private Object activities(Call c) {
		List<Object> l = new ArrayList<>();
		for (Activity a : st.activities)
			l.add(map("id", a.id, "name", a.name, "description", a.description, "type", a.type, "img", a.img, "url", a.url,
					"objectId", a.objectId, "status", a.status, "shareTag", a.shareTag, "startShowTime", a.startShowTime,
					"endShowTime", a.endShowTime));
		return l;
	}

	private Object themes(Call c) {
		JsonObject t = st.seed.getAsJsonObject("title");
		List<Object> l = new ArrayList<>();
		l.add(map("id", "0", "title", t.get("title").getAsString(), "proTitle", t.get("subtitle").getAsString(), "icon",
				st.base + "img/theme.png", "mainBg", st.base + "img/theme-bg.png", "distance", 0));
		return l;
	}

	// ---------------------------------------------------------------- sign-in and invites

	/** Daily sign-in; signtrue/num (RSA signature and time) are kept, not checked. */
	private Object signInToday(Call c) {
		User u = c.user();
		st.signatures.add(new String[] { c.name, u.id, "", c.s("signtrue"), c.s("num") });
		if (Store.today().equals(u.lastSignDay))
			return err(11103, "今天已经签到过了");
		String yesterday = Store.day(System.currentTimeMillis() - Store.DAY);
		u.continueDays = yesterday.equals(u.lastSignDay) ? u.continueDays + 1 : 1;
		u.lastSignDay = Store.today();
		int[] scores = st.signScores();
		int score = scores[Math.min(u.continueDays, scores.length) - 1];
		st.book(u, "TASK", score, "签到奖励（连续" + u.continueDays + "天）", "签到", null);
		return map("continueDays", String.valueOf(u.continueDays), "score", String.valueOf(score));
	}

	/** Entering a master's invite code: once per user, not his own, no cycles. */
	private Object invite(Call c) {
		User u = c.user();
		User m = st.byCode(c.s("code"));
		if (m == null || m == u || u.masterId != null || u.id.equals(m.masterId))
			return map("code", "EROOR");
		u.masterId = m.id;
		u.masterAt = System.currentTimeMillis();
		st.entry(u, "TASK", st.rule("inviteBonus", 300), "填写邀请码奖励", "邀请码", null);
		st.entry(m, "MASTER", st.rule("masterAward", 100), "收徒奖励", "收徒", Store.shownName(u)).fromId = u.id;
		return map("code", "SUCCESS");
	}

	private int masterIncome(User m, String fromId, String onDay) {
		int n = 0;
		for (Entry e : st.ledger(m))
			if ("MASTER".equals(e.kind) && fromId.equals(e.fromId) && (onDay == null || onDay.equals(Store.day(e.at))))
				n += e.score;
		return n;
	}

	private Object apprenticeTotals(Call c) {
		User u = c.user();
		int disciples = 0, award = 0;
		for (User a : st.apprentices(u))
			disciples += st.apprentices(a).size();
		for (Entry e : st.ledger(u))
			if ("MASTER".equals(e.kind))
				award += e.score;
		return map("apprenticeNumber", String.valueOf(st.apprentices(u).size()), "discipleNumber", String.valueOf(disciples),
				"award", String.valueOf(award), "withholdingScore", "0");
	}

	private Object apprentices(Call c) {
		User u = c.user();
		String yesterday = Store.day(System.currentTimeMillis() - Store.DAY);
		List<Object> l = new ArrayList<>();
		for (User a : Backend.page(st.apprentices(u), c))
			l.add(map("imgUrl", a.picUrl, "userName", Store.shownName(a), "totalScore", String.valueOf(masterIncome(u, a.id, null)),
					"yesterdayIncome", String.valueOf(masterIncome(u, a.id, yesterday))));
		return l;
	}

	/** The invite link to share (BroadcastGenerateVO). */
	private Object inviteShare(Call c) {
		User u = c.user();
		JsonObject t = st.seed.getAsJsonObject("title");
		return map("title", t.get("title").getAsString(), "logoUrl", st.base + "img/logo.png", "url",
				st.base + "share/invite?code=" + u.code, "code", u.code);
	}

	// ---------------------------------------------------------------- income details

	private Object scoreTotals(Call c) {
		User u = c.user();
		String yesterday = Store.day(System.currentTimeMillis() - Store.DAY);
		int total = 0, yest = 0;
		for (Entry e : st.ledger(u))
			if (!"EXPEND".equals(e.kind)) {
				total += e.score;
				if (yesterday.equals(Store.day(e.at)))
					yest += e.score;
			}
		return map("totalIncome", total, "yesterdayScore", yest, "balance", u.balance);
	}

	/** One kind of the ledger as IncomeStatementVO rows, newest first. */
	private List<Object> log(Call c, String kind) {
		List<Entry> all = new ArrayList<>();
		for (Entry e : st.ledger(c.user()))
			if (kind.equals(e.kind))
				all.add(e);
		List<Object> l = new ArrayList<>();
		for (Entry e : Backend.page(all, c))
			l.add(map("type", e.kind, "score", String.valueOf(e.score), "amount", String.valueOf(e.amount), "status", e.status,
					"publishTime", e.at, "relationType", e.kind, "relationAward", String.valueOf(e.score), "relationUserName",
					e.relationUser, "scoreReason", e.reason, "title", e.title, "updateAt", e.at, "createdAt", e.at));
		return l;
	}

	// ---------------------------------------------------------------- share tasks

	Map<String, Object> taskVo(Task t) {
		return map("id", t.id, "title", t.title, "content", t.content, "img", t.img, "linkUrl", t.linkUrl, "htmContent",
				t.htmContent, "viewTitle", t.viewTitle, "forwardTitle", t.forwardTitle, "activityContent", t.activityContent,
				"endTime", t.endTime, "ruleContent", t.ruleContent, "pvRewardPoints", String.valueOf(t.pvReward),
				"forwardRewardPoints", String.valueOf(t.forwardReward), "forwardCount", String.valueOf(t.forwardCount),
				"usableScore", String.valueOf(Math.max(0, t.budget)), "companyName", t.companyName);
	}

	/** Running tasks first, then by end time. */
	private Object tasks(Call c) {
		long now = System.currentTimeMillis();
		List<Task> all = new ArrayList<>(st.tasks);
		all.sort((x, y) -> x.endTime > now != y.endTime > now ? (x.endTime > now ? -1 : 1) : Long.compare(y.endTime, x.endTime));
		List<Object> l = new ArrayList<>();
		for (Task t : Backend.page(all, c))
			l.add(taskVo(t));
		return map("alltaskcontent", l, "pageNumber", c.i("page", 0));
	}

	Task find(String id) {
		for (Task t : st.tasks)
			if (t.id.equals(id))
				return t;
		return null;
	}

	private Object task(Call c) {
		Task t = find(c.s("id"));
		return t == null ? err(404, "任务不存在") : taskVo(t);
	}

	/** The share content of a task, one entry per platform; its links carry the sharer's code. */
	private Object forward(Call c) {
		User u = c.user();
		Task t = find(c.s("id"));
		st.signatures.add(new String[] { c.name, u.id, c.s("id"), c.s("signtrue"), c.s("num") });
		if (t == null)
			return err(404, "任务不存在");
		st.forwardAsked.computeIfAbsent(u.id, k -> new HashSet<>()).add(t.id);
		List<Object> infos = new ArrayList<>();
		for (String p : PLATFORMS)
			infos.add(map("sharePlatform", p, "title", t.title, "imag", t.img, "url", shareUrl(t, u, p)));
		return map("isInvokeLink", t.invokeLink, "title", t.title, "imag", t.img, "url", shareUrl(t, u, ""), "shareTaskContentInfo", infos);
	}

	String shareUrl(Task t, User u, String platform) {
		return st.base + "share/task?id=" + t.id + "&from=" + u.code + (platform.isEmpty() ? "" : "&plat=" + platform);
	}

	/** A completed share: pays the task's forward reward once per user and task, while the task runs and has budget. */
	private Object forwarded(Call c) {
		User u = c.user();
		Task t = find(c.s("id"));
		st.signatures.add(new String[] { c.name, u.id, c.s("id"), c.s("signtrue"), c.s("num") });
		if (t == null)
			return err(404, "任务不存在");
		if (!st.forwardAsked.getOrDefault(u.id, new HashSet<>()).contains(t.id))
			return err(11002, "尚未领取转发内容");
		Set<String> paid = st.forwardPaid.computeIfAbsent(u.id, k -> new HashSet<>());
		if (paid.contains(t.id))
			return err(11103, "已转发过该任务");
		paid.add(t.id);
		t.forwardCount++;
		if (t.endTime < System.currentTimeMillis() || t.budget < t.forwardReward)
			return map("score", 0);
		t.budget -= t.forwardReward;
		st.book(u, "TASK", t.forwardReward, "转发任务：" + t.title, t.title, null).amount = 1;
		return map("score", t.forwardReward);
	}

	/** Once a day, a user who has forwarded a task today gets the activity bonus (a lucky draw win). */
	private Object encourage(Call c) {
		User u = c.user();
		boolean active = false;
		for (Entry e : st.ledger(u))
			active |= "TASK".equals(e.kind) && e.reason.startsWith("转发") && Store.today().equals(Store.day(e.at));
		if (!active || Store.today().equals(u.lastEncourageDay))
			return map("title", "", "isLucky", false);
		u.lastEncourageDay = Store.today();
		int bonus = st.rule("activeBonus", 50);
		st.entry(u, "LUCKDRAW", bonus, "活跃奖励", "活跃奖励", null);
		return map("title", "今日活跃奖励" + (bonus / 100) + "." + String.format("%02d", bonus % 100) + "金", "isLucky", true);
	}

	// ---------------------------------------------------------------- rankings

	/** Apprentices won (burse) or points earned (earn) in the week, month or all time; top 50 and the caller's row. */
	private Object rank(Call c, boolean earn) {
		long from = Store.periodStart(c.s("type"));
		List<Object[]> rows = new ArrayList<>();
		for (User u : st.users) {
			int n = 0;
			if (earn) {
				for (Entry e : st.ledger(u))
					if (!"EXPEND".equals(e.kind) && e.at >= from)
						n += e.score;
			} else {
				for (User a : st.apprentices(u))
					if (a.masterAt >= from)
						n++;
			}
			rows.add(new Object[] { u, n });
		}
		rows.sort((x, y) -> Integer.compare((Integer) y[1], (Integer) x[1]));
		List<Object> top = new ArrayList<>();
		Object mine = null;
		User me = c.optUser();
		for (int k = 0; k < rows.size(); k++) {
			User u = (User) rows.get(k)[0];
			int n = (Integer) rows.get(k)[1];
			Map<String, Object> row = map("rank", n > 0 ? String.valueOf(k + 1) : "0", "userImg", u.picUrl, "userName",
					Store.shownName(u), earn ? "score" : "num", String.valueOf(n));
			if (n > 0 && top.size() < 50)
				top.add(row);
			if (u == me)
				mine = row;
		}
		return map("rankList", top, earn ? "myScoreInfo" : "myApprenticeInfo", mine);
	}
}
