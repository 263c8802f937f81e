/*
 * Second step of changing the account's bound phone: the user types a new number, requests an SMS
 * code for it, then submits number and code to rebind. The string the previous step put under
 * "data" in this fragment's arguments is sent back as the old random number, so the fragment must
 * be created with those arguments. Both buttons share one click listener that checks connectivity
 * first. A successful rebind copies the new number into the cached user info, passes it to UserDao
 * and finishes the host activity.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.BindReq;
import com.dalrotia.app.yuris.domain.req.ReBindReq;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.ui.view.SMSCodeButton;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ChangeBindPhoneRFragment extends BaseFragment {
    private EditText mMobile;
    private EditText mSmsCode;
    private Button mRegister;
    private SMSCodeButton mCheckButton;

    /**
     * Number sent by the latest register call. It is kept so the asynchronous success callback
     * stores the submitted value, not whatever the field holds by then.
     */
    private String mPhone;

    /**
     * Dispatches on view id. The check button requests a code for the typed number and the submit
     * button sends number and code. Without a connection only a toast is shown and no request is
     * made.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bp_check:
                    if (SystemUtils.checkConnection(getActivity())) {
                        sendSmsCode(mMobile.getText().toString().trim());
                    } else {
                        CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
                    }
                    break;
                case R.id.bp_btn:
                    if (SystemUtils.checkConnection(getActivity())) {
                        register(mMobile.getText().toString().trim(), mSmsCode.getText().toString().trim());
                    } else {
                        CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied. The same
        // layout serves the first step, where the number field is hidden.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.activity_bindphone, null);
        mMobile = (EditText) header.findViewById(R.id.bp_mobile_number);
        mSmsCode = (EditText) header.findViewById(R.id.bp_sms_code);
        mRegister = (Button) header.findViewById(R.id.bp_btn);
        mCheckButton = (SMSCodeButton) header.findViewById(R.id.bp_check);
        mCheckButton.setOnClickListener(mListener);
        mRegister.setOnClickListener(mListener);
        // Shown each time the view is created, so it reappears whenever the view is rebuilt.
        CommonUtil.toast(getActivity(), R.string.cbp_tip);
        return header;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setNormalTitle(R.string.cbp_title);
    }


    private void sendSmsCode(String mobile) {
        if (!checkPhoneFail(mobile)) {
            // Locked and counting down only after the number passes validation but before the
            // request is sent, so the countdown runs whatever the outcome.
            mCheckButton.setEnabled(false);
            mCheckButton.startCountDown();
            BindReq req = new BindReq();
            req.setMobile(mobile);
            mClient.changeBindMobile(req, new AustriaAsynchResponseHandler(mClient) {
                public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                    super.onFailure(status, headers, body, throwable);
                    CommonUtil.toast(getActivity(), R.string.register_sms_failure);
                }

                public void onSuccess(int status, Header[] headers, byte[] body) {
                    super.onSuccess(status, headers, body);
                    // An empty body or a null parse is ignored silently. Only code 200 and 11100
                    // produce a message. With 200, data true shows register_sms_success and false
                    // shows bp_bind_error.
                    if (body != null && body.length > 0) {
                        String json = new String(body);
                        CommonBooleanResp resp = mGson.fromJson(json, CommonBooleanResp.class);
                        if (resp != null) {
                            switch (resp.getErrorCode()) {
                                case 200:
                                    if (resp.getData()) {
                                        CommonUtil.toast(getActivity(), R.string.register_sms_success);
                                    }else{
                                        CommonUtil.toast(getActivity(), R.string.bp_bind_error);
                                    }
                                    break;

                                case 11100:
                                    CommonUtil.toast(getActivity(), R.string.cbpr_bind_error);
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void register(String mobile, String smsCode) {
        showTipDialog();
        ReBindReq req = new ReBindReq();
        req.setNewPhone(mobile);
        req.setNewSmsCode(smsCode);
        // Assumes user info is present, since getId() is called on it directly.
        req.setUserId(mApplication.getUserInfo().getId());
        // This string comes from the verification step; getArguments() must be non-null, so the
        // fragment has to be created with its Bundle.
        String oldRandomNum = getArguments().getString("data");
        req.setOldRandomNum(oldRandomNum);
        req.setUuid(mApplication.uuid);
        mPhone = mobile;
        mClient.reBindMobile(req, new AustriaAsynchResponseHandler(mClient) {
            public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                super.onFailure(status, headers, body, throwable);
                hideTipDidalog();
                CommonUtil.toast(getActivity(), R.string.register_check_failure);
            }

            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                // The progress dialog opened at the start of register is closed on both paths
                // before the body is examined.
                hideTipDidalog();
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    CommonBooleanResp resp = mGson.fromJson(json, CommonBooleanResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            // Only code 200 is handled; any other code closes the dialog with no
                            // message, while a body that parses to null shows
                            // register_check_failure.
                            case 200:
                                if (resp.getData()) {
                                    // The cached user object is updated in place and then handed
                                    // to UserDao.addUser. The activity is finished before the
                                    // toast, which still uses its context.
                                    UserInfoVO infoVO = mApplication.getUserInfo();
                                    infoVO.setPhone(mPhone);
                                    UserDao ud = new UserDao(getActivity());
                                    ud.addUser(infoVO);
                                    getActivity().finish();
                                    CommonUtil.toast(getActivity(),getString(R.string.account_sec_btn_success));
                                }else{
                                    CommonUtil.toast(getActivity(),getString(R.string.bp_bind_error));
                                }
                                break;
                        }
                    }else{
                        CommonUtil.toast(getActivity(), R.string.register_check_failure);
                    }
                }
            }
        });
    }

    // Returns true when the number is blank or not a valid mobile number.
    private boolean checkPhoneFail(String mobile) {
        boolean flag = true;
        if (StringUtil.isNotBlank(mobile)) {
            // Accepts 11 digits: 13x, 15x, 18x, 170 or 177 followed by eight digits. For example
            // 13812345678 matches, while 17112345678 fails because 17 must be followed by 0 or 7.
            // With both anchors, find() acts as a whole-string match.
            Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
            Matcher mobileMatcher = pattern.matcher(mobile);
            if (!mobileMatcher.find()) {
                // Focus moves to the number field only for a malformed number; a blank one just
                // gets the empty-number toast.
                mMobile.requestFocus();
                CommonUtil.toast(getActivity(), R.string.login_phone_error);
            } else {
                flag = false;
            }
        } else {
            CommonUtil.toast(getActivity(), R.string.login_phone_empty);
        }
        return flag;
    }

}
