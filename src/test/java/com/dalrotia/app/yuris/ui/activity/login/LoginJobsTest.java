/*
 * Exercises the account screens under Robolectric: phone login, QQ login, registration and
 * password reset through the image code screen, and re-login after the user is lost or the session
 * expires. It also covers each screen's input checks. setUp marks the shared backend's call log so
 * calls() sees only this test's calls, and resets the static countdowns that would otherwise carry
 * over between tests. Screens are followed one at a time: a click records the next intent, follow
 * or passImageCode builds that activity from it, and results go back by receiveResult. Outcomes
 * are read from toasts, the backend's recorded requests and the single row of the app's user
 * table.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.ui.activity.MainActivity;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The login jobs from the launcher's More tab (header login entry) against the backend replacement, and the
 * checks and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private Backend backend;
	private YurisApplication app;
	/**
	 * The size of the backend's call log when this test began; calls() slices from it.
	 */
	private int mark;

	@Before
	public void setUp() {
		backend = AppHost.backend();
		app = YurisApplication.getInstance();
		mark = backend.calls().size();
		// static countdowns start full, as in a fresh process
		ReflectionHelpers.setStaticField(RegisterActivity.class, "mEndTimes", 60);
		ReflectionHelpers.setStaticField(FindPasswordActivity.class, "mEndTimes", 60);
	}

	@After
	public void signOutOfQq() {
		// The QQ session lives on the ShareHelper singleton, so a signed-in open id would carry
		// into the next test without this reset.
		ShareHelper.getInstance().mTencent.setOpenId(null);
	}

	@Test
	public void logInWithPhoneAndPassword_moreHeaderShowsThePhone() throws Exception {
		ActivityController<Activity> main = AppHost.launch();
		Activity more = AppHost.tab(main.get(), "catchTab");
		// Before login, the More header shows the register/login entry, and tapping the user head
		// starts LoginActivity.
		assertTrue(texts(more).contains("注册/登录"));
		more.findViewById(R.id.id_userHead).performClick();
		// main is paused while the login screen is in front and resumed afterwards, so its header
		// refreshes from the stored user.
		main.pause();
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.login_mobile_number, "13800000001");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_login).performClick();
		assertTrue(AppHost.waitFor(login::isFinishing, 5000));

		// The password is sent as its MD5 hash.
		assertEquals(MD5Utils.md5("123456"), backend.lastRequest("signin_check").get("pwd"));
		// A device report follows the login, so its call is waited for separately.
		assertTrue(AppHost.waitFor(() -> calls().contains("recordDeviceDInfo"), 3000));
		// The signed-in user must be the one row of the user table.
		assertEquals(backend.userId("13800000001"), stored().getId());
		main.resume();
		// clockWait advances the looper so the header's refresh can run before its texts are read.
		assertTrue(clockWait(() -> texts(more).contains("账号：13800000001")));
	}

	@Test
	public void qqSignIn_onlyWithASignedInQqSession() throws Exception {
		ActivityController<Activity> main = AppHost.launch();
		Activity more = AppHost.tab(main.get(), "catchTab");
		more.findViewById(R.id.id_userHead).performClick();
		main.pause();
		LoginActivity login = follow(LoginActivity.class);
		// Without a QQ session, the button must do nothing: no finish, no stored user and no
		// open_login call.
		login.findViewById(R.id.buttonQQ).performClick();
		AppHost.idle();
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());
		assertNull(stored());
		assertFalse(calls().contains("open_login"));

		Tencent qq = ShareHelper.getInstance().mTencent; // the QQ client said yes, for a QQ user new to the app
		qq.setOpenId("QQL2NEW0001");
		qq.setAccessToken("qq-token", "3600");
		qq.setUserInfo("企鹅阿强", backend.baseUrl() + "img/qq-face.png");
		// With an open id, token and user info set on the client, the button signs in through
		// open_login with the nickname and the app's uuid, then fetches session tokens.
		login.findViewById(R.id.buttonQQ).performClick();
		assertTrue(AppHost.waitFor(login::isFinishing, 5000));
		assertEquals("qq", backend.lastRequest("open_login").get("source"));
		assertEquals("企鹅阿强", backend.lastRequest("open_login").get("nickName"));
		assertEquals(app.uuid, backend.lastRequest("open_login").get("uuid"));
		assertTrue(calls().contains("getJessionIdAndAuthToken"));
		// The stored user keeps the QQ open id, login type and face URL, and the More header shows
		// the nickname both as name and as account.
		UserInfoVO stored = stored();
		assertEquals("QQL2NEW0001", stored.getOpenIdqq());
		assertEquals("qq", stored.getLogintype());
		assertEquals(backend.baseUrl() + "img/qq-face.png", stored.getPicUrl());
		main.resume();
		assertTrue(clockWait(() -> texts(more).containsAll(List.of("企鹅阿强", "账号：企鹅阿强"))));
	}

	@Test
	public void register_imageCodeThenSmsCode() throws Exception {
		// passImageCode sends the SMS, and the check button stays disabled while its countdown
		// runs.
		LoginActivity login = loginFromMoreHeader();
		login.findViewById(R.id.login_register).performClick();
		ImgCodeActivity img = follow(ImgCodeActivity.class);
		RegisterActivity reg = passImageCode(img, "13700000003", RegisterActivity.class);
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		assertFalse(((TextView) reg.findViewById(R.id.reg_check)).isEnabled());
		// The SMS code is read from the backend, as the phone would receive it.
		type(reg, R.id.reg_sms_code, backend.smsCode("13700000003"));
		type(reg, R.id.reg_password, "pass1234");
		reg.findViewById(R.id.reg_register).performClick();
		assertTrue(AppHost.waitFor(reg::isFinishing, 5000));

		// Registration saves the user and finishes with RESULT_OK. That OK is handed back to the
		// image code screen and then the login screen, each of which finishes, and the login
		// screen starts MainActivity.
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals(backend.userId("13700000003"), stored().getId());
		shadowOf(img).receiveResult(new Intent(img, RegisterActivity.class), Activity.RESULT_OK, null);
		assertTrue(img.isFinishing());
		shadowOf(login).receiveResult(new Intent(login, ImgCodeActivity.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		// The user exists before the reset, and the SMS request is checked to carry smsType 2.
		backend.addUser("13600000004", "oldpass1");
		LoginActivity login = loginFromMoreHeader();
		login.findViewById(R.id.login_find_pwd).performClick();
		ImgCodeActivity img = follow(ImgCodeActivity.class);
		assertTrue(texts(img).contains("找回密码"));
		FindPasswordActivity find = passImageCode(img, "13600000004", FindPasswordActivity.class);
		assertEquals("2", backend.lastRequest("forget-pwd").get("smsType"));
		type(find, R.id.findpd_sms_code, backend.smsCode("13600000004"));
		type(find, R.id.findpd_password, "newpass2");
		find.findViewById(R.id.findpd).performClick();
		assertTrue(AppHost.waitFor(find::isFinishing, 5000));

		// After the reset, the app signs straight in with the new password, so the last
		// signin_check carries its hash and the user is stored.
		assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
		assertEquals(MD5Utils.md5("newpass2"), backend.lastRequest("signin_check").get("pwd"));
		assertEquals(backend.userId("13600000004"), stored().getId());
	}

	@Test
	public void reloginAfterTheAppLostItsUser() throws Exception {
		ActivityController<Activity> main = AppHost.launch();
		app.setUserInfo(null); // the process was killed; Android restores the screens
		// Recreated without a user, main starts the re-login screen.
		main.recreate();
		assertEquals(ReLoginAcitivty.class.getName(), nextStarted().getComponent().getClassName());
		ReLoginAcitivty relogin = Robolectric.buildActivity(ReLoginAcitivty.class,
				new Intent(app, ReLoginAcitivty.class)).setup().get();

		type(relogin, R.id.relogin_mobile_number, "13900000002");
		relogin.findViewById(R.id.relogin_find_pwd).performClick(); // opens with the typed phone (slip: no phone, crash)
		// The find password screen gets the typed phone and sends an SMS on start; a changed code
		// at the backend shows it went out.
		Intent find = nextStarted();
		assertEquals("13900000002", find.getStringExtra("phone"));
		String code = backend.smsCode("13900000002");
		Robolectric.buildActivity(FindPasswordActivity.class, find).setup();
		assertTrue(AppHost.waitFor(() -> !Objects.equals(code, backend.smsCode("13900000002")), 5000)); // its SMS is sent

		// A seven-digit phone is refused with a toast.
		type(relogin, R.id.relogin_mobile_number, "1390000");
		relogin.findViewById(R.id.relogin_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(relogin, R.id.relogin_mobile_number, "13900000002");
		type(relogin, R.id.relogin_password, "abc12345");
		relogin.findViewById(R.id.relogin_login).performClick();
		// A successful re-login finishes with RESULT_OK and stores the user.
		assertTrue(AppHost.waitFor(relogin::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(relogin).getResultCode());
		assertEquals(backend.userId("13900000002"), stored().getId());
		assertTrue(app.isLogin());

		// The server forgets the session: a tab's call answers 401 and the main screen hands over to the re-login screen.
		ActivityController<Activity> again = AppHost.launch();
		// Earlier starts are cleared so the wait sees only the start that follows the unauthorized
		// answer.
		shadowOf(app).clearNextStartedActivities();
		// Clearing the client's cookie drops the session, so the More tab's call is refused.
		app.mClient.clearCookie();
		AppHost.tab(again.get(), "catchTab");
		assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
		Intent restart = nextStarted();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The restart must carry both CLEAR_TOP and SINGLE_TOP, checked by masking. Delivered
		// through newIntent, it makes main finish and start the re-login screen.
		int toRunningMain = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(toRunningMain, restart.getFlags() & toRunningMain);
		again.newIntent(restart);
		assertTrue(again.get().isFinishing());
		ReLoginAcitivty second = follow(ReLoginAcitivty.class);
		type(second, R.id.relogin_mobile_number, "13900000002");
		type(second, R.id.relogin_password, "abc12345");
		second.findViewById(R.id.relogin_login).performClick();
		assertTrue(AppHost.waitFor(second::isFinishing, 5000));
		assertEquals(backend.userId("13900000002"), stored().getId());
		assertTrue(app.isLogin());
	}

	@Test
	public void loginChecksPhoneAndPasswordBeforeCallingAndSaysWhenSignInFails() throws Exception {
		LoginActivity login = loginFromMoreHeader();
		// tap resets the toast first, so each result belongs to that attempt alone. An empty
		// phone, a phone the check rejects, and empty or five-character passwords are all refused
		// here.
		assertEquals("手机号不能为空", tap(login, "", "123456"));
		assertEquals("请输入正确的手机号", tap(login, "12800000001", "123456"));
		assertEquals("密码不能为空", tap(login, "13800000001", ""));
		assertEquals("密码长度为6-18位", tap(login, "13800000001", "12345"));
		// None of those refusals reached signin_check.
		assertFalse(calls().contains("signin_check"));
		// A wrong password does reach the backend. The failure toasts and keeps the screen open
		// with nobody signed in.
		tap(login, "13800000001", "wrong-pass");
		assertTrue(AppHost.waitFor(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());
	}

	@Test
	public void imageCodeScreenChecksPhoneAndCode() throws Exception {
		ImgCodeActivity img = Robolectric.buildActivity(ImgCodeActivity.class,
				new Intent(app, ImgCodeActivity.class).putExtra("ACTIVITY_IMGCODE_TYPE", 2)).setup().get();
		// The screen asks for its image code on start; the wait holds until the backend has drawn
		// one.
		assertTrue(AppHost.waitFor(() -> backend.imageCode() != null && calls().contains("send-image-sms"), 3000));
		// Each case is phone, image code and the expected toast, covering empty and short input in
		// both fields.
		String[][] cases = { { "", "1234", "请输入手机号" }, { "1380000", "1234", "请输入11位手机号" },
				{ "13700000005", "", "请输入图片验证码" }, { "13700000005", "123", "图片验证码为4位" } };
		for (String[] c : cases) {
			type(img, R.id.regPhoneNum, c[0]);
			type(img, R.id.reg_sms_code, c[1]);
			img.findViewById(R.id.reg_register).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Whichever of 0000 and 1111 differs from the drawn code is typed, so the entry is always
		// wrong.
		String wrong = backend.imageCode().equals("0000") ? "1111" : "0000";
		type(img, R.id.reg_sms_code, wrong);
		img.findViewById(R.id.reg_register).performClick();
		assertTrue(AppHost.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// A wrong image code starts no next screen.
		assertNull(shadowOf(img).getNextStartedActivity());
	}

	@Test
	public void registerRefusesARegisteredPhoneAndAWrongSmsCode_inboxCodeEndsTheCountdown() throws Exception {
		// A registered phone still passes the image code, but the register screen toasts and
		// closes itself; clockWait lets its delayed close run.
		RegisterActivity taken = passImageCode(imgCode(2), "13800000001", RegisterActivity.class);
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
		assertTrue(clockWait(taken::isFinishing));

		// The first register screen started the countdown, so it is set back to 60 before the
		// second.
		ReflectionHelpers.setStaticField(RegisterActivity.class, "mEndTimes", 60);
		// SmsInbox is registered under the sms authority so the screen's inbox queries reach it,
		// and its onCreate empties the body.
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		RegisterActivity reg = passImageCode(imgCode(2), "13700000006", RegisterActivity.class);
		String code = backend.smsCode("13700000006");
		// A wrong code is chosen to differ from the sent one. The later cases cover an empty code,
		// a five-digit code and a four-character password, and none of them creates the user.
		assertEquals("注册失败，原因：验证码错误", register(reg, code.equals("000000") ? "111111" : "000000", "pass1234"));
		assertEquals("请输入短信验证码", register(reg, "", "pass1234"));
		assertEquals("短信验证码格式不正确", register(reg, "12345", "pass1234"));
		assertEquals("密码长度为6-18位", register(reg, code, "pass"));
		assertNull(backend.userId("13700000006"));

		Button check = (Button) reg.findViewById(R.id.reg_check);
		assertFalse(check.isEnabled()); // counting down
		// Once a message holding the code is in the inbox, the screen must fill the code field,
		// re-enable the check button and restore its label.
		SmsInbox.body = "【酷传】您的注册验证码是" + code + "，10分钟内有效";
		assertTrue(clockWait(() -> code.equals(text(reg, R.id.reg_sms_code)) && check.isEnabled()
				&& "获取验证码".equals(check.getText().toString()))); // slip: the countdown started again at 60
	}

	@Test
	public void findPasswordTellsAnUnknownPhoneAndAWrongSmsCode() throws Exception {
		// An unregistered phone gets a toast on the find password screen. A registered one with a
		// wrong SMS code gets the failure toast and stays open without signing in.
		passImageCode(imgCode(1), "13700000099", FindPasswordActivity.class);
		assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

		FindPasswordActivity find = passImageCode(imgCode(1), "13900000002", FindPasswordActivity.class);
		String code = backend.smsCode("13900000002");
		type(find, R.id.findpd_sms_code, code.equals("000000") ? "111111" : "000000");
		type(find, R.id.findpd_password, "whatever9");
		find.findViewById(R.id.findpd).performClick();
		assertTrue(AppHost.waitFor(() -> "操作失败，原因：验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertFalse(find.isFinishing());
		assertFalse(app.isLogin());
	}

	/** The phone's SMS inbox (content://sms/inbox): one message once the test puts it there. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Static so the test can set it without a handle to the provider; onCreate clears it when
		 * the provider is set up.
		 */
		static String body;

		@Override
		public boolean onCreate() {
			body = null;
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { "body" });
			if (body != null)
				c.addRow(new Object[] { body });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- driving the screens

	private LoginActivity loginFromMoreHeader() throws Exception {
		ActivityController<Activity> main = AppHost.launch();
		AppHost.tab(main.get(), "catchTab").findViewById(R.id.id_userHead).performClick();
		main.pause();
		return follow(LoginActivity.class);
	}

	/**
	 * In this class, type 2 leads to RegisterActivity and type 1 to FindPasswordActivity.
	 */
	private ImgCodeActivity imgCode(int type) {
		ImgCodeActivity img = Robolectric.buildActivity(ImgCodeActivity.class,
				new Intent(app, ImgCodeActivity.class).putExtra("ACTIVITY_IMGCODE_TYPE", type)).setup().get();
		return img;
	}

	/** Types the phone and the image code the backend drew, and follows to the next screen once it has sent its SMS. */
	private <T extends Activity> T passImageCode(ImgCodeActivity img, String phone, Class<T> next) {
		// Waits until the image code is shown, meaning the backend has drawn the code read below.
		AppHost.waitFor(() -> ((ImageView) img.findViewById(R.id.reg_check)).getDrawable() != null, 3000);
		type(img, R.id.regPhoneNum, phone);
		type(img, R.id.reg_sms_code, backend.imageCode());
		img.findViewById(R.id.reg_register).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(img).peekNextStartedActivity() != null, 3000));
		Intent intent = shadowOf(img).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The next screen must carry the typed phone.
		assertEquals(phone, intent.getStringExtra("phone"));
		// Calls are counted before the next screen is built, so the wait sees only the SMS call it
		// makes on start, send-sms-code or forget-pwd.
		int sent = calls().size();
		T screen = Robolectric.buildActivity(next, intent).setup().get();
		assertTrue(AppHost.waitFor(() -> calls().subList(sent, calls().size()).stream()
				.anyMatch(c -> c.equals("send-sms-code") || c.equals("forget-pwd")), 3000));
		AppHost.idle();
		return screen;
	}

	/** The endpoints this test called, in order. */
	private List<String> calls() {
		// Slices the shared backend's log from the mark taken in setUp.
		List<String> all = backend.calls();
		return all.subList(mark, all.size());
	}

	private <T extends Activity> T follow(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Activities started from any context are read from the application's shadow, so this takes
	 * the next one wherever it was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String tap(LoginActivity login, String phone, String pwd) {
		ShadowToast.reset();
		type(login, R.id.login_mobile_number, phone);
		type(login, R.id.login_password, pwd);
		login.findViewById(R.id.login_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String register(RegisterActivity reg, String smsCode, String pwd) {
		ShadowToast.reset();
		type(reg, R.id.reg_sms_code, smsCode);
		type(reg, R.id.reg_password, pwd);
		reg.findViewById(R.id.reg_register).performClick();
		// If no toast shows within 3 seconds, the null latest toast is returned.
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The one user the app keeps in its user table, or null. */
	private UserInfoVO stored() {
		// More than one stored user fails the test.
		List<UserInfoVO> users = new UserDao(app).getUsers();
		assertTrue(users.size() <= 1);
		return users.isEmpty() ? null : users.get(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static List<String> texts(Activity a) {
		return AppHost.texts(a.getWindow().getDecorView());
	}

	/** Waits while the app's clock runs on (countdowns, animations, delayed closes). */
	private static boolean clockWait(BooleanSupplier condition) {
		// Each poll advances the main looper by 200 ms before testing, so delayed work gets to run
		// until the condition holds or the 5000 limit passes.
		return AppHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		}, 5000);
	}
}
