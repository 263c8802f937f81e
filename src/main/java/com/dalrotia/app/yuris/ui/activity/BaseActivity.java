/*
 * Base screen for the app's activities. It installs a shared shell layout with a top bar and a
 * content frame, and subclasses place their page through the setContentView overloads, each of
 * which also stacks a loading overlay above the page. onCreate finds every top-bar view, registers
 * the activity with the application, takes the shared network client and image loader, and then
 * runs the hooks initPreData, initTop, initLayouts, initViews and initDatas in that order. The
 * title area is one ViewStub that is inflated only once, into whichever title layout is asked for
 * first. Bar clicks go through onClick to optional listeners, and submit posts Runnables to a
 * handler created with the activity.
 */
package com.dalrotia.app.yuris.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements
        OnClickListener {
    /**
     * Longest title enableNormalTitle shows in full; a 14-character title is cut to its first 10
     * characters plus "...", 13 characters in all.
     */
    public static final int MAX_TITLE_LEN = 10;
    protected YurisApplication mApplication;
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Starts true and changes only in processNetstate, so it holds the result of the last check
     * rather than live state.
     */
    protected boolean isConnected = true;
    /**
     * Copied from the application in onCreate; null before onCreate runs.
     */
    protected NetworkClient mClient;
    protected IResponseParser mGson = new JsonResponseParser();
    // 添加Handler管理器
    protected MyHandler mHandler = new MyHandler(this);
    //ImageLoader
    protected DisplayImageOptions mOptions;
    protected ImageLoader mImageLoader;



    /**
     * Loading overlay, set only by addLoadingView, so it stays null until a setContentView
     * overload has run.
     */
    private View mLoading;
    private RelativeLayout mRlTop;
    private TextView mTxtBack;
    private TextView mTxtNormalName;
    private ViewStub mStubTitle;
    /**
     * Becomes true after the title stub's first inflation, and every enable*Title method checks
     * it. A ViewStub can be inflated only once, so the first title layout chosen is the only one
     * that exists. The fields of the other title layouts stay null, so their methods then only
     * toggle visibility.
     */
    private boolean mIsInflate;
    private TextView mTxtImageName;
    private TextView mTxtImageImage;
    private TextView mTxtSubMainTitle;
    private TextView mTxtSubTitle;
    protected TextView mTxtRightNav;
    private ImageButton mIBShare;
    private FrameLayout mFlRoot;
    /**
     * Optional click listeners, each null until its setter is called; onClick falls back to a
     * default or does nothing when the matching listener is null.
     */
    private OnBackListener mBackListener;
    private OnNavLeftListener mNavLeftListener;
    private OnNavRightListener mNavRightListener;
    private OnTitleListener mTitleListener;
    private TextView mTxtNumberName;
    private TextView mTxtNumberNumber;
    private ImageView mIVBack;
    private TextView mTxtLeftNav;
    private ProgressBar mPbProgress;

    public interface OnBackListener {
        public void onBack();
    }

    public interface OnNavLeftListener {
        public void onNavLeft();
    }

    public interface OnNavRightListener {
        public void onNavRight();
    }

    public interface OnOpenMenuListener {
        public void onOpen();
    }

    public interface OnTitleListener {
        public void onTitle();
    }

    /**
     * 动态添加top layout，页面内容由setContentView添加到内容区域
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, because this class's own setContentView overloads add
        // into mFlRoot, which exists only once this shell layout is set.
        super.setContentView(R.layout.layout_content_fragment);
        mRlTop = (RelativeLayout) findViewById(R.id.content_top_id_root);
        mTxtBack = (TextView) findViewById(R.id.content_top_id_back);
        // Each top-bar control sends its clicks to this activity's onClick, which dispatches on
        // the view id.
        mTxtBack.setOnClickListener(this);
        mTxtLeftNav = (TextView)findViewById(R.id.content_top_id_left_nav);
        mTxtLeftNav.setOnClickListener(this);
        mIVBack = (ImageView)findViewById(R.id.content_top_id_left_back_d);
        mIVBack.setOnClickListener(this);
        // Stays uninflated until an enable*Title method picks the layout for it.
        mStubTitle = (ViewStub) findViewById(R.id.content_top_id_title);
        mIBShare = (ImageButton) findViewById(R.id.content_top_id_right_share);
        mIBShare.setOnClickListener(this);
        mTxtRightNav = (TextView) findViewById(R.id.content_top_id_right_nav);
        mTxtRightNav.setOnClickListener(this);
        mPbProgress = (ProgressBar) findViewById(R.id.content_top_id_progress);

        // Content frame that every setContentView overload fills.
        mFlRoot = (FrameLayout) findViewById(R.id.content_id_root);

        // Keeps an instance already fetched through getAustriaApplication.
        if (mApplication == null) {
            mApplication = YurisApplication.getInstance();
        }
        // Paired with removeActivity in onDestroy, so the application tracks only live activities.
        mApplication.addActivity(this);
        mClient = mApplication.mClient;

        // 设置ImageLoader
        mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mImageLoader = ImageLoader.getInstance();

        // The hooks run only after the top-bar views, application, client and image loader are
        // ready. A hook that calls startLoading must come after a setContentView call, because the
        // overlay is created there.
        initPreData();
        initTop();
        initLayouts();
        initViews();

        initDatas();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restore path implies the process may have been recreated.
        super.onRestoreInstanceState(savedInstanceState);
        // 如果application非正常重启，则重新登录
        if (mApplication.getUserInfo() == null) {
            finish();
            CommonUtil.relogin(this);
        }
    }

    protected void onResume() {
        super.onResume();
        // Marks this as the foreground activity; onDestroy clears the mark only if it still points
        // here.
        mApplication.currActivity = this;
        // Paired with StatService.onPause so the statistics SDK can time the page.
        StatService.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    protected void inits() {
    }

    protected void onDestroy() {
        super.onDestroy();
        // The check stops an activity being destroyed late from clearing an entry that a newer
        // resumed activity has since set.
        if (mApplication.currActivity == this) {
            mApplication.currActivity = null;
        }
        mApplication.removeActivity(this);
    }

    protected void initLayouts() {
    };

    /**
     * Subclasses must configure the top bar here, usually through the enable* methods below.
     */
    protected abstract void initTop();

    protected void initViews() {
    };

    protected void initPreData() {
    };

    protected void initErrorView() {
    };

    protected void initListeners() {
    };

    protected void initDatas() {
    };

    public void setContentView(View view) {
        // FrameLayout draws later children above earlier ones, so the overlay added next sits on
        // top of this page.
        mFlRoot.addView(view);
        addLoadingView();
    }

    public void setContentView(int layoutResId) {
        // With a null parent the layout root's layout_* attributes are dropped, and FrameLayout
        // gives the view its default match_parent size in both directions.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        mFlRoot.addView(view);
        addLoadingView();
    }

    /***
     * 将layout添加到list_container布局的R.id.list_container中
     * @param layout
     * @param list_container
     */
    public void setContentView(int layout,int list_container){
        // Wraps the page in a container layout; list_container must contain a LinearLayout with id
        // list_container, or ly is null.
        View v= LayoutInflater.from(this).inflate(list_container,null);
        LinearLayout ly = (LinearLayout) v.findViewById(R.id.list_container);
        View v2 = LayoutInflater.from(this).inflate(layout,null);
        ly.addView(v2);
        mFlRoot.addView(v);
        addLoadingView();
    }

    public void onClick(View v) {
        // Both back controls share one case, and the share button and right nav both lead to
        // navRight. The three title ids cover the clickable views of the normal, number and image
        // title layouts.
        switch (v.getId()) {
            case R.id.content_top_id_back:
            case R.id.content_top_id_left_back_d:
                // With mNavLeftListener set, a back tap calls onNavLeft only, and neither
                // mBackListener nor finish() runs.
                if (mNavLeftListener == null) {
                    back();
                }else {
                    mNavLeftListener.onNavLeft();
                }
                break;
            case R.id.content_top_id_right_share:
            case R.id.content_top_id_right_nav:
                navRight();
                break;
            case R.id.content_top_id_left_nav:
                navLeft();
                break;
            case R.id.content_top_id_title_normal_name:
            case R.id.content_top_id_title_number_root:
            case R.id.content_top_id_title_image_root:
                title();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the application lazily, so it works even before onCreate.
     */
    protected YurisApplication getAustriaApplication() {
        if (mApplication == null) {
            mApplication = YurisApplication.getInstance();
        }
        return mApplication;
    }

    /**
     * Each setContentView call adds a fresh overlay and repoints mLoading to it, so startLoading
     * and stopLoading act only on the newest one.
     */
    private void addLoadingView() {
        mLoading = LayoutInflater.from(this).inflate(
                R.layout.activity_public_loading, null);
        mFlRoot.addView(mLoading);
    }

    public void startLoading() {
        // Requires mLoading to be set, so a setContentView call must come first; it spins
        // loading_img and shows the overlay.
        Animation roateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        View loading_img = mLoading.findViewById(R.id.loading_img);
        loading_img.startAnimation(roateAnimation);
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // The null check lets stopLoading run before any content has been set.
        if (mLoading != null) {
            mLoading.clearAnimation();
            mLoading.setVisibility(View.GONE);
        }
    }

    public void enableTop(boolean enabled) {
        if (enabled) {
            mRlTop.setVisibility(View.VISIBLE);
        } else {
            mRlTop.setVisibility(View.GONE);
        }
    }

    public void enableNormalTitle(boolean enabled, int resId) {
        if (enabled) {
            // The first enabled call inflates the normal title layout. If the stub was already
            // inflated with another layout, mTxtNormalName stays null and only visibility changes
            // below.
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_normal);
                mTxtNormalName = (TextView) mStubTitle.inflate();
                mTxtNormalName.setOnClickListener(this);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            // A resId of 0 or less keeps the current text.
            if (resId > 0 && mTxtNormalName != null) {
                String t = getString(resId);
                if (t.length() > MAX_TITLE_LEN) {
                    t = t.substring(0, MAX_TITLE_LEN) + "...";
                }
                mTxtNormalName.setText(t);
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableNormalTitle(boolean enabled, String title) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_normal);
                mTxtNormalName = (TextView) mStubTitle.inflate();
                mTxtNormalName.setOnClickListener(this);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtNormalName != null) {
                // A null title shows as empty text; longer titles are cut as in the resource
                // version.
                String t = StringUtil.nullToEmpty(title);
                if (t.length() > MAX_TITLE_LEN) {
                    t = t.substring(0, MAX_TITLE_LEN) + "...";
                }
                mTxtNormalName.setText(t);
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableNumberTitle(boolean enabled, int resId, int number) {
        if (enabled) {
            // Inflates the number layout on the first call only; its whole root gets the click
            // listener, so a tap anywhere on it reaches title().
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_number);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtNumberName = (TextView) view
                        .findViewById(R.id.content_top_id_title_number_name);
                mTxtNumberNumber = (TextView) view
                        .findViewById(R.id.content_top_id_title_number_number);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtNumberName != null) {
                // A resId of 0 or less keeps the name, but the number is always rewritten through
                // the common_brackets format string with number as its argument.
                if (resId > 0) {
                    mTxtNumberName.setText(resId);
                }
                mTxtNumberNumber.setText(getString(R.string.common_brackets,
                        number));
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableRightNav(boolean enabled, int resId, int color) {
        // The text updates even when hiding; color is an ARGB color int, not a resource id, and is
        // applied only when showing.
        if (resId > 0) {
            mTxtRightNav.setText(resId);
        }
        if (enabled) {
            mTxtRightNav.setVisibility(View.VISIBLE);
            mTxtRightNav.setTextColor(color);
        } else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }

    public void enableImageTitle(boolean enabled, int resId, int resImage) {
        if (enabled) {
            // Inflates the image layout on first use; both the name and the image text take string
            // resource ids, and any value of 0 or less leaves that text unchanged.
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_image);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtImageName = (TextView) view
                        .findViewById(R.id.content_top_id_title_image_name);
                mTxtImageImage = (TextView) view
                        .findViewById(R.id.content_top_id_title_image_image);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtImageName != null) {
                if (resId > 0) {
                    mTxtImageName.setText(resId);
                }
                if (resImage > 0) {
                    mTxtImageImage.setText(resImage);
                }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableImageTitle(boolean enabled, int resId, String image) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_image);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtImageName = (TextView) view
                        .findViewById(R.id.content_top_id_title_image_name);
                mTxtImageImage = (TextView) view
                        .findViewById(R.id.content_top_id_title_image_image);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtImageName != null) {
                if (resId > 0) {
                    mTxtImageName.setText(resId);
                }
                // A null image string clears the second text view to empty.
                mTxtImageImage.setText(StringUtil.nullToEmpty(image));
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableSubTitle(boolean enabled, int resId, int subResId) {
        if (enabled) {
            // Inflates the subtitle layout on first use; a main resId of 0 or less keeps the
            // previous main text.
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_sub);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtSubMainTitle = (TextView) view
                        .findViewById(R.id.content_top_id_title_sub_main_id);
                mTxtSubTitle = (TextView) view
                        .findViewById(R.id.content_top_id_title_sub_sub_id);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtSubMainTitle != null) {
                if (resId > 0) {
                    mTxtSubMainTitle.setText(resId);
                }
            }
            if (mTxtSubTitle != null) {
                // A subResId of 0 or less hides the subtitle line instead of leaving old text.
                if (subResId > 0) {
                    mTxtSubTitle.setVisibility(View.VISIBLE);
                    mTxtSubTitle.setText(subResId);
                } else {
                    mTxtSubTitle.setVisibility(View.GONE);
                }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    public void enableSubTitle(boolean enabled, String main, String sub) {
        if (enabled) {
            if (!mIsInflate) {
                mStubTitle
                        .setLayoutResource(R.layout.layout_content_top_title_sub);
                View view = mStubTitle.inflate();
                view.setOnClickListener(this);
                mTxtSubMainTitle = (TextView) view
                        .findViewById(R.id.content_top_id_title_sub_main_id);
                mTxtSubTitle = (TextView) view
                        .findViewById(R.id.content_top_id_title_sub_sub_id);
                mIsInflate = true;
            }
            mStubTitle.setVisibility(View.VISIBLE);
            if (mTxtSubMainTitle != null) {
                // A blank main string, as StringUtil.isBlank judges it, keeps the previous main
                // text, and a blank sub string hides the subtitle.
                if (!StringUtil.isBlank(main)) {
                    mTxtSubMainTitle.setText(main);
                }
            }
            if (mTxtSubTitle != null) {
                if (!StringUtil.isBlank(sub)) {
                    mTxtSubTitle.setVisibility(View.VISIBLE);
                    mTxtSubTitle.setText(sub);
                } else {
                    mTxtSubTitle.setVisibility(View.GONE);
                }
            }
        } else {
            mStubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only the text back control; enableLeftDrawable toggles the image one, and both reach
     * the same onClick case.
     */
    public void enableBack(boolean enabled) {
        if (enabled) {
            mTxtBack.setVisibility(View.VISIBLE);
        } else {
            mTxtBack.setVisibility(View.GONE);
        }
    }

    public void enableLeftNav(boolean enabled,int resId){
        // Unlike the String version, a resId of 0 or less leaves the text untouched.
        if (resId > 0) {
            mTxtLeftNav.setText(resId);
        }
        if (enabled) {
            mTxtLeftNav.setVisibility(View.VISIBLE);
        } else {
            mTxtLeftNav.setVisibility(View.GONE);
        }
    }

    public void enableLeftDrawable(boolean enabled){
        if (enabled){
            mIVBack.setVisibility(View.VISIBLE);
        }else {
            mIVBack.setVisibility(View.GONE);
        }
    }

    public void enableLeftNav(boolean enabled, String leftNav) {
        // Always overwrites the text, turning null into empty, even when hiding the view.
        mTxtLeftNav.setText(StringUtil.nullToEmpty(leftNav));
        if (enabled) {
            mTxtLeftNav.setVisibility(View.VISIBLE);
        } else {
            mTxtLeftNav.setVisibility(View.GONE);
        }
    }

    public void enableRightNav(boolean enabled, int resId) {
        if (resId > 0) {
            mTxtRightNav.setText(resId);
        }
        if (enabled) {
            mTxtRightNav.setVisibility(View.VISIBLE);
        } else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }

    public void enableRightNav(boolean enabled, String rightNav) {
        mTxtRightNav.setText(StringUtil.nullToEmpty(rightNav));
        if (enabled) {
            mTxtRightNav.setVisibility(View.VISIBLE);
        } else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the same right-nav text view as enableRightNav; the share button is toggled
     * separately by enableRightShare.
     */
    public void enableRightDrawable(boolean enabled){
        if (enabled){
            mTxtRightNav.setVisibility(View.VISIBLE);
        }else {
            mTxtRightNav.setVisibility(View.GONE);
        }
    }

    public void enableRightShare(boolean enabled) {
        if (enabled) {
            mIBShare.setVisibility(View.VISIBLE);
        } else {
            mIBShare.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks clicks and greys the text; re-enabling sets white, replacing any color passed to
     * enableRightNav.
     */
    public void forbidRightNav(boolean forbidden) {
        if (forbidden) {
            mTxtRightNav.setClickable(false);
            mTxtRightNav.setTextColor(Color.GRAY);
        } else {
            mTxtRightNav.setClickable(true);
            mTxtRightNav.setTextColor(Color.WHITE);
        }
    }

    public void enableProgress(boolean enabled) {
        if (enabled) {
            mPbProgress.setVisibility(View.VISIBLE);
        } else {
            mPbProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only from onClick when no left-nav listener is set; without a back listener it falls
     * back to finish().
     */
    private void back() {
        if (mBackListener == null) {
            finish();
        } else {
            mBackListener.onBack();
        }
    }

    /**
     * Like navRight and title below, this does nothing when its listener is null.
     */
    private void navLeft() {
        if (mNavLeftListener != null) {
            mNavLeftListener.onNavLeft();
        }
    }

    private void navRight() {
        if (mNavRightListener != null) {
            mNavRightListener.onNavRight();
        }
    }

    private void title() {
        if (mTitleListener != null) {
            mTitleListener.onTitle();
        }
    }

    public void setOnBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public void setOnNavLeftListener(OnNavLeftListener listener) {
        mNavLeftListener = listener;
    }

    public void setOnNavRightListener(OnNavRightListener listener) {
        mNavRightListener = listener;
    }

    public void setOnTitleListener(OnTitleListener listener) {
        mTitleListener = listener;
    }

    protected void submit(Runnable r) {
        // A delay of 0 or less posts to the end of the handler queue without waiting.
        submit(r, 0);
    }

    protected void submit(Runnable r, long delay) {
        if (delay > 0) {
            this.mHandler.postDelayed(r, delay);
        } else {
            this.mHandler.post(r);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance, so callers must keep the
     * reference they submitted.
     */
    protected void cancelSumbit(Runnable r) {
        this.mHandler.removeCallbacks(r);
    }

    /**
     * Handler behind submit. It overrides no methods, so it only runs posted Runnables, on the
     * looper of the thread that created the activity.
     */
    public class MyHandler extends Handler {
        WeakReference<BaseActivity> mActivitys;

        MyHandler(BaseActivity activity) {
            mActivitys = new WeakReference<BaseActivity>(activity);
        }
    }

    /**
     * Logs four network checks, then sets isConnected true only when both isNetworkAvailable and
     * isNetworkConnected hold; otherwise it sets false and shows a toast.
     */
    protected void processNetstate() {
        Log.d(TAG, ">>>> 处理网络状态[isWifi="
                + CommonUtil.isWifiConnected(BaseActivity.this)
                + "],[isMobile="
                + CommonUtil.isMobileConnected(BaseActivity.this)
                + "],[isNetConnected="
                + CommonUtil.isNetworkConnected(BaseActivity.this)
                + "],[isNetworkAvailable="
                + CommonUtil.isNetworkAvailable(BaseActivity.this) + "]");
        if (CommonUtil.isNetworkAvailable(BaseActivity.this) && CommonUtil.isNetworkConnected(BaseActivity.this)) {
            isConnected = true;
        } else {
            isConnected = false;
            CommonUtil.toast(BaseActivity.this,
                    getString(R.string.toast_network_unavaiable));
        }
        Log.d(TAG, ">>>>>> isConnected=" + isConnected);
    }

    /**
     * Returns the flag cached by the last processNetstate call, or true if none has run.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Returns the application's shared client, which is null before onCreate.
     */
    public NetworkClient getmClient() {
        return mClient;
    }
}
