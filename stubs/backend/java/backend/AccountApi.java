/*
 * Backend replacement for tests (the app's own server cannot be had): accounts - image and SMS codes, register,
 * sign-in (phone and QQ), password reset, phone and QQ binding, profile, avatar upload, feedback, messages, logs.
 * Start: Backend.start() in a test, or by hand
 *   mvn -B -q test-compile && java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar backend.Backend [port]
 */
package backend;

import static backend.Backend.err;
import static backend.Backend.map;
import static backend.Backend.ok;

import backend.Backend.Call;
import backend.Store.Feedback;
import backend.Store.Msg;
import backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Error codes as the app reads them: 404 no such user, 11001 wrong SMS code, 11100 phone already registered or
 * bound, 11102 open account bound to another user, 11103 too many SMS today; 11002 (bad request) and 11101 (wrong
 * password) fall to the app's generic failure.
 */
final class AccountApi {

	private final Backend b;
	private final Store st;

	AccountApi(Backend b) {
		this.b = b;
		this.st = b.st;
		b.api("send-image-sms", false, this::sendImageCode);
		b.api("verify-image-sms", false, this::verifyImageCode);
		b.api("send-sms-code", false, this::sendSmsCode);
		b.api("forget-pwd", false, this::forgetPwdSms);
		b.api("validate-forget-pwd", false, this::resetPwd);
		b.api("register", false, this::register);
		b.api("signin_check", false, this::signIn);
		b.api("open_login", false, this::openLogin);
		b.api("getJessionIdAndAuthToken", true, this::sessionAuth);
		b.api("updateArriveFlag", false, c -> null);
		b.api("bindMobile", true, this::bindMobile);
		b.api("openBind", true, this::openBind);
		b.api("verifyCodeCorrect", true, this::verifyOldPhone);
		b.api("changeBindMobile", true, this::changeBindSms);
		b.api("reBindMobile", true, this::reBind);
		b.api("userCompletion", true, this::completion);
		b.api("u", true, this::upload);
		b.api("getUserInfo", true, c -> userVo(c.user()));
		b.api("save", true, this::saveFeedback);
		b.api("getLatestFeedbackList", true, this::feedbackList);
		b.api("newMessageAmount", true, c -> map("amount", unread(c.user(), null) + unread(c.user(), "SYSTEM")));
		b.api("notReadSysMessageTypeAmount", true, c -> map("amount", unread(c.user(), c.s("type"))));
		b.api("messageAllList", true, this::messages);
		b.api("messageUpdateStatus", true, this::markRead);
		b.api("logInfo", false, this::clientLog);
		b.api("logError", false, this::clientLog);
		b.api("recordDeviceDInfo", false, this::device);
		b.api("getUserGeoInfo", false, this::geo);
		b.api("getPushId", false, c -> true);
		b.api("initUserChannel", false, c -> true);
	}

	/** UserInfoExVO as LoginResp/RegisterResp carry it; userBindList is never null. */
	Map<String, Object> userVo(User u) {
		List<Object> binds = new ArrayList<>();
		for (Map.Entry<String, String[]> e : u.binds.entrySet())
			binds.add(map("source", e.getKey(), "openId", e.getValue()[0], "nickName", e.getValue()[1], "picUrl", e.getValue()[2]));
		return map("id", u.id, "uuid", u.uuid, "deviceCode", u.deviceCode, "deviceType", "Android", "nickName", u.nickName,
				"gender", u.gender, "picUrl", u.picUrl, "phone", u.phone, "city", u.city, "occupation", u.occupation,
				"birthday", u.birthday, "sex", u.sex, "hobbies", u.hobbies, "decodeUserId", u.code, "userBindList", binds);
	}

	// ---------------------------------------------------------------- image and SMS codes

	/** A 4-digit code drawn into a PNG, sent as one char per byte (ISO-8859-1) as ImgCodeActivity decodes it. */
	private Object sendImageCode(Call c) {
		String code = String.format("%04d", st.random.nextInt(10000));
		c.session().imgCode = code;
		c.session().imgOk = false;
		st.lastImageCode = code;
		return new String(H5.codeImage(code, st.random), StandardCharsets.ISO_8859_1);
	}

	private Object verifyImageCode(Call c) {
		Backend.Session s = c.session();
		boolean okCode = s.imgCode != null && s.imgCode.equalsIgnoreCase(c.s("code"));
		if (okCode) {
			s.imgOk = true;
			s.imgCode = null;
		}
		return String.valueOf(okCode);
	}

	/** Issues a 6-digit SMS code for a phone (at most rules.smsDailyLimit a day). */
	private Object issueSms(String phone, String type) {
		if (!phone.matches("\\d{11}"))
			return err(11002, "手机号格式不正确");
		if (st.smsToday.merge(phone + "|" + Store.today(), 1, Integer::sum) > st.rule("smsDailyLimit", 10))
			return err(11103, "今日验证码次数已用完");
		st.smsCodes.put(phone, new String[] { String.format("%06d", st.random.nextInt(1000000)), type });
		return ok(null);
	}

	/** Checks and spends the SMS code of a phone. */
	private boolean smsOk(String phone, String code) {
		String[] v = st.smsCodes.get(phone);
		if (v == null || !v[0].equals(code))
			return false;
		st.smsCodes.remove(phone);
		return true;
	}

	private Object sendSmsCode(Call c) {
		String phone = c.s("mobile");
		if ("1".equals(c.s("smsType"))) {
			if (!c.session().imgOk)
				return err(11002, "请先通过图片验证码");
			if (st.byPhone(phone) != null)
				return err(11100, "该手机号已注册");
		}
		return issueSms(phone, c.s("smsType"));
	}

	/** Find-password SMS; a signed-in user without a phone also gets his binding code here (BindPhoneFragment). */
	private Object forgetPwdSms(Call c) {
		String phone = c.s("mobile");
		User me = c.optUser(); // no image code here: the app also opens this step straight from the re-login screen
		if (st.byPhone(phone) == null && (me == null || (me.phone != null && !me.phone.isEmpty())))
			return err(404, "用户不存在");
		return issueSms(phone, c.s("smsType"));
	}

	private Object resetPwd(Call c) {
		User u = st.byPhone(c.s("mobile"));
		if (u == null)
			return err(404, "用户不存在");
		if (c.s("pwd").isEmpty())
			return err(11002, "密码不能为空");
		if (!smsOk(u.phone, c.s("smsCode")))
			return err(11001, "验证码错误");
		u.pwdMd5 = c.s("pwd").toLowerCase();
		c.session().imgOk = false;
		return userVo(u);
	}

	// ---------------------------------------------------------------- register and sign in

	private Object register(Call c) {
		String phone = c.s("mobile");
		if (st.byPhone(phone) != null)
			return err(11100, "该手机号已注册");
		if (c.s("pwd").isEmpty())
			return err(11002, "密码不能为空");
		if (!smsOk(phone, c.s("smsCode")))
			return err(11001, "验证码错误");
		User u = st.newUser(phone, c.s("pwd").toLowerCase(), System.currentTimeMillis());
		u.uuid = c.s("uuid");
		u.nickName = "";
		c.session().imgOk = false;
		b.signIn(c, u);
		return userVo(u);
	}

	/** Phone sign-in; pwd is the MD5 of the password. */
	private Object signIn(Call c) {
		User u = st.byPhone(c.s("mobile"));
		if (u == null)
			return err(404, "用户不存在");
		if (!c.s("pwd").equalsIgnoreCase(u.pwdMd5))
			return err(11101, "密码错误");
		b.signIn(c, u);
		return userVo(u);
	}

	/** Sign-in with an open account (QQ): finds the user bound to it, or makes one. */
	private Object openLogin(Call c) {
		String source = source(c.s("source")), openId = c.s("openId");
		if (source.isEmpty() || openId.isEmpty())
			return err(11002, "缺少第三方账号");
		User u = st.byBind(source, openId);
		if (u == null) {
			u = st.newUser(null, null, System.currentTimeMillis());
			u.nickName = c.s("nickName");
			if (!c.s("picUrl").isEmpty())
				u.picUrl = c.s("picUrl");
		}
		u.binds.put(source, new String[] { openId, c.s("nickName"), c.s("picUrl") });
		u.deviceCode = c.s("deviceCode");
		b.signIn(c, u);
		return userVo(u);
	}

	/** "authQQ" (binding) and "qq" (sign-in) name the same account; "sina" is Weibo. */
	static String source(String s) {
		String l = s.toLowerCase();
		return l.contains("qq") ? "qq" : l.contains("sina") || l.contains("weibo") ? "weibo" : l;
	}

	/** Renews the session from the authToken cookie. */
	private Object sessionAuth(Call c) {
		c.session().userId = c.user().id;
		return true;
	}

	// ---------------------------------------------------------------- binding

	private Object bindMobile(Call c) {
		User u = c.user();
		String phone = c.s("mobile");
		if (!smsOk(phone, c.s("smsCode")))
			return err(11001, "验证码错误");
		User other = st.byPhone(phone);
		if (other != null && other != u)
			return false;
		u.phone = phone;
		return true;
	}

	private Object openBind(Call c) {
		User u = c.user();
		String source = source(c.s("source")), openId = c.s("openId");
		User other = st.byBind(source, openId);
		if (openId.isEmpty())
			return false;
		if (other != null && other != u)
			return err(11102, "该账号已绑定其他用户");
		String[] old = u.binds.get(source);
		if (old != null && !old[0].equals(openId))
			return false;
		u.binds.put(source, new String[] { openId, u.nickName, "" });
		return true;
	}

	/** Change of bound phone, step 1: the old phone's code gives a one-time token. */
	private Object verifyOldPhone(Call c) {
		User u = c.user();
		if (!c.s("mobile").equals(u.phone) || !smsOk(u.phone, c.s("smsCode")))
			return err(11001, "验证码错误");
		String token = b.newSecret();
		c.session().rebindToken = token;
		return token;
	}

	private Object changeBindSms(Call c) {
		if (st.byPhone(c.s("mobile")) != null)
			return err(11100, "该手机号已绑定");
		Backend.Reply r = (Backend.Reply) issueSms(c.s("mobile"), "4");
		return r.code == 200 ? ok(true) : r;
	}

	private Object reBind(Call c) {
		User u = c.user();
		String phone = c.s("newPhone");
		if (!c.s("oldRandomNum").equals(c.session().rebindToken) || st.byPhone(phone) != null
				|| !smsOk(phone, c.s("newSmsCode")))
			return false;
		c.session().rebindToken = null;
		u.phone = phone;
		return true;
	}

	// ---------------------------------------------------------------- profile

	/** Stores the fields sent (the app sends only those it changes) and answers the whole profile. */
	private Object completion(Call c) {
		User u = c.user();
		if (c.p.containsKey("city"))
			u.city = c.s("city");
		if (c.p.containsKey("occupation"))
			u.occupation = c.s("occupation");
		if (c.p.containsKey("birthday"))
			u.birthday = c.s("birthday");
		if (c.p.containsKey("sex"))
			u.sex = c.s("sex");
		if (c.p.containsKey("hobbies"))
			u.hobbies = c.s("hobbies");
		if (c.p.containsKey("nickName"))
			u.nickName = c.s("nickName");
		if (c.p.containsKey("picUrl"))
			u.picUrl = c.s("picUrl");
		return userVo(u);
	}

	/** Image upload (multipart file[i]): keeps each file and answers its address. */
	private Object upload(Call c) {
		if (c.files.isEmpty())
			return err(11002, "没有文件");
		List<Object> l = new ArrayList<>();
		for (byte[] f : c.files.values()) {
			String name = st.newId("img") + ".jpg";
			st.uploads.put(name, f);
			l.add(map("url", st.base + "upload/" + name));
		}
		return l;
	}

	// ---------------------------------------------------------------- feedback

	private Object saveFeedback(Call c) {
		if (c.s("content").isEmpty())
			return false;
		st.addFeedback(c.user(), c.s("name"), c.s("contact"), c.s("content"));
		return true;
	}

	/** The user's thread, oldest first, after the service's greeting. */
	private Object feedbackList(Call c) {
		User u = c.user();
		List<Object> l = new ArrayList<>();
		l.add(map("answer", st.seed.get("feedbackGreeting").getAsString(), "descId", 0));
		for (Feedback f : st.feedback)
			if (f.userId.equals(u.id))
				l.add(map("content", f.content, "answer", f.answer, "contact", f.contact, "userId", f.userId, "descId", f.id));
		return l;
	}

	// ---------------------------------------------------------------- messages

	private int unread(User u, String type) {
		int n = 0;
		for (Msg m : st.messages(u, type))
			if (!u.readMsgs.contains(m.id))
				n++;
		return n;
	}

	private Object messages(Call c) {
		User u = c.user();
		List<Object> l = new ArrayList<>();
		for (Msg m : Backend.page(st.messages(u, c.s("type")), c))
			l.add(map("id", m.id, "msgId", m.id, "title", m.title, "content", m.content, "isRead",
					u.readMsgs.contains(m.id) ? "1" : "0", "img", m.img, "type", m.type, "activityType", m.type, "status", "show",
					"createdAt", m.at, "updatedAt", m.at, "toUserId", m.toUserId == null ? u.id : m.toUserId, "fromUserId", "0",
					"name", "有礼"));
		return l;
	}

	private Object markRead(Call c) {
		User u = c.user();
		for (Msg m : st.messages(u, c.s("type")))
			u.readMsgs.add(m.id);
		return true;
	}

	// ---------------------------------------------------------------- client reports

	private Object clientLog(Call c) {
		st.clientLogs.add(c.name + ": " + c.s("msg"));
		return null;
	}

	private Object device(Call c) {
		User u = c.optUser();
		if (u != null)
			u.uuid = c.s("uuid");
		st.clientLogs.add("device: " + c.s("device") + " " + c.s("uuid"));
		return true;
	}

	private Object geo(Call c) {
		User u = c.optUser();
		if (u != null) {
			u.longitude = c.s("longitude");
			u.latitude = c.s("latitude");
			if (!c.s("city").isEmpty())
				u.city = c.s("city");
		}
		return true;
	}
}
