/*
 * Collects a name, a contact and a message, then posts them through the shared client when the
 * title bar's right button is tapped. Control runs from onNavRight to feedback, which validates
 * the fields, and then to sendUseFeedback, which makes the request. A success response closes the
 * screen; anything else shows a failure toast and keeps the entered text.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import org.apache.http.Header;

public class FeedbackActivity extends BaseActivity implements BaseActivity.OnNavRightListener {

    private EditText mNameEt;
    private EditText mContactEt;
    private EditText mContentEt;

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.feedback_title);
        enableRightNav(true, R.string.common_commit);

        setOnNavRightListener(this);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_setting_feedback);
    }

    @Override
    protected void initViews() {
        mNameEt = (EditText) findViewById(R.id.setting_feedback_name);
        mContactEt = (EditText) findViewById(R.id.setting_feedback_contact);
        mContentEt = (EditText) findViewById(R.id.setting_feedback_content);
    }

    @Override
    public void onNavRight() {
        // The network is checked before any field, so an offline tap only shows a toast.
        if (CommonUtil.isNetworkAvailable(FeedbackActivity.this)) {
            feedback();
        } else {
            CommonUtil.toast(FeedbackActivity.this, R.string.toast_network_unavaiable);
        }
    }

    private void feedback() {
        // Fields are checked in on-screen order; the first blank one gets focus and a toast, and
        // nothing is sent.
        String name = mNameEt.getText().toString();
        if (StringUtil.isBlank(name)) {
            mNameEt.requestFocus();
            CommonUtil.toast(FeedbackActivity.this, R.string.feedback_content_tip);
            return;
        }
        String contact = mContactEt.getText().toString();
        if (StringUtil.isBlank(contact)) {
            mContactEt.requestFocus();
            CommonUtil.toast(FeedbackActivity.this, R.string.feedback_contact_tip);
            return;
        }
        String content = mContentEt.getText().toString();
        if (StringUtil.isBlank(content)) {
            mContentEt.requestFocus();
            CommonUtil.toast(FeedbackActivity.this, R.string.feedback_contact_tip);
            return;
        }
        sendUseFeedback(name, contact, content);
    }

    private void sendUseFeedback(String name, String contact, String content) {
        // Returns without any message when the client is missing or the base activity reports no
        // connection.
        if (null == mClient || !isConnected) {
            return;
        }
        mClient.feedbackUse(name, contact, content, new FaithAsynchRspHandler(FeedbackActivity.this, true, "正在提交...") {
            @Override
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                CommonBooleanResp resp = mGson.fromJson(jsonStr, CommonBooleanResp.class);
                // Success needs all three: a parsed body, error code 200 and a true data flag. A
                // null parse or a false flag counts as failure.
                if (resp != null && resp.getErrorCode() == 200 && resp.getData()) {
                    CommonUtil.toast(FeedbackActivity.this, R.string.feedback_success);
                    FeedbackActivity.this.finish();
                } else {
                    CommonUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                CommonUtil.toast(FeedbackActivity.this, R.string.feedback_failure);
            }

        });
    }

}
