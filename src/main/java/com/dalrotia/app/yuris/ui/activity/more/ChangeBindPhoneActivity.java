/*
 * Hosts ChangeBindPhoneSFragment in the shared frame-layout screen, adding it to home_fragment_fl
 * during view setup.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

public class ChangeBindPhoneActivity extends BaseActivity implements BaseActivity.OnBackListener, View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
		// Registers itself as the back listener so the title bar's back action reaches onBack,
		// which just finishes this screen.
		setOnBackListener(this);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_public_framelayout);
	}

	@Override
	protected void initViews() {

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = new ChangeBindPhoneSFragment();
		// A new fragment is added each time initViews runs, and nothing is passed to it.
		fm.beginTransaction().add(R.id.home_fragment_fl, fragment).commit();
	}

	@Override
	public void onBack() {
		finish();
	}
}
