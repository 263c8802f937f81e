/*
 * Lets the user buy one of three mobile-data packages for a phone number, paid from the account
 * balance. On start it marks the first package as selected, shows a loading price and fetches the
 * balance. Every click first needs a phone number, which comes back from EdtActivity_ through
 * onActivityResult. An 11-character number is mapped to a carrier, and that carrier code fetches
 * the package list, which setFlowData shows. The submit button checks the balance and sends a
 * cash-apply request. The answer opens one of two dialogs, and the success dialog's callback
 * closes this screen and any open TiquCashActivity.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.req.CashApplyReq;
import com.dalrotia.app.yuris.domain.resp.AllPayMoneyResp;
import com.dalrotia.app.yuris.domain.resp.CashApplyResp;
import com.dalrotia.app.yuris.domain.resp.GetBalanceResp;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;
import com.dalrotia.app.yuris.domain.vo.CashApplyVO;
import com.dalrotia.app.yuris.domain.vo.PayMoneyVO;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_flow_chongz)
public class FlowCzActivity extends BaseActivity implements YurisDialog.OnRefeshListener {

    @ViewById(R.id.id_yys)
    TextView operaTxt;

    @ViewById(R.id.id_type1)
    TextView typeTxt1;
    @ViewById(R.id.id_type2)
    TextView typeTxt2;
    @ViewById(R.id.id_type3)
    TextView typeTxt3;

    @ViewById(R.id.id_yue)
    TextView yueTxt;
    @ViewById(R.id.id_price)
    TextView priceTxt;

    /**
     * Package list from the server. Indexes 0, 1 and 2 belong to typeTxt1, typeTxt2 and typeTxt3,
     * and each entry's score is its price in hundredths of the shown amount.
     */
    private List<PayMoneyVO> mFlows;

    /**
     * Name of the selected FLOW_TYPE. It starts at SANSHI, which matches typeTxt1 being
     * highlighted in endView.
     */
    private String mDftType = FLOW_TYPE.SANSHI.name().toString();
    /**
     * Balance as parsed from the converted string. It stays 0 until getBalance succeeds.
     */
    private float mYue;
    /**
     * Raw score of the selected package, sent as-is in the request and divided by 100 for display.
     */
    private int mYlScore;
    private int mFlowSize;
    /**
     * Carrier code sent with the request: 3 or 4, as set in onActivityResult. The default of 3
     * applies until a carrier is detected.
     */
    private int mType = 3;
    /**
     * Null until EdtActivity_ returns a number. While it is empty, every click goes to that screen
     * instead.
     */
    private String mPhone;

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.title_flow_recharge);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        czSuccDlg = new YurisDialog(this, YurisDialog.DlgAction.flowCzSucc.name());
        czSuccDlg.setListener(this);
        czAlreadyDlg = new YurisDialog(this, YurisDialog.DlgAction.flowCzAlready.name());
        czAlreadyDlg.setListener(this);

    }

    private YurisDialog czSuccDlg;
    private YurisDialog czAlreadyDlg;

    /**
     * Constants in declaration order stand for list indexes 0, 1 and 2.
     */
    private enum FLOW_TYPE {
        SANSHI, QISHI, YIBAIWU;
    }

    @AfterViews
    void endView() {
        // Highlights the default package by hand because setFlowData only sets labels and price,
        // not styling.
        typeTxt1.setBackgroundResource(R.drawable.flow_chongz_type_sel_bg);
        typeTxt1.setTextColor(Color.parseColor("#FF0000"));
        // This text also acts as a gate. While it contains 加载中, click() refuses package changes
        // and submission.
        priceTxt.setText("加载中...");
        getBalance();
    }

    private void setFlowData() {

        // With fewer than three entries nothing is updated, so the price keeps its loading text
        // and clicks stay blocked.
        if (mFlows == null || mFlows.size() < 3) {
            return;
        }
        typeTxt1.setText(mFlows.get(0).money + "M");
        typeTxt2.setText(mFlows.get(1).money + "M");
        typeTxt3.setText(mFlows.get(2).money + "M");
        // Re-applies the current selection, so a choice made before a phone change survives the
        // reload. Example: score 3000 shows "30.0金". Integer division drops remainders, so 1050
        // shows "10.0金".
        if (mDftType.equals(FLOW_TYPE.SANSHI.name().toString())) {
            priceTxt.setText((mFlows.get(0).score / 100) + ".0金");
            mYlScore = mFlows.get(0).score;
            mFlowSize = mFlows.get(0).money;
        } else if (mDftType.equals(FLOW_TYPE.QISHI.name().toString())) {
            priceTxt.setText((mFlows.get(1).score / 100) + ".0金");
            mYlScore = mFlows.get(1).score;
            mFlowSize = mFlows.get(1).money;
        } else if (mDftType.equals(FLOW_TYPE.YIBAIWU.name().toString())) {
            priceTxt.setText((mFlows.get(2).score / 100) + ".0金");
            mYlScore = mFlows.get(2).score;
            mFlowSize = mFlows.get(2).money;
        }
    }

    private void getBalance() {
        mClient.getBalance(new FaithAsynchRspHandler(this, false) {
            @Override
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                GetBalanceResp resp = mGson.fromJson(jsonStr, GetBalanceResp.class);
                // Only error code 200 with non-null data updates the balance. Otherwise mYue stays
                // 0.
                if (resp != null && resp.getErrorCode() == 200) {
                    BalanceVO info = resp.getData();
                    if (resp.getData() == null) {
                        return;
                    }

                    String balance = info.getBalance();
                    if (balance != null) {
                        // mYue and the label come from the same converted string, so the check in
                        // onceCommit compares against what the user sees.
                        mYue = Float.valueOf(StringUtil.scoreTOMoney(balance));
                        yueTxt.setText("有礼金：" + StringUtil.scoreTOMoney(balance));
                    }
                }
            }
        });
    }

    private void getCashConfig(String opera) {
        mClient.getCashConfigureList(opera, new FaithAsynchRspHandler(this, true) {
            @Override
            public void onResult(String jsonStr) {
                super.onResult(jsonStr);
                AllPayMoneyResp apm = mGson.fromJson(jsonStr, AllPayMoneyResp.class);
                if (apm != null) {
                    List<PayMoneyVO> lpm = apm.getData();
                    // A null or empty list leaves the previous mFlows and price untouched.
                    if (!ListUtil.isEmpty(lpm)) {
                        mFlows = lpm;
                        setFlowData();
                    }
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(status, headers, body, e);
                // The price keeps the loading text set in onActivityResult, so selection and
                // submission stay blocked.
                CommonUtil.toast(FlowCzActivity.this, "服务器泡妞去了");
            }

        });
    }

    private void onceCommit() {

        // The right side uses integer division. Example: score 1050 needs only 10, so a balance of
        // 10.0 passes. With mYue still 0, any package scoring 100 or more is refused.
        if (mYue < mYlScore / 100) {
            CommonUtil.toast(FlowCzActivity.this, "钱不够，冲个毛...");
        } else {
            CashApplyReq req = new CashApplyReq();
            req.setAccountNo(mPhone);
            // Score, package size and carrier code are all sent as strings, and the score is not
            // divided.
            req.setScore("" + mYlScore);
            req.setCash("" + mFlowSize);
            req.setType("" + mType);
            mClient.sendCashApply(req, new FaithAsynchRspHandler(this, true) {
                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                    super.onFailure(status, headers, body, e);
                    CommonUtil.toast(FlowCzActivity.this, getString(R.string.alipay_submit_fail));
                }

                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    super.onSuccess(status, headers, body);
                    if (body != null && body.length > 0) {
                        String json = new String(body);
                        CashApplyResp resp = mGson.fromJson(json, CashApplyResp.class);
                        if (resp != null) {
                            // Only code 200 is handled. Any other code shows nothing.
                            switch (resp.getErrorCode()) {
                                case 200:
                                    CashApplyVO result = resp.getData();
                                    if (result == null) {
                                        CommonUtil.toast(FlowCzActivity.this, getString(R.string.alipay_submit_fail));
                                    } else {
                                        // A true result opens the success dialog with the package
                                        // size, the price in whole units and the phone. A false
                                        // one shows the server's description in the other dialog.
                                        if (result.isResult()) {
                                            czSuccDlg.setParam("" + mFlowSize, "" + mYlScore / 100, mPhone);
                                            czSuccDlg.show();
                                        } else {
                                            czAlreadyDlg.setParam(getString(R.string.alipay_submit_fail_reason, result.getDesc()));
                                            czAlreadyDlg.show();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    private void showEdtUi(boolean isEdit) {
        // Request code 1 is the one onActivityResult reads the returned phone under.
        Intent intent = EdtActivity_.intent(this).get();
        intent.putExtra("action", "flow_chongz");
        intent.putExtra("edit", isEdit);
        intent.putExtra("phone", mPhone);
        startActivityForResult(intent, 1);
    }

    @Click({R.id.id_chongz, R.id.id_type1, R.id.id_type2, R.id.id_type3})
    void click(final View v) {
        // Applies to all four buttons, so choosing a package or submitting first asks for a
        // number.
        if (TextUtils.isEmpty(mPhone)) {
            showEdtUi(false);
            return;
        }
        if (priceTxt.getText().toString().contains("加载中")) {
            CommonUtil.toast(FlowCzActivity.this, "亲，操之过急了吧,配置信息加载中...");
            return;
        }
        switch (v.getId()) {
            case R.id.id_type1:
                // Clicking the package that is already selected does nothing.
                if (FLOW_TYPE.SANSHI.name().toString().equals(mDftType)) {
                } else {
                    mDftType = FLOW_TYPE.SANSHI.name().toString();
                    if (mFlows != null && mFlows.get(0) != null) {
                        priceTxt.setText((mFlows.get(0).score / 100) + ".0金");
                        mFlowSize = mFlows.get(0).money;
                        mYlScore = mFlows.get(0).score;
                    }
                    // Each case selects its own view and resets the other two by clearing their
                    // background and greying their text.
                    typeTxt1.setBackgroundResource(R.drawable.flow_chongz_type_sel_bg);
                    typeTxt2.setBackgroundResource(0);
                    typeTxt3.setBackgroundResource(0);
                    typeTxt1.setTextColor(Color.parseColor("#FF0000"));
                    typeTxt2.setTextColor(Color.parseColor("#A6A6A6"));
                    typeTxt3.setTextColor(Color.parseColor("#A6A6A6"));
                }
                break;
            case R.id.id_type2:
                if (FLOW_TYPE.QISHI.name().toString().equals(mDftType)) {
                } else {
                    if (mFlows != null && mFlows.get(1) != null) {
                        priceTxt.setText((mFlows.get(1).score / 100) + ".0金");
                        mFlowSize = mFlows.get(1).money;
                        mYlScore = mFlows.get(1).score;
                    }
                    mDftType = FLOW_TYPE.QISHI.name().toString();
                    typeTxt2.setBackgroundResource(R.drawable.flow_chongz_type_sel_bg);
                    typeTxt1.setBackgroundResource(0);
                    typeTxt3.setBackgroundResource(0);

                    typeTxt2.setTextColor(Color.parseColor("#FF0000"));
                    typeTxt1.setTextColor(Color.parseColor("#A6A6A6"));
                    typeTxt3.setTextColor(Color.parseColor("#A6A6A6"));
                }
                break;
            case R.id.id_type3:
                if (FLOW_TYPE.YIBAIWU.name().toString().equals(mDftType)) {
                } else {
                    if (mFlows != null && mFlows.get(2) != null) {
                        priceTxt.setText((mFlows.get(2).score / 100) + ".0金");
                        mFlowSize = mFlows.get(2).money;
                        mYlScore = mFlows.get(2).score;
                    }
                    mDftType = FLOW_TYPE.YIBAIWU.name().toString();
                    typeTxt3.setBackgroundResource(R.drawable.flow_chongz_type_sel_bg);
                    typeTxt1.setBackgroundResource(0);
                    typeTxt2.setBackgroundResource(0);
                    typeTxt3.setTextColor(Color.parseColor("#FF0000"));
                    typeTxt1.setTextColor(Color.parseColor("#A6A6A6"));
                    typeTxt2.setTextColor(Color.parseColor("#A6A6A6"));
                }
                break;
            case R.id.id_chongz:
                onceCommit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1 is used. Cancelling leaves mPhone and the
        // screen unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        mPhone = (String) data.getSerializableExtra("phone");
                        operaTxt.setVisibility(View.VISIBLE);
                        // Resets the click gate, so the old package prices cannot be used for the
                        // new number until the new list arrives.
                        priceTxt.setText("加载中...");
                        // Numbers of any other length only show 检测中... and fetch nothing, so the
                        // price stays in the loading state.
                        if (mPhone.length() == 11) {
                            String opera = FaithUtil.phoneUnion(mPhone.toString());
                            operaTxt.setText("被充手机：" + mPhone + "\t所属" + opera);
                            // The carrier name chooses both mType and the list fetched: 3 for one
                            // carrier, 4 for the two others. An unmatched name fetches nothing and
                            // leaves mType as it was.
                            if (opera.contains("移动")) {
                                mType = 3;
                                getCashConfig("3");
                            } else if (opera.contains("联通") || opera.contains("电信")) {
                                mType = 4;
                                getCashConfig("4");
                            }
                        } else {
                            operaTxt.setText("检测中...");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClk() {
        // Closes only the first TiquCashActivity found in the application's activity list, then
        // this screen.
        for (Activity activity : mApplication.getActivities()) {
            if (activity instanceof TiquCashActivity) {
                (activity).finish();
                break;
            }
        }
        finish();
    }

    @Override
    public void onLongClk() {
    }

    @Override
    public void onClose(Object... obj) {

    }
}
