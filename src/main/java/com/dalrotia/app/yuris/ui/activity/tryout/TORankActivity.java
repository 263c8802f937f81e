/*
 * Hosts one ranking fragment, chosen by the "data" extra: the prize type gets the prize fragment
 * and the reward title, and any other value gets the application-ranking fragment. initTop reads
 * the three intent extras into fields, and initViews depends on mType, mActivityId and mProductID
 * being set by then.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;

public class TORankActivity extends BaseActivity {
    private FragmentManager fm;
    private String mActivityId;
    private String mProductID;
    private String mType;

    @Override
    protected void initTop() {
        Intent it = getIntent();
        mActivityId = it.getStringExtra("activityId");
        mProductID = it.getStringExtra("productId");
        mType = it.getStringExtra("data");

        // The "data" extra must be present; a null mType would throw here and again in initViews.
        if (mType.equalsIgnoreCase(AConstants.RANK_TYPE.Prize.name())) {
            enableNormalTitle(true, R.string.tryout_pd_reward);
        } else {
            enableNormalTitle(true, R.string.tryout_rank);//排名
        }
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.activity_public_framelayout);
    }

    @Override
    protected void initViews() {
        fm = getSupportFragmentManager();

        Fragment fragment;
        if (mType.equalsIgnoreCase(AConstants.RANK_TYPE.Prize.name())) {
            fragment = new TORankPrizeFragment();
        } else {
            fragment = new TORankApplyFragment();
        }

        // Both fragment types receive the same two ids under the keys their onCreate reads.
        Bundle bundle = new Bundle();
        bundle.putString("activityId", mActivityId);
        bundle.putString("productId", mProductID);

        fragment.setArguments(bundle);
        // The fragment is placed in the frame container from the layout set in initLayouts.
        fm.beginTransaction().add(R.id.home_fragment_fl, fragment).commit();

    }
}
