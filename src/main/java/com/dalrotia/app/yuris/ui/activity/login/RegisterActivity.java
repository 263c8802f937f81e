/*
 * Screen that completes phone-number registration: it takes the number from the starting intent,
 * asks the server to text a verification code, counts down before another code can be requested,
 * scans the SMS inbox for the arriving code and fills it in, then submits number, code and hashed
 * password. Control runs from dectectServer (a server check) to sendSmsCode, whose success starts
 * the countdown, and each countdown tick also posts an inbox scan through the overridden submit.
 * mEndTimes is static and shared: 60 means idle, cancelSumbit always resets it to 60, and the
 * countdown ends at 0. register relies on mSdid and mToken from the latest sendSmsCode, and on
 * success stores the user and finishes with RESULT_OK.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.req.RegisterReq;
import com.dalrotia.app.yuris.domain.req.SendSmsCodeErrLog;
import com.dalrotia.app.yuris.domain.req.VertifySMSArrivedReq;
import com.dalrotia.app.yuris.domain.resp.CommonResp;
import com.dalrotia.app.yuris.domain.resp.RegisterResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;
import com.dalrotia.app.yuris.utils.TokenUtil;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements BaseActivity.OnBackListener {
    private EditText mPassword, mSmsCode;
    private Button mCheckButton, mRegister;
    /**
     * Seconds left on the resend countdown. Because it is static, every instance shares it; 60
     * marks "no countdown running", which startTimerDown checks before starting one.
     */
    private static int mEndTimes = 60;
    private InputMethodManager mImm;
    /**
     * Sent as the smsType of the code request and echoed in the failure log text.
     */
    public final int SMS_REG = 1;
    public final int SMS_FIND_PAW = 2;
    /**
     * Used for both osType and appType in the code request.
     */
    public final int APP_TYPE = 1;
    public final int SYSTEM_TYPE = 1;
    /**
     * Replaced on every sendSmsCode call; register later sends this same mSdid, so a registration
     * belongs to the most recent code request.
     */
    public static String mSdid, mPwd;
    /**
     * Derived from mSdid and mPwd in sendSmsCode and sent with the code request, the arrival
     * confirmation and the registration.
     */
    private String mToken;
    private String mPhone;
    /**
     * The only message code the handler acts on; a message with any other what is ignored.
     */
    private int ERR_LOG_MSG = 1;
    /**
     * Wall-clock milliseconds taken just before the code request is posted; getSmsFromPhone uses
     * it as the start of its inbox time window.
     */
    private static long getCheckCodeTime = 0L;
    private Cursor mCursor;
    private ContentResolver mResolver;
    /**
     * Set once a code has been copied from the inbox so later scans do nothing; startCountDown
     * clears it so each new countdown scans again.
     */
    private boolean mMsgIsFind;
    /**
     * Only the message text column is read from the inbox.
     */
    private String[] mProjection;

    /**
     * Registers this activity as its own back listener so onBack runs for the title bar's back
     * action.
     */
    @Override
    protected void initTop() {
        enableLeftDrawable(true);
        enableNormalTitle(true, R.string.register_title_phone);
        setOnBackListener(this);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews() {
        mPassword = (EditText) findViewById(R.id.reg_password);
        mSmsCode = (EditText) findViewById(R.id.reg_sms_code);
        mCheckButton = (Button) findViewById(R.id.reg_check);
        mRegister = (Button) findViewById(R.id.reg_register);
        findViewById(R.id.reg_eula).setOnClickListener(mListener);
        mCheckButton.setOnClickListener(mListener);
        mRegister.setOnClickListener(mListener);
        // The resolver and projection are kept for the repeated inbox queries made by
        // getSmsFromPhone.
        mResolver = getContentResolver();
        mProjection = new String[]{"body"};
        mImm = (InputMethodManager) mSmsCode.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // The number comes only from the intent extra "phone"; there is no input field for it on
        // this screen.
        mPhone = getIntent().getStringExtra("phone");
        // A code request starts as soon as the views are built, without any tap.
        dectectServer("SMSCODE", mPhone);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    /**
     * The sms field's window token works for the whole screen because all fields share one window.
     */
    private void hideInput() {
        mImm.hideSoftInputFromWindow(mSmsCode.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard before finishing so it does not stay up over the previous screen.
     */
    @Override
    public void onBack() {
        hideInput();
        finish();
    }

    /**
     * SHOW_FORCED toggling keeps the keyboard open until it is explicitly hidden.
     */
    private void toggleInput() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Runs once the window is attached, so the keyboard opens when the screen first appears.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        toggleInput();
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reg_check:
                    // Restarts the full chain: server check, then a new sdid, token and code
                    // request.
                    dectectServer("SMSCODE", mPhone);
                    break;
                case R.id.reg_register:
                    if (SystemUtils.checkConnection(RegisterActivity.this)) {
                        // Re-reads the intent extra, so the number registered is always the one
                        // this screen was started with.
                        mPhone = getIntent().getStringExtra("phone");
                        register(mPhone, mPassword.getText().toString().trim(),
                                mSmsCode.getText().toString().trim());
                    } else {
                        CommonUtil.toast(RegisterActivity.this,
                                R.string.toast_network_unavaiable);
                    }
                    break;
                case R.id.reg_eula:
                    Intent intent = new Intent();
                    intent.setClass(RegisterActivity.this, WebActivity.class);
					// The terms page is shown in WebActivity at the address built by
					// AConstants.getHtmlIpAddr.
					intent.putExtra("url",
							AConstants.getHtmlIpAddr("user/eula"));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Called after the server accepts a code request. The mEndTimes == 60 guard means that if a
     * countdown is already running (say at 42), a second accepted request starts no second chain
     * of ticks.
     */
    private void startTimerDown() {
        if (SystemUtils.checkConnection(RegisterActivity.this)) {
            if (mEndTimes == 60) {
                startCountDown();
                mCheckButton.setEnabled(false);
            }
        } else {
            CommonUtil.toast(RegisterActivity.this, R.string.toast_network_unavaiable);
        }
    }

    /**
     * Returns true when the number is rejected, after toasting why. The pattern needs 11 digits
     * starting with 1 and a second digit of 3, 4, 5, 7 or 8: "13812345678" passes, "12812345678"
     * and "1381234567" fail.
     */
    private boolean checkPhoneFail(String mobile) {
        boolean result = true;
        if (StringUtil.isNotBlank(mobile)) {
            Pattern pattern = Pattern.compile("^1((3|4|5|7|8)\\d)\\d{8}$");
            Matcher mobileMatcher = pattern.matcher(mobile);
            if (!mobileMatcher.find()) {
                CommonUtil.toast(this, R.string.login_phone_error);
            } else {
                result = false;
            }
        } else {
            CommonUtil.toast(this, R.string.login_phone_empty);
        }

        return result;
    }

    /**
     * Each call makes a new sdid and token, so a later registration must use the code from this
     * latest request.
     */
    private void sendSmsCode(final String mobile) {
        mSdid = UUID.randomUUID().toString();
        mPwd = "TOKEN_KEY_PLACEHOLDER";
        mToken = TokenUtil.getToken(mSdid, mPwd);
        final GetSmsCodeReq req = new GetSmsCodeReq();
        req.setMobile(mobile);
        req.setSdId(mSdid);
        req.setOsType(APP_TYPE);
        req.setOsVersion(Build.VERSION.RELEASE);
        req.setDeviceId(mApplication.uuid);
        req.setAppType(APP_TYPE);
        req.setSmsType(SMS_REG);
        req.setToken(mToken);

        try {
            // If the package info lookup fails, the request is sent without an app version.
            PackageInfo pi = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            if (pi != null) {
                req.setAppVersion(pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The timestamp is taken before posting, so the inbox window opens before the text can
        // arrive.
        getCheckCodeTime = System.currentTimeMillis();
        // submit with no delay only posts the runnable; the extra inbox scan is triggered by
        // delayed submits alone.
        submit(new Runnable() {

            @Override
            public void run() {
                mClient.sendSmsCode(req, new AustriaAsynchResponseHandler(
                        mClient) {

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] body, Throwable e) {
                        // On a network failure the user is told, a diagnostic string is handed to
                        // the handler for upload, and the button is re-enabled for a retry.
                        super.onFailure(status, headers, body, e);
                        CommonUtil.toast(getBaseContext(),
                                R.string.register_sms_failure);
                        Message m = Message.obtain();
                        m.what = ERR_LOG_MSG;
                        StringBuilder buidler = new StringBuilder();
                        // Each header becomes "name:value;" in the log text; a null array leaves
                        // this part empty.
                        if (headers != null) {
                            int headerLen = headers.length;
                            if (headers != null && headerLen > 0) {
                                for (int i = 0; i < headerLen; i++) {
                                    buidler.append(headers[i].getName() + ":"
                                            + headers[i].getValue() + ";");
                                }
                            }
                        }
                        // The log text repeats the request fields, the status, the response body
                        // and the exception message so the server can see the full failed request.
                        m.obj = " url:"
                                + AConstants.getIpAddr("send-sms-code")
                                + " status:" + status + "  headers:"
                                + buidler.toString() + " body:"
                                + (body != null ? new String(body) : "") + " Throwable:"
                                + e.getMessage() + " params[mobile:"
                                + mobile + "  mSdid:" + mSdid + " OsType:"
                                + APP_TYPE + "  OsVersion:"
                                + Build.VERSION.RELEASE + " DeviceId:"
                                + mApplication.uuid + " AppType:"
                                + APP_TYPE + "  SmsType:" + SMS_REG
                                + " Token:" + mToken + "]";
                        handler.sendMessage(m);
                        mCheckButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers,
                                          byte[] body) {
                        super.onSuccess(status, headers, body);
                        // An empty body gives no toast and leaves the button and countdown
                        // untouched.
                        if (body != null && body.length > 0) {
                            String json = new String(body);
                            CommonResp resp = mGson.fromJson(json,
                                    CommonResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                    // Only code 200 starts the countdown and with it the inbox
                                    // scanning.
                                    case 200:
                                        CommonUtil.toast(getBaseContext(), R.string.register_sms_success);
                                        startTimerDown();
                                        break;
                                    // Code 11100 means the number already has an account: the
                                    // screen resets its button and closes after 1000 ms so the
                                    // toast can still be seen.
                                    case 11100:
                                        CommonUtil.toast(getBaseContext(), R.string.register_sms_registered);
                                        resetCountDown();
                                        mCheckButton.setEnabled(true);
                                        mCheckButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);
                                        break;
                                    // Code 11103 shows its own message and lets the user request
                                    // again at once.
                                    case 11103:
                                        CommonUtil.toast(getBaseContext(), R.string.register_sms_fail_eyczxy);
                                        resetCountDown();
                                        mCheckButton.setEnabled(true);
                                        break;
                                    default:
                                        CommonUtil.toast(getBaseContext(),
                                                R.string.register_sms_failure);
                                        resetCountDown();
                                        mCheckButton.setEnabled(true);
                                        break;
                                }
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * 发送验证码前先检测服务器状态，成功后再发送
     */
    public void dectectServer(final String detectType, final String mobile) {
        // The detect type travels in the errLogMsg field. Only a successful reply goes on to
        // request a code; a failure just re-enables the button.
        SendSmsCodeErrLog req = new SendSmsCodeErrLog();
        req.setErrLogMsg(detectType);
        this.mClient.dectectServer(req, new AustriaAsynchResponseHandler(
                this.mClient) {
            @Override
            public void onFailure(int status, Header[] headers, byte[] body,
                                  Throwable e) {
                super.onFailure(status, headers, body, e);
                CommonUtil.toast(getBaseContext(),
                        R.string.toast_network_unavaiable);
                mCheckButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                // The server check passed, so the real code request follows with the same number.
                sendSmsCode(mobile);
            }

        });
    }

    /**
     * Called once per countdown tick through mGetMsgCode, and returns at once after a code has
     * been found.
     */
    public void getSmsFromPhone() {
        int MSG_INBOX = 1;
        if (!mMsgIsFind) {
            System.out.println("*******" + RegisterActivity.getCheckCodeTime);
            // The window spans ten minutes from the request: a request at 1,000,000 ms searches
            // dates 1,000,000 through 1,600,000.
            long smsEndTime = getCheckCodeTime + 10 * 60 * 1000;
            // Selects inbox rows of type MSG_INBOX dated inside the window, newest first, so the
            // most recent text is examined first.
            String where = " type = '" + MSG_INBOX + "'AND " + "date"
                    + " BETWEEN  " + getCheckCodeTime + " And " + smsEndTime;
            mCursor = mResolver.query(SMS_INBOX, mProjection, where, null,
                    "date desc");
            if (mCursor != null) {
                try {
                    while (mCursor.moveToNext()) {
                        String body = mCursor.getString(mCursor
                                .getColumnIndex("body"));
                        // Only messages containing this fixed keyword are treated as the code
                        // text.
                        if (body.contains("酷传")) {
                            // An arrival confirmation goes to the server for every matching
                            // message, before and regardless of whether a code can be extracted;
                            // its reply is only logged.
                            VertifySMSArrivedReq req = new VertifySMSArrivedReq();
                            req.setSdId(mSdid);
                            req.setToken(mToken);
                            req.setFlag(true);
                            mClient.vertifySmsArrvied(req,
                                    new AustriaAsynchResponseHandler(mClient) {

                                        @Override
                                        public void onSuccess(int status,
                                                              Header[] headers, byte[] body) {
                                            super.onSuccess(status, headers, body);
                                            if (body != null) {
                                                String bodyStr = new String(body);
                                                if (StringUtil.isNotBlank(bodyStr)) {
                                                    Log.i("VertifySMSArrivedReq onSuccess",
                                                            bodyStr);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int status,
                                                              Header[] headers, byte[] body,
                                                              Throwable e) {
                                            super.onFailure(status, headers, body, e);
                                            if (body != null) {
                                                String bodyStr = new String(body);
                                                if (StringUtil.isNotBlank(bodyStr)) {
                                                    Log.i("VertifySMSArrivedReq onFailure",
                                                            bodyStr);
                                                }
                                            }
                                        }

                                    });
                            // Takes the first run of six letters or digits: "code 482913 ..."
                            // yields "482913", and "12345678" yields "123456".
                            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
                            Matcher matcher = pattern.matcher(body);
                            if (matcher.find()) {
                                mMsgIsFind = true;
                                // cancelSumbit resets mEndTimes to 60, so setting it to 0
                                // afterwards is what makes the next countdown tick call
                                // resetCountDown and end the countdown.
                                cancelSumbit(mGetMsgCode);
                                mEndTimes = 0;
                                mSmsCode.setText(matcher.group());
                                CommonUtil.setEtCussorPosition(mSmsCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures from reading the cursor or parsing rows are only printed; the
                    // finally block still closes the cursor.
                    e.printStackTrace();
                } finally {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
            }
        }
    }

    /**
     * Joins the subscriber ID with ANDROID_ID and hashes the result with MD5Utils.MXMD5; if either
     * lookup throws, uniqueId keeps its initial value. A null subscriber ID becomes the text
     * "null" in the join.
     */
    private String getMuid() {
        String uniqueId = "";
        TelephonyManager telephonemanage = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String android_id = "";
        try {

            android_id = Settings.System.getString(getContentResolver(),
                    Settings.System.ANDROID_ID);
            String imsi = telephonemanage.getSubscriberId();

            uniqueId = imsi + android_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MD5Utils.MXMD5(uniqueId);
    }

    /**
     * Returns true on rejection. Lengths 6 to 18 inclusive pass: a 5-character password fails, an
     * 18-character one passes.
     */
    private boolean checkPwdFail(String pwd) {
        boolean result = true;
        if (StringUtil.isNotBlank(pwd)) {
            if (pwd.length() < 6 || pwd.length() > 18) {
                mPassword.requestFocus();
                CommonUtil.toast(this, R.string.login_pwd_error);
            } else {
                result = false;
            }
        } else {
            CommonUtil.toast(this, R.string.login_pwd_empty);
        }

        return result;
    }

    /**
     * Accepts only codes of length 4 or 6; any other non-blank length moves focus to the code
     * field and toasts.
     */
    private boolean checkSmsFail(String sms) {
        boolean result = true;
        if (StringUtil.isNotBlank(sms)) {
            if (sms.length() != 6 && sms.length() != 4) {
                mSmsCode.requestFocus();
                CommonUtil.toast(this, R.string.register_sms_error);
            } else {
                result = false;
            }
        } else {
            CommonUtil.toast(this, R.string.register_sms_empty);
        }

        return result;
    }

    /**
     * Checks phone, then code, then password, and stops at the first failure, so only one error
     * toast shows at a time.
     */
    private void register(String mobile, String pwd, String smsCode) {
        if (checkPhoneFail(mobile))
            return;
        if (checkSmsFail(smsCode))
            return;
        if (checkPwdFail(pwd))
            return;
        this.mPhone = mobile;
        RegisterReq req = new RegisterReq();
        req.setMobile(mobile);
        // Only the md5 hash of the password is sent.
        req.setPwd(MD5Utils.md5(pwd));
        req.setSmsCode(smsCode);
        req.setUuid(mApplication.uuid);
        // These come from the last sendSmsCode call; they pair the submitted code with that
        // request.
        req.setSdId(mSdid);
        req.setToken(mToken);
        // The waiting dialog is dismissed in both callbacks, so it never stays open after a reply.
        final TipDialog mTipDialog = new TipDialog(RegisterActivity.this,
                getResources().getString(R.string.register_img_code_ver_wating));
        mTipDialog.show();
        mClient.register(req, new AustriaAsynchResponseHandler(mClient) {

            @Override
            public void onFailure(int status, Header[] headers, byte[] body,
                                  Throwable e) {
                super.onFailure(status, headers, body, e);
                mTipDialog.dismiss();
                CommonUtil.toast(getBaseContext(), R.string.register_check_failure);
            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                mTipDialog.dismiss();
                // An empty body closes the dialog but shows no message.
                if (body != null && body.length > 0) {
                    String json = new String(body);

                    RegisterResp resp = mGson.fromJson(json, RegisterResp.class);

                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            // On success the user is marked as first login with mobile login type,
                            // set on the application, saved locally, and the caller gets
                            // RESULT_OK.
                            case 200:
                                UserInfoVO infoVO = resp.getData();
                                infoVO.setIsFirst("true");
                                infoVO.setLogintype(AConstants.LOGIN_TYPE.mobile.name());
                                mApplication.setUserInfo(infoVO);
                                UserDao ud = new UserDao(RegisterActivity.this);
                                ud.addUser(infoVO);
                                hideInput();
                                setResult(RESULT_OK);
                                finish();
                                break;
                            // Code 11100 names the already-registered number in the toast and
                            // keeps the screen open.
                            case 11100:
                                CommonUtil.toast(getBaseContext(), getString(R.string.register_reregister_phone, mPhone));
                                break;
                            default:
                                // The server's moreInfo text is preferred; without it the message
                                // shows the HTTP status.
                                if (!StringUtil.isBlank(resp.getMoreInfo()))
                                    CommonUtil.toast(getBaseContext(), getString(R.string.register_failure_with_reason, getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                else
                                    CommonUtil.toast(getBaseContext(), getString(R.string.register_failure_with_reason, getString(R.string.common_error_code_tip, status)));
                                break;


                        }

                    } else {
                        // A body that parses to null is reported as a verification failure.
                        CommonUtil.toast(getBaseContext(),
                                R.string.register_check_failure);

                    }
                }


            }

        });
    }

    /**
     * Each cancel also resets the static mEndTimes to 60, so the next screen starts with no
     * countdown running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSumbit(mCountDown);
        cancelSumbit(mGetMsgCode);
    }

    /**
     * Uploads the failure text built in sendSmsCode; both callbacks are empty, so the upload's
     * outcome is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ERR_LOG_MSG) {
                SendSmsCodeErrLog req = new SendSmsCodeErrLog();
                req.setErrLogMsg(msg.obj.toString());
                mClient.sendSmsCodeErrLog(req,
                        new AustriaAsynchResponseHandler(mClient) {

                            @Override
                            public void onFailure(int status,
                                                  Header[] headers, byte[] body, Throwable e) {

                            }

                            @Override
                            public void onSuccess(int status, Header[] headers, byte[] body) {
                            }

                        });
            }
        }
    };

    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * Each tick shows the remaining seconds and counts down by one. From 60 it shows 60 to 1 over
     * about 60 seconds, and the tick after it shows 1 finds 0 and resets the button.
     */
    private final Runnable mCountDown = new Runnable() {

        @Override
        public void run() {
            if (mEndTimes > 0) {
                mCheckButton.setEnabled(false);
                // Numbers under 10 are padded: 9 shows as "09", 10 as "10".
                mCheckButton.setText(getString(R.string.common_get_sms_code_time, mEndTimes < 10 ? "0" + mEndTimes : mEndTimes));
                mEndTimes--;
                // The delayed submit schedules the next tick and also posts an immediate inbox
                // scan.
                submit(this, 1000);
            } else {
                resetCountDown();
            }
        }
    };

    /**
     * Bridges the delayed-submit hook to getSmsFromPhone.
     */
    private final Runnable mGetMsgCode = new Runnable() {
        @Override
        public void run() {
            getSmsFromPhone();
        }
    };

    /**
     * Clearing mMsgIsFind re-enables inbox scanning for the new countdown; the first tick is
     * posted with no delay.
     */
    void startCountDown() {
        mMsgIsFind = false;
        submit(mCountDown);
    }

    /**
     * Restores the button label and state; cancelSumbit also puts mEndTimes back to 60.
     */
    void resetCountDown() {
        mCheckButton.setText(R.string.common_get_sms_code);
        mCheckButton.setEnabled(true);
        cancelSumbit(mCountDown);
    }

    /**
     * A plain submit posts with zero delay, so it never triggers an inbox scan.
     */
    @Override
    protected void submit(Runnable r) {
        submit(r, 0);
    }

    /**
     * A positive delay posts the runnable later and posts mGetMsgCode at once, so every countdown
     * tick also scans the inbox.
     */
    @Override
    protected void submit(Runnable r, long delay) {
        if (delay > 0) {
            mHandler.postDelayed(r, delay);
            // 倒计时每跳一次都检查一次收件箱中的验证码短信
            submit(mGetMsgCode);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Besides removing pending posts of the given runnable, this always resets the shared counter
     * to 60, whichever runnable is cancelled.
     */
    @Override
    protected void cancelSumbit(Runnable r) {
        mEndTimes = 60;
        mHandler.removeCallbacks(r);
    }
}
