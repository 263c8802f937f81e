/*
 * Shows the user's feedback history in a pull-to-refresh list and lets them send new feedback
 * text. The lists are loaded from the server in getList, which runs on first show, on
 * pull-to-refresh and after a send succeeds. While the guide preference is on, a one-time animated
 * guide overlay plays first, and the first load starts only when its last animation ends. The
 * overlay's close button turns the guide preference off, and its toggle text flips that
 * preference. mAdapter, mPreferences and swipeV are shared by the load, send and guide paths.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.FeedbResp;
import com.dalrotia.app.yuris.domain.vo.FeedbVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.FeedbAdapter;
import com.dalrotia.app.yuris.ui.activity.adapter.XListAdapter;
import com.dalrotia.app.yuris.ui.dialog.FaqDialog;
import com.dalrotia.app.yuris.ui.view.EditTextView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_more_feedback)
public class FeedbackNewActivity extends BaseActivity implements
		BaseActivity.OnNavRightListener, BaseActivity.OnTitleListener,
		SwipeRefreshLayout.OnRefreshListener {

	@ViewById(R.id.id_feedbLv)
	ListView mXList;

	@ViewById(R.id.id_contentEdt)
	EditTextView contentEdt;

	@ViewById(R.id.id_commitBtn)
	Button commitBtn;

	@ViewById(R.id.id_toastView)
	FrameLayout toastV;
	@ViewById(R.id.id_toastImg)
	ImageView toastImg;
	@ViewById(R.id.id_toastBg)
	ImageView toastBg;
	@ViewById(R.id.id_toastTxt)
	TextView toastTxt;
	@ViewById(R.id.id_toastHand)
	ImageView toastHand;
	@ViewById(R.id.id_toastDel)
	ImageView toastDel;
	@ViewById(R.id.id_toastKIcon)
	ImageView toastKIcon;
	@ViewById(R.id.id_toastKTxt)
	TextView toastKTxt;

	@ViewById(R.id.id_swipeV)
	SwipeRefreshLayout swipeV;

	/**
	 * Starts empty in initViewEnd and is filled only through XListHandler, so getCount() is the
	 * number of feedback entries loaded so far.
	 */
	private XListAdapter<FeedbVO> mAdapter;
	private UserInfoVO mUser;
	private InputMethodManager mImm;
	private SettingsPreferences mPreferences;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.feedback_title);
		enableRightNav(true, "常见问题");
		setOnNavRightListener(this);
		setOnTitleListener(this);
	}

	/**
	 * Runs before the views are bound, so the user, preferences and input manager are ready before
	 * initViewEnd can start a load or a send.
	 */
	@Override
	protected void initDatas() {
		super.initDatas();
		mUser = mApplication.getUserInfo();
		mPreferences = mApplication.getPreferences();
		mImm = (InputMethodManager) mTxtRightNav.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
	}

	@AfterViews
	void initViewEnd() {
		swipeV.setOnRefreshListener(this);
		swipeV.setColorScheme(R.color.color_E2403A, R.color.color_fafafa,
				R.color.color_4A90E2, R.color.color_666666);

		contentEdt.requestFocus();
		contentEdt.addTextChangedListener(mTextWatcher);
		// Returning false leaves the touch to the edit text, so it still takes focus and places
		// the cursor. The list scroll is only an extra step on finger-up.
		contentEdt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					setTop();
				return false;
			}
		});

		mAdapter = new FeedbAdapter(this, new ArrayList<FeedbVO>());
		mXList.setAdapter(mAdapter);

		// Loads either at once or after the guide plays, so the spinner and the first getList call
		// happen exactly once on either path.
		if (mPreferences.getFeedbIsToast()) {
			playAnim();
		} else {
			swipeV.setRefreshing(true);
			getList();
		}
	}

	/**
	 * Waits 200 ms, then plays a timed sequence on the overlay's parts. Each part's start is the
	 * running delay: image at 0, background at 300, text at 900, hand at 1200, delete icon at
	 * 1500, toggle icon and text at 1800. The toggle text ends at 2100 ms into the sequence. Its
	 * end listener then starts the first list load.
	 */
	private void playAnim() {
		toastV.postDelayed(new Runnable() {
			@Override
			public void run() {
				toastV.setVisibility(View.VISIBLE);
				int delay = 0;
				Animation alpha = new AlphaAnimation(0, 1);
				alpha.setStartOffset(delay);
				alpha.setDuration(3000);
				toastV.startAnimation(alpha);
				// Relative offsets are in multiples of the view's own height, so -2f starts the
				// image two of its heights above its place and slides it down into position.
				Animation animHand = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -2f,
						Animation.RELATIVE_TO_SELF, 0f);
				animHand.setStartOffset(delay);
				animHand.setDuration(400);
				toastImg.startAnimation(animHand);
				Animation anim = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1.5f,
						Animation.RELATIVE_TO_SELF, 0f);
				delay += 300;
				anim.setStartOffset(delay);
				anim.setDuration(600);
				toastBg.startAnimation(anim);
				Animation alpha2 = new AlphaAnimation(0.2f, 1);
				delay += 600;
				alpha2.setStartOffset(delay);
				alpha2.setDuration(400);
				toastTxt.startAnimation(alpha2);
				Animation anim2 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -4f,
						Animation.RELATIVE_TO_SELF, 0f);
				anim2.setStartOffset(delay);
				anim2.setDuration(400);
				toastTxt.startAnimation(anim2);
				Animation animclickHand = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 2f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				delay += 300;
				animclickHand.setStartOffset(delay);
				animclickHand.setDuration(300);
				toastHand.startAnimation(animclickHand);
				Animation animDel = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -6f,
						Animation.RELATIVE_TO_SELF, 0f);
				delay += 300;
				animDel.setStartOffset(delay);
				animDel.setDuration(200);
				toastDel.startAnimation(animDel);
				delay += 300;
				Animation alphaKIcon = new AlphaAnimation(0, 1);
				alphaKIcon.setStartOffset(delay);
				alphaKIcon.setDuration(400);
				toastKIcon.startAnimation(alphaKIcon);
				Animation animKTxt = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 4f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 0f);
				animKTxt.setStartOffset(delay);
				animKTxt.setDuration(300);
				toastKTxt.startAnimation(animKTxt);
				// The toggle text's animation is the last in the sequence, so its end is where the
				// first list load begins.
				animKTxt.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						swipeV.setRefreshing(true);
						getList();
					}
				});
			}
		}, 200);
	}

	/**
	 * Only acts while the overlay is shown, so a second tap on the close button during or after
	 * the slide does nothing.
	 */
	private void hideToastV() {
		if (toastV.getVisibility() == View.VISIBLE) {
			// A Y offset of -1f slides the overlay up by its own height over 500 ms before it is
			// hidden.
			Animation yAnim2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1f);
			yAnim2.setDuration(500);
			toastV.startAnimation(yAnim2);
			yAnim2.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					toastV.setVisibility(View.GONE);
					// 由于已经使用了一次该功能。所以将指引功能关闭
					if (mPreferences.getFeedbIsToast()) {
						mPreferences.setFeedbIsToast(false);
					}
				}
			});
		}
	}

	/**
	 * Alpha is only a hint: the button stays enabled with empty text, and commitClick itself
	 * ignores blank input.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0)
				ViewHelper.setAlpha(commitBtn, 1.0f);
			else
				ViewHelper.setAlpha(commitBtn, 0.6f);
		}
	};

	/**
	 * The button is disabled during the request so one text cannot be sent twice. Both callbacks
	 * enable it again.
	 */
	@Click(R.id.id_commitBtn)
	void commitClick() {
		String content = contentEdt.getText().toString();
		if (StringUtil.isBlank(content)) {
			return;
		}
		commitBtn.setEnabled(false);
		ViewHelper.setAlpha(commitBtn, 0.6f);
		CommonUtil.toast(this, "发送中...");
		mClient.feedbackUse(mUser.getNickName(), mUser.getPhone(), content,
				new FaithAsynchRspHandler(this, false) {
					@Override
					public void onResult(String jsonStr) {
						super.onResult(jsonStr);
						commitBtn.setEnabled(true);
						CommonBooleanResp resp = mGson.fromJson(jsonStr,
								CommonBooleanResp.class);
						// A send counts as successful only when the body parses, errorCode is 200
						// and data is true. Any other body is shown as a failure, like a network
						// error.
						if (resp != null && resp.getErrorCode() == 200
								&& resp.getData()) {
							// Clearing the text fires mTextWatcher, which dims the button back to
							// 0.6.
							contentEdt.setText("");
							// 发送成功后刷新列表
							CommonUtil.toast(getBaseContext(), "发送成功...");
							getList();
						} else {
							CommonUtil.toast(getBaseContext(), "发送失败...");
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
						commitBtn.setEnabled(true);
						CommonUtil.toast(getBaseContext(), "发送失败...");
					}
				});
	}

	@Click(R.id.id_toastDel)
	void toastDel() {
		hideToastV();
	}

	/**
	 * Flips the guide preference. The icon and text are chosen from the old value, so they show
	 * the value after the flip: a true preference becomes false and shows the off icon.
	 */
	@Click(R.id.id_toastKTxt)
	void toastK() {
		if (mPreferences.getFeedbIsToast()) {
			toastKIcon.setImageResource(R.drawable.checkbutton_off);
			toastKTxt.setText(R.string.common_feedb_goon_toast);
		} else {
			toastKIcon.setImageResource(R.drawable.checkbutton_on);
			toastKTxt.setText(R.string.common_feedb_not_toast);
		}
		mPreferences.setFeedbIsToast(!mPreferences.getFeedbIsToast());
	}

	/**
	 * Scrolls to the newest entry after 450 ms. With zero or one entry it does not scroll.
	 */
	private void setTop() {
		mXList.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mAdapter.getCount() > 1)
					mXList.setSelection(mAdapter.getCount() - 1);
			}
		}, 450);
	}

	/**
	 * The keyboard is hidden and the window is set to keep it hidden, so the FAQ dropdown opens
	 * below the right nav without the keyboard over it.
	 */
	@Override
	public void onNavRight() {
		mImm.hideSoftInputFromWindow(mTxtRightNav.getWindowToken(), 0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		new FaqDialog(this).showAsDropDown(mTxtRightNav);
	}

	/**
	 * Taking focus from touch before setSelection makes the list jump to the last entry when the
	 * title is tapped.
	 */
	@Override
	public void onTitle() {
		mXList.post(new Runnable() {
			@Override
			public void run() {
				mXList.requestFocusFromTouch();
				mXList.setSelection(mAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * An empty response leaves the entries already shown in place and does not clear the list.
	 */
	private void XListHandler(List<FeedbVO> list) {
		if (!ListUtil.isEmpty(list)) {
			mAdapter.updateData(list, true);
		}
	}

	/**
	 * The list is rebuilt only when the response has data. Both the success and failure paths stop
	 * the refresh spinner, so it never stays on after a reply.
	 */
	private void getList() {
		mClient.getFeedbackList(new FaithAsynchRspHandler(this, false) {
			@Override
			public void onResult(String jsonStr) {
				super.onResult(jsonStr);
				System.out.println("输出信息：" + jsonStr);
				FeedbResp resp = mGson.fromJson(jsonStr, FeedbResp.class);
				if (resp != null && resp.getData() != null) {
					XListHandler(resp.getData());
				}
				// Runs even when the response has no data, so the list still scrolls to the end of
				// what it already shows.
				setTop();
				swipeV.setRefreshing(false);
			}
			@Override
			public void onFailure(int status, Header[] headers, byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
				swipeV.setRefreshing(false);
			}
		});
	}

	/**
	 * Called by the swipe layout on a pull, which has already shown its spinner. getList stops the
	 * spinner when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		getList();
	}
}
