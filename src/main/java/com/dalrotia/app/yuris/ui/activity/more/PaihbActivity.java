/*
 * Shows one of two fragments, reached from the burse and earn buttons, in R.id.paihb_content, with
 * the button pressed marked as selected. The module to open first comes from the "module" intent
 * extra and defaults to the burse button id. switchModule hides the fragment under the current
 * tag, then shows the fragment already tagged for the target module or creates one via
 * makeFragment and adds it. mCurrfgtTag and mSelModule record the visible module, so later
 * switches reuse the fragments created earlier instead of rebuilding them.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

public class PaihbActivity extends BaseActivity {

	private FragmentManager mManager;
	/**
	 * Tag of the visible fragment; it starts empty, before any fragment has been added.
	 */
	private String mCurrfgtTag = "";

	private Button mBurse, mEarn;

	/**
	 * Button id of the module shown; onClick compares it with the tapped id.
	 */
	private int mSelModule;

	private Fragment fragment = null;

	protected void initTop() {
		enableTop(false);
	}

	protected void initLayouts() {
		setContentView(R.layout.activity_mine_paihb);
		mManager = getSupportFragmentManager();
		mSelModule = getIntent().getIntExtra("module", R.id.burse);
	}

	protected void initViews() {
		findViewById(R.id.to_list_back).setOnClickListener(this);

		mBurse = (Button) findViewById(R.id.burse);
		mBurse.setOnClickListener(this);
		mEarn = (Button) findViewById(R.id.earn);
		mEarn.setOnClickListener(this);

		mBurse.setSelected(true);
		// Passing 0 as the previous id makes the guard in switchModule pass, because Android
		// resource ids are never 0.
		switchModule(mSelModule, 0);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.to_list_back:
			finish();
			break;

		case R.id.burse:
			mBurse.setSelected(true);
			mEarn.setSelected(false);
			// A tap on the module already shown only updates the selection states and keeps the
			// fragment.
			if (v.getId() != mSelModule) {
				switchModule(R.id.burse, mSelModule);
			}
			break;

		case R.id.earn:
			mBurse.setSelected(false);
			mEarn.setSelected(true);
			if (v.getId() != mSelModule) {
				switchModule(R.id.earn, mSelModule);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 模块间切换
	 */
	public void switchModule(int moudleId, int preMoudleId) {
		if (moudleId != preMoudleId) {
			// Each module's tag is "fragment" followed by the decimal button id, which is how
			// findFragmentByTag later finds it to hide or show.
			String frontTag = "fragment" + moudleId;
			FragmentTransaction transaction = mManager.beginTransaction();
			/* 隐藏当前fragment */
			Fragment currentFragment = mManager.findFragmentByTag(mCurrfgtTag);
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			/* 显示待显示的fragment */
			Fragment frontFragment = mManager.findFragmentByTag(frontTag);
			if (frontFragment != null) {
				transaction.show(frontFragment);
			} else {
				frontFragment = makeFragment(moudleId);
				transaction.add(R.id.paihb_content, frontFragment, frontTag);
			}
			mCurrfgtTag = frontTag;
			// commitAllowingStateLoss does not throw if the activity's state was already saved.
			transaction.commitAllowingStateLoss();
			mSelModule = moudleId;
		}
	}

	private Fragment makeFragment(int moudleId) {
		switch (moudleId) {
		case R.id.burse:
			fragment = new BurseFragment();
			break;

		case R.id.earn:
			fragment = new EarnFragment();
			break;

		default:
			break;
		}
		return fragment;
	}
}
