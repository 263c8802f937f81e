/*
 * Re-authenticates a user from a phone number and password typed into two fields. One click
 * listener routes taps either to the find-password screen or to login. Login validates the number,
 * shows the progress dialog registered in onCreateDialog, and sends the number and MD5Utils.md5 of
 * the password through mClient.relogin. The response handler always removes that dialog. On a
 * valid response it stores the user in mApplication and UserDao, then closes the screen with
 * RESULT_OK.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.resp.LoginResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.LogUtil;
import com.dalrotia.app.yuris.utils.MD5Utils;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ReLoginAcitivty extends BaseActivity implements BaseActivity.OnBackListener {

    /**
     * Shared id for showDialog, removeDialog and onCreateDialog, so all three must use this same
     * constant.
     */
    private static final int DIALOG_LOGIN = 0x200;
    private EditText mMobile;
    private EditText mPassword;
    private Button mlogin;
    private TextView mFindPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTop() {
        enableLeftDrawable(true);
        enableNormalTitle(true, R.string.login_title);
        setOnBackListener(this);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_relogin);
    }

    @Override
    protected void initViews() {
        mMobile = (EditText) findViewById(R.id.relogin_mobile_number);
        mPassword = (EditText) findViewById(R.id.relogin_password);
        mlogin = (Button) findViewById(R.id.relogin_login);
        mFindPwd = (TextView) findViewById(R.id.relogin_find_pwd);
        // Both views share one listener, which picks its action by view id.
        mlogin.setOnClickListener(mListener);
        mFindPwd.setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.relogin_find_pwd:
                // Passes the number typed so far, trimmed, under the "phone" extra, even if it is
                // blank or invalid.
                startActivity(new Intent(ReLoginAcitivty.this, com.dalrotia.app.yuris.ui.activity.login.FindPasswordActivity.class)
                        .putExtra("phone", mMobile.getText().toString().trim()));
                break;
            case R.id.relogin_login:
                // When offline, only a toast appears: no validation runs and no dialog is shown.
                if (SystemUtils.checkConnection(ReLoginAcitivty.this)) {
                    ReLoginAcitivty.this.login(mMobile.getText().toString().trim(), mPassword.getText().toString().trim());
                } else {
                    CommonUtil.toast(ReLoginAcitivty.this, R.string.toast_network_unavaiable);
                }
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onBack() {
        // Finishes without setResult, so the caller receives the default RESULT_CANCELED.
        this.finish();
    }

    /**
     * Inverted result: true means the number was rejected and a toast was already shown; a blank
     * number gets the empty message, a malformed one also takes focus.
     */
    private boolean checkPhoneFail(String phone) {
        boolean fail = true;
        if (StringUtil.isNotBlank(phone)) {
            // Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits;
            // "13812345678" passes, while "12812345678" or a ten-digit number fails.
            Pattern mobilePattern = Pattern.compile("^1((3|4|5|7|8)\\d)\\d{8}$");
            Matcher mobileMatcher = mobilePattern.matcher(phone);
            if (!mobileMatcher.find()) {
                mMobile.requestFocus();
                CommonUtil.toast(this, R.string.login_phone_error);
            } else {
                fail = false;
            }
        } else {
            CommonUtil.toast(this, R.string.login_phone_empty);
        }
        return fail;
    }

    private void login(String mobile, String pwd) {
        // Validation runs before showDialog, so a rejected number never opens the progress dialog.
        if (checkPhoneFail(mobile)) {
            return;
        }

        showDialog(DIALOG_LOGIN);
        mClient.relogin(mobile, MD5Utils.md5(pwd), new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable arg3) {
                super.onFailure(statusCode, headers, body, arg3);
                if (body != null && body.length > 0) {
                    // The body is logged only when present; the user sees the same generic failure
                    // toast either way.
                    LogUtil.d("login error status =" + statusCode + ", body=" + new String(body));
                }
                removeDialog(DIALOG_LOGIN);
                CommonUtil.toast(getBaseContext(), R.string.toast_login_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                // The dialog is removed before parsing, so it also closes when the body is empty,
                // a case that ends with no toast at all.
                removeDialog(DIALOG_LOGIN);
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    LoginResp resp = mGson.fromJson(json, LoginResp.class);
                    if (resp != null) {
                        // Only code 200 with non-null data counts as success; any other code falls
                        // out of the switch to the failure toast below.
                        switch (resp.getErrorCode()) {
                        case 200:
                            // 用户信息
                            UserInfoVO infoVO = resp.getData();
                            if (infoVO != null) {
                                // The flag is set to "false" before the same object is handed to
                                // both the application and the database.
                                infoVO.setIsFirst("false");
                                mApplication.setUserInfo(infoVO);
                                UserDao ud = new UserDao(ReLoginAcitivty.this);
                                ud.addUser(infoVO);

                                // The return skips the failure toast that follows the switch.
                                setResult(RESULT_OK);
                                finish();
                                return;
                            }
                            CommonUtil.toast(getBaseContext(), R.string.toast_login_fail);
                            return;
                        }
                    }
                    CommonUtil.toast(getBaseContext(), R.string.toast_login_fail);
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_LOGIN:
            // The dialog's text is the login-in-progress string; any other id is left to the
            // superclass.
            dialog = new TipDialog(this, getString(R.string.toast_login_ing));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }
}
