/*
 * Shows a paged list of shareable tasks with native ad rows mixed in, one after every four tasks
 * and at most four per refresh cycle. Once the views are bound an ad load starts, and either ad
 * callback triggers a list refresh, which runs XListNetworkReq for a page of ten tasks. Each
 * page's tasks get a remaining-time label and a count label, then ad rows built from the loaded ad
 * refs are inserted. mAdUseCount carries how many ad rows the list already holds, from the refresh
 * into later load-more pages. Tapping a row reports the ad click or opens the task detail; the
 * right nav opens the rules page and a title tap scrolls the list.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.AllTaskContentResp;
import com.dalrotia.app.yuris.domain.vo.AllTaskContentVO;
import com.dalrotia.app.yuris.domain.vo.TaskContent;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.BaseXListActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.ShareFriendWorkAdapter;
import com.dalrotia.app.yuris.ui.view.PLA_AdapterView;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.jd.jdadsdk.NativeAd;
import com.jd.jdadsdk.NativeAdListener;
import com.jd.jdadsdk.NativeAdRef;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

/**
 * 分享赚钱界面
 */

@EActivity(R.layout.activity_public_xlistview)
public class ShareFriendWorkActivity extends BaseXListActivity<TaskContent>
        implements BaseActivity.OnNavRightListener, BaseActivity.OnTitleListener,
        PLA_AdapterView.OnItemClickListener, NativeAdListener {

    /**
     * 当前用户ID
     */
    private String mUserId;

    /**
     * Ad refs delivered by onLoadAd; null until then. Ad slots take refs in order, slot k using
     * the ref at index k-1, so fewer than four refs limit how many ad rows can appear.
     */
    private List<NativeAdRef> mJdAdList;

    /**
     * 已占用的广告位数量
     */
    private int mAdUseCount;

    @Override
    protected void initTop() {
        // The left drawable is off, the right nav shows a question label that leads to onNavRight,
        // and title taps go to onTitle.
        enableLeftDrawable(false);
        enableRightNav(true, R.string.common_question);
        setOnNavRightListener(this);
        enableNormalTitle(true, R.string.common_share);
        setOnTitleListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // With no user info mUserId stays null, and that null is passed as is to every task
        // request.
        UserInfoVO user = mApplication.getUserInfo();
        mUserId = user == null ? null : user.getId();
    }

    @AfterViews
    protected void viewEnd() {
        super.viewInitEnd();
        // Starts the ad load with this activity as listener; onLoadAd and onLoadFailed both call
        // manualRefresh, so the task list is requested again once the ad result is known and the
        // refresh can place ads.
        new NativeAd(this, "YOUR_JD_AD_APP_ID", this).loadAd(4, 100);
        // The adapter starts with an empty list; rows arrive only through XListHandler after each
        // response.
        mAdapter = new ShareFriendWorkAdapter(this, new ArrayList<TaskContent>());
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(this);
    }

    @Override
    public void onLoadAd(List adlist) {
        // Keeps the refs for the inserts in XListNetworkReq, then refreshes so the first page is
        // rebuilt with ad slots.
        mJdAdList = adlist;
        mXList.manualRefresh();
    }

    @Override
    public void onLoadFailed(int errcode) {
        // The refresh still runs without ads; mJdAdList keeps its earlier value, so if it was
        // never set no ad rows are added.
        mXList.manualRefresh();
    }

    /**
     * Wraps an ad ref as a TaskContent row flagged isJdAd, so onItemClick sends taps on it to the
     * ad ref instead of the detail screen; the ad description fills the title and companyName gets
     * a fixed label.
     */
    private TaskContent cloneTaskContent(NativeAdRef adInfo) {
        TaskContent info = new TaskContent();
        info.isJdAd = true;
        info.nativeAdRef = adInfo;
        info.img = adInfo.getImgUrl();
        info.title = adInfo.getDesc();
        info.companyName = "京东推广";
        info.linkUrl = adInfo.getUrl();
        return info;
    }

    @Override
    public void XListNetworkReq(final int curpage, final int type) {
        // Asks for page curpage with ten tasks per page; the type passed along is 513 for a
        // refresh and 512 for a load-more, as the branches below show.
        mClient.getAllTaskContent(mUserId, curpage, 10, new XListAsynchResponseHandler(mClient, curpage, type) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bs) {
                super.onSuccess(statusCode, headers, bs);
                // An empty body does nothing beyond the base handler's onSuccess; no toast is
                // shown for it.
                if (bs != null && bs.length > 0) {
                    String json = new String(bs);
                    AllTaskContentResp resp = mGson.fromJson(json, AllTaskContentResp.class);
                    // Only error code 200 counts as success; a null parse result or any other code
                    // shows the loading-failed toast.
                    if (resp != null && resp.getErrorCode() == 200) {
                        AllTaskContentVO content = resp.getData();
                        if (content != null) {
                            int i;
                            // This list is changed in place: ad rows are inserted into it before
                            // it reaches XListHandler.
                            List<TaskContent> tasks = content.getAlltaskcontent();
                            // Labels are set before any ad is inserted, so the loop covers only
                            // real tasks; forwardCount is overwritten with the formatted text,
                            // replacing the raw count.
                            for (i = 0; i < tasks.size(); i++) {
                                TaskContent ts = tasks.get(i);
                                ts.remainTime = getEndTime(ts.endTime);
                                // 如果activityContent 不为空，设置成浏览文案
                                if (!TextUtils.isEmpty(ts.activityContent)) {
                                    ts.forwardCount = getString(R.string.sf_visit_count, StringUtil.getFlterCount(ts.forwardCount));
                                } else {
                                    ts.forwardCount = getString(R.string.sf_shared_count, StringUtil.getFlterCount(ts.forwardCount));
                                }
                            }
                            // ------植入京东广告位-------
                            if (!ListUtil.isEmpty(mJdAdList) && !ListUtil.isEmpty(tasks)) {
                                // On refresh there is one ad per full group of four tasks, at most
                                // four. Each goes at index i*5-1 (4, 9, 14, 19), counted after
                                // earlier inserts, so every fifth row is an ad. Example: 10 tasks
                                // give ads at 4 and 9, 12 rows in all. Fewer refs than slots
                                // fill only the first slots.
                                if (type == 513) {
                                    // 每次刷新，初始设置为零
                                    mAdUseCount = 0;
                                    // 广告插入位数
                                    int xfCount = 1;
                                    System.out.println("服务器返回总数（裁减后）：" + tasks.size());
                                    //条目大于等于4，小于8，占用1个广告位
                                    if (tasks.size() >= 4 && tasks.size() < 8) {
                                        mAdUseCount = 1;
                                        xfCount = 1;
                                    }
                                    //条目大于等于8，小于12，占用2个广告位
                                    else if (tasks.size() >= 8 && tasks.size() < 12) {
                                        mAdUseCount = 2;
                                        xfCount = 2;
                                    }
                                    //条目大于等于12，小于16，占用3个广告位
                                    else if (tasks.size() >= 12 && tasks.size() < 16) {
                                        mAdUseCount = 3;
                                        xfCount = 3;
                                    }
                                    //条目大于等于16，占用4个广告位
                                    else if (tasks.size() >= 16) {
                                        mAdUseCount = 4;
                                        xfCount = 4;
                                    }
                                    // the ad SDK may bring fewer ads than the slots
                                    if (mAdUseCount > mJdAdList.size()) {
                                        // Example: 16 tasks but only two refs give two slots, at
                                        // rows 4 and 9.
                                        mAdUseCount = xfCount = mJdAdList.size();
                                    }
                                    System.out.println("占用了" + mAdUseCount + "个广告位");
                                    //占用了几个广告位就循环添加几个广告
                                    if (tasks.size() >= 4) {
                                        // Runs only for four or more tasks; under four, xfCount
                                        // keeps its initial 1 while mAdUseCount is 0, and this
                                        // guard keeps an ad from being added.
                                        for (i = 1; i <= xfCount; i++) {
                                            NativeAdRef adInfo = mJdAdList.get(i - 1);
                                            tasks.add((i * 5) - 1, cloneTaskContent(adInfo));
                                        }
                                    }
                                }
                                // 上拉加载
                                else if (type == 512) {
                                    //适配器中非广告条目数
                                    int adpCountCacl = mAdapter.getCount() - mAdUseCount;
                                    // adpCountCacl counts the task rows already shown; example:
                                    // after a refresh of ten tasks the adapter holds 12 rows with
                                    // two ads, giving 10.
                                    int loadSize;
                                    int forSize = 1;
                                    if (ListUtil.isEmpty(tasks)) {
                                        if (mAdUseCount == 0) {
                                            if (adpCountCacl > 0 && adpCountCacl < 4) {
                                                if (mJdAdList.size() >= 4) {
                                                    mAdUseCount = 4;
                                                    for (i = 0; i < 4; i++) {
                                                        NativeAdRef adInfo = mJdAdList.get(i);
                                                        tasks.add(i, cloneTaskContent(adInfo));
                                                    }
                                                }
                                            }
                                        } else if (mAdUseCount == 1) {
                                            if (adpCountCacl >= 4 && adpCountCacl <= 7) {
                                                if (mJdAdList.size() >= 4) {
                                                    mAdUseCount = 4;
                                                    for (i = 0; i < 3; i++) {
                                                        NativeAdRef adInfo = mJdAdList.get(i + 1);
                                                        tasks.add(i, cloneTaskContent(adInfo));
                                                    }
                                                }
                                            }
                                        } else if (mAdUseCount == 2) {
                                            if (adpCountCacl >= 8 && adpCountCacl <= 11) {
                                                if (mJdAdList.size() >= 4) {
                                                    mAdUseCount = 4;
                                                    for (i = 0; i < 2; i++) {
                                                        NativeAdRef adInfo = mJdAdList.get(i + 2);
                                                        tasks.add(i, cloneTaskContent(adInfo));
                                                    }
                                                }
                                            }
                                        } else if (mAdUseCount == 3) {
                                            if (adpCountCacl >= 12 && adpCountCacl <= 15) {
                                                if (mJdAdList.size() >= 4) {
                                                    mAdUseCount = 4;
                                                    NativeAdRef adInfo = mJdAdList.get(3);
                                                    tasks.add(0, cloneTaskContent(adInfo));
                                                }
                                            }
                                        } else if (mAdUseCount == 4) {
                                            System.out.println("广告位都用光了，还判断个毛...");
                                        }
                                    }
                                    // 上拉加载更多，当服务器数据不为空
                                    else {
                                        loadSize = tasks.size();
                                        int j = 0;
                                        // j is one more than the number of tasks already shown
                                        // after the last ad, that is adpCountCacl mod 4 plus 1 for
                                        // 4 to 15, and 0 for other counts. Inserting the i-th new
                                        // ad at i*5-j tops up that last group to four tasks first.
                                        // Example: adpCountCacl 10 gives j 3, and a new page of
                                        // ten tasks gets ads at 2 and 7.
                                        switch (adpCountCacl) {
                                            case 4:
                                            case 8:
                                            case 12:
                                                j = 1;
                                                break;
                                            case 5:
                                            case 9:
                                            case 13:
                                                j = 2;
                                                break;
                                            case 6:
                                            case 10:
                                            case 14:
                                                j = 3;
                                                break;
                                            case 7:
                                            case 11:
                                            case 15:
                                                j = 4;
                                                break;
                                        }
                                        // Case of one ad placed so far, taken only when 4 to 7
                                        // task rows are shown; the new page adds one ad per full
                                        // group of four new tasks, up to three.
                                        if (mAdUseCount == 1) {
                                            if (adpCountCacl >= 4 && adpCountCacl <= 7) {
                                                if (loadSize >= 4 && loadSize < 8) {
                                                    mAdUseCount = 2;
                                                    forSize = 1;
                                                } else if (loadSize >= 8 && loadSize < 12) {
                                                    mAdUseCount = 3;
                                                    forSize = 2;
                                                } else if (loadSize >= 12) {
                                                    mAdUseCount = 4;
                                                    forSize = 3;
                                                }
                                                if (loadSize >= 4) {
                                                    // Caps the new ads to refs still unused after index
                                                    // 0 and recomputes the count from that cap,
                                                    // replacing the values set just above. Example: 5
                                                    // tasks shown (j 2) and 10 new ones give ads at 3
                                                    // and 8. With fewer than four new tasks nothing is
                                                    // added and the count stays 1.
                                                    forSize = Math.min(forSize, mJdAdList.size() - 1);
                                                    mAdUseCount = 1 + forSize;
                                                    for (i = 1; i <= forSize; i++) {
                                                        NativeAdRef adInfo = mJdAdList.get(i);
                                                        tasks.add((i * 5) - j, cloneTaskContent(adInfo));
                                                    }
                                                }
                                            }
                                        } else if (mAdUseCount == 2) {
                                            // Case of two ads placed, taken only when 8 to 11 task
                                            // rows are shown; at most two more are added, using
                                            // refs from index 2 on, capped by how many refs
                                            // remain.
                                            if (adpCountCacl >= 8 && adpCountCacl <= 11) {
                                                if (loadSize >= 4 && loadSize < 8) {
                                                    mAdUseCount = 3;
                                                    forSize = 1;
                                                } else if (loadSize >= 8) {
                                                    mAdUseCount = 4;
                                                    forSize = 2;
                                                }
                                                if (loadSize >= 4) {
                                                    forSize = Math.min(forSize, mJdAdList.size() - 2);
                                                    mAdUseCount = 2 + forSize;
                                                    for (i = 1; i <= forSize; i++) {
                                                        NativeAdRef adInfo = mJdAdList.get(i + 1);
                                                        tasks.add((i * 5) - j, cloneTaskContent(adInfo));
                                                    }
                                                }
                                            }
                                        } else if (mAdUseCount == 3) {
                                            System.out.println("哥的条件呢...");
                                            // Case of three ads placed, with 12 to 15 task rows
                                            // shown: one last ad from ref 3 goes in at 5-j, only
                                            // if the page has four or more tasks and four refs
                                            // were loaded.
                                            if (adpCountCacl >= 12 && adpCountCacl <= 15) {
                                                System.out.println("满足哥的条件...");
                                                if (loadSize >= 4 && mJdAdList.size() >= 4) {
                                                    mAdUseCount = 4;
                                                    NativeAdRef adInfo = mJdAdList.get(3);
                                                    tasks.add(5 - j, cloneTaskContent(adInfo));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for every response with non-null data, with or without ads; the
                            // rows handed over include any inserted ad rows.
                            XListHandler(tasks);
                            System.out.println("适配器总数：" + mAdapter.getCount());
                        }
                    } else {
                        CommonUtil.toast(ShareFriendWorkActivity.this, R.string.toast_loading_fail);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bs, Throwable throwable) {
                super.onFailure(statusCode, headers, bs, throwable);
                // Network failures show the same toast as a failed parse or a non-200 code.
                CommonUtil.toast(ShareFriendWorkActivity.this, R.string.toast_loading_fail);
            }
        });
    }

    @Override
    public void onNavRight() {
        Intent intent = new Intent();
        intent.setClass(this, WebActivity.class);
        // Opens the rules page in WebActivity, its URL built by AConstants from a relative path.
        intent.putExtra("url", AConstants.getHtmlIpAddr("_resources/rule.html"));
        startActivity(intent);
    }

    /**
     * Turns an end time in epoch milliseconds into one unit of remaining time: whole days, else
     * whole hours, else minutes, or the end-line text once the time has passed.
     */
    protected String getEndTime(long endtime) {
        StringBuffer endStr = new StringBuffer();
        long interval = endtime - System.currentTimeMillis();
        long min = interval / (1000 * 60);
        long hour = min / 60;
        long day;
        String rl;
        // min keeps only the minutes past the whole hour; they are shown only when under an hour
        // is left, and under a minute shows 0 minutes.
        min = min % 60;
        if (interval <= 0) {
            rl = getString(R.string.sfd_Time_endline);
        } else {
            // Days drop the leftover hours: 25 hours left shows as 1 day.
            if (hour >= 24) {
                day = hour / 24;
                hour = hour % 24;
                endStr.append("剩余").append("" + day).append("天");
            } else if (hour >= 1 && hour < 24) {
                endStr.append("剩余").append("" + hour).append("小时");
            } else if (hour == 0) {
                endStr.append("剩余").append("" + min).append("分钟");
            } else {
                return getString(R.string.sfd_Time_endline);
            }
            rl = endStr.toString();
        }

        return rl;
    }

    @Override
    public void onTitle() {
        // The scroll is posted to the UI thread and targets list position 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mXList.smoothScrollToPosition(1);
            }
        });
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // Rows are looked up by id, not by position, and negative ids are ignored.
        if(id > -1) {
            TaskContent content = (TaskContent) mAdapter.getItem((int) id);
            if (content.isJdAd) {
                NativeAdRef adRef = content.nativeAdRef;
                // Ad rows report the click and the impression through their ref; other rows open
                // ShareFriendDetailActivity with activityContent and the task id.
                adRef.onClicked(view);
                adRef.doShowReport(this);
            } else {
                Intent it = new Intent(ShareFriendWorkActivity.this, ShareFriendDetailActivity.class);
                it.putExtra("ACTIVITYCONTENT", content.activityContent);
                it.putExtra("activityId", content.id);
                startActivity(it);
            }
        }
    }
}
