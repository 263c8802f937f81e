/*
 * Hosts BindPhoneFragment, which does all of the phone-binding work, in the shared frame-layout
 * screen; this activity only enables the back arrow and adds the fragment to home_fragment_fl
 * during view setup.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

public class BindPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void initTop() {
		enableLeftDrawable(true);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_public_framelayout);
	}

	@Override
	protected void initViews() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = new BindPhoneFragment();
		fm.beginTransaction().add(R.id.home_fragment_fl, fragment).commit();
	}

}
