/*
 * Backend replacement for tests (the app's own server cannot be had): a small HTTP server that serves the app's
 * API and H5 pages on one port, with state in memory seeded from backend-seed.json.
 * Start in a test:  Backend b = Backend.start();  ... b.port() ... b.stop();
 * Start by hand:    mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP, routing and sign-in sessions. API answers are the envelope {"errorCode","moreInfo","data"} the app parses;
 * a call that needs a signed-in user answers HTTP 401 without a valid session (JSESSIONID or authToken cookie).
 */
public final class Backend {

	/** An endpoint: returns a Reply, or any other object as the data of a 200 answer. */
	interface Route {
		Object serve(Call c) throws Exception;
	}

	static final class Reply {
		int http = 200, code = 200;
		String info = "", type;
		Object data;
		byte[] raw;
		final Map<String, String> headers = new LinkedHashMap<>();
	}

	static final class Session {
		final String id;
		String userId, imgCode, rebindToken;
		boolean imgOk;

		Session(String id) {
			this.id = id;
		}
	}

	private static final class Entry {
		final boolean login;
		final Route route;

		Entry(boolean login, Route route) {
			this.login = login;
			this.route = route;
		}
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Map<String, Entry> routes = new HashMap<>();
	final Map<String, Route> dirs = new LinkedHashMap<>(); // path prefixes such as "img/"
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, String> tokens = new HashMap<>(); // authToken -> userId
	final List<String> calls = new ArrayList<>();
	final Map<String, Map<String, String>> lastParams = new HashMap<>();
	final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final ExecutorService pool;
	final Store st;

	private Backend(int port, String seed) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		st = Store.load(seed, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		new AccountApi(this);
		new HomeApi(this);
		new MoreApi(this);
		new DrawApi(this);
		new H5(this);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	// ================================================================ API for tests and the start command

	/** Binds 127.0.0.1 on a free port, seeded from backend-seed.json. */
	public static Backend start() {
		return start(0, "backend-seed.json");
	}

	/** Same, seeded from another class-path resource. */
	public static Backend start(String seedResource) {
		return start(0, seedResource);
	}

	public static Backend start(int port, String seedResource) {
		try {
			return new Backend(port, seedResource);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/": the API and the H5 pages both live under it. */
	public String baseUrl() {
		return st.base;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last image code issued (send-image-sms). */
	public synchronized String imageCode() {
		return st.lastImageCode;
	}

	/** The last SMS code issued for a phone, or null. */
	public synchronized String smsCode(String phone) {
		String[] c = st.smsCodes.get(phone);
		return c == null ? null : c[0];
	}

	/** The server-side id of the user with this phone, or null. */
	public synchronized String userId(String phone) {
		Store.User u = st.byPhone(phone);
		return u == null ? null : u.id;
	}

	/** Adds a user who registered earlier with this phone and password; false when the phone is taken. */
	public synchronized boolean addUser(String phone, String password) {
		if (st.byPhone(phone) != null)
			return false;
		st.newUser(phone, Store.md5(password), System.currentTimeMillis());
		return true;
	}

	/** A user's points (100 points = 1 金), or null for an unknown phone. */
	public synchronized Integer points(String phone) {
		Store.User u = st.byPhone(phone);
		return u == null ? null : u.balance;
	}

	/** A user's points ledger, newest first, one "KIND score reason" line each. */
	public synchronized List<String> records(String phone) {
		List<String> l = new ArrayList<>();
		Store.User u = st.byPhone(phone);
		if (u != null)
			for (Store.Entry e : st.ledger(u))
				l.add(e.kind + " " + e.score + " " + e.reason);
		return l;
	}

	/** The endpoint names served so far, in order. */
	public synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	/** The parameters of the last call to an endpoint, or null. */
	public synchronized Map<String, String> lastRequest(String name) {
		Map<String, String> p = lastParams.get(name);
		return p == null ? null : Collections.unmodifiableMap(p);
	}

	/** A user's profile as the server keeps it: phone, nickName, sex, occupation, birthday, picUrl, code (invite code). */
	public synchronized Map<String, String> profile(String userId) {
		Store.User u = st.byId(userId);
		return u == null ? null : Collections.unmodifiableMap(new LinkedHashMap<String, String>() {
			{
				put("phone", u.phone);
				put("nickName", u.nickName);
				put("sex", u.sex);
				put("occupation", u.occupation);
				put("birthday", u.birthday);
				put("picUrl", u.picUrl);
				put("code", u.code);
			}
		});
	}

	/** The open accounts bound to a user, source -> openId ("qq" -> ...). */
	public synchronized Map<String, String> binds(String userId) {
		Map<String, String> m = new LinkedHashMap<>();
		Store.User u = st.byId(userId);
		if (u != null)
			for (Map.Entry<String, String[]> e : u.binds.entrySet())
				m.put(e.getKey(), e.getValue()[0]);
		return m;
	}

	/** Publishes another version of the app: check offers it to clients with a lower versionCode. */
	public synchronized void publishVersion(int versionCode) {
		st.seed.getAsJsonObject("app").addProperty("versionCode", versionCode);
	}

	/** The id of the last payment order (createPayOrder), or null. */
	public synchronized String lastPayOrder() {
		return st.orders.isEmpty() ? null : st.orders.get(st.orders.size() - 1).id;
	}

	/** The payment provider's word: marks an order paid, which books its amount on the article. */
	public synchronized boolean markPaid(String orderId) {
		for (Store.Order o : st.orders)
			if (o.id.equals(orderId) && !o.paid) {
				o.paid = true;
				for (Store.Article a : st.articles)
					if (a.id.equals(o.articleId)) {
						a.money += o.amount;
						a.status = "2";
					}
				return true;
			}
		return false;
	}

	/** Settles a user's pending cash application: done, or refused with a reason (points go back). */
	public synchronized boolean settleCash(String phone, boolean done, String reason) {
		Store.User u = st.byPhone(phone);
		for (Store.CashApply a : st.cashApplies)
			if (u != null && a.userId.equals(u.id) && !"SUCCESS".equals(a.status) && !"FAIL".equals(a.status)) {
				a.status = done ? "SUCCESS" : "FAIL";
				a.reason = done ? "" : reason;
				a.updatedAt = System.currentTimeMillis();
				if (!done && st.ledger(u).remove(a.entry))
					u.balance += a.score; // a refused application takes nothing
				st.message(u.id, "SYSTEM", done ? "兑换成功" : "兑换失败", done ? "您的兑换申请已处理。" : "您的兑换申请未通过：" + reason,
						a.updatedAt);
				return true;
			}
		return false;
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, "backend-seed.json");
		System.out.println("backend listening on " + b.baseUrl());
		Thread.currentThread().join();
	}

	// ================================================================ routing

	void api(String name, boolean login, Route r) {
		routes.put(name, new Entry(login, r));
	}

	void dir(String prefix, Route r) {
		dirs.put(prefix, r);
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply rep;
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/+", "/");
			path = path.replaceAll("^/|/$", "");
			Call c = new Call(this, ex);
			rep = dispatch(path, c);
			for (String ck : c.setCookies)
				ex.getResponseHeaders().add("Set-Cookie", ck);
		} catch (Exception e) {
			e.printStackTrace();
			rep = err(500, String.valueOf(e));
			rep.http = 500;
		}
		byte[] body;
		if (rep.raw != null) {
			body = rep.raw;
		} else {
			Map<String, Object> env = new LinkedHashMap<>();
			env.put("errorCode", rep.code);
			env.put("moreInfo", rep.info);
			env.put("data", rep.data);
			body = ascii(gson.toJson(env)).getBytes(StandardCharsets.US_ASCII);
			rep.type = "application/json;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", rep.type);
		for (Map.Entry<String, String> h : rep.headers.entrySet())
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(rep.http, head ? -1 : body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (!head)
				out.write(body);
		}
	}

	/**
	 * Finds the route for a path. The app puts its base address in front of every name, so leading path segments
	 * that match nothing (a context path) are dropped one by one: "x/activity/pastActivityList" finds
	 * "activity/pastActivityList".
	 */
	private Reply dispatch(String path, Call c) throws Exception {
		String[] seg = path.split("/");
		for (int k = 0; k < seg.length; k++) {
			String name = String.join("/", java.util.Arrays.copyOfRange(seg, k, seg.length));
			Entry e = routes.get(name);
			Route dirRoute = null;
			if (e == null)
				for (Map.Entry<String, Route> d : dirs.entrySet())
					if (name.startsWith(d.getKey()) && name.length() > d.getKey().length())
						dirRoute = d.getValue();
			if (e == null && dirRoute == null)
				continue;
			c.name = name;
			synchronized (this) {
				calls.add(name);
				lastParams.put(name, c.p);
				st.settleDraws();
				if (e != null && e.login && c.optUser() == null) {
					Reply r = err(401, "请先登录");
					r.http = 401;
					return r;
				}
				Object out = (e != null ? e.route : dirRoute).serve(c);
				return out instanceof Reply ? (Reply) out : ok(out);
			}
		}
		Reply r = err(404, "no such endpoint: " + path);
		r.http = 404;
		return r;
	}

	static Reply ok(Object data) {
		Reply r = new Reply();
		r.data = data;
		return r;
	}

	static Reply err(int code, String info) {
		Reply r = new Reply();
		r.code = code;
		r.info = info;
		return r;
	}

	static Reply raw(int http, String type, byte[] body) {
		Reply r = new Reply();
		r.http = http;
		r.type = type;
		r.raw = body;
		return r;
	}

	static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
		return raw(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Escapes every non-ASCII char as \\uXXXX (only strings hold them), so the body reads the same in any charset. */
	static String ascii(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		for (char ch : json.toCharArray())
			if (ch > 126)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		return sb.toString();
	}

	/** A map from alternating keys and values: the VOs of the answers, keyed by the app's field names. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	/** One page (0-based, as the app's lists count) of a list. */
	static <T> List<T> page(List<T> all, Call c) {
		int size = Math.max(1, c.i("size", 10)), from = Math.max(0, c.i("page", 0)) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	String newSecret() {
		return String.format("%032x", new java.math.BigInteger(128, random));
	}

	/** Binds a user to this client: the session gets him, and a fresh authToken cookie names him. */
	void signIn(Call c, Store.User u) {
		c.session().userId = u.id;
		String token = newSecret();
		tokens.put(token, u.id);
		c.setCookies.add("authToken=" + token + "; Path=/");
	}

	// ================================================================ one request

	/** One request: its endpoint name, parameters (query string, form or multipart body), cookies and files. */
	static final class Call {
		final Backend b;
		final HttpExchange ex;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Map<String, String> cookies = new HashMap<>();
		final List<String> setCookies = new ArrayList<>();
		String name;
		private Session session;

		Call(Backend b, HttpExchange ex) throws IOException {
			this.b = b;
			this.ex = ex;
			form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = read(ex.getRequestBody());
			if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
				multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			else if (body.length > 0)
				form(new String(body, StandardCharsets.UTF_8));
			List<String> ck = ex.getRequestHeaders().get("Cookie");
			if (ck != null)
				for (String line : ck)
					for (String pair : line.split(";")) {
						int eq = pair.indexOf('=');
						if (eq > 0 && !pair.trim().startsWith("$"))
							cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim().replace("\"", ""));
					}
		}

		private void form(String q) throws IOException {
			if (q == null || q.isEmpty())
				return;
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				if (!k.isEmpty())
					p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				if (headEnd < 0)
					continue;
				String head = part.substring(0, headEnd);
				String content = part.substring(headEnd + 4);
				if (content.endsWith("\r\n"))
					content = content.substring(0, content.length() - 2);
				String field = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (head.contains("filename="))
					files.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
				else
					p.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		static byte[] read(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}

		/** A parameter, trimmed; "" when absent. */
		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String header(String k) {
			return ex.getRequestHeaders().getFirst(k);
		}

		/** This client's session; a new one (with its JSESSIONID cookie) when it has none. */
		Session session() {
			if (session == null)
				session = b.sessions.get(cookies.get("JSESSIONID"));
			if (session == null) {
				session = new Session(b.newSecret());
				b.sessions.put(session.id, session);
				setCookies.add("JSESSIONID=" + session.id + "; Path=/");
			}
			return session;
		}

		/** The signed-in user: by the session's user, else by the authToken cookie; null when neither holds. */
		Store.User optUser() {
			Session s = b.sessions.get(cookies.get("JSESSIONID"));
			if (s != null && s.userId != null)
				return b.st.byId(s.userId);
			String id = b.tokens.get(cookies.get("authToken"));
			return id == null ? null : b.st.byId(id);
		}

		/** The signed-in user of a route registered with login=true (dispatch answered 401 otherwise). */
		Store.User user() {
			return optUser();
		}
	}
}
