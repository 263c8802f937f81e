/*
 * Hosts two list fragments in one container and toggles between them with two buttons, keeping
 * each fragment alive once created. Fragments are looked up by tag, so after the activity is
 * recreated the existing ones are reused and the visible one stays selected. mCurPage tracks the
 * shown fragment, which switchPage hides before showing or adding the next.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

public class TOMineTryoutActivity extends BaseActivity{
	public static String TYPE_FRAGMENT_MY = "my";
	public static String TYPE_FRAGMENT_BEFORE = "before";
	
	private Button btnMy;
	private Button btnBefore;
	private Fragment mCurPage;
	
	private FragmentManager fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}



	@Override
	protected void initTop() {
		enableTop(false);
	}



	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_tryout_to_list);
	}



	@Override
	protected void initViews() {
		btnMy = (Button)findViewById(R.id.to_list_my);
		btnMy.setOnClickListener(mClickListener);
		btnBefore = (Button)findViewById(R.id.to_list_before);
		btnBefore.setOnClickListener(mClickListener);
		findViewById(R.id.to_list_back).setOnClickListener(mClickListener);
		
		fm = getSupportFragmentManager();
		
		// After recreation the fragment manager may already hold this fragment, so it is reused
		// instead of adding a duplicate.
		Fragment fragment = fm.findFragmentByTag(TYPE_FRAGMENT_MY);
		if(fragment == null){
			fragment = makeFragment(TYPE_FRAGMENT_MY);
			fm.beginTransaction().add(R.id.to_list_fl, fragment, TYPE_FRAGMENT_MY).commit(); 
		}
		
		mCurPage = fragment;
		// A visible "before" fragment means that tab was showing before recreation, so it becomes
		// the current page and its button is selected.
		Fragment before = fm.findFragmentByTag(TYPE_FRAGMENT_BEFORE);
		if(before != null && !before.isHidden()){
			mCurPage = before;
			btnBefore.setSelected(true);
		}else{
			btnMy.setSelected(true);
		}
	}
	
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.to_list_back:
				finish();
				break;
			case R.id.to_list_my:
				switchPage(TYPE_FRAGMENT_MY);
				break;
			case R.id.to_list_before:
				switchPage(TYPE_FRAGMENT_BEFORE);
				break;
			}
		}
	};
	
	private void switchPage(String type){
		FragmentTransaction ft = fm.beginTransaction();  
		Fragment ft0  = fm.findFragmentByTag(type);  
		// Hiding rather than removing keeps the previous fragment and its state for the next
		// switch.
		ft.hide(mCurPage);  
		if(ft0 == null){
			ft0 = makeFragment(type);
			ft.add(R.id.to_list_fl, ft0, type );  
		}else{
			ft.show(ft0);  
		}
		mCurPage = ft0;
		ft.commit();  
		btnMy.setSelected(false);
		btnBefore.setSelected(false);
		if(type.equalsIgnoreCase(TYPE_FRAGMENT_MY)){
			btnMy.setSelected(true);
		}else{
			btnBefore.setSelected(true);
		}
	}
	
	private Fragment makeFragment(String type){
		Fragment fragment;
		// Any type other than "my", compared case-insensitively, yields the before fragment.
		if(type.equalsIgnoreCase(TYPE_FRAGMENT_MY)){
			fragment = new TOMineTryoutFragment();
		}else{
			fragment = new TOBeforeTryoutFragment();
		}
		return fragment;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		
	}
}
