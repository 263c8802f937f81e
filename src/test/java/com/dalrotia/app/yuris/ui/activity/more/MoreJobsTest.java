package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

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
				AppHost.waitFor(() -> false, 1500);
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
