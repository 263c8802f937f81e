/*
 * Backend replacement for tests (the app's own server cannot be had): one-yuan draws - list, notices, detail,
 * participants, free chances, joining with gold and free chances, my draws and numbers, winning formula, past
 * draws, delivery address. Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import static backend.Backend.err;
import static backend.Backend.map;

import backend.Backend.Call;
import backend.Store.Capture;
import backend.Store.Draw;
import backend.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A share costs 1 金 (100 points) or one free chance. Numbers run from 10000001; a full draw opens after its
 * openDelaySeconds (Store.settleDraws). Status: 1 running, 0 drawn.
 */
final class DrawApi {

	private final Store st;

	DrawApi(Backend b) {
		this.st = b.st;
		b.api("treasureList", false, this::list);
		b.api("getNoticeInfo", false, this::notices);
		b.api("activity/getDetailedActivityInfo", false, this::detail);
		b.api("getDetailedActivityInfo", false, this::detail);
		b.api("userList", false, this::participants);
		b.api("getMyFreeChance", true, this::freeChance);
		b.api("captureTreasure", true, this::join);
		b.api("myCaptureTreasure", true, this::mine);
		b.api("myNumbers", true, this::numbers);
		b.api("shareActivityInfo", false, this::share);
		b.api("shareMyParticipationInfo", true, this::shareMine);
		b.api("result/calculation", false, this::formula);
		b.api("activity/pastActivityList", false, this::past);
		b.api("getDefaultAddr", true, this::defaultAddress);
		b.api("saveAddr", true, this::saveAddress);
	}

	static String time(long at) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(at));
	}

	private int counts(Draw d, User u) {
		int n = 0;
		for (Capture c : d.captures)
			if (c.userId.equals(u.id))
				n += c.count;
		return n;
	}

	/** IndianaVo. */
	Map<String, Object> vo(Draw d) {
		User w = st.byId(d.winnerId);
		int part = d.participation();
		return map("id", d.id, "idRaw", Integer.parseInt(d.id.replaceAll("\\D", "0")), "imgUrl", d.imgUrl, "name", d.name,
				"rule", d.rule, "totalCounts", d.totalCounts, "participationCounts", part, "shengyCounts", d.totalCounts - part,
				"status", d.ended() ? 0 : 1, "archive", false, "createdAt", d.createdAt, "updatedAt", d.createdAt, "startTime",
				d.startTime, "openTime", d.fullAt == 0 ? 0L : d.openTime, "isFree", d.isFree, "onlyForFreeUser", d.onlyForFreeUser,
				"amount", d.amount, "productDetailsUrl", st.base + "draw/picture?activityId=" + d.id, "winnerCode",
				w == null ? null : w.code, "winnerName", w == null ? null : Store.shownName(w), "userImage", w == null ? null : w.picUrl,
				"winnerParticipationCounts", w == null ? 0 : counts(d, w), "winningNumber",
				w == null ? null : String.valueOf(d.winningNumber), "outPutTime", d.fullAt == 0 ? null : time(d.openTime));
	}

	/** Running draws (including those not started yet and those full and waiting), newest first. */
	private Object list(Call c) {
		List<Draw> running = new ArrayList<>();
		for (Draw d : st.draws)
			if (!d.ended())
				running.add(0, d);
		List<Object> l = new ArrayList<>();
		for (Draw d : Backend.page(running, c))
			l.add(vo(d));
		return l;
	}

	private Object notices(Call c) {
		List<Object> l = new ArrayList<>();
		for (String[] n : st.notices)
			l.add(map("noticeInfo", n[0], "activityId", n[1]));
		return l;
	}

	private Object detail(Call c) {
		Draw d = st.draw(c.s("activityId"));
		return d == null ? err(404, "活动不存在") : vo(d);
	}

	private Object participants(Call c) {
		Draw d = st.draw(c.s("activityId"));
		if (d == null)
			return err(404, "活动不存在");
		List<Capture> all = new ArrayList<>(d.captures);
		java.util.Collections.reverse(all);
		List<Object> l = new ArrayList<>();
		for (Capture x : Backend.page(all, c)) {
			User u = st.byId(x.userId);
			l.add(map("userName", Store.shownName(u), "userImage", u.picUrl, "participationCounts", x.count, "captureTime", time(x.at)));
		}
		return l;
	}

	private Object freeChance(Call c) {
		User u = c.user();
		return map("id", "F" + u.id, "userId", u.id, "counts", u.freeChances, "archive", false, "idRaw",
				Integer.parseInt(u.id), "createdAt", u.createdAt, "updatedAt", System.currentTimeMillis());
	}

	/** Joins a draw with counts shares paid in gold and freeCounts free chances; false when that is not possible. */
	private Object join(Call c) {
		User u = c.user();
		Draw d = st.draw(c.s("activityId"));
		int gold = c.i("counts", -1), free = c.i("freeCounts", 0);
		if (d == null || d.ended() || d.fullAt != 0 || d.startTime > System.currentTimeMillis() || gold < 0 || free < 0
				|| gold + free <= 0 || gold + free > d.totalCounts - d.participation() || free > u.freeChances
				|| (free > 0 && !d.isFree) || (gold > 0 && d.onlyForFreeUser) || u.balance < gold * 100)
			return false;
		u.freeChances -= free;
		if (gold > 0)
			st.entry(u, "EXPEND", gold * 100, "参与夺宝：" + d.name, d.name, null).amount = gold;
		if (free > 0) {
			Store.Entry e = st.entry(u, "LUCKDRAW", 0, "免费夺宝：" + d.name, d.name, null);
			e.amount = free;
			e.status = "USED";
		}
		st.capture(d, u, gold + free, System.currentTimeMillis());
		st.settleDraws();
		return true;
	}

	/** status 2 all, 1 running, 0 drawn. */
	private Object mine(Call c) {
		User u = c.user();
		int status = c.i("status", 2);
		List<Draw> mine = new ArrayList<>();
		for (Draw d : st.draws)
			if (counts(d, u) > 0 && (status == 2 || (status == 1) != d.ended()))
				mine.add(0, d);
		List<Object> l = new ArrayList<>();
		for (Draw d : Backend.page(mine, c)) {
			Map<String, String> a = d.addresses.get(u.id);
			l.add(map("id", d.id, "imgUrl", d.imgUrl, "name", d.name, "totalCounts", d.totalCounts, "participationCounts",
					d.participation(), "status", d.ended() ? 0 : 1, "probableOpenTime", d.fullAt == 0 ? 0L : d.openTime,
					"myparticipationCounts", counts(d, u), "isWinner", u.id.equals(d.winnerId) ? "1" : "0", "onlyForFreeUser",
					d.onlyForFreeUser, "adress", a == null ? null : map("contactName", a.get("contactName"), "phone", a.get("phone"),
							"detailAddr", a.get("detailAddr"))));
		}
		return l;
	}

	private Object numbers(Call c) {
		User u = c.user();
		Draw d = st.draw(c.s("activityId"));
		List<String> l = new ArrayList<>();
		if (d != null)
			for (Capture x : d.captures)
				if (x.userId.equals(u.id))
					for (int n : x.numbers)
						l.add(String.valueOf(n));
		return l;
	}

	private Object share(Call c) {
		Draw d = st.draw(c.s("activityId"));
		if (d == null)
			return err(404, "活动不存在");
		return map("title", "一元夺宝：" + d.name, "link", st.base + "share/draw?activityId=" + d.id, "imgUrl", d.imgUrl);
	}

	private Object shareMine(Call c) {
		User u = c.user();
		return map("title", "我在一元夺宝", "link", st.base + "share/invite?code=" + u.code, "imgUrl", st.base + "img/logo.png");
	}

	/** FormulasVO: A, B and the result are null ("待定") until the draw opens. */
	private Object formula(Call c) {
		Draw d = st.draw(c.s("activityId"));
		if (d == null)
			return err(404, "活动不存在");
		List<Object> caps = new ArrayList<>();
		for (Object[] x : st.capturesBefore(d.fullAt == 0 ? System.currentTimeMillis() : d.fullAt))
			caps.add(map("userName", Store.shownName(st.byId(((Capture) x[1]).userId)), "captureTime", time(((Capture) x[1]).at)));
		return map("rule", "幸运号码 =（A + B）÷ 商品总需人次 取余数 + 10000001", "totalCounts", String.valueOf(d.totalCounts),
				"sumTime", d.ended() ? String.valueOf(d.sumTime) : null, "lotteryCode", d.lotteryCode, "result",
				d.ended() ? String.valueOf(d.winningNumber) : null, "lotteryTime", d.ended() ? time(d.openTime) : null,
				"userCaptureInfo", caps);
	}

	/** ToPhaseOutVO rows of drawn draws, latest first. */
	private Object past(Call c) {
		List<Draw> ended = new ArrayList<>();
		for (Draw d : st.draws)
			if (d.ended())
				ended.add(d);
		ended.sort((x, y) -> Long.compare(y.openTime, x.openTime));
		List<Object> l = new ArrayList<>();
		for (Draw d : Backend.page(ended, c)) {
			User w = st.byId(d.winnerId);
			l.add(map("id", d.id, "imgUrl", d.imgUrl, "name", d.name, "activityName", d.name, "participationCounts",
					d.participation(), "winningNumber", String.valueOf(d.winningNumber), "userName", Store.shownName(w),
					"userImage", w.picUrl, "openTime", d.openTime, "winnereParticipationCounts", counts(d, w)));
		}
		return l;
	}

	private Object defaultAddress(Call c) {
		User u = c.user();
		List<Object> l = new ArrayList<>();
		if (u.address != null)
			l.add(new java.util.LinkedHashMap<String, Object>(u.address));
		return l;
	}

	/** The delivery address of a won draw; it also becomes the user's default address. */
	private Object saveAddress(Call c) {
		User u = c.user();
		Draw d = st.draw(c.s("activityId"));
		Map<String, String> a = new java.util.LinkedHashMap<>();
		for (String k : new String[] { "zoneId", "contactName", "phone", "detailAddr" }) {
			if (c.s(k).isEmpty())
				return err(11002, "地址信息不完整");
			a.put(k, c.s(k));
		}
		if (d == null || !u.id.equals(d.winnerId))
			return err(404, "没有可填写地址的中奖记录");
		d.addresses.put(u.id, a);
		u.address = a;
		return true;
	}
}
