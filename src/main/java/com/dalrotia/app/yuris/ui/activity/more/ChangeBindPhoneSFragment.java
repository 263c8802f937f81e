/*
 * First step of changing the bound phone: it sends an SMS code to the number already on the
 * account, then checks the typed code with verifyCodeCorrect. When verification returns a
 * non-empty string, that string goes into a new ChangeBindPhoneRFragment's arguments under "data",
 * and the new fragment replaces this one in home_fragment_fl. The number field of the shared
 * layout is hidden, because both requests take the number from the cached user info read in
 * onCreateView. A shared click listener guards both requests with a connectivity check.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.req.BindReq;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.resp.CommonResp;
import com.dalrotia.app.yuris.domain.resp.CommonStringResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseFragment;
import com.dalrotia.app.yuris.ui.view.SMSCodeButton;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.SystemUtils;

import org.apache.http.Header;

public class ChangeBindPhoneSFragment extends BaseFragment {
    private EditText mMobile;
    private EditText mSmsCode;
    private Button mRegister;
    private SMSCodeButton mCheckButton;
    /**
     * Read once in onCreateView; its phone number is the one both requests send.
     */
    private UserInfoVO userInfoVO;
    /**
     * Values placed in the SMS request: CHANGE_PHONE_TYPE as the SMS type, APP_TYPE as the app
     * type and SYSTEM_TYPE as the OS type.
     */
    public final int SMS_REG = 1;
    public final int SMS_FIND_PAW = 2;
    public final int CHANGE_PHONE_TYPE = 3;
    public final int APP_TYPE = 1;
    public final int SYSTEM_TYPE = 1;
    public static String mSdid;
    public static String mPwd;

    private View.OnClickListener mListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bp_check:
                    if (SystemUtils.checkConnection(getActivity())) {
                        sendSmsCode(userInfoVO.getPhone());
                    } else {
                        CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
                    }
                    break;
                case R.id.bp_btn:
                    if (SystemUtils.checkConnection(getActivity())) {
                        register(userInfoVO.getPhone(), mSmsCode.getText().toString().trim());
                    } else {
                        CommonUtil.toast(getActivity(), R.string.toast_network_unavaiable);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.activity_bindphone, parent, false);
        mMobile = (EditText) header.findViewById(R.id.bp_mobile_number);
        // Hidden because the current number comes from userInfoVO rather than from input.
        mMobile.setVisibility(View.GONE);
        mSmsCode = (EditText) header.findViewById(R.id.bp_sms_code);
        mRegister = (Button) header.findViewById(R.id.bp_btn);
        mCheckButton = (SMSCodeButton) header.findViewById(R.id.bp_check);
        mCheckButton.setOnClickListener(mListener);
        mRegister.setOnClickListener(mListener);
        userInfoVO = mApplication.getUserInfo();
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
        // Locked and counting down before the request is sent, so the countdown runs whatever the
        // outcome.
        mCheckButton.setEnabled(false);
        mCheckButton.startCountDown();
        GetSmsCodeReq req = new GetSmsCodeReq();
        req.setMobile(mobile);
        req.setSdId("");
        req.setOsType(SYSTEM_TYPE);
        // The OS version is the platform release string, and the device id is the application's
        // uuid.
        req.setOsVersion(Build.VERSION.RELEASE);
        req.setDeviceId(mApplication.uuid);
        req.setAppType(APP_TYPE);
        req.setSmsType(CHANGE_PHONE_TYPE);
        req.setToken("");
        mClient.sendSmsCode(req, new AustriaAsynchResponseHandler(mClient) {
            public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                super.onFailure(status, headers, body, throwable);
                CommonUtil.toast(getActivity(), R.string.register_sms_failure);
            }

            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                // Only code 200 produces the success toast. Any other code, an empty body or a
                // null parse stays silent here.
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    CommonResp resp = mGson.fromJson(json, CommonResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            case 200:
                                CommonUtil.toast(getActivity(), R.string.register_sms_success);
                                break;
                        }
                    }
                }
            }
        });
    }

    private void register(String mobile, String smsCode) {
        showTipDialog();
        // Same request type the next step uses to ask for a code; here it also carries the typed
        // SMS code and the uuid.
        BindReq req = new BindReq();
        req.setMobile(mobile);
        req.setSmsCode(smsCode);
        req.setUuid(mApplication.uuid);
        mClient.verifyCodeCorrect(req, new AustriaAsynchResponseHandler(mClient) {
            public void onFailure(int status, Header[] headers, byte[] body, Throwable throwable) {
                super.onFailure(status, headers, body, throwable);
                hideTipDidalog();
                CommonUtil.toast(getActivity(), R.string.register_check_failure);
            }

            public void onSuccess(int status, Header[] headers, byte[] body) {
                super.onSuccess(status, headers, body);
                // The dialog opened at the start of register is closed on both paths.
                hideTipDidalog();
                if (body != null && body.length > 0) {
                    String json = new String(body);
                    CommonStringResp resp = mGson.fromJson(json, CommonStringResp.class);
                    if (resp != null) {
                        switch (resp.getErrorCode()) {
                            case 200:
                                // A non-empty data string is what the next step sends back as
                                // oldRandomNum. When isNotEmpty rejects it, cbp_unbind_error is
                                // shown and the user stays on this step.
                                String str = resp.getData();
                                if (StringUtil.isNotEmpty(str)) {
                                    Fragment newFragment = new ChangeBindPhoneRFragment();
                                    Bundle args = new Bundle();
                                    args.putString("data",str);
                                    newFragment.setArguments(args);
                                    // replace swaps this fragment out of home_fragment_fl. No
                                    // back-stack entry is added, so the back button does not
                                    // return to this step.
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.replace(R.id.home_fragment_fl, newFragment);
                                    transaction.commit();
                                    CommonUtil.toast(getActivity(),getString(R.string.cbp_unbind_sus));
                                }else{
                                    CommonUtil.toast(getActivity(),getString(R.string.cbp_unbind_error));
                                }
                                break;
                            // 11001 shows register_sms_check_error; other codes show nothing, and
                            // a null parse shows register_check_failure.
                            case 11001:
                                CommonUtil.toast(getActivity(), getString(R.string.register_sms_check_error));
                                break;
                        }
                    }else{
                        CommonUtil.toast(getActivity(), R.string.register_check_failure);
                    }
                }
            }
        });
    }

}
