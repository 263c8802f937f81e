/*
 * Backend replacement for tests (the app's own server cannot be had): the in-memory state of the server,
 * seeded from backend-seed.json. Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Users, points, tasks, draws, messages and the rest; every answer of the server is computed from this. */
final class Store {

	static final long DAY = 24L * 3600 * 1000;

	static final class User {
		String id, code, phone, pwdMd5, nickName, picUrl, gender, sex, occupation, birthday, hobbies, city, uuid, deviceCode;
		String masterId, longitude, latitude, lastSignDay, lastEncourageDay;
		int balance, freeChances, continueDays;
		long createdAt, masterAt;
		final Map<String, String[]> binds = new LinkedHashMap<>(); // source -> {openId, nickName, picUrl}
		final Set<String> readMsgs = new HashSet<>();
		Map<String, String> address; // the default delivery address
	}

	/** One line of a user's points ledger. kind: TASK, BROWSE, MASTER, LUCKDRAW, EXPEND. */
	static final class Entry {
		String kind, reason, title, relationUser, status, fromId;
		int score, amount;
		long at;
	}

	static final class Task {
		String id, title, content, htmContent, img, linkUrl, companyName, activityContent, forwardTitle, viewTitle, ruleContent,
				invokeLink; // "1": the share is an image only
		int forwardReward, pvReward, budget, forwardCount;
		long endTime;
	}

	static final class Activity {
		String id, name, description, type, img, url, objectId, status;
		boolean shareTag;
		long startShowTime, endShowTime;
	}

	static final class Capture {
		String userId;
		int count;
		long at;
		final List<Integer> numbers = new ArrayList<>();
	}

	static final class Draw {
		String id, name, imgUrl, rule;
		int totalCounts, amount;
		boolean isFree, onlyForFreeUser;
		long createdAt, startTime, fullAt, openTime, openDelay;
		final List<Capture> captures = new ArrayList<>();
		// set when drawn
		String winnerId, lotteryCode;
		long sumTime;
		int winningNumber;
		final Map<String, Map<String, String>> addresses = new HashMap<>(); // userId -> address
		int participation() {
			int n = 0;
			for (Capture c : captures) n += c.count;
			return n;
		}
		boolean ended() {
			return winnerId != null;
		}
	}

	static final class Msg {
		String id, type, title, content, img, toUserId;
		long at;
	}

	static final class Feedback {
		String userId, name, contact, content, answer;
		int id;
		long at;
	}

	static final class Article {
		String id, userId, type, url, title, company, percent, status;
		int money;
		long at;
	}

	static final class Order {
		String id, userId, articleId, name, phone, channel;
		int amount;
		boolean paid;
		long at;
	}

	static final class CashApply {
		String id, userId, type, accountNo, realName, status, reason;
		int score, cash;
		Entry entry; // the EXPEND line that took the points
		long at, updatedAt;
	}

	final String base; // "http://127.0.0.1:<port>/"
	final JsonObject seed;
	final Random random = new Random();
	final List<User> users = new ArrayList<>();
	final Map<String, List<Entry>> ledger = new HashMap<>();
	final List<Task> tasks = new ArrayList<>();
	final Map<String, Set<String>> forwardAsked = new HashMap<>(); // userId -> task ids asked for share content
	final Map<String, Set<String>> forwardPaid = new HashMap<>(); // userId -> task ids credited
	final List<String[]> signatures = new ArrayList<>(); // {endpoint, userId, id, signtrue, num}
	final List<Activity> activities = new ArrayList<>();
	final List<Draw> draws = new ArrayList<>();
	final List<String[]> notices = new ArrayList<>(); // {text, activityId}
	final List<Msg> msgs = new ArrayList<>();
	final List<Feedback> feedback = new ArrayList<>();
	final List<Article> articles = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<CashApply> cashApplies = new ArrayList<>();
	final Map<String, List<int[]>> cashConfigure = new LinkedHashMap<>(); // type -> {score, money}
	final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, smsType}
	final Map<String, Integer> smsToday = new HashMap<>(); // phone|day -> count
	final Map<String, byte[]> uploads = new HashMap<>();
	final List<String> clientLogs = new ArrayList<>();
	final byte[] apk;
	String lastImageCode;
	int seq = 100;

	Store(JsonObject seed, String base) {
		this.seed = seed;
		this.base = base;
		long now = System.currentTimeMillis();
		for (JsonElement e : arr(seed, "users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(s(o, "phone"), md5(s(o, "password")), now - i(o, "joinedDaysAgo", 30) * DAY);
			u.nickName = s(o, "nickName");
			u.sex = o.has("sex") ? s(o, "sex") : null; // unset: no value, as the app parses a given one
			u.occupation = s(o, "occupation");
			u.balance = i(o, "balance", 0);
			u.freeChances = i(o, "freeChances", 0);
			if (!s(o, "qqOpenId").isEmpty())
				u.binds.put("qq", new String[] { s(o, "qqOpenId"), u.nickName, "" });
			if (!s(o, "master").isEmpty()) {
				u.masterId = byPhone(s(o, "master")).id;
				u.masterAt = u.createdAt;
			}
		}
		for (JsonElement e : arr(seed, "tasks")) {
			JsonObject o = e.getAsJsonObject();
			Task t = new Task();
			t.id = s(o, "id");
			t.title = s(o, "title");
			t.content = s(o, "content");
			t.htmContent = s(o, "htmContent");
			t.img = s(o, "img");
			t.linkUrl = s(o, "linkUrl");
			t.companyName = s(o, "companyName");
			t.activityContent = s(o, "activityContent");
			t.forwardTitle = s(o, "forwardTitle");
			t.viewTitle = s(o, "viewTitle");
			t.ruleContent = s(o, "ruleContent");
			t.invokeLink = s(o, "isInvokeLink").isEmpty() ? "0" : s(o, "isInvokeLink");
			t.forwardReward = i(o, "forwardRewardPoints", 0);
			t.pvReward = i(o, "pvRewardPoints", 0);
			t.budget = i(o, "budget", 0);
			t.forwardCount = i(o, "forwardCount", 0);
			t.endTime = now + i(o, "endDays", 7) * DAY;
			tasks.add(t);
		}
		for (JsonElement e : arr(seed, "activities")) {
			JsonObject o = e.getAsJsonObject();
			Activity a = new Activity();
			a.id = s(o, "id");
			a.name = s(o, "name");
			a.description = s(o, "description");
			a.type = s(o, "type");
			a.img = s(o, "img");
			a.url = s(o, "url");
			a.objectId = s(o, "objectId");
			a.status = s(o, "status");
			a.shareTag = o.has("shareTag") && o.get("shareTag").getAsBoolean();
			a.startShowTime = now + i(o, "showFromDay", -1) * DAY;
			a.endShowTime = now + i(o, "showToDay", 30) * DAY;
			activities.add(a);
		}
		for (JsonElement e : arr(seed, "draws")) {
			JsonObject o = e.getAsJsonObject();
			Draw d = new Draw();
			d.id = s(o, "id");
			d.name = s(o, "name");
			d.imgUrl = s(o, "imgUrl");
			d.rule = s(o, "rule");
			d.totalCounts = i(o, "totalCounts", 10);
			d.amount = i(o, "amount", 0);
			d.isFree = o.has("isFree") && o.get("isFree").getAsBoolean();
			d.onlyForFreeUser = o.has("onlyForFreeUser") && o.get("onlyForFreeUser").getAsBoolean();
			d.createdAt = now - 2 * DAY;
			d.startTime = now + i(o, "startHours", -1) * 3600_000L;
			d.openDelay = i(o, "openDelaySeconds", 0) * 1000L;
			draws.add(d);
			long at = now - 3 * 3600_000L;
			for (JsonElement pe : arr(o, "captures")) {
				JsonObject p = pe.getAsJsonObject();
				capture(d, byPhone(s(p, "phone")), i(p, "counts", 1), at += 61_123);
			}
		}
		for (JsonElement e : arr(seed, "notices"))
			notices.add(new String[] { e.getAsString(), "" });
		for (JsonElement e : arr(seed, "messages")) {
			JsonObject o = e.getAsJsonObject();
			message(o.has("phone") ? byPhone(s(o, "phone")).id : null, s(o, "type"), s(o, "title"), s(o, "content"),
					now - i(o, "hoursAgo", 1) * 3600_000L);
		}
		for (JsonElement e : arr(seed, "feedback")) {
			JsonObject o = e.getAsJsonObject();
			User u = byPhone(s(o, "phone"));
			Feedback f = addFeedback(u, u.nickName, u.phone, s(o, "content"));
			f.answer = s(o, "answer");
		}
		JsonObject cc = seed.getAsJsonObject("cashConfigure");
		for (String type : cc.keySet()) {
			List<int[]> l = new ArrayList<>();
			for (JsonElement e : cc.getAsJsonArray(type))
				l.add(new int[] { i(e.getAsJsonObject(), "score", 0), i(e.getAsJsonObject(), "money", 0) });
			cashConfigure.put(type, l);
		}
		JsonObject app = seed.getAsJsonObject("app");
		apk = new byte[i(app, "apkSize", 4096)];
		new Random(apk.length).nextBytes(apk);
		apk[0] = 'P';
		apk[1] = 'K';
		apk[2] = 3;
		apk[3] = 4;
		settleDraws();
	}

	static Store load(String resource, String base) {
		InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			throw new IllegalArgumentException("no seed on the class path: " + resource);
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; (n = r.read(buf)) > 0;)
				sb.append(buf, 0, n);
			// "{h5}" in the seed stands for this server's own address
			return new Store(JsonParser.parseString(sb.toString().replace("{h5}", base)).getAsJsonObject(), base);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- users

	User newUser(String phone, String pwdMd5, long at) {
		User u = new User();
		u.id = String.valueOf(10001 + users.size());
		u.code = String.valueOf(800001 + users.size() * 7);
		u.phone = phone;
		u.pwdMd5 = pwdMd5;
		u.createdAt = at;
		u.picUrl = base + "img/avatar" + u.id + ".png";
		users.add(u);
		return u;
	}

	User byId(String id) {
		for (User u : users)
			if (u.id.equals(id))
				return u;
		return null;
	}

	User byPhone(String phone) {
		for (User u : users)
			if (phone != null && phone.equals(u.phone))
				return u;
		return null;
	}

	User byCode(String code) {
		for (User u : users)
			if (u.code.equals(code))
				return u;
		return null;
	}

	User byBind(String source, String openId) {
		for (User u : users) {
			String[] b = u.binds.get(source);
			if (b != null && b[0].equals(openId))
				return u;
		}
		return null;
	}

	/** The name shown for a user in lists: the phone if bound, else the nickname. */
	static String shownName(User u) {
		return u.phone != null && !u.phone.isEmpty() ? u.phone : (u.nickName == null ? "" : u.nickName);
	}

	List<User> apprentices(User master) {
		List<User> l = new ArrayList<>();
		for (User u : users)
			if (master.id.equals(u.masterId))
				l.add(u);
		return l;
	}

	// ---------------------------------------------------------------- points

	List<Entry> ledger(User u) {
		return ledger.computeIfAbsent(u.id, k -> new ArrayList<>());
	}

	/**
	 * Books points for a user. EXPEND takes points off; every other kind adds them. Task and browse income also
	 * gives the user's master his share (rules.masterSharePercent) as MASTER income.
	 */
	Entry book(User u, String kind, int score, String reason, String title, String relationUser) {
		Entry e = entry(u, kind, score, reason, title, relationUser);
		if (("TASK".equals(kind) || "BROWSE".equals(kind)) && u.masterId != null) {
			int share = score * rule("masterSharePercent", 10) / 100;
			User m = byId(u.masterId);
			if (share > 0 && m != null)
				entry(m, "MASTER", share, "徒弟收益提成", title, shownName(u)).fromId = u.id;
		}
		return e;
	}

	/** Books points with no share for the master (bonuses that are not earned income). */
	Entry entry(User u, String kind, int score, String reason, String title, String relationUser) {
		Entry e = new Entry();
		e.kind = kind;
		e.score = score;
		e.reason = reason;
		e.title = title;
		e.relationUser = relationUser;
		e.status = "USEABLE";
		e.at = System.currentTimeMillis();
		ledger(u).add(0, e);
		u.balance += "EXPEND".equals(kind) ? -score : score;
		return e;
	}

	int rule(String key, int def) {
		JsonObject r = seed.getAsJsonObject("rules");
		return r != null && r.has(key) ? r.get(key).getAsInt() : def;
	}

	int[] signScores() {
		JsonArray a = seed.getAsJsonObject("rules").getAsJsonArray("signInScores");
		int[] s = new int[a.size()];
		for (int k = 0; k < s.length; k++)
			s[k] = a.get(k).getAsInt();
		return s;
	}

	// ---------------------------------------------------------------- draws

	void capture(Draw d, User u, int count, long at) {
		Capture c = new Capture();
		c.userId = u.id;
		c.count = count;
		c.at = at;
		int next = 10000001 + d.participation();
		for (int k = 0; k < count; k++)
			c.numbers.add(next + k);
		d.captures.add(c);
		if (d.participation() >= d.totalCounts) {
			d.fullAt = at;
			d.openTime = at + d.openDelay;
		}
	}

	/** All captures of all draws made at or before a time, newest first (the formula takes the last 50). */
	List<Object[]> capturesBefore(long at) {
		List<Object[]> l = new ArrayList<>();
		for (Draw d : draws)
			for (Capture c : d.captures)
				if (c.at <= at)
					l.add(new Object[] { d, c });
		l.sort((x, y) -> Long.compare(((Capture) y[1]).at, ((Capture) x[1]).at));
		return l.size() > 50 ? l.subList(0, 50) : l;
	}

	/**
	 * Draws every full draw whose opening time has come: A = sum of HHmmssSSS of the last 50 captures on the site
	 * before it filled, B = a five-digit lottery number (taken from the filling time, there being no outside
	 * lottery), lucky number = (A + B) % total + 10000001.
	 */
	void settleDraws() {
		long now = System.currentTimeMillis();
		for (Draw d : draws) {
			if (d.ended() || d.fullAt == 0 || now < d.openTime)
				continue;
			long sum = 0;
			for (Object[] x : capturesBefore(d.fullAt))
				sum += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(((Capture) x[1]).at)));
			d.sumTime = sum;
			d.lotteryCode = String.format("%05d", (d.fullAt / 1000) % 100000);
			d.winningNumber = (int) ((sum + Long.parseLong(d.lotteryCode)) % d.totalCounts) + 10000001;
			for (Capture c : d.captures)
				if (c.numbers.contains(d.winningNumber))
					d.winnerId = c.userId;
			User w = byId(d.winnerId);
			notices.add(0, new String[] { "恭喜" + maskPhone(shownName(w)) + "获得" + d.name, d.id });
			message(w.id, "SYSTEM", "恭喜您中奖了", "您在一元夺宝中获得" + d.name + "，幸运号码" + d.winningNumber + "，请填写收货地址。", now);
		}
	}

	Draw draw(String id) {
		for (Draw d : draws)
			if (d.id.equals(id))
				return d;
		return null;
	}

	// ---------------------------------------------------------------- messages, feedback

	Msg message(String toUserId, String type, String title, String content, long at) {
		Msg m = new Msg();
		m.id = String.valueOf(++seq);
		m.type = type;
		m.title = title;
		m.content = content;
		m.toUserId = toUserId;
		m.at = at;
		msgs.add(0, m);
		return m;
	}

	/** The messages a user sees of one kind: SYSTEM, or (type blank) every other kind. */
	List<Msg> messages(User u, String type) {
		List<Msg> l = new ArrayList<>();
		boolean system = "SYSTEM".equalsIgnoreCase(type);
		for (Msg m : msgs)
			if ((m.toUserId == null || m.toUserId.equals(u.id)) && system == "SYSTEM".equals(m.type))
				l.add(m);
		l.sort((x, y) -> Long.compare(y.at, x.at));
		return l;
	}

	Feedback addFeedback(User u, String name, String contact, String content) {
		Feedback f = new Feedback();
		f.id = ++seq;
		f.userId = u.id;
		f.name = name;
		f.contact = contact;
		f.content = content;
		f.at = System.currentTimeMillis();
		feedback.add(f);
		return f;
	}

	// ---------------------------------------------------------------- helpers

	String newId(String prefix) {
		return prefix + (++seq);
	}

	static String today() {
		return day(System.currentTimeMillis());
	}

	static String day(long at) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
	}

	/** Start of the current week (Monday), month, or 0 for "all". */
	static long periodStart(String type) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if ("week".equalsIgnoreCase(type)) {
			int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			c.add(Calendar.DAY_OF_MONTH, -back);
		} else if ("month".equalsIgnoreCase(type)) {
			c.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			return 0;
		}
		return c.getTimeInMillis();
	}

	static String maskPhone(String s) {
		return s != null && s.length() == 11 ? s.substring(0, 3) + "****" + s.substring(7) : s;
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonArray arr(JsonObject o, String k) {
		return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
	}

	static String s(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int i(JsonObject o, String k, int def) {
		return o.has(k) ? o.get(k).getAsInt() : def;
	}
}
