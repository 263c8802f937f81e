/*
 * Frameless dialog listing themes from ThemeManager between a header and a footer. Picking a row
 * makes that theme current and reports TYPE_FRAGMENT_LOCAL. Tapping the footer clears the current
 * theme and reports TYPE_FRAGMENT_ONLINE. Both paths then dismiss the dialog.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.ThemeManager;
import com.dalrotia.app.yuris.ui.activity.home.HomeActivity;

import java.util.List;

public class ThemeListDialogFragment extends DialogFragment {
	private ListView mListView;
	
	private ThemeManager tm = ThemeManager.getInstance();
	
	private List<ThemeVO> list ;
	
	/**
	 * Set only by newInstance, so a fragment the system recreates has it as null; the null checks
	 * below allow for that.
	 */
	public ICallback<String> cb;
	
	public static ThemeListDialogFragment newInstance(ICallback cb) {
		ThemeListDialogFragment frag = new ThemeListDialogFragment();
		frag.cb = cb;
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_public_list, container, false);
		mListView = (ListView) view.findViewById(R.id.public_list);
		
		View header = inflater.inflate(R.layout.dialog_themelist_header,null);
		// The header is not selectable, so it never triggers the item listener.
		mListView.addHeaderView(header,null, false);
		
		View foot = inflater.inflate(R.layout.dialog_themelist_bottom,null);
		mListView.addFooterView(foot,null, false);
		
		// The same list feeds the adapter and the click lookup, so a row's id indexes it directly.
		list = tm.getThemeList();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// With a header and a footer added, the ListView reports id -1 for those and the
				// adapter's own id, here the data index, for rows. For example, the first theme
				// row has position 1 but id 0.
				if(id > -1){
					tm.setCurTheme(list.get((int)id));
					if(cb != null)
						cb.callback(HomeActivity.TYPE_FRAGMENT_LOCAL);
					dismiss();
				}
			}
		});
		mListView.setAdapter(new ThemeListAdapter(getActivity(), list));
		
		foot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null means no local theme is selected.
				tm.setCurTheme(null);
				if(cb != null)
					cb.callback(HomeActivity.TYPE_FRAGMENT_ONLINE);
				dismiss();
			}
		});
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
