/*
 * Robolectric tests for the jobs behind the More tab: header and log-out, long presses, personal
 * details and avatar, QQ and phone binding, the server address screen, the update download and the
 * version check. Each test sets up users on AppHost's backend replacement and drives the screens
 * by taps. It then checks the backend's recorded profile and requests and the app's own copies in
 * preferences, UserDao and the client's cookies. Static state that outlives a test is reset around
 * it: the bind-phone countdown before each test and the QQ session after each. Helpers at the end
 * build pictures, poll for toasts, dialogs and intents, and run DownloadTask.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.domain.vo.AlbumItem;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.share.ShareHelper;
import com.dalrotia.app.yuris.ui.activity.login.ImgCodeActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;
import com.dalrotia.app.yuris.update.DownloadTask;
import com.dalrotia.app.yuris.update.IDownloadListener;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More tab jobs, run from the launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	@Before
	public void freshCountdown() {
		// mEndTimes is static, so a test that ran the bind-phone countdown would leave it part-way
		// for the next one; resetting it to 60 gives each test a full countdown.
		ReflectionHelpers.setStaticField(BindPhoneFragment.class, "mEndTimes", 60); // as in a fresh process
	}

	@After
	public void signOutOfQq() {
		// Clears the openId so an account chosen in one test cannot answer a QQ sign-in or bind in
		// the next.
		qqSession(null);
	}

	@Test
	public void headerShowsTheSignedInUserAndLogOutReturnsToTheLoginEntry() throws Exception {
		Backend backend = AppHost.backend();
		backend.addUser("13700000011", "pass1234");
		AppHost.signIn("13700000011", "pass1234");
		Activity more = AppHost.tab(AppHost.launch().get(), "catchTab");
		String code = backend.profile(backend.userId("13700000011")).get("code");
		assertTrue(AppHost.waitFor(() -> texts(more).contains("3条新消息"), 3000)); // 2 official + 1 activity message
		assertTrue(texts(more).containsAll(List.of("13700000011", "账号：13700000011", "邀请码：" + code)));
		int asked = count(backend, "newMessageAmount");
		((SwipeRefreshLayout.OnRefreshListener) more).onRefresh(); // pulled down
		// The count is taken just before the pull, so only the refresh's own newMessageAmount call
		// is awaited.
		assertTrue(AppHost.waitFor(() -> count(backend, "newMessageAmount") == asked + 1, 3000));

		// clockWait is used after log out because the header changes only once the main looper's
		// clock moves on.
		more.findViewById(R.id.more_exit_btn).performClick();
		assertTrue(clockWait(() -> texts(more).contains("注册/登录")));
		YurisApplication app = YurisApplication.getInstance();
		// Log out must clear every copy of the session: the application's login flag, the users
		// saved by UserDao and the client's cookies.
		assertFalse(app.isLogin());
		assertTrue(new UserDao(app).getUsers().isEmpty());
		assertTrue(app.mClient.getCookie().getCookies().isEmpty());
		assertFalse(texts(more).contains("账号：13700000011"));
		assertEquals(View.GONE, more.findViewById(R.id.more_exit_btn).getVisibility());

		more.findViewById(R.id.id_cash).performClick(); // a row that needs a user
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		more.findViewById(R.id.id_ranklist).performClick(); // one that does not
		assertEquals(PaihbActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void longPressesCopyTheInviteCodeAndShowTheServerAddress() throws Exception {
		Backend backend = AppHost.backend();
		AppHost.signIn("13800000001", "123456");
		Activity more = AppHost.tab(AppHost.launch().get(), "catchTab");
		String code = backend.profile(backend.userId("13800000001")).get("code");
		assertTrue(texts(more).contains("小明")); // the nickname comes first

		// The long press opens a dialog titled with the invite code itself; confirming copies that
		// code to the clipboard and closes the dialog.
		more.findViewById(R.id.id_invateCode).performLongClick();
		Dialog copy = waitForDialog("成功复制邀请码");
		assertEquals(code, ((TextView) copy.findViewById(R.id.id_title)).getText().toString());
		copy.findViewById(R.id.id_sure).performClick();
		ClipboardManager board = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, board.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(copy.isShowing());

		more.findViewById(R.id.id_version).performLongClick();
		// A long press on the version row toasts the base address the client uses, here the
		// backend replacement's.
		assertEquals("当前服务器地址：" + backend.baseUrl(), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Native graphics mode makes Bitmap compression and decoding real, which the avatar upload and
	 * the byte comparison at the end need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInfoChangesAreSentAndKept() throws Exception {
		Backend backend = AppHost.backend();
		backend.addUser("13700000012", "pass1234");
		AppHost.signIn("13700000012", "pass1234");
		String id = backend.userId("13700000012");
		Activity more = AppHost.tab(AppHost.launch().get(), "catchTab");
		more.findViewById(R.id.id_nickName).performClick();
		// The profile screen is built from the intent the nickname tap started, so it gets the
		// extras the More tab supplied.
		ActivityController<PersonalInforn> controller = Robolectric.buildActivity(PersonalInforn.class, nextStarted()).setup();
		PersonalInforn info = controller.get();
		assertTrue(texts(info).contains("邀请码：" + backend.profile(id).get("code")));

		info.findViewById(R.id.nick_name_enter).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.nick_name_enter_ed)).setText("小王");
		nick.findViewById(R.id.sure_nick_name).performClick();
		// pick chooses by position: sex position 1 shows 女 and is sent as 1, occupation position 2
		// is 金融.
		pick(info, R.id.sex, 1);
		pick(info, R.id.worker, 2);
		// The test waits on occupation, the last change made, and only then reads the nickname and
		// sex from the backend.
		assertTrue(AppHost.waitFor(() -> "金融".equals(backend.profile(id).get("occupation")), 3000));
		assertEquals("小王", backend.profile(id).get("nickName"));
		assertEquals("1", backend.profile(id).get("sex"));
		assertTrue(texts(info).containsAll(List.of("小王", "女", "金融")));

		info.findViewById(R.id.more_person_infor_bir_btn).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 1990, 4, 20 is shown as 1990-05-20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(texts(info).contains("1990-05-20"));
		controller.pause(); // the birthday is sent when the screen is left
		assertTrue(AppHost.waitFor(() -> backend.profile(id).get("birthday") != null, 3000));
		// The backend keeps the birthday as epoch milliseconds; formatting it as yyyy-MM-dd must
		// give back the picked day.
		assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date(Long.parseLong(backend.profile(id).get("birthday")))));
		// Resuming returns the screen to the foreground for the avatar steps.
		controller.resume();

		// avatar: a picture from the gallery, cropped by the device's crop screen, uploaded
		File photo = galleryPicture(info, "DCIM", 640, 480);
		// With a 640×480 picture saved in DCIM, tapping the avatar starts the picture picker for
		// result.
		info.findViewById(R.id.catch_head_img).performClick();
		Intent pickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		PictureActivity picker = Robolectric.buildActivity(PictureActivity.class, pickIntent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.picture_grid);
		// Two grid items: position 0 is the camera entry, position 1 the picture.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2, 3000)); // the camera entry, the picture
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(AppHost.waitFor(picker::isFinishing, 3000));
		assertEquals(List.of(photo.getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("FILE_LIST"));
		// The picker's result is delivered to the profile screen with receiveResult, which makes
		// it start the crop.
		shadowOf(info).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		// The crop intent is the one startPhotoZoom builds: its data is the picked file and
		// EXTRA_OUTPUT names where the cropped JPEG must go.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo.getAbsolutePath(), crop.getData().getPath());
		// The test writes a 128×128 JPEG at that output and reports RESULT_OK with no data intent,
		// matching return-data false.
		File cropped = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 128, 128);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		// The uploaded picture's address must start with the backend's upload path and then be
		// kept alike in the in-memory user and the saved user.
		assertTrue(AppHost.waitFor(() -> backend.profile(id).get("picUrl").startsWith(backend.baseUrl() + "upload/"), 5000));
		String url = backend.profile(id).get("picUrl");
		assertEquals(url, YurisApplication.getInstance().getUserInfo().getPicUrl());
		assertEquals(url, new UserDao(info).getUsers().get(0).getPicUrl());
		// Downloading that address must give exactly the cropped file's bytes, so the file is
		// uploaded as written.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(url));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickerOpensInTheLastAlbumAndScalesDownACameraPhoto() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Two pictures in different albums; only the one in the remembered album should appear in
		// the picker.
		File inAlbum = galleryPicture(app, "Pictures/Trip", 320, 240);
		galleryPicture(app, "DCIM", 320, 240);
		long bucket;
		// Reads the bucket MediaStore holds for the Trip picture, the value galleryPicture set
		// from the album's hashCode.
		try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_ID }, MediaStore.Images.Media.DATA + "=?",
				new String[] { inAlbum.getAbsolutePath() }, null)) {
			c.moveToFirst();
			bucket = c.getLong(0);
		}
		YurisApplication.getInstance().getPreferences().saveData("LAST_BUCKET_ID", bucket); // chosen last time
		Intent pick = new Intent(app, PictureActivity.class).putExtra("MUTI_CHECK", false).putExtra("MAX_IMAGE", 1);
		PictureActivity picker = Robolectric.buildActivity(PictureActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.picture_grid);
		// A count of 2 is the camera entry plus the one picture in that bucket; the DCIM picture
		// must be left out.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2, 3000));
		assertEquals(inAlbum.getAbsolutePath(), ((AlbumItem) grid.getAdapter().getItem(1)).getmImagePath());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the camera entry
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A 1600×1200 JPEG is written at the path the capture intent named, then the result is
		// reported with no data.
		File shot = jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1600, 1200);
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		String saved = shadowOf(picker).getResultIntent().getStringArrayListExtra("FILE_LIST").get(0);
		// The returned file is scaled so its width is 800, half the 1600 the camera wrote, and the
		// camera's own file is deleted.
		assertEquals(800, BitmapFactory.decodeFile(saved).getWidth());
		assertFalse(shot.exists());
	}

	@Test
	public void accountSecurityShowsTheBindingsAndBindsQq() throws Exception {
		Backend backend = AppHost.backend();
		backend.addUser("13700000013", "pass1234");
		AppHost.signIn("13700000013", "pass1234");
		String id = backend.userId("13700000013");
		AppHost.tab(AppHost.launch().get(), "catchTab").findViewById(R.id.id_account).performClick();
		AccountSecActivity sec = Robolectric.buildActivity(AccountSecActivity.class, nextStarted()).setup().get();
		assertTrue(texts(sec).contains("13700000013"));
		// The phone button is hidden because this user was created with a phone.
		assertEquals(View.GONE, sec.findViewById(R.id.accout_sec_bing_phone_btn).getVisibility());
		View qq = sec.findViewById(R.id.accout_sec_bing_qq_btn);

		assertEquals("绑定失败", tapForToast(qq)); // no QQ session: the QQ client said no
		qqSession("QQOPENID0002"); // an account bound to the other seeded user
		assertEquals("该QQ号已绑定其他账号", tapForToast(qq));
		assertEquals(View.VISIBLE, qq.getVisibility());

		qqSession("QQMORE10013");
		// The QQ client's profile for this bind: its nickname and picture address are expected to
		// replace the user's own.
		ShareHelper.getInstance().mTencent.setUserInfo("企鹅十三", backend.baseUrl() + "img/qq13.png");
		assertEquals("绑定成功", tapForToast(qq));
		// The bind goes to openBind with source authQQ, and the backend records the openId as the
		// user's qq binding.
		assertEquals("authQQ", backend.lastRequest("openBind").get("source"));
		assertEquals("QQMORE10013", backend.binds(id).get("qq"));
		// A bound account hides the bind button and shows 已绑定.
		assertEquals(View.GONE, qq.getVisibility());
		assertTrue(texts(sec).contains("已绑定"));
		// The saved user carries the new openId and the QQ nickname, and the in-memory user takes
		// the QQ picture.
		UserInfoVO user = new UserDao(sec).getUsers().get(0);
		assertEquals("QQMORE10013", user.getOpenIdqq());
		assertEquals("企鹅十三", user.getNickName()); // the QQ nickname becomes the user's
		assertEquals(backend.baseUrl() + "img/qq13.png", YurisApplication.getInstance().getUserInfo().getPicUrl());
	}

	@Test
	public void bindAPhoneThroughTheImageAndSmsCodes() throws Exception {
		Backend backend = AppHost.backend();
		qqSignIn("QQMORE10014"); // a QQ user has no phone
		AppHost.tab(AppHost.launch().get(), "catchTab").findViewById(R.id.id_account).performClick();
		ActivityController<AccountSecActivity> secController = Robolectric.buildActivity(AccountSecActivity.class, nextStarted()).setup();
		AccountSecActivity sec = secController.get();
		// The bind-phone button leads first to the image-code screen, built here from the intent
		// the account screen started.
		sec.findViewById(R.id.accout_sec_bing_phone_btn).performClick();
		ImgCodeActivity img = Robolectric.buildActivity(ImgCodeActivity.class, nextStarted()).setup().get();
		assertTrue(texts(img).contains("绑定手机"));
		// passImageCode returns the intent that starts the bind-phone screen for result; building
		// the screen from it sends the SMS on opening.
		Intent bindIntent = passImageCode(img, "13700000014");
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
		assertTrue(AppHost.waitFor(() -> "验证码已发送，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()), 3000)); // on opening
		assertEquals("2", backend.lastRequest("forget-pwd").get("smsType"));
		Button resend = (Button) bind.findViewById(R.id.bp_check);
		// After the send the resend button counts down and stays disabled; clockWait advances the
		// clock so the label can change.
		assertTrue(clockWait(() -> resend.getText().toString().endsWith("秒后重新获取") && !resend.isEnabled()));
		((EditText) bind.findViewById(R.id.bp_sms_code)).setText(backend.smsCode("13700000014"));
		bind.findViewById(R.id.bp_btn).performClick();
		// A right code binds, toasts success and closes the screen with RESULT_OK; the backend
		// profile and the saved user both get the phone.
		assertTrue(AppHost.waitFor(bind::isFinishing, 3000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		String id = YurisApplication.getInstance().getUserInfo().getId();
		assertEquals("13700000014", backend.profile(id).get("phone"));
		assertEquals("13700000014", new UserDao(sec).getUsers().get(0).getPhone());

		// Returning OK to the image-code screen closes it too, and pausing and resuming the
		// account screen makes it show the new phone.
		shadowOf(img).receiveResult(bindIntent, Activity.RESULT_OK, null);
		assertTrue(img.isFinishing());
		secController.pause().resume(); // back on the account screen
		assertTrue(texts(sec).contains("13700000014"));
		assertEquals(View.GONE, sec.findViewById(R.id.accout_sec_bing_phone_btn).getVisibility());
	}

	@Test
	public void bindPhoneRefusesAMalformedPhoneAndOneBoundToAnotherUser() throws Exception {
		Backend backend = AppHost.backend();
		qqSignIn("QQMORE10015");
		// A phone the screen rejects gets the toast without an SMS, so the resend button stays
		// enabled with no countdown.
		BindPhoneActivity bad = bindPhone("14612345678");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(bad.findViewById(R.id.bp_check).isEnabled());

		// The toast record is reset so the next wait cannot match the earlier toast.
		ShadowToast.reset();
		BindPhoneActivity taken = bindPhone("13800000001");
		assertTrue(AppHost.waitFor(() -> "验证码已发送，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// Counting bindMobile before and after the tap with no code shows that no request was
		// sent.
		int binds = count(backend, "bindMobile");
		taken.findViewById(R.id.bp_btn).performClick(); // no code typed: nothing is sent
		AppHost.idle();
		assertEquals(binds, count(backend, "bindMobile"));
		((EditText) taken.findViewById(R.id.bp_sms_code)).setText(backend.smsCode("13800000001"));
		taken.findViewById(R.id.bp_btn).performClick();
		// A phone bound to another user fails on the backend; the screen stays open and the user
		// still has no phone.
		assertTrue(AppHost.waitFor(() -> "绑定失败，该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertFalse(taken.isFinishing());
		assertTrue(StringUtil.isBlank(YurisApplication.getInstance().getUserInfo().getPhone()));
	}

	@Test
	public void serverSettingScreenSavesTheFourFieldsForTheNextStart() throws Exception {
		Backend backend = AppHost.backend();
		String port = String.valueOf(backend.port());
		YurisApplication app = YurisApplication.getInstance();
		Activity more = AppHost.tab(AppHost.launch().get(), "catchTab");
		assertEquals(View.GONE, more.findViewById(R.id.id_ipConfig).getVisibility()); // hidden from users
		// performClick runs the hidden row's listener anyway, so the screen is reachable without
		// making the row visible.
		more.findViewById(R.id.id_ipConfig).performClick();
		Intent open = nextStarted();
		IPConfigActivity config = Robolectric.buildActivity(IPConfigActivity.class, open).setup().get();
		// Both the API and the H5 fields start from the saved setting, which points at the backend
		// replacement's host and port.
		assertEquals(List.of("http://127.0.0.1", port, "http://127.0.0.1", port), fields(config)); // the saved setting

		((EditText) config.findViewById(R.id.ipconfig_h5_port)).setText("");
		// Any of the four fields left empty refuses the save with this toast.
		assertEquals("请检查是否有没有填写的项", tapForToast(config.findViewById(R.id.ipconfig_save)));
		// ipconfig_online fills the fields with a fixed online setting before saving.
		config.findViewById(R.id.ipconfig_online).performClick();
		assertEquals("保存成功，重新启动后生效", tapForToast(config.findViewById(R.id.ipconfig_save)));
		String saved = app.getPreferences().getIpconfig();
		// The setting is saved as one string of four space-separated parts: API host, API port, H5
		// host, H5 port.
		assertEquals("http://www.app-host.example 9908 http://www.app-host.example 80", saved);
		try {
			// getIpAddr then joins the API host, a colon, the port, a slash and the path;
			// getHtmlIpAddr does the same with the H5 pair.
			YurisApplication.applyServerSetting(saved); // as the next start does
			assertEquals("http://www.app-host.example:9908/check", AConstants.getIpAddr("check"));
			assertEquals("http://www.app-host.example:80/_resources/rule.html", AConstants.getHtmlIpAddr("_resources/rule.html"));
		} finally {
			AppHost.backend(); // back to the backend replacement
		}

		app.getPreferences().setIpconfig(null); // nothing saved: the fields show the addresses in use
		IPConfigActivity fresh = Robolectric.buildActivity(IPConfigActivity.class, open).setup().get();
		assertEquals(List.of("http://127.0.0.1", port, "http://127.0.0.1", port), fields(fresh));
		// Saving unchanged fields writes the addresses in use in the same four-part form.
		assertEquals("保存成功，重新启动后生效", tapForToast(fresh.findViewById(R.id.ipconfig_save)));
		assertEquals("http://127.0.0.1 " + port + " http://127.0.0.1 " + port, app.getPreferences().getIpconfig());
	}

	@Test
	public void updateAtStartDownloadsTheNewApkAndHandsItToTheInstaller() throws Exception {
		// Version 2 is published only while launch runs and reset to 1 in finally, so later tests
		// see version 1; the offer made at launch stays open.
		AppHost.backend().publishVersion(2);
		try {
			AppHost.launch(); // the daily check at start finds version 2
		} finally {
			AppHost.backend().publishVersion(1);
		}
		Dialog offer = waitForDialog("发现新版本 1.1.0，是否立即更新？");
		// Confirming starts the download; the loop below drains started activities until an
		// ACTION_VIEW intent, skipping any others.
		offer.findViewById(R.id.confirm_dialog_btn_ok).performClick();

		Intent[] installer = new Intent[1];
		assertTrue(AppHost.waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
				installer[0] = next;
			return installer[0] != null;
		}, 8000));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		Uri apk = installer[0].getData(); // a file: uri would throw when handed to the installer
		// The apk reaches the installer as a content uri with a read grant, the Android 7 and
		// later path of CommonUtil.installApk.
		assertEquals("content", apk.getScheme());
		assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("com.dalrotia.app.yuris_2.apk", apk.getLastPathSegment());
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(apk)) {
			// Reading the uri through the content resolver must give all 6144 bytes of the
			// downloaded apk.
			assertEquals(6144, in.readAllBytes().length);
		}
		assertFalse(YurisApplication.getInstance().getPreferences().getIsUpdate()); // the "new" mark goes
	}

	@Test
	public void downloadFailsOnAWrongSizeOrMd5() throws Exception {
		Backend backend = AppHost.backend();
		String url = backend.baseUrl() + "apk/yuris-1.1.0.apk";
		// The apk is downloaded once to compute its MD5 through a cache file, which is then
		// deleted so the first fetch starts with no file.
		byte[] apk = download(url);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
		Files.write(file.toPath(), apk);
		String md5 = MD5Utils.md5sum(file.getPath());
		file.delete();
		assertEquals("onFinish", fetch(md5, apk.length, file, url));
		assertEquals("onFinish", fetch(md5, apk.length, file, url)); // a whole file left uninstalled is fetched anew
		file.delete();
		// A size one byte larger than the apk ends in onError.
		assertEquals("onError", fetch(md5, apk.length + 1, file, url));
		file.delete();
		// A fixed MD5 string in place of the file's sum ends in onError too.
		assertEquals("onError", fetch("0123456789abcdef0123456789abcdef", apk.length, file, url));
		assertFalse(file.exists()); // a file that fails the MD5 check is removed
	}

	@Test
	public void versionRowSaysUpToDateOrNothingWhenTheCheckFails() throws Exception {
		Activity more = AppHost.tab(AppHost.launch().get(), "catchTab");
		ShadowDialog.reset();
		// With the backend at version 1 the version row's tap answers with the up-to-date dialog.
		more.findViewById(R.id.id_version).performClick();
		waitForDialog("该版本已经是最新版本！");

		ShadowDialog.reset();
		// ADDR_HOST is static and read by later requests, so it is restored in finally whether or
		// not the check passes.
		String addr = AConstants.ADDR_HOST;
		AConstants.ADDR_HOST = "http://127.0.0.1:1/"; // nothing listens there
		try {
			more.findViewById(R.id.id_version).performClick();
			// the check's wait dialog closes when the answer (here: a failure) is in
			assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaitDialog
					&& !ShadowDialog.getLatestDialog().isShowing(), 5000));
			AppHost.idle();
		} finally {
			AConstants.ADDR_HOST = addr;
		}
		Dialog last = ShadowDialog.getLatestDialog();
		// After the failed check either no dialog was recorded since the reset or the latest one
		// does not claim the version is current.
		assertTrue(last == null || !dialogText(last).contains("最新版本"));
	}

	/** The QQ client's answer to the next sign-in: this account. */
	private static void qqSession(String openId) {
		// Sets the openId and an access token on the shared Tencent instance; the next QQ sign-in
		// or bind answers with this openId, and null is used to clear it.
		Tencent tencent = ShareHelper.getInstance().mTencent;
		tencent.setOpenId(openId);
		tencent.setAccessToken("qq-token", "3600");
	}

	/** Signs in with QQ on the login screen; a new QQ account gets a new user without a phone. */
	private static void qqSignIn(String openId) {
		// The backend replacement is fetched from AppHost before the QQ session is set and the
		// login screen built.
		AppHost.backend();
		qqSession(openId);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.buttonQQ).performClick();
		// Waits for the login screen to finish and checks the app counts as signed in; the session
		// is then cleared so later QQ taps do not reuse it.
		assertTrue(AppHost.waitFor(login::isFinishing, 5000));
		assertTrue(YurisApplication.getInstance().isLogin());
		qqSession(null);
	}

	/** Types the phone and the image code the backend drew; answers the bind-phone screen's intent. */
	private static Intent passImageCode(ImgCodeActivity img, String phone) {
		// The drawable appears once the image code has been fetched, so the code read from the
		// backend below is the one on screen.
		AppHost.waitFor(() -> ((ImageView) img.findViewById(R.id.reg_check)).getDrawable() != null, 3000);
		((EditText) img.findViewById(R.id.regPhoneNum)).setText(phone);
		((EditText) img.findViewById(R.id.reg_sms_code)).setText(AppHost.backend().imageCode());
		img.findViewById(R.id.reg_register).performClick();
		// Started-for-result intents are drained until one with request code 3 for
		// BindPhoneActivity; any others started meanwhile are skipped.
		Intent[] bind = new Intent[1];
		assertTrue(AppHost.waitFor(() -> {
			ShadowActivity.IntentForResult next = shadowOf(img).getNextStartedActivityForResult();
			if (next != null && next.requestCode == 3 && BindPhoneActivity.class.getName().equals(next.intent.getComponent().getClassName()))
				bind[0] = next.intent;
			return bind[0] != null;
		}, 3000));
		// The phone typed on the image-code screen is passed on in the phone extra.
		assertEquals(phone, bind[0].getStringExtra("phone"));
		return bind[0];
	}

	/** The bind-phone screen for a phone, reached as from the account screen through the image code. */
	private static BindPhoneActivity bindPhone(String phone) {
		// These two extras are what this helper gives the image-code screen to open it for
		// binding, as the account screen's path does.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgCodeActivity.class).putExtra("page_type", "bind")
				.putExtra("ACTIVITY_IMGCODE_TYPE", 3);
		ImgCodeActivity img = Robolectric.buildActivity(ImgCodeActivity.class, intent).setup().get();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, passImageCode(img, phone)).setup().get();
		// idle lets the bind screen's work on opening run before the caller reads toasts and
		// buttons.
		AppHost.idle();
		return bind;
	}

	/** Runs DownloadTask as the update dialog does; answers how it ended. */
	private static String fetch(String md5, int size, File file, String url) {
		// A one-element array lets the anonymous listener report how the task ended; it stays null
		// if neither onFinish nor onError came within five seconds.
		String[] end = new String[1];
		new DownloadTask(md5, size, file.getAbsolutePath(), new IDownloadListener() {
			public void setFileSize(int fileSize) {
			}

			public void setCurrentSize(int byteLength) {
			}

			public void onFinish() {
				end[0] = "onFinish";
			}

			public void onError() {
				end[0] = "onError";
			}

			public void onInstall() {
			}
		}).execute(url);
		AppHost.waitFor(() -> end[0] != null, 5000);
		return end[0];
	}

	private static List<String> fields(Activity config) {
		List<String> out = new ArrayList<>();
		// Order: API address, API port, H5 address, H5 port, the same order as the saved setting
		// string.
		for (int id : new int[] { R.id.ipconfig_arest, R.id.ipconfig_arest_port, R.id.ipconfig_h5, R.id.ipconfig_h5_port })
			out.add(((EditText) config.findViewById(id)).getText().toString());
		return out;
	}

	private static String tapForToast(View button) {
		// Resetting first keeps an earlier toast from being returned; null comes back if no toast
		// appears within three seconds.
		ShadowToast.reset();
		button.performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a row that opens a choice dialog and picks the item at the position. */
	private static void pick(Activity activity, int row, int position) {
		activity.findViewById(row).performClick();
		// The choice dialogs for these rows use the cash_exchange_list list; the position is
		// passed as both position and id.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cash_exchange_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A picture the device's gallery (MediaStore) holds, as a camera app saves one; answers its file. */
	private static File galleryPicture(Context context, String album, int width, int height) throws Exception {
		// Inserting a MediaStore row with a relative path makes the resolver assign a file path,
		// read back from DATA, where the JPEG is then written.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		row.put(MediaStore.Images.Media.RELATIVE_PATH, album + "/");
		// The bucket id is the album's hashCode, so pictures in the same album share a bucket.
		row.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return jpeg(new File(c.getString(0)), width, height);
		}
	}

	/** A JPEG picture of the size, as a camera or a crop screen writes one. */
	private static File jpeg(File file, int width, int height) throws Exception {
		// Creates missing parent folders, then writes a single-colour bitmap of the size as a JPEG
		// at quality 90.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 80, 60));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static List<String> texts(Activity activity) {
		return AppHost.texts(activity.getWindow().getDecorView());
	}

	private static int count(Backend backend, String endpoint) {
		// Counts recorded calls equal to the endpoint name, wherever they fall in the list.
		return Collections.frequency(backend.calls(), endpoint);
	}

	private static Intent nextStarted() {
		// Takes the next activity started through the application and removes it from the queue;
		// null when none was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits while the app's clock runs on (animations, countdowns). */
	private static boolean clockWait(BooleanSupplier condition) {
		// Each poll first advances the main looper by 200 ms, so animations and countdowns move on
		// while the condition is checked.
		return AppHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		}, 5000);
	}

	private static String dialogText(Dialog dialog) {
		// Joins every text in the dialog's window with |, so a search can match inside any one of
		// them.
		return String.join("|", AppHost.texts(dialog.getWindow().getDecorView()));
	}

	private static Dialog waitForDialog(String text) {
		// Waits up to five seconds for a showing dialog with the text, then asserts with the
		// dialog's text as the failure message, so a mismatch shows what was open.
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogText(ShadowDialog.getLatestDialog()).contains(text), 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialogText(dialog), dialogText(dialog).contains(text));
		return dialog;
	}
}
