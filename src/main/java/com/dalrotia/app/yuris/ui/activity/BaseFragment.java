/*
 * Base for the app's fragments, giving subclasses the shared network client, image loader and
 * display options picked up in onCreate. It offers two loading indicators. One is passed on to the
 * host activity when that is a BaseActivity. The other is the fragment's own view, added by
 * addLoadingView (which must run before startFragmentLoading), shown by startFragmentLoading and
 * hidden by stopFragmentLoading or stopFragmentLoadingDelayed, which keeps it up for at least
 * mAtLeastTimeLoading ms from the start. A tip dialog is shown and removed through one shared tag,
 * and lazyLoad runs whenever the user-visible hint turns true.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.ui.dialog.TipDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {


	protected NetworkClient mClient;
	protected YurisApplication mApplication;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	/**
	 * A JSON response parser created for each fragment, for subclasses to use on network results.
	 */
	protected IResponseParser mGson = new JsonResponseParser();
	protected boolean isVisible;	
	public final int DEFALUT_SIZE = 10;
	
	private View mLoading; 
	/**
	 * Minimum time in milliseconds the fragment's own loading view stays up; it is static, so
	 * changing it affects every subclass instance.
	 */
	protected static long mAtLeastTimeLoading = 600; 
	/**
	 * Set by startFragmentLoading; it stays 0 if loading never started, which makes
	 * stopFragmentLoadingDelayed hide at once.
	 */
	protected long mLoadingStartTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = YurisApplication.getInstance();
		mClient = mApplication.mClient;
		mOptions = ImageLoaderOption.getInstance().commnOption;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * 用于FragmentActivity添加加载对话框
	 */
	public View addLoadingView(LayoutInflater inflater, ViewGroup view){
		// Inflated without a parent and then added to the container, which is returned so callers
		// can use it as the fragment's root; mLoading stays null until this runs.
		mLoading = inflater.inflate(R.layout.activity_public_loading, null);
		view.addView(mLoading);
		return view;
	}
	
	protected void setNormalTitle(int resId) {
		// When the host is not a BaseActivity, this call and the two loading calls below do
		// nothing.
		FragmentActivity fa = getActivity();
		if (fa instanceof BaseActivity) {
			((BaseActivity)fa).enableNormalTitle(true, resId);
		}
	}

	protected void startLoading() {
		FragmentActivity fa = getActivity();
		if (fa instanceof BaseActivity) {
			((BaseActivity)fa).startLoading();
		}
	}

	protected void stopLoading() {
		FragmentActivity fa = getActivity();
		if (fa instanceof BaseActivity) {
			((BaseActivity)fa).stopLoading();
		}
	}
	
	public void startFragmentLoading(){
		// The start time feeds the minimum-display check in stopFragmentLoadingDelayed.
		mLoadingStartTime = System.currentTimeMillis();
		Animation roateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
		View loading_img = mLoading.findViewById(R.id.loading_img);
		loading_img.startAnimation(roateAnimation);
		mLoading.setVisibility(View.VISIBLE);
	} 
	
	public void stopFragmentLoading(){
		if(mLoading != null){
			mLoading.clearAnimation();
			mLoading.setVisibility(View.GONE);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	public void stopFragmentLoadingDelayed(){

		// Example: loading started at 1000 ms and stop asked at 1200 ms gives 1200-1000-600 =
		// -400, so the hide is posted 400 ms later, at 1600; asked at 1700 gives 100 and the view
		// hides at once, while exactly 0 takes the delayed branch with no delay.
		long accessTime = System.currentTimeMillis() - mLoadingStartTime - mAtLeastTimeLoading;
		if(accessTime > 0){
			mHandler.post(mRunnable);
		}else{
			mHandler.postDelayed(mRunnable, Math.abs(accessTime));
		}
	}
	
	/**
	 * One runnable serves both branches above, and hiding twice does no harm because
	 * stopFragmentLoading only clears the animation and hides the view.
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			stopFragmentLoading();
			
		}
	};
	
	
	protected static final String DIALOG_ONDUTE_WAITING = "waiting";
	protected void showTipDialog(){
		DialogFragment dialog = new TipDialogFragment();
		// Returns silently when the fragment is detached, so the dialog is never shown.
		if (getActivity() == null || getFragmentManager() == null) {
			return;
		}
		// hideTipDidalog looks up this tag to find and remove the dialog.
		dialog.show(getFragmentManager(), DIALOG_ONDUTE_WAITING);
	}
	
	protected void hideTipDidalog(){
		FragmentManager fm = getFragmentManager();
		if(fm != null){
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag(BaseFragment.DIALOG_ONDUTE_WAITING);
			if (prev != null) {
				ft.remove(prev);
			}
			// commitAllowingStateLoss lets this run after the activity has saved its state without
			// throwing; when no dialog is found an empty transaction is committed.
			ft.commitAllowingStateLoss();
		}
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// lazyLoad runs every time the hint turns true, so it can run more than once for the same
		// instance; a false hint changes nothing here.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		}
	}

	/**
	 * 可见
	 */
	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 加载数据 这是一个虚函数,然后此方法由子类实现一些数据的加载
	 */

	protected abstract void lazyLoad();

	/**
	 * 不可见
	 */
	protected void onInvisible() {
	}
}
