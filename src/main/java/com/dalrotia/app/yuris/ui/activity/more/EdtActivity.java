/*
 * One reusable input screen whose mode comes from the "action" extra: "upload_article" takes a
 * link, "upload_submis" takes title, company and link, and "flow_chongz" takes a phone number.
 * viewEnd hides unused fields, then fills them from the extras when "edit" is true or sets hints
 * otherwise. Confirming validates the fields and returns them through setResult with RESULT_OK,
 * and a long press on the same button clears them. The back paths finish without calling
 * setResult.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.obtaren.cstlib.utils.FaithUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edt)
public class EdtActivity extends BaseActivity implements BaseActivity.OnBackListener {

    @ViewById(R.id.id_edt1)
    EditText edt1;
    @ViewById(R.id.id_edt2)
    EditText edt2;
    @ViewById(R.id.id_edt3)
    EditText edt3;

    /**
     * Injected from the launching intent's extras by AndroidAnnotations. mIsEdit chooses between
     * prefilling the fields from these values and showing hints.
     */
    @Extra("edit")
    boolean mIsEdit;
    @Extra("company_str")
    String mCompany;
    @Extra("title_str")
    String mTitle;
    @Extra("link")
    String mLink;
    @Extra("phone")
    String mPhone;
    @Extra("action")
    String mAction;

    @Override
    protected void initTop() {
        enableNormalTitle(true, "填写信息");
        setOnBackListener(this);
    }

    @AfterViews
    void viewEnd() {
        if(!TextUtils.isEmpty(mAction)) {
            if ("upload_article".equals(mAction)) {
                edt1.setVisibility(View.GONE);
                edt2.setVisibility(View.GONE);
                if (!mIsEdit) {
                    edt3.setHint(R.string.hint_input_link);
                } else {
                    edt3.setText(mLink);
                }
            } else if ("upload_submis".equals(mAction)) {
                if (!mIsEdit) {
                    edt1.setHint(R.string.hint_bussub_title);
                    edt2.setHint(R.string.hint_company_title);
                    edt3.setHint(R.string.hint_touf_link);
                } else {
                    edt1.setText(mTitle);
                    edt2.setText(mCompany);
                    edt3.setText(mLink);
                }
            } else if ("flow_chongz".equals(mAction)) {
                edt2.setVisibility(View.GONE);
                edt3.setVisibility(View.GONE);
                edt1.setInputType(InputType.TYPE_CLASS_PHONE);
                if (mIsEdit) {
                    edt1.setText(mPhone);
                } else {
                    edt1.setHint("输入要充值的手机号");
                }
            }
        }
    }

    @LongClick(R.id.id_sure)
    void sureLongClick() {
        // In article mode the link is cleared only when it holds non-whitespace text, and a toast
        // is shown; the other modes clear silently.
        if (("upload_article".equals(mAction))) {
            String edt3Str = edt3.getText().toString();
            if (!TextUtils.isEmpty(edt3Str.trim())) {
                edt3.setText("");
                CommonUtil.toast(this, "弄错了，重来...");
            }
        } else if ("upload_submis".equals(mAction)) {
            edt1.setText("");
            edt2.setText("");
            edt3.setText("");
        } else if ("flow_chongz".equals(mAction)) {
            edt1.setText("");
        }
    }

    @Click(R.id.id_sure)
    void sureClick() {
        String edt1Str = edt1.getText().toString();
        String edt2Str = edt2.getText().toString();
        String edt3Str = edt3.getText().toString();

        Intent intent = new Intent();

        // Each mode returns on the first failed check and leaves the screen open. An unknown
        // action skips all checks and returns RESULT_OK with an empty intent.
        if ("upload_article".equals(mAction)) {
            if (TextUtils.isEmpty(edt3Str)) {
                CommonUtil.toast(this, "请输入文章链接...");
                return;
            } else if (edt3Str.length() > 1000 || !(edt3Str.contains("http://") || edt3Str.contains("https://")) || edt3Str.length() < 10) {
                CommonUtil.toast(this, "无效链接...");
                return;
            }
            intent.putExtra("url", edt3Str);
        } else if ("upload_submis".equals(mAction)) {
            if (TextUtils.isEmpty(edt1Str)) {
                CommonUtil.toast(this, "请输入标题...");
                return;
            } else if (TextUtils.isEmpty(edt2Str)) {
                CommonUtil.toast(this, "请输入公司名称...");
                return;
            } else if (TextUtils.isEmpty(edt3Str)) {
                CommonUtil.toast(this, "请输入稿子链接");
                return;
            } else if (edt3Str.length() > 1000 || !(edt3Str.contains("http://") || edt3Str.contains("https://")) || edt3Str.length() < 10) {
                CommonUtil.toast(this, "无效链接");
                return;
            }

            intent.putExtra("title_str", edt1Str);
            intent.putExtra("company_str", edt2Str);
            intent.putExtra("url", edt3Str);
        } else if ("flow_chongz".equals(mAction)) {
            if (TextUtils.isEmpty(edt1Str)) {
                CommonUtil.toast(this,"亲，别忘填手机号哦");
                return;
            } else if (edt1Str.length() != 11) {
                CommonUtil.toast(this,"亲，没见过这样的手机号");
                return;
            } else if (!FaithUtil.isMobileNO(edt1Str)) {
                CommonUtil.toast(this,"亲，这是哪国的手机号啊");
                return;
            }

            intent.putExtra("phone", edt1Str);
        }

        // The caller reads back the extras "url", "title_str", "company_str" and "phone". For
        // "upload_submis", the keys used to prefill title and company are reused for the result.
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish so the screen closes with the slide-down animation, which both back
        // paths also use.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }

    /**
     * Registered in initTop through setOnBackListener. It uses the same exit animation and also
     * sets no result.
     */
    @Override
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }
}
