/*
 * Shows the paid item's image and name after a successful payment and offers share, number lookup
 * and continue actions. The item and an is_from_detail flag arrive as Intent extras read in
 * initLayouts and used by initDatas and the handlers. Back, the left nav and onGoOn all go through
 * reIndianaList, which finishes the purchase-flow screens and sets the app-wide refresh flags the
 * list screens read. The right nav and onShareFri fetch share data from the server before handing
 * it to InterUtil.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.resp.oneyuan.ShareIndianaResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ShareIndianaVo;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.InterUtil;
import com.dalrotia.app.yuris.utils.ListUtil;

import java.util.List;

/**
 * 支付成功页面
 */
public class IndianaPayActivity extends BaseActivity implements BaseActivity.OnNavLeftListener, BaseActivity.OnNavRightListener {
    private TextView nameTxt;
    private ImageView topImg;
    private ImageView btmImg;
    private boolean mIsFromDetail;
    private IndianaVo mIndianaVo;

    @Override
    protected void initTop() {
        enableNormalTitle(true, R.string.indiana_pay);
        enableRightShare(true);
        setOnNavLeftListener(this);
        setOnNavRightListener(this);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_indiana_pay);

        // obtain data
        mIsFromDetail = (Boolean) getIntent().getSerializableExtra("is_from_detail");
        mIndianaVo = (IndianaVo) getIntent().getSerializableExtra("indiana_obj");
    }

    @Override
    protected void initViews() {
        topImg = (ImageView) findViewById(R.id.id_img);
        btmImg = (ImageView) findViewById(R.id.id_btmImg);
        nameTxt = (TextView) findViewById(R.id.id_name);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // loading image...
        mImageLoader.displayImage(mIndianaVo.imgUrl, topImg, mOptions);
        mImageLoader.displayImage(mIndianaVo.imgUrl, btmImg, mOptions);

        nameTxt.setText(mIndianaVo.name);
    }

    @Override
    public void onNavLeft() {
        reIndianaList();
    }

    /** 分享 */
    private void share() {
        // Without an item id no request is made; a reply with any code but 200, or with no data,
        // is dropped without a message.
        if (!TextUtils.isEmpty(mIndianaVo.id)) {
            mClient.shareActivityInfo(mIndianaVo.id, new FaithAsynchRspHandler(this, true) {
                @Override
                public void onResult(String response) {
                    super.onResult(response);
                    ShareIndianaResp dataObj = IndianaPayActivity.this.mGson.fromJson(response, ShareIndianaResp.class);
                    if (dataObj != null) {
                        switch (dataObj.getErrorCode()) {
                        case 200:
                            ShareIndianaVo shareVo = dataObj.getData();
                            if (shareVo != null) {
                                // 分享
                                InterUtil.getInstance().shareIndiana(IndianaPayActivity.this, shareVo);
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onNavRight() {
        // 分享
        share();
    }

    /**
     * Layout click handler: shares the same way as the right nav button.
     */
    public void onShareFri(View v) {
        share();
    }

    /** 返回到一元夺宝列表页面-全局刷新 */
    private void reIndianaList() {
        // Walks the app's tracked activities and finishes every detail, confirm and pay screen,
        // this one included, so the user lands on the screen below the purchase flow.
        List<Activity> list = YurisApplication.getInstance().getActivities();
        // If the tracked list is empty nothing is finished and neither flag changes; otherwise the
        // general list always refreshes, while the my-list refresh is asked for only when
        // mIsFromDetail is false, so true leaves isRefMyIndianaList false.
        if (!ListUtil.isEmpty(list)) {
            // 结束指定页面
            Activity tmp = null;
            for (int i = 0; i < list.size(); i++) {
                tmp = list.get(i);
                if (tmp instanceof IndianaDetailActivity || tmp instanceof SureIndianaActivity || tmp instanceof IndianaPayActivity) {
                    tmp.finish();
                }
            }
            // 夺宝列表-刷新
            mApplication.isRefIndianaList = true;
            // 我的夺宝-列表刷新tip
            mApplication.isRefMyIndianaList = mIsFromDetail ? false : true;
        }
    }

    public void onGoOn(View v) {
        reIndianaList();
    }

    /**
     * Opens the number lookup for this item's id.
     */
    public void onLookNum(View v) {
        // 查看号码
        InterUtil.getInstance().queryNum(IndianaPayActivity.this, mIndianaVo.id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after reIndianaList instead of the default finish;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回到一元夺宝列表
            reIndianaList();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the share outcome in share_result; only the value complete raises
        // the success toast.
        if (resultCode == Activity.RESULT_OK) {
            // 分享结果
            if (requestCode == 1) {
                String result = (String) data.getSerializableExtra("share_result");
                if (!TextUtils.isEmpty(result) && "complete".equals(result)) {
                    System.out.println("IndianaPayActivity分享成功...");
                    // 分享成功通知
                    CommonUtil.toast(IndianaPayActivity.this, R.string.common_share_ok);
                }
            }
        }
    }

}
