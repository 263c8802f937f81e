/*
 * Runs the password-reset screen: on open it asks the server for an SMS code for the phone number
 * passed in the intent. A one-second countdown on the code button then starts, and on each tick
 * the inbox is scanned so the code can be filled in automatically. On submit, the new password is
 * sent, MD5-hashed, with the code, the random session id and the token from the SMS request. On
 * success the user is logged in and saved, and the activity finishes with RESULT_OK. mEndTimes
 * works as both the countdown counter and the "idle" marker: 60 means no countdown is running, and
 * every cancelSumbit call sets it back to 60.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.req.RegisterReq;
import com.dalrotia.app.yuris.domain.req.VertifySMSArrivedReq;
import com.dalrotia.app.yuris.domain.resp.CommonResp;
import com.dalrotia.app.yuris.domain.resp.LoginResp;
import com.dalrotia.app.yuris.domain.resp.RegisterResp;
import com.dalrotia.app.yuris.domain.vo.UserBind;
import com.dalrotia.app.yuris.domain.vo.UserInfoExVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;
import com.dalrotia.app.yuris.utils.TokenUtil;

import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class FindPasswordActivity extends BaseActivity {

    /**
     * Seconds left on the countdown, where 60 means idle. It is static, so its value carries over
     * to later instances of this activity, which is why onDestroy's cancels put it back to 60.
     */
    private static int mEndTimes = 60;

    /**
     * Epoch milliseconds at which the last code was requested. It is the lower bound of the inbox
     * time window scanned by getSmsFromPhone.
     */
    private static long getCheckCodeTime = 0;
    /**
     * Random session id made fresh for each SMS request. It is sent again with the arrival notice
     * and the reset request so the server can tie them together.
     */
    public static String mSdid;
    private String mToken;
    private String mPhone;
    public final int SMS_FIND_PAW = 2;
    public final int APP_TYPE = 1;
    public final int SYSTEM_TYPE = 1;
    /**
     * Content URI of the device SMS inbox, queried by getSmsFromPhone through mResolver.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private ContentResolver mResolver;      // 内容消息解析器
    private String[] mProjection;           // 信息来源的字段
    private EditText mPassword;
    private EditText mSmsCode;
    private Button mCheckButton;
    private Button mRegister;
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.find_pwd_title);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_findpas);
    }

    @Override
    protected void initViews() {
        // Phone number handed in by the caller. startTimerDown and the submit button call trim()
        // on it, so it must not be null.
        mPhone = getIntent().getStringExtra("phone");
        mPassword = (EditText) findViewById(R.id.findpd_password);
        mPassword.setHint(R.string.common_pwd_new);
        mSmsCode = (EditText) findViewById(R.id.findpd_sms_code);
        mCheckButton = (Button) findViewById(R.id.findpd_check);
        mRegister = (Button) findViewById(R.id.findpd);

        mCheckButton.setOnClickListener(mListener);
        mRegister.setOnClickListener(mListener);
        findViewById(R.id.findpd_eula).setOnClickListener(mListener);

        mResolver = getContentResolver();
        // Only the message body is read from the inbox, because the code is searched for in that
        // text alone.
        mProjection = new String[]{
                "body"
        };
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Asks for the first code as soon as the screen opens. This uses mPhone and mCheckButton,
        // so initViews must already have run.
        startTimerDown();
    }

    /**********************************************************************
     * 消息取得
     **********************************************************************/

    private boolean mMsgIsFind;
    /**
     * Handles the three clickable views: the terms link opens WebActivity, the code button asks
     * for a new code, and the submit button starts the reset if a network is available.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.findpd_eula:
                    Intent intent = new Intent();
                    intent.setClass(FindPasswordActivity.this, WebActivity.class);
                    intent.putExtra("url", AConstants.getHtmlIpAddr("user/eula"));
                    startActivity(intent);
                    break;
                case R.id.findpd_check:
                    startTimerDown();
                    break;
                case R.id.findpd:
                    if (SystemUtils.checkConnection(FindPasswordActivity.this)) {
                        findPassword(mPhone.trim(), mPassword.getText().toString().trim(), mSmsCode.getText().toString().trim());
                    } else {
                        CommonUtil.toast(FindPasswordActivity.this, R.string.toast_network_unavaiable);
                    }
                    break;
            }
        }
    };

    /**
     * Sends a code request only when mEndTimes is 60, that is, when no countdown is running, so
     * clicks during the countdown do nothing.
     */
    private void startTimerDown() {
        if (SystemUtils.checkConnection(this)) {
            if (mEndTimes == 60) {
                String numberText = mPhone.trim();
                sendSmsCode(numberText);
            }
        } else {
            CommonUtil.toast(FindPasswordActivity.this, R.string.toast_network_unavaiable);
        }
    }

    private void sendSmsCode(final String mobile) {
        if (checkPhoneFail(mobile)) {
            return;
        }
        // The button stays disabled until the response comes back. On success it stays disabled
        // for the whole countdown, until resetCountDown turns it back on.
        mCheckButton.setEnabled(false);

        // A new id and token are made for every request, so a reset must use the values from the
        // latest code request.
        mSdid = UUID.randomUUID().toString();
        mToken = TokenUtil.getToken(mSdid, "TOKEN_KEY_PLACEHOLDER");

        final GetSmsCodeReq req = new GetSmsCodeReq();
        req.setMobile(mobile);
        req.setSdId(mSdid);
        req.setOsType(SYSTEM_TYPE);
        req.setOsVersion(Build.VERSION.RELEASE);   // 操作系统版本号
        req.setDeviceId(mApplication.uuid);
        req.setAppType(APP_TYPE);
        req.setSmsType(SMS_FIND_PAW);
        req.setToken(mToken);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pi != null) {
                req.setAppVersion(pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Recorded before the request is sent, so a reply SMS that arrives quickly still falls
        // inside the scan window.
        getCheckCodeTime = System.currentTimeMillis(); // 取得ms

        submit(new Runnable() {
            @Override
            public void run() {
                mClient.findPasswordSmsCode(req, new AustriaAsynchResponseHandler(mClient) {
                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                        super.onFailure(status, headers, body, error);
                        CommonUtil.toast(getBaseContext(), R.string.register_sms_failure);
                        mCheckButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        if (body == null || body.length <= 0) {
                            mCheckButton.setEnabled(true);
                            return;
                        }
                        String json = new String(body);
                        CommonResp resp = mGson.fromJson(json, CommonResp.class);
                        if (resp != null) {
                            // Only 200 starts the countdown. Every other code, including 404 for
                            // an unknown user, shows a message and turns the button back on.
                            switch (resp.getErrorCode()) {
                                case 200:
                                    startCountDown();
                                    CommonUtil.toast(getBaseContext(), R.string.register_sms_success);
                                    break;
                                case 404:
                                    CommonUtil.toast(getBaseContext(), R.string.register_user_not_exist);
                                    mCheckButton.setEnabled(true);
                                    break;
                                case 11103:
                                    CommonUtil.toast(getBaseContext(), R.string.register_sms_fail_eyczxy);
                                    mCheckButton.setEnabled(true);
                                    break;
                                default:
                                    CommonUtil.toast(getBaseContext(), R.string.register_sms_failure);
                                    mCheckButton.setEnabled(true);
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 扫描收件箱，若找到验证码短信则读取短信内容
     */
    private final Runnable mGetSms = new Runnable() {
        @Override
        public void run() {
            getSmsFromPhone();
        }
    };

    /**
     * Looks for the code SMS among inbox messages received within ten minutes of the request,
     * newest first. It notifies the server for each message with the marker text and fills the
     * input with the first six-character alphanumeric run found.
     */
    public void getSmsFromPhone() {
        // Stops once a code has been filled in. startCountDown clears this flag for the next
        // request.
        if (mMsgIsFind) {
            return;
        }
        // 设置扫描时间（此处设置10分钟）
        long endTime = getCheckCodeTime + 10 * 60 * 1000;
        ///< 收件箱为type = 1
        String where = " type = '1'" + "AND date BETWEEN  " + getCheckCodeTime + " And " + endTime;
        // 查询条件：查找type为1（收件箱），时间在getCheckCodeTime与endTime之间的所有信息，并将结果由date字段降序排列
        mCursor = mResolver.query(SMS_INBOX, mProjection, where, null, "date desc");
        // The query can return null, for example without permission to read SMS, and the scan is
        // then skipped.
        if (mCursor == null) {
            return;
        }
        try {
            while (mCursor.moveToNext()) {
                String body = mCursor.getString(mCursor.getColumnIndex("body"));
                // Only messages that contain the marker text are treated as the code SMS. Other
                // inbox messages are passed over.
                if (body.contains("示例公司")) {
                    // 通知服务器短信已收到
                    VertifySMSArrivedReq req = new VertifySMSArrivedReq();
                    req.setSdId(mSdid);
                    req.setToken(mToken);
                    req.setFlag(true);
                    // Tells the server the SMS reached the device. Both callbacks read the reply
                    // but do nothing with it.
                    mClient.vertifySmsArrvied(req, new AustriaAsynchResponseHandler(mClient) {

                        @Override
                        public void onSuccess(int status, Header[] headers, byte[] body) {
                            super.onSuccess(status, headers, body);
                            if (body != null) {
                                String response = new String(body);
                                if (StringUtil.isNotBlank(response)) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                            super.onFailure(status, headers, body, error);
                            if (body != null) {
                                String response = new String(body);
                                if (StringUtil.isNotBlank(response)) {
                                }
                            }
                        }
                    });

                    // Removes any queued scan. Since cancelSumbit also sets mEndTimes to 60, the
                    // line below must set it to 0 when a code is found.
                    cancelSumbit(mGetSms);
                    // 匹配6个字母和数字
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        mMsgIsFind = true;
                        // Zero makes the next countdown tick call resetCountDown, so the button
                        // turns back on right away.
                        mEndTimes = 0;
                        mSmsCode.setText(matcher.group());
                        CommonUtil.setEtCussorPosition(mSmsCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the scan throws, so the cursor opened by this call is always
            // released.
            mCursor.close();
        }
    }

    /**
     * Checks the phone and password, shows the waiting dialog, and sends the MD5 of the new
     * password with the SMS code. On 200 it chains into moblieLogin, and the dialog stays up until
     * that login finishes.
     */
    private void findPassword(final String mobile, final String pwd, String smsCode) {
        if (checkPhoneFail(mobile) || checkPwdFail(pwd)) {
            return;
        }
        // Keeps the number that was checked, so mPhone holds the trimmed value that was sent.
        mPhone = mobile;
        showDialog(DIALOG_REGISTER);
        RegisterReq req = new RegisterReq();
        req.setMobile(mobile);
        req.setPwd(MD5Utils.md5(pwd));
        req.setSmsCode(smsCode);
        req.setUuid(mApplication.uuid);
        req.setSdId(mSdid);
        req.setToken(mToken);

        mClient.findPassword(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(status, headers, body, error);
                removeDialog(DIALOG_REGISTER);
                CommonUtil.toast(getBaseContext(), R.string.register_check_failure);
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                if (body == null || body.length <= 0) {
                    return;
                }
                String json = new String(body);
                RegisterResp resp = mGson.fromJson(json, RegisterResp.class);
                if (resp != null) {
                    switch (resp.getErrorCode()) {
                        case 200:
                            // Passes the plain password, because moblieLogin does its own MD5
                            // before logging in.
                            moblieLogin(mobile, pwd);
                            break;
                        case 11100:
                            removeDialog(DIALOG_REGISTER);
                            CommonUtil.toast(getBaseContext(), R.string.toast_handle_fail);
                            break;
                        default:
                            removeDialog(DIALOG_REGISTER);
                            // Uses the server's moreInfo text if there is any, otherwise the HTTP
                            // status, inside the generic failure message.
                            if (!StringUtil.isBlank(resp.getMoreInfo())) {
                                CommonUtil.toast(getBaseContext(), getString(R.string.toast_handle_fail_bl, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                            } else {
                                CommonUtil.toast(getBaseContext(), getString(R.string.toast_handle_fail_bl, getString(R.string.common_error_code_tip, status)));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Logs in with the new password right after the reset. On 200 it fills in the binding fields,
     * stores the user in the application and in UserDao, and closes the screen with RESULT_OK. The
     * dialog is removed on every reply.
     */
    public void moblieLogin(String mobile, String pwd) {
        mClient.relogin(mobile, MD5Utils.md5(pwd), new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(status, headers, body, error);
                removeDialog(DIALOG_REGISTER);
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                removeDialog(DIALOG_REGISTER);
                if (body == null || body.length <= 0) {
                    CommonUtil.toast(getBaseContext(), R.string.toast_handle_fail);
                    return;
                }
                String json = new String(body);
                LoginResp resp = mGson.fromJson(json, LoginResp.class);
                if (resp != null) {
                    switch (resp.getErrorCode()) {
                        case 200:
                            UserInfoExVO infoVO = resp.getData();
                            if (infoVO != null) {
                                infoVO.setIsFirst("false");
                                // Copies the QQ and Weibo binding entries, compared
                                // case-insensitively by source name, into flat fields of the user
                                // object. Entries with any other or an empty source are skipped.
                                List<UserBind> list = infoVO.getUserBindList();
                                if (!ListUtil.isEmpty(list)) {
                                    for (UserBind userBind : list) {
                                        if (StringUtil.isNotEmpty(userBind.getSource())) {
                                            if (userBind.getSource().equalsIgnoreCase(AConstants.LOGIN_TYPE.qq.name())) {
                                                infoVO.setOpenIdqq(userBind.getOpenId());
                                                infoVO.setSourceqq(userBind.getSource());
                                                infoVO.setPicqq(userBind.getPicUrl());
                                                infoVO.setNameqq(userBind.getNickName());
                                            } else if (userBind.getSource().equalsIgnoreCase(AConstants.LOGIN_TYPE.weibo.name())) {
                                                infoVO.setOpenIdwb(userBind.getOpenId());
                                                infoVO.setSourcewb(userBind.getSource());
                                                infoVO.setPicwb(userBind.getPicUrl());
                                                infoVO.setNamewb(userBind.getNickName());
                                            }
                                        }
                                    }
                                }
                                // Marks this session as a mobile login before it is saved. The
                                // record is stored both in memory and in the database, and only
                                // then does the activity finish.
                                infoVO.setLogintype(AConstants.LOGIN_TYPE.mobile.name());
                                mApplication.setUserInfo(infoVO);
                                UserDao ud = new UserDao(getBaseContext());
                                ud.addUser(infoVO);
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
                            }
                            break;
                        default:
                            CommonUtil.toast(getBaseContext(), R.string.toast_handle_fail);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns true when the number is rejected, after showing a toast. It must be 11 digits: a 1,
     * then 3, 4, 5, 7 or 8, then nine more digits. For example, 13812345678 passes and 12812345678
     * fails.
     */
    private boolean checkPhoneFail(String mobile) {
        if (StringUtil.isNotBlank(mobile)) {
            Pattern pattern = Pattern.compile("^1((3|4|5|7|8)\\d)\\d{8}$");
            Matcher mobileMatcher = pattern.matcher(mobile);
            if (mobileMatcher.find()) {
                return false;
            } else {
                CommonUtil.toast(this, R.string.login_phone_error);
            }
        } else {
            CommonUtil.toast(this, R.string.login_phone_empty);
        }
        return true;
    }

    /**
     * Returns true when the password is rejected. A non-blank value with 6 to 18 characters
     * passes, so "abc12" (5) fails and "abc123" passes. Too short or too long also moves focus to
     * the password field.
     */
    private boolean checkPwdFail(String pwd) {
        if (StringUtil.isNotBlank(pwd)) {
            if (pwd.length() >= 6 && pwd.length() <= 18) {
                return false;
            } else {
                mPassword.requestFocus();
                CommonUtil.toast(this, R.string.login_pwd_error);
            }
        } else {
            CommonUtil.toast(this, R.string.login_pwd_empty);
        }
        return true;
    }

    /**
     * Dialog id shared by showDialog and removeDialog in the reset and login flows, and turned
     * into a TipDialog by onCreateDialog.
     */
    private final int DIALOG_REGISTER = 200;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            case DIALOG_REGISTER:
                return new TipDialog(this, getString(R.string.register_check_waiting));
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown and scan callbacks so they do not touch this activity's
        // views after it is destroyed. Each cancel also puts the static mEndTimes back to 60.
        cancelSumbit(mCountDown);
        cancelSumbit(mGetSms);
    }

    /**********************************************************************
     * "获取验证码"按钮
     **********************************************************************/

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mEndTimes > 0) {
                mCheckButton.setText(getString(R.string.common_get_sms_code_time,
                        mEndTimes < 10 ? ("0" + mEndTimes) : mEndTimes));
                mEndTimes--;
                submit(this, 1000L);
            } else {
                resetCountDown();
            }
        }
    };

    /**
     * Clears the found flag so the scans started by the ticks will look for the new code.
     */
    void startCountDown() {
        mMsgIsFind = false;
        submit(mCountDown);
    }

    /**
     * Puts the button label back and turns it on. Through cancelSumbit, mEndTimes returns to 60,
     * which lets startTimerDown send again.
     */
    void resetCountDown() {
        mCheckButton.setText(R.string.common_get_sms_code);
        mCheckButton.setEnabled(true);
        cancelSumbit(mCountDown);
    }

    @Override
    protected void submit(Runnable r) {
        submit(r, 0L);
    }

    @Override
    protected void submit(Runnable r, long d) {
        if (d > 0L) {
            mHandler.postDelayed(r, d);
            submit(mGetSms);
        } else {
            mHandler.post(r);
        }
    }

    @Override
    protected void cancelSumbit(Runnable r) {
        mEndTimes = 60;
        mHandler.removeCallbacks(r);
    }

}
