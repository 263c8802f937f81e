/*
 * Shows the current theme's banner, title and intro as a non-selectable list header, with a list
 * of activity works below it. On each resume, updateUserData compares ThemeManager's current theme
 * with the one last shown. Only if it changed does it load the banner image and request that
 * theme's works from mClient. The response is parsed, filtered by status, type and show window,
 * stored in ThemeManager, and then handed through mHanler to a HomeAdapter. Tapping a work with a
 * URL opens it in WebActivity, and the header buttons open settings or a theme picker dialog.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.GetActivityWorkResp;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.extra.ThemeManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.more.MoreNewActivity_;
import com.dalrotia.app.yuris.ui.dialog.ThemeListDialogFragment;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HomeLocalFragment extends BaseFragment {

	/**
	 * Shared theme holder: it supplies the current theme and receives the filtered work list.
	 */
	private ThemeManager tm = ThemeManager.getInstance();
	/**
	 * Handles both header buttons, which are wired to it in onCreateView.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_local_top_setting:
				Intent it = new Intent(getActivity(), MoreNewActivity_.class);
				startActivity(it);
				// The transition is applied to the parent of the hosting activity, so this
				// requires the fragment's activity to have a parent activity.
				getActivity().getParent().overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				break;

			case R.id.home_local_top_switch:
				ThemeListDialogFragment dialog = ThemeListDialogFragment
						.newInstance(new ICallback<String>() {

							@Override
							public void callback(String type) {
								// The dialog reports the chosen type. For the online type this
								// fragment is hidden and the fragment tagged online is shown, or
								// is created and added to home_fragment_fl if no fragment has that
								// tag yet. Choosing local only re-runs updateUserData, which does
								// nothing unless the theme changed.
								if (type.equalsIgnoreCase(HomeActivity.TYPE_FRAGMENT_ONLINE)) {
									FragmentTransaction ft = getFragmentManager()
											.beginTransaction();
									Fragment prev = getFragmentManager()
											.findFragmentByTag(
													HomeActivity.TYPE_FRAGMENT_ONLINE);

									ft.hide(HomeLocalFragment.this);

									if (prev == null) {
										Fragment newFragment = new HomeLocalFragment();
										ft.add(R.id.home_fragment_fl,
												newFragment,
												HomeActivity.TYPE_FRAGMENT_ONLINE);
									} else {
										ft.show(prev);
									}
									ft.commit();
								} else if (type
										.equalsIgnoreCase(HomeActivity.TYPE_FRAGMENT_LOCAL)) {
									updateUserData();
								}
							}
						});
				dialog.show(getFragmentManager(), HomeActivity.TYPE_FRAGMENT_THEME_LIST);
				break;
			default:
				break;
			}
		}
	};
	private ImageView mTopBg;
	private TextView mTitle, mIntro;
	private DisplayImageOptions orginalOption;
	private ListView mListView;
	private List<ActivityWorkVO> mList;
	private String mUserId;
	/**
	 * Theme last rendered; updateUserData compares it by reference to skip reloading when the
	 * theme is unchanged.
	 */
	private ThemeVO curTheme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orginalOption = ImageLoaderOption.getInstance().getOriginalOption();
		UserInfoVO user = mApplication.getUserInfo();
		// Null when there is no user info; it is still passed to the work-list request.
		mUserId = user == null ? null : user.getId();
		System.out.println("--->HomeLocalFragment用户ID：" + mUserId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.activity_public_list, container, false);

		/** list fragment */
		mListView = (ListView) view.findViewById(R.id.public_list);

		/** header view */
		LinearLayout header = (LinearLayout) inflater.inflate(
				R.layout.activity_home_local_list_header, mListView, false);

		mTopBg = (ImageView) header.findViewById(R.id.home_local_top_bg);
		header.findViewById(R.id.home_local_top_setting).setOnClickListener(
				mClickListener);
		header.findViewById(R.id.home_local_top_switch).setOnClickListener(
				mClickListener);
		mTitle = (TextView) header.findViewById(R.id.home_local_top_title);
		mIntro = (TextView) header.findViewById(R.id.home_local_intro);
		// Added with isSelectable false so that tapping the header does not trigger the item
		// listener.
		mListView.addHeaderView(header, null, false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row id is used as the index into mList; an id of -1, as ListView reports for
				// header rows, is skipped.
				if (id > -1) {
					ActivityWorkVO work = mList.get((int) id);
					
					Intent it = new Intent();
					
					// Works without a URL are ignored on tap.
					if(StringUtil.isNotBlank(work.getUrl())){
						it.setClass(getActivity(), WebActivity.class);
						it.putExtra("url", work.getUrl());
						startActivity(it);
					}
				}
			}
		});

		// The list starts empty; the adapter is set later from mHanler once works arrive.
		mListView.setAdapter(null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so a theme change made elsewhere is picked up when returning here.
		updateUserData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void updateUserData() {
		ThemeVO themeVO = tm.getCurTheme();
		// This is a reference comparison: the request and image load happen only when ThemeManager
		// returns a different ThemeVO object. A null theme leaves the views unchanged.
		if (themeVO != null&&curTheme!=themeVO) {
			curTheme = themeVO;
			getActivityList();
			mImageLoader.loadImage(themeVO.getMainBg(), orginalOption,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {
							if (mTopBg != null && bitmap != null) {
								ViewGroup.LayoutParams lp = mTopBg
										.getLayoutParams();
								// The banner is stretched to screen width and its height scaled to
								// keep the bitmap's aspect ratio; for example, width 1080 and a
								// 750x400 bitmap give 1080*400/750 = 576. Multiplying before
								// dividing keeps integer precision.
								lp.width = mApplication.mScreenW;
								lp.height = lp.width * bitmap.getHeight()
										/ bitmap.getWidth();
								mTopBg.setLayoutParams(lp);
								mTopBg.setImageBitmap(bitmap);
							}
						}
					});
			mTitle.setText(curTheme.getTitle());
			mIntro.setText(curTheme.getProTitle());

		}
	}

	private void getActivityList() {
		// updateUserData sets curTheme just before calling this, so it is non-null here.
		mClient.getActivityList(mUserId, curTheme.getId(),
				new AustriaAsynchResponseHandler(mClient) {

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable throwable) {
						super.onFailure(status, headers, body, throwable);
					}

					@Override
					public void onSuccess(int status, Header[] headers,
							byte[] body) {
						super.onSuccess(status, headers, body);
						if (body != null && body.length > 0) {
							String json = new String(body);
							GetActivityWorkResp resp = mGson.fromJson(json,
									GetActivityWorkResp.class);
							if (resp != null) {
								// Only error code 200 updates the list; other codes and empty
								// bodies leave the current list in place.
								switch (resp.getErrorCode()) {
								case 200:
									mList = resp.getData();
									// Status and type filtering runs first, then the time-window
									// filter; the result is what both ThemeManager and the adapter
									// receive.
									mList = filterWork(mList);
									mList = TimeFilter(mList);

									tm.setAliveActivitys(mList);
									// The adapter is set through the handler rather than directly
									// in this callback.
									mHanler.sendEmptyMessage(DRAW_WORK_APPRENTICE);
									break;

								default:
									break;
								}
							}
						}
					}

				});
	}
	/**
	 * Keeps, in order and in a new list, works whose status equals "show" ignoring case and whose
	 * type CommonUtil.checkType accepts.
	 */
	private List<ActivityWorkVO> filterWork(List<ActivityWorkVO> list) {
		List<ActivityWorkVO> workVOs = new ArrayList<ActivityWorkVO>();
		for (ActivityWorkVO activityWorkVO : list) {
			if (activityWorkVO.getStatus().equalsIgnoreCase("show")
					&& CommonUtil.checkType(activityWorkVO.getType())) {
				workVOs.add(activityWorkVO);
			}
		}
		return workVOs;
	}
	/**
	 * 过滤时间不对的数据
	 * @param list
	 * @return
	 */
	private List<ActivityWorkVO> TimeFilter(List<ActivityWorkVO> list) {
		List<ActivityWorkVO> resList = new ArrayList<ActivityWorkVO>();
		// Both bounds are strict. With start 1000, end 2000 and a current time of 2000 the work is
		// dropped, and a start equal to now is dropped too.
		long curTime = System.currentTimeMillis();
		for (ActivityWorkVO vo : list) {
			if (vo.getStartShowTime() < curTime
					&& vo.getEndShowTime() > curTime) {
				resList.add(vo);
			}
		}
		return resList;
	}
	private final int DRAW_WORK_APPRENTICE = 1;
	/**
	 * Created at field initialization, so it delivers messages on the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DRAW_WORK_APPRENTICE:
				// A fresh HomeAdapter replaces the previous one on each load.
				if (mList != null) {
					mListView.setAdapter(new HomeAdapter(getActivity(), mList));
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Required by BaseFragment; loading is driven by onResume instead.
	 */
	@Override
	protected void lazyLoad() {
	}

}
