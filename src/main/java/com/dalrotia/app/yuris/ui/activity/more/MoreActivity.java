/*
 * Builds the account screen. When logged in it shows name, account, invite code, avatar, message
 * count, and a version image whose visibility follows the getIsUpdate preference; when logged out
 * it shows a login prompt. It also routes taps to other screens. Items that need an account go
 * through needLoginClick, which opens LoginActivity when logged out and sets isGoLogin, so that
 * onResume plays a return rotation instead of a plain refresh. Logging out and returning from
 * login both use a two-half 3D flip of the avatar: applyRotation runs the first half, and
 * DisplayNextView, at that half's end, changes the session, calls refeshData and runs the second
 * half. Pull refresh from MoreView arrives through onRefesh.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.resp.MsgNumResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.ui.view.MoreView;
import com.dalrotia.app.yuris.ui.view.OvalImageView;
import com.dalrotia.app.yuris.update.UpgradeThread;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;
import com.dalrotia.app.yuris.utils.TouchTool;
import com.obtaren.cstlib.anim.Rotate3dAnimation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("CheckStyle")
@EActivity(R.layout.activity_more)
public class MoreActivity extends BaseActivity implements TouchTool.OnRefeshListener {
    @ViewById(R.id.id_newIcon)
    View newIcon;
    @ViewById(R.id.id_chongz)
    Button chongzBtn;

    @ViewById(R.id.id_userHead)
    OvalImageView userHead;
    @ViewById(R.id.id_nickName)
    TextView nickName;
    @ViewById(R.id.id_account)
    TextView account;
    @ViewById(R.id.id_accountV)
    View accountV;
    @ViewById(R.id.id_accountLayout)
    View accountView;
    @ViewById(R.id.id_msgNum)
    TextView msgNum;
    @ViewById(R.id.id_scrView)
    MoreView scrView;
    @ViewById(R.id.id_moreHeadV)
    View headV;
    @ViewById(R.id.id_invateCode)
    TextView invateCode;
    @ViewById(R.id.more_ipconfig_btn)
    View ipconfigView;
    @ViewById(R.id.more_exit_btn)
    View exitView;
    @ViewById(R.id.id_verImg)
    ImageView verImg;
    @ViewById(R.id.id_verName)
    TextView verName;

    /**
     * Read in initDatas and again on each logged-in refeshData, so it follows the application's
     * current user.
     */
    private UserInfoVO mUserInfo;
    /**
     * Set on each login-required tap to whether the user was logged out. onResume turns a true
     * value into the return flip, and applyRotation(false) sets it back to false.
     */
    private boolean isGoLogin;
    private SettingsPreferences mPreferences;
    /**
     * Built once and reused. Each long press on the invite code sets its parameter before showing
     * it.
     */
    private YurisDialog mYurisDialog;

    @Override
    protected void initTop() {
        enableTop(false);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        mUserInfo = mApplication.getUserInfo();
        mPreferences = mApplication.getPreferences();
        mYurisDialog = new YurisDialog(this, YurisDialog.DlgAction.copyInvateCode.name());
    }

    @AfterViews
    void viewInitEnd() {
        // MoreView gets headV as its top view and this activity as its listener, so its refresh
        // gesture ends in onRefesh.
        scrView.setTopView(headV);
        scrView.setRefeshListener(this);
        // The badge stays hidden until newMessageAmount reports a positive count.
        msgNum.setVisibility(View.GONE);
        verName.setText(getString(R.string.common_version, mApplication.deviceInfo.versionName));
        // The server-config entry starts hidden, so its click and long-click handlers can only
        // fire once the view is shown again.
        ipconfigView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flip's second half calls refeshData, so no separate refresh is needed here.
        // isGoLogin stays true even when the user comes back without logging in, and that refresh
        // then shows the logged-out layout.
        if (isGoLogin) {
            applyRotation(false);
        } else {
            refeshData(false);
        }
    }


    @Click({R.id.id_chongz, R.id.id_accountV, R.id.id_myGroom, R.id.award_exchage, R.id.id_msgBtn, R.id.id_userHead, R.id.id_nickName})
    void needLoginClick(View v) {
        // Recomputed on every tap, so a tap while logged in clears a leftover true value.
        isGoLogin = !mApplication.isLogin();
        if (isGoLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.id_chongz:
                    startActivity(RechargeActivity_.intent(this).get());
                    break;
                case R.id.id_nickName:
                case R.id.id_userHead:
                    Intent intent = new Intent(this, PersonalInforn.class);
                    // Passes the full displayed invite text, as formatted by
                    // R.string.str_invate_code in refeshData, trimmed.
                    intent.putExtra("invate_code", invateCode.getText().toString().trim());
                    startActivity(intent);
                    break;
                case R.id.id_accountV:
                    startActivity(new Intent(this, AccountSecActivity.class));
                    break;
                case R.id.id_myGroom:
                    startActivity(UploadActivity_.intent(this).get());
                    break;
                case R.id.award_exchage:
                    startActivity(TiquCashActivity_.intent(this).get());
                    break;
                case R.id.id_msgBtn:
                    startActivity(new Intent(this, MsgActivity.class));
                    break;
            }
        }
    }

    /**
     * None of these entries checks the login state.
     */
    @Click({R.id.ranklist, R.id.more_rule_btn, R.id.more_fback_new_btn, R.id.more_version_btn, R.id.more_ipconfig_btn, R.id.more_exit_btn})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ranklist:
                startActivity(new Intent(this, PaihbActivity.class));
                break;
            case R.id.more_rule_btn:
                Intent ruleIntent = new Intent();
                ruleIntent.setClass(this, WebActivity.class);
                ruleIntent.putExtra("url", AConstants.getHtmlIpAddr("_resources/rule.html"));
                startActivity(ruleIntent);
                break;
            case R.id.more_fback_new_btn:
                startActivity(FeedbackNewActivity_.intent(this).get());
                break;
            case R.id.more_version_btn:
                // true is passed to UpgradeThread, and start() runs its work on a new thread
                // rather than the main thread.
                new UpgradeThread(this, true).start();
                break;
            case R.id.more_ipconfig_btn:
                startActivity(new Intent(this, IPConfigActivity.class));
                break;
            case R.id.more_exit_btn:
                // The logout itself happens midway through the flip, inside DisplayNextView.
                applyRotation(true);
                break;
        }
    }

    @LongClick(R.id.id_invateCode)
    void copyInvateCodeLongClick() {
        // Empty text skips the dialog.
        String content = invateCode.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // Passes everything after the first four characters of the trimmed text. Text shorter
            // than four characters makes substring throw StringIndexOutOfBoundsException.
            mYurisDialog.setParam(content.substring(4, content.length()));
            mYurisDialog.show();
        }
    }

    /**
     * 显示当前服务器地址
     */
    @LongClick(R.id.more_ipconfig_btn)
    void checkServerAddrLongClick() {
        // Uses the application context and shows AConstants.ADDR_HOST.
        CommonUtil.toast(mApplication, "当前服务器地址：" + AConstants.ADDR_HOST);
    }

    /**
     * Setup a new 3D rotation on the user head view.
     *
     * @param isExit
     *            true when logging out, false when returning from login
     */
    private void applyRotation(final Boolean isExit) {
        // Find the center of the container
        userHead.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the head view is laid out and has a size. Width and height are halved
                // in int arithmetic before widening, so a width of 121 pixels gives 60.0f, not
                // 60.5f.
                final float centerX = userHead.getWidth() / 2;
                final float centerY = userHead.getHeight() / 2;
                float start = 0;
                float end = 0;
                // Exit turns from 0 to 90 degrees and the login return turns from 360 to 270. Both
                // halves end edge-on, and the second half finishes at 0 or 360.
                if (isExit) {
                    start = 0;
                } else {
                    start = 360;
                }
                end = isExit ? 90 : 270;
                if (!isExit) {
                    // Cleared when the return flip starts, so the next onResume does a plain
                    // refresh.
                    isGoLogin = false;
                }

                // Create a new 3D rotation with the supplied parameter
                // The animation listener is used to trigger the next animation
                final Rotate3dAnimation rotation = new Rotate3dAnimation(start,
                        end, centerX, centerY, 310.0f, false);
                rotation.setDuration(500);
                // Keeps the edge-on angle between the end of this half and the start of the next.
                rotation.setFillAfter(true);
                rotation.setInterpolator(new AccelerateInterpolator());
                // The listener carries the same direction and centre, so the second half pivots on
                // the same point.
                rotation.setAnimationListener(new DisplayNextView(isExit, centerX, centerY));
                userHead.startAnimation(rotation);
            }
        });
    }

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that refreshes the data and runs the
     * second half of the rotation.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private boolean isExit;
        private float centerX;
        private float centerY;

        public DisplayNextView(Boolean isExit, float centerX, float centerY) {
            this.isExit = isExit;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posted rather than run inline, so the next animation starts outside the current
            // animation's end callback.
            userHead.post(new Runnable() {
                @Override
                public void run() {
                    final Rotate3dAnimation rotation;
                    if (isExit) {
                        // Cookies, the stored user rows and the in-memory user are all cleared
                        // before refeshData below, so that refresh runs after the session is gone.
                        mClient.clearCookie();
                        UserDao ud = new UserDao(MoreActivity.this);
                        ud.clear();
                        mApplication.setUserInfo(null);
                        rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
                    } else {
                        // Turning from 270 to 360 finishes the return flip that began at 360.
                        rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
                    }
                    // Refreshes without a loading indicator while the head is edge-on, so the new
                    // avatar turns back into view.
                    refeshData(false);
                    rotation.setDuration(500);
                    // Exit ends without fill, which leaves the head untransformed. The return flip
                    // keeps its end angle of 360.
                    rotation.setFillAfter(!isExit);
                    rotation.setInterpolator(new DecelerateInterpolator());
                    userHead.startAnimation(rotation);
                }
            });
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    @Override
    public void onRefesh() {
        // Pull refresh passes true for the loading indicator, while resume and the flip pass
        // false.
        refeshData(true);
    }

    private void newMessageAmount(boolean isLoading) {
        // isLoading is forwarded to the handler together with its progress text.
        mClient.newMessageAmount(new FaithAsynchRspHandler(this, isLoading, "正在刷新...") {
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                MsgNumResp numResp = mGson.fromJson(jsonStr, MsgNumResp.class);
                // Hidden first, so a null response, null data, or a count of 0 or less all leave
                // the badge hidden.
                msgNum.setVisibility(View.GONE);
                if (numResp != null && numResp.getData() != null && numResp.getData().amount > 0) {
                    msgNum.setVisibility(View.VISIBLE);
                    msgNum.setText(numResp.getData().amount + "条新消息");
                }
            }
        });
    }

    /**
     * Each call sets every login-dependent view, so the same method serves resume, the end of the
     * flip and pull refresh.
     */
    private void refeshData(boolean isLoading) {
        if (mApplication.isLogin()) {
            exitView.setVisibility(View.VISIBLE);
            accountV.setVisibility(View.VISIBLE);
            accountView.setVisibility(View.VISIBLE);
            newIcon.setVisibility(View.VISIBLE);
            chongzBtn.setText(R.string.common_chongzhi);
            // The message request goes out before the user fields are filled, and its result
            // arrives later through the handler.
            newMessageAmount(isLoading);
            // Precondition: when isLogin is true, getUserInfo must be non-null, since its getters
            // are called below without checks.
            mUserInfo = mApplication.getUserInfo();
            account.setText(getString(R.string.str_account, mUserInfo.getPhone()));
            invateCode.setText(getString(R.string.str_invate_code, mUserInfo.getDecodeUserId()));
            String loginType = mUserInfo.getLogintype();
            if (!TextUtils.isEmpty(mUserInfo.getNickName())) {
                nickName.setText(getString(R.string.nick_name_title_var, mUserInfo.getNickName()));
            } else {
                if (!TextUtils.isEmpty(loginType)) {
                    // Fallback when no nickname is set: a mobile login shows the phone, a qq login
                    // shows getNameqq, and any other type shows getNamewb. An empty type leaves
                    // the previous nickname text.
                    nickName.setText(getString(R.string.nick_name_title_var, loginType.equals(AConstants.LOGIN_TYPE.mobile.name()) ? mUserInfo.getPhone() : loginType.equals(AConstants.LOGIN_TYPE.qq.name()) ? mUserInfo.getNameqq() : mUserInfo.getNamewb()));
                }
            }
            if (TextUtils.isEmpty(mUserInfo.getPhone())) {
                // Without a phone, the account line reuses the nickname text just set, for example
                // the qq name after a qq login.
                account.setText(getString(R.string.str_account, nickName.getText()));
            }
            if (!TextUtils.isEmpty(mUserInfo.getPicUrl())) {
                mImageLoader.displayImage(mUserInfo.getPicUrl(), userHead, mOptions);
            } else {
                if (!TextUtils.isEmpty(loginType)) {
                    // Avatar fallback: a qq login uses getPicqq and any other non-empty type uses
                    // getPicwb. An empty type leaves the current image.
                    mImageLoader.displayImage(loginType.equals(AConstants.LOGIN_TYPE.qq.name()) ? mUserInfo.getPicqq() : mUserInfo.getPicwb(), userHead, mOptions);
                }
            }
        } else {
            exitView.setVisibility(View.GONE);
            newIcon.setVisibility(View.GONE);
            accountV.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            msgNum.setVisibility(View.GONE);
            chongzBtn.setText(R.string.more_register_login);
            // The logged-out branch resets the head to a fixed drawable, so no avatar from a
            // previous login remains.
            userHead.setImageResource(R.drawable.share_default);
        }
        // Runs in both branches, so the version image follows the preference whether or not a user
        // is logged in.
        verImg.setVisibility(mPreferences.getIsUpdate() ? View.VISIBLE : View.GONE);
    }
}
