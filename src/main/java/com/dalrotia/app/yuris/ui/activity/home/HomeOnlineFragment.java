/*
 * Home-screen fragment that shows a list of activity entries under a header holding the balance,
 * referral count and earnings, plus sign-in, earnings-detail, send, invite and theme-switch
 * controls. Creating the view starts location updates and requests the header title, and each
 * location callback fetches a theme list. Each resume fetches the activity list until one response
 * succeeds. After that, a resume only refreshes the balance when logged in. Balance, apprentice
 * gold and invite state then load one after another through handler messages, and each step posts
 * the next only on a 200 response with usable data. Sign-in first asks whether the user has
 * already signed in, and only then sends the sign-in. The cached list mList decides whether to
 * refetch and also maps list clicks to entries.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.CheckUserOnDutyResp;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.GetActivityWorkResp;
import com.dalrotia.app.yuris.domain.resp.GetApprenticeResp;
import com.dalrotia.app.yuris.domain.resp.GetBalanceResp;
import com.dalrotia.app.yuris.domain.resp.GetThemeListResp;
import com.dalrotia.app.yuris.domain.resp.HongbaoTitleResp;
import com.dalrotia.app.yuris.domain.resp.SendOnDutyResp;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;
import com.dalrotia.app.yuris.domain.vo.ApprenticeVO;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;
import com.dalrotia.app.yuris.domain.vo.OnduteVO;
import com.dalrotia.app.yuris.domain.vo.ThemeVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.LBSClient;
import com.dalrotia.app.yuris.extra.ThemeManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.income.IncomeStatementActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaActivity_;
import com.dalrotia.app.yuris.ui.activity.tryout.FreeUseActivity;
import com.dalrotia.app.yuris.ui.dialog.InvitedDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDuteDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDutedDialog;
import com.dalrotia.app.yuris.ui.dialog.ThemeListDialogFragment;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.dalrotia.app.yuris.utils.SpannableUtils;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implementing ICallback for location results lets the location client call back into this
 * fragment, which triggers the theme-list request.
 */
public class HomeOnlineFragment extends BaseFragment implements ICallback<BDLocation> {
	private ListView mListView;
	/**
	 * Stays null until the first successful activity-list response, so updateUserData uses null as
	 * "not loaded yet". It holds the filtered and reordered entries in the same order the adapter
	 * shows them.
	 */
	List<ActivityWorkVO> mList;

	private TextView title;
	private TextView subTitle;
	private TextView mMoney;
	private TextView mSigninBtn;
	private View mInvite;
	private TextView mSonNum;
	private TextView mSonPanes;
	private ImageView mSwitch;
	/**
	 * Read once in onCreate and may be null when the application has no user info. getActivityList
	 * sends it as is.
	 */
	private String mUserId;
	private String TAG = getClass().getSimpleName();

	/**
	 * Fragment-manager tags for the two sign-in result dialogs.
	 */
	private final String DIALOG_ONDUTE_TIP = "ondute";
	private final String DIALOG_ONDUTED_TIP = "onduted";
	private ThemeManager tManager = ThemeManager.getInstance();

	private LBSClient lbsClient = LBSClient.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfoVO user = mApplication.getUserInfo();
		mUserId = user == null ? null : user.getId();
		System.out.println("--->HomeOnlineFragment用户ID："+mUserId);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_public_list, container, false);
		mListView = (ListView) view.findViewById(R.id.public_list);
		// The header is inflated against the list so it gets list-compatible layout params, but it
		// is not attached here. addHeaderView attaches it below.
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.activity_home_list_header, mListView, false);

		title = (TextView) header.findViewById(R.id.home_redball_tip);
		subTitle = (TextView) header.findViewById(R.id.home_redball_description);
		mMoney= (TextView) header.findViewById(R.id.home_top_money);
		mSigninBtn = (TextView) header.findViewById(R.id.home_top_work_signin_btn);
		mSigninBtn.setOnClickListener(mClickListener);
		header.findViewById(R.id.home_top_work_get_gold_btn).setOnClickListener(mClickListener);
		header.findViewById(R.id.home_top_work_redball).setOnClickListener(mClickListener);
		mInvite = header.findViewById(R.id.home_top_work_invite);
		mInvite.setOnClickListener(mClickListener);
		mSwitch = (ImageView) header.findViewById(R.id.home_top_switch);
		mSwitch.setOnClickListener(mClickListener);
		mSonNum = (TextView)header.findViewById(R.id.home_redball_son_count);
		mSonPanes = (TextView)header.findViewById(R.id.home_redball_son_panes);
		// A blank value shows the "0.00" placeholder until apprentice data arrives.
		setSonMoney("");
		// The header is added as non-selectable. For header rows the list's wrapping adapter
		// reports id -1, which the click listener's id > -1 check relies on to ignore header taps.
		mListView.addHeaderView(header, null, false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(id > -1) {
					// The row id, not the position, indexes mList. The header shifts positions by
					// one, while ids come from HomeAdapter for real rows.
					ActivityWorkVO work = mList.get((int) id);
					Intent it = new Intent();
					// The checks run in priority order: a type containing YOULIDUOBAO goes to the
					// store page, or to login when logged out; any other entry with a URL opens
					// the web page; then come SHOW, then YOULISHARE only while its status is
					// "show".
					if(work.getType().contains("YOULIDUOBAO")) {
						if (mApplication.isLogin()) {
							it.setClass(getActivity(), IndianaActivity_.class);
						} else {
							it.setClass(getActivity(), LoginActivity.class);
						}
					} else if (StringUtil.isNotBlank(work.getUrl())) {
						it.setClass(getActivity(), WebActivity.class);
						it.putExtra("url", work.getUrl());
						it.putExtra("data", work.isShareTag());
						it.putExtra("activity_name", work.getImg());
					} else if (work.getType().equalsIgnoreCase(AConstants.ActivityType.SHOW.toString())) {
						it.setClass(getActivity(),ShareFriendDetailActivity.class);
						it.putExtra("activityId",work.getObjectId());
					} else if(work.getType().equalsIgnoreCase(AConstants.ActivityType.YOULISHARE.toString()) &&
							work.getStatus().equals(AConstants.ActivityStatus.show.toString())) {
						it.setClass(getActivity(), FreeUseActivity.class);

					}
					// When no branch set a target class, the intent has no component and nothing
					// is started.
					if (it.getComponent() != null) {
						startActivity(it);
					}
				}
			}
		});
		// A null adapter still displays the header, because the list wraps header views. The real
		// adapter is set once the activity list arrives.
		mListView.setAdapter(null);

		// The callback is registered before the client starts, so it is in place for the first
		// location. onDestroy unregisters it.
		lbsClient.registerCallback(this);
		lbsClient.start();
		getHongbaoTitle();
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every return to the fragment, so the balance and referral figures refresh
		// after other screens change them.
		updateUserData();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lbsClient.unregisterCallback(this);
	}

	private void showInvited() {
		// Message what 0 from the dialog hides the invite entry and reloads the balance, which in
		// turn reloads apprentice gold and invite state. Returning false leaves the message
		// unconsumed.
		InvitedDialog dialog = new InvitedDialog(getActivity(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 0) {
					mInvite.setVisibility(View.GONE);
					getBalance();
				}
				return false;
			}
		});
		dialog.show();
	}
	


	
	private void updateUserData() {
		
		// A logged-out user sees the invite entry hidden and every header figure reset to zero.
		if(!mApplication.isLogin()) {
			mInvite.setVisibility(View.GONE);
			initAccount();
		}
		
		// The list is fetched only until it has loaded once. Its success path posts the balance
		// message itself, so the balance is requested here only in the else branch, and only when
		// logged in.
		if(mList == null) {
			getActivityList();
		} else {
			if(mApplication.isLogin()) {
				getBalance();
			}
		}
	}
	
	
	private void initAccount() {
		// One "0" drives all three figures: money through scoreTOMoney, the count directly, and
		// earnings through setSonMoney's conversion.
		String count = "0";
		mMoney.setText(StringUtil.scoreTOMoney(count));
		setSonNum(count);
		setSonMoney(count);
	}

	private void setSonNum(String count){
		// getString and getResources need an attached fragment, and this is also reached from
		// network callbacks that can arrive after detach.
		if ( isDetached() || !isAdded()) {
			return;
		}
		// The text is built from three segments, and the middle value is red and 6 px larger. For
		// example, a text size of 14 gives sizes 14, 20, 14. A blank or null count shows as "0".
		mSonNum.setText(SpannableUtils.spanSizeColor(
				new String[]{
						getString(R.string.home_top_son_count_1),
						StringUtil.isBlank(count) ? "0" : count,
						getString(R.string.home_top_son_count_3)
				},
				new int[]{
						getResources().getColor(R.color.common_font_description),
						getResources().getColor(R.color.common_font_red),
						getResources().getColor(R.color.common_font_description)
				},
				new int[]{
						(int) mSonNum.getTextSize(),
						(int) mSonNum.getTextSize() + 6,
						(int) mSonNum.getTextSize()
				}

		)
		);
	}

	private void setSonMoney(String money){
		// Unlike setSonNum, this only checks isAdded. It is first called from onCreateView, where
		// the fragment is already added.
		if ( !isAdded()) {
			return;
		}
		mSonPanes.setText(SpannableUtils.spanSizeColor(
				new String[]{
						getString(R.string.home_top_son_money_1),
						StringUtil.isBlank(money) ? "0.00" : StringUtil.scoreTOMoney(money),
						getString(R.string.home_top_son_money_3)
				},
				new int[]{
						getResources().getColor(R.color.common_font_description),
						getResources().getColor(R.color.common_font_red),
						getResources().getColor(R.color.common_font_description)
				},
				new int[]{
						(int) mSonPanes.getTextSize(),
						(int) mSonPanes.getTextSize() + 6,
						(int) mSonPanes.getTextSize()
				}

		)
		);
	}

	private void getInviteState() {
		
		// On a 200 response the invite entry is shown only when the data is false. An empty body,
		// an unparsable response or any other code shows the sign-in failure toast. A network
		// failure shows nothing.
		mClient.getinvted(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0) {
					String json = new String(body);
					CommonBooleanResp resp = mGson.fromJson(json, CommonBooleanResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							boolean isInvite = resp.getData();
							// Hiding first and then showing only for the not-invited case leaves
							// exactly one visibility applied.
							mInvite.setVisibility(View.GONE);
							if(!isInvite) {
								mInvite.setVisibility(View.VISIBLE);
							}
							return;

						default:
							;
						}
					}
				}
				CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
			}
		});
	}

	private void gotoOnDuty() {
		// The tip dialog stays open through the follow-up sendOnDuty request. Each exit path below
		// either hides it or hands off to sendOnDuty, which hides it.
		showTipDialog();
		mClient.checkUserOnDuty(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
				hideTipDidalog();
				// Re-enabling here undoes the disable done in the click handler, so the button
				// works again whatever the outcome.
				mSigninBtn.setEnabled(true);
				// A 401 response shows no toast.
				if(401 != status){
					if(getActivity() != null) {
						CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
					}
				}
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				mSigninBtn.setEnabled(true);
				if(body != null && body.length > 0) {
					String json = new String(body);
					CheckUserOnDutyResp resp = mGson.fromJson(json, CheckUserOnDutyResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							Boolean res = resp.getData();
							// False means the user has not yet signed in today, so the sign-in is
							// sent. True shows the already-signed-in dialog instead.
							if(!res){
								sendOnDuty();
							} else {
								hideTipDidalog();
								DialogFragment dialog = new OnDutedDialog();
								dialog.show(getFragmentManager(), DIALOG_ONDUTED_TIP);

							}
							return;

						default:
							;
						}
					}
				}
				{
					// Reached for an empty body, an unparsable response or a non-200 code.
					hideTipDidalog();
					CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
				}
			}
		});
	}

	private void sendOnDuty() {
		mClient.sendUserOnDuty(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
				hideTipDidalog();
				CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				// The tip dialog opened by gotoOnDuty is closed as soon as any response arrives.
				hideTipDidalog();
				if(body != null && body.length > 0) {
					String json = new String(body);
					SendOnDutyResp resp = mGson.fromJson(json, SendOnDutyResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							OnduteVO infoOnduteVO = resp.getData();
							if(infoOnduteVO!=null) {
								DialogFragment dialog = OnDuteDialog.newInstance(infoOnduteVO);
								dialog.show(getFragmentManager(), DIALOG_ONDUTE_TIP);
								// After a successful sign-in the balance is reloaded, which also
								// chains apprentice gold and invite state.
								getBalance();
								return ;
							} else {
								CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
								return;
							}

						default:
							;
						}
					}
				}
				{
					CommonUtil.toast(getActivity(), R.string.home_work_onduty_failure);
				}
			}
		});
	}

	private void getBalance() {
		
		// The chain stops silently on failure, on a non-200 code or when the balance is missing.
		// Only a non-null balance updates the money text and posts the apprentice-gold step.
		mClient.getBalance(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
				LogUtil.d("ker   getBalance success");
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0) {
					String json = new String(body);
					GetBalanceResp resp = mGson.fromJson(json, GetBalanceResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							LogUtil.d("ker  getBalance success");
							BalanceVO info = resp.getData();
							if(info != null) {
								String balance = info.getBalance();
								if(balance != null) {
									mMoney.setText(StringUtil.scoreTOMoney(balance));
									// The next step is posted through the handler, so it runs
									// after this callback returns rather than nested inside it.
									mHandler.sendEmptyMessage(DRAW_WORK_GET_APPRENTICE_GOLD);
								}
							}
							return;
						default:
							;
						}
					}
				}
			}
		});
	}

	private void getActivityList() {
		Log.d(TAG,"ker  getActivityList in");

		// The user id may be null for a logged-out user, and the second argument is always "0".
		mClient.getActivityList(mUserId,"0",new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
				Log.e(TAG,"ker  getActivityList error");

			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0) {
					String json = new String(body);
					GetActivityWorkResp resp = mGson.fromJson(json, GetActivityWorkResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							int yldbPos=0;
							Log.d(TAG, "ker  getActivityList success");
							mList = resp.getData();

							// Entries of type ALIVE are dropped first, and then entries outside
							// their show window are dropped. Both filters return new lists.
							mList = filterWork(mList);
							mList = TimeFilter(mList);
							if(!ListUtil.isEmpty(mList)) {
								ActivityWorkVO dbInfo=null;
								int size = mList.size();
								// This finds the first entry whose type contains YOULIDUOBAO and
								// moves it to the front. For example, [A, B, D] with D matching
								// becomes [D, A, B]. If the match is already at index 0, or there
								// is no match, yldbPos stays 0 and the order is kept.
								for(int i=0;i<size;i++) {
									final ActivityWorkVO info=mList.get(i);
									if(info.getType().contains("YOULIDUOBAO")) {
										yldbPos = i;
										dbInfo = mList.get(yldbPos);
										break;
									}
								}
								if(yldbPos>0) {
									mList.remove(dbInfo);
									mList.add(0,dbInfo);
								}
								// The adapter is set only for a non-empty list. An empty result
								// keeps mList non-null, so later resumes do not refetch and only
								// the header stays visible.
								mListView.setAdapter(new HomeAdapter(getActivity(),mList));
							}
							// The theme manager receives the list even when it is empty, and the
							// balance step is posted regardless. The handler then checks the login
							// state.
							tManager.setOnlineActivitys(mList);
							mHandler.sendEmptyMessage(DRAW_WORK_GET_BALANCE);

							return;
						default:
							;
						}
					}
				}


			}
		});
	}

	/**
	 * Keeps every entry whose type is not ALIVE, compared case-insensitively, in its original
	 * order.
	 */
	private List<ActivityWorkVO> filterWork(List<ActivityWorkVO> list) {
		List<ActivityWorkVO> workVOs = new ArrayList<ActivityWorkVO>();
		for(ActivityWorkVO activityWorkVO : list){
			if(!activityWorkVO.getType().equalsIgnoreCase(AConstants.ActivityType.ALIVE.toString())) {
				workVOs.add(activityWorkVO);
			}
		}
		return  workVOs;
	}

	private void getApprenticeGold() {
		
		mClient.getApprenticeGold(new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0) {
					String json = new String(body);
					GetApprenticeResp resp = mGson.fromJson(json, GetApprenticeResp.class);
					if(resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							ApprenticeVO apprenticeVO = resp.getData();
							if(apprenticeVO != null) {
								String res = null;
								try{
									// The displayed count is the sum of the two numbers. For
									// example, "3" and "4" show as 7. A non-numeric or null value
									// leaves res null, and setSonNum then shows "0".
									int one = Integer.parseInt(apprenticeVO.getApprenticeNumber());
									int two = Integer.parseInt(apprenticeVO.getDiscipleNumber());
									res = String.valueOf(one + two);
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
								setSonNum(res);
								// A null award keeps the current earnings text instead of
								// resetting it.
								if(apprenticeVO.getAward() != null){
									setSonMoney(apprenticeVO.getAward());
								}
								// Invite state is requested only when apprentice data was present.
								mHandler.sendEmptyMessage(DRAW_WORK_GET_INVITE_STATE);
							}
							return;

						default:
							;
						}
					}
				}
			}
		});
	}

	/*过滤活动时间 */
	private List<ActivityWorkVO> TimeFilter(List<ActivityWorkVO> list) {
		// Both bounds are strict against the current epoch milliseconds. An entry whose start time
		// equals now, or whose end time has been reached, is excluded.
		List<ActivityWorkVO> resList = new ArrayList<ActivityWorkVO>();
		long curTime = System.currentTimeMillis();
		for(ActivityWorkVO vo: list) {
			if((vo.getStartShowTime() < curTime) && (vo.getEndShowTime() > curTime))
				resList.add(vo);
		}

		return resList;
	}

	@Override
	public void callback(BDLocation type) {
		getThemeList();
	}

	private void getThemeList() {
		// The coordinates are read from the location client singleton at call time.
		mClient.getThemeList(LBSClient.getInstance().getLongitude(),LBSClient.getInstance().getLatitude(),new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				super.onFailure(status, headers, body, error);
			}

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					String json = new String(body);
					GetThemeListResp resp = mGson.fromJson(json, GetThemeListResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
							case 200:
								List<ThemeVO> list = resp.getData();
								if (list != null) {
									ThemeManager tm = ThemeManager.getInstance();
									tm.setThemeList(list);
									// The switch is only ever made visible here. A later empty
									// list does not hide it again.
									if(list.size() > 0) {
										mSwitch.setVisibility(View.VISIBLE);
									}
								}
								return;

							default:
								;
						}
					}
				}
			}
		});
	}
	private void getHongbaoTitle() {
		// The response arrives as a JSON string through onResult. Only a non-null data object
		// updates the title and subtitle.
		mClient.getTitle(new FaithAsynchRspHandler(getActivity(), false) {

			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				HongbaoTitleResp resp = mGson.fromJson(jsonStr, HongbaoTitleResp.class);
				if (resp != null && resp.getData() != null) {
					HongbaoTitleResp.HongbaoTitle info= resp.getData();
					title.setText(info.title);
					subTitle.setText(info.subtitle);

				}

			}

		});
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_top_switch://切换本地
				ThemeListDialogFragment dialog = ThemeListDialogFragment.newInstance(new ICallback<String>() {
					@Override
					public void callback(String type) {
						// Only a choice equal to the local-fragment type, ignoring case, switches
						// views. Other choices do nothing here.
						if (type.equalsIgnoreCase(HomeActivity.TYPE_FRAGMENT_LOCAL)) {
							switchtoLocal();
						}
					}
				});
				dialog.show(getFragmentManager(), HomeActivity.TYPE_FRAGMENT_THEME_LIST);
				break;
			case R.id.home_top_work_get_gold_btn://收益明细
				if(mApplication.isLogin()) {
					Intent it = new Intent(getActivity(),IncomeStatementActivity.class);
					startActivity(it);
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.home_top_work_signin_btn://我要签到
				// Disabling the button before the request stops repeated taps. gotoOnDuty's
				// handlers re-enable it on either outcome.
				mSigninBtn.setEnabled(false);
				gotoOnDuty();
				break;
			case R.id.home_top_work_redball://发红包
				startActivity(SendBurseActivity_.intent(getActivity()).get());
				break;
			case R.id.home_top_work_invite://邀请
				showInvited();
				break;
			default:
				break;
			}
		}
	};

	private static final int DRAW_WORK_LIST = 0;
	private static final int DRAW_WORK_GET_BALANCE = 0x201;
	private static final int DRAW_WORK_GET_APPRENTICE_GOLD = 0x202;
	private static final int DRAW_WORK_GET_INVITE_STATE = 0x203;
	// Balance, apprentice gold and invite state are loaded one after another through these messages
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DRAW_WORK_LIST:
				if(tManager != null) {

					ThemeListDialogFragment dialog = ThemeListDialogFragment.newInstance(new ICallback<String>() {
						@Override
						public void callback(String type) {
							if (type.equalsIgnoreCase(HomeActivity.TYPE_FRAGMENT_LOCAL)) {
								switchtoLocal();
							}
						}
					});
					dialog.show(getFragmentManager(), HomeActivity.TYPE_FRAGMENT_THEME_LIST);
				}
				break;
			case DRAW_WORK_GET_BALANCE:
				// The login check is needed because getActivityList posts this message even for
				// logged-out users.
				if(mApplication.isLogin()) {
					getBalance();
				}
				break;
			// This message is posted only by getBalance's success path, and it leads to
			// DRAW_WORK_GET_INVITE_STATE.
			case DRAW_WORK_GET_APPRENTICE_GOLD:
				getApprenticeGold();
				break;
			case DRAW_WORK_GET_INVITE_STATE:
				getInviteState();
			}
		}
	};

	private void switchtoLocal() {
		// This fragment is hidden rather than removed, so its state and list survive switching
		// back. The local fragment is created and added under its tag only the first time, and
		// later switches just show the existing instance.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(HomeActivity.TYPE_FRAGMENT_LOCAL);
		ft.hide(this);
		if (prev == null) {
			prev = new HomeLocalFragment();
			ft.add(R.id.home_fragment_fl, prev, HomeActivity.TYPE_FRAGMENT_LOCAL);
		} else {
			ft.show(prev);
		}
		ft.commit();
	}

	@Override
	protected void lazyLoad() {

	}
}
