package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.host.AppHost;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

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
