package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.vo.AlbumItem;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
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

/** More tab, part 1: the jobs M1-M8 and M18, run from the launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	/** The More tab's activity (MoreNewActivity_), after tapping its tab. */
	private static Activity moreTab(Activity main) {
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTabByTag("catchTab");
		AppHost.idle();
		return ((ActivityGroup) main).getLocalActivityManager().getActivity("catchTab");
	}

	/** Taps a row that opens a choice dialog and picks the item at the position. */
	private static void pick(Activity activity, int row, int position) {
		activity.findViewById(row).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cash_exchange_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A picture the device's gallery (MediaStore) holds, as a camera app saves one; answers its file. */
	private static File galleryPicture(Context context, String album, int width, int height) throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		row.put(MediaStore.Images.Media.RELATIVE_PATH, album + "/");
		row.put(MediaStore.Images.Media.BUCKET_ID, album.hashCode());
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return jpeg(new File(c.getString(0)), width, height);
		}
	}

	/** A JPEG picture of the size, as a camera or a crop screen writes one. */
	private static File jpeg(File file, int width, int height) throws Exception {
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
		return Collections.frequency(backend.calls(), endpoint);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits while the app's clock runs on (animations, countdowns). */
	private static boolean clockWait(BooleanSupplier condition) {
		return AppHost.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		}, 5000);
	}

	private static String dialogText(Dialog dialog) {
		return String.join("|", AppHost.texts(dialog.getWindow().getDecorView()));
	}

	private static Dialog waitForDialog(String text) {
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& dialogText(ShadowDialog.getLatestDialog()).contains(text), 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialogText(dialog), dialogText(dialog).contains(text));
		return dialog;
	}

	@Test
	public void headerShowsTheSignedInUserAndLogOutReturnsToTheLoginEntry() throws Exception {
		Backend backend = AppHost.backend();
		backend.addUser("13700000011", "pass1234");
		AppHost.signIn("13700000011", "pass1234");
		Activity more = moreTab(AppHost.launch().get());
		String code = backend.profile(backend.userId("13700000011")).get("code");
		assertTrue(AppHost.waitFor(() -> texts(more).contains("3条新消息"), 3000)); // 2 official + 1 activity message
		assertTrue(texts(more).containsAll(List.of("13700000011", "账号：13700000011", "邀请码：" + code)));
		int asked = count(backend, "newMessageAmount");
		((SwipeRefreshLayout.OnRefreshListener) more).onRefresh(); // pulled down
		assertTrue(AppHost.waitFor(() -> count(backend, "newMessageAmount") == asked + 1, 3000));

		more.findViewById(R.id.more_exit_btn).performClick();
		assertTrue(clockWait(() -> texts(more).contains("注册/登录")));
		YurisApplication app = YurisApplication.getInstance();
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
		Activity more = moreTab(AppHost.launch().get());
		String code = backend.profile(backend.userId("13800000001")).get("code");
		assertTrue(texts(more).contains("小明")); // the nickname comes first

		more.findViewById(R.id.id_invateCode).performLongClick();
		Dialog copy = waitForDialog("成功复制邀请码");
		assertEquals(code, ((TextView) copy.findViewById(R.id.id_title)).getText().toString());
		copy.findViewById(R.id.id_sure).performClick();
		ClipboardManager board = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, board.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(copy.isShowing());

		more.findViewById(R.id.id_version).performLongClick();
		assertEquals("当前服务器地址：" + backend.baseUrl(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInfoChangesAreSentAndKept() throws Exception {
		Backend backend = AppHost.backend();
		backend.addUser("13700000012", "pass1234");
		AppHost.signIn("13700000012", "pass1234");
		String id = backend.userId("13700000012");
		Activity more = moreTab(AppHost.launch().get());
		more.findViewById(R.id.id_nickName).performClick();
		ActivityController<PersonalInforn> controller = Robolectric.buildActivity(PersonalInforn.class, nextStarted()).setup();
		PersonalInforn info = controller.get();
		assertTrue(texts(info).contains("邀请码：" + backend.profile(id).get("code")));

		info.findViewById(R.id.nick_name_enter).performClick();
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.nick_name_enter_ed)).setText("小王");
		nick.findViewById(R.id.sure_nick_name).performClick();
		pick(info, R.id.sex, 1);
		pick(info, R.id.worker, 2);
		assertTrue(AppHost.waitFor(() -> "金融".equals(backend.profile(id).get("occupation")), 3000));
		assertEquals("小王", backend.profile(id).get("nickName"));
		assertEquals("1", backend.profile(id).get("sex"));
		assertTrue(texts(info).containsAll(List.of("小王", "女", "金融")));

		info.findViewById(R.id.more_person_infor_bir_btn).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(texts(info).contains("1990-05-20"));
		controller.pause(); // the birthday is sent when the screen is left
		assertTrue(AppHost.waitFor(() -> backend.profile(id).get("birthday") != null, 3000));
		assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date(Long.parseLong(backend.profile(id).get("birthday")))));
		controller.resume();

		// avatar: a picture from the gallery, cropped by the device's crop screen, uploaded
		File photo = galleryPicture(info, "DCIM", 640, 480);
		info.findViewById(R.id.catch_head_img).performClick();
		Intent pickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		PictureActivity picker = Robolectric.buildActivity(PictureActivity.class, pickIntent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.picture_grid);
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2, 3000)); // the camera entry, the picture
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(AppHost.waitFor(picker::isFinishing, 3000));
		assertEquals(List.of(photo.getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("FILE_LIST"));
		shadowOf(info).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo.getAbsolutePath(), crop.getData().getPath());
		File cropped = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 128, 128);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(AppHost.waitFor(() -> backend.profile(id).get("picUrl").startsWith(backend.baseUrl() + "upload/"), 5000));
		String url = backend.profile(id).get("picUrl");
		assertEquals(url, YurisApplication.getInstance().getUserInfo().getPicUrl());
		assertEquals(url, new UserDao(info).getUsers().get(0).getPicUrl());
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(url));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickerOpensInTheLastAlbumAndScalesDownACameraPhoto() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File inAlbum = galleryPicture(app, "Pictures/Trip", 320, 240);
		galleryPicture(app, "DCIM", 320, 240);
		long bucket;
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
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 2, 3000));
		assertEquals(inAlbum.getAbsolutePath(), ((AlbumItem) grid.getAdapter().getItem(1)).getmImagePath());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // the camera entry
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1600, 1200);
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		String saved = shadowOf(picker).getResultIntent().getStringArrayListExtra("FILE_LIST").get(0);
		assertEquals(800, BitmapFactory.decodeFile(saved).getWidth());
		assertFalse(shot.exists());
	}

	@Test
	public void updateAtStartDownloadsTheNewApkAndHandsItToTheInstaller() throws Exception {
		Activity main = AppHost.launch().get();
		Dialog offer = waitForDialog("发现新版本 1.1.0，是否立即更新？");
		offer.findViewById(R.id.confirm_dialog_btn_ok).performClick();

		Intent[] installer = new Intent[1];
		assertTrue(AppHost.waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
				installer[0] = next;
			return installer[0] != null;
		}, 8000));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		assertEquals("com.dalrotia.app.yuris_2.apk", apk.getName());
		assertEquals(6144, apk.length());
		assertFalse(main.getSharedPreferences("private", 0).getAll().isEmpty());
	}

	@Test
	public void versionRowSaysUpToDateOrNothingWhenTheCheckFails() throws Exception {
		AppHost.backend().publishVersion(1);
		try {
			Activity more = moreTab(AppHost.launch().get());
			ShadowDialog.reset();
			more.findViewById(R.id.id_version).performClick();
			waitForDialog("该版本已经是最新版本！");

			ShadowDialog.reset();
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
			assertTrue(last == null || !dialogText(last).contains("最新版本"));
		} finally {
			AppHost.backend().publishVersion(2);
		}
	}
}
