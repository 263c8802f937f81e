/*
 * Builds the home screen: a list header with the user's balance, apprentice count and award, plus
 * a list of activities loaded from the server. Loading runs as a chain through mHandler. The
 * activity list's success posts the balance step, balance success posts the apprentice step, and
 * apprentice success posts the invite-state step, so a failure at any step stops the rest. The
 * header buttons start the daily sign-in flow: a status check, then a swipe dialog, then a signed
 * request, then a balance refresh when the result dialog closes. mList is filled by the list
 * request and read by item clicks.
 */
package com.dalrotia.app.yuris.ui.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.resp.CheckUserOnDutyResp;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.resp.GetActivityWorkResp;
import com.dalrotia.app.yuris.domain.resp.GetApprenticeResp;
import com.dalrotia.app.yuris.domain.resp.GetBalanceResp;
import com.dalrotia.app.yuris.domain.resp.HongbaoTitleResp;
import com.dalrotia.app.yuris.domain.resp.SendOnDutyResp;
import com.dalrotia.app.yuris.domain.vo.ActivityWorkVO;
import com.dalrotia.app.yuris.domain.vo.ApprenticeVO;
import com.dalrotia.app.yuris.domain.vo.BalanceVO;
import com.dalrotia.app.yuris.domain.vo.OnduteVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.ThemeManager;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.FaithAsynchRspHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.WebActivity;
import com.dalrotia.app.yuris.ui.activity.adapter.HomeAdapter;
import com.dalrotia.app.yuris.ui.activity.login.LoginActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaActivity_;
import com.dalrotia.app.yuris.ui.dialog.InvitedDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDuteDialog;
import com.dalrotia.app.yuris.ui.dialog.OnDutedDialog;
import com.dalrotia.app.yuris.ui.dialog.PCheatDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.RSAUtil;
import com.dalrotia.app.yuris.utils.SpannableUtils;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles header button clicks through onClick and list row clicks through onItemClick, and
 * reloads user data on every resume.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static String TYPE_FRAGMENT_ONLINE = "online";
    public static String TYPE_FRAGMENT_LOCAL = "local";
    public static String TYPE_FRAGMENT_THEME_LIST = "themelist";

    /**
     * Message codes handled by mHandler. Each network step posts the next code instead of calling
     * the next request directly.
     */
    private final int            DRAW_WORK_LIST                = 0;
    private final int            DRAW_WORK_GET_BALANCE         = 0x201;
    private final int            DRAW_WORK_GET_APPRENTICE_GOLD = 0x202;
    private final int            DRAW_WORK_GET_INVITE_STATE    = 0X203;

    private ListView          mListView;

    private View              mInvite;

    private TextView          mMoney;
    private TextView          mSonNum;
    private TextView          mSonPanes;

    private TextView          title;
    private TextView          subTitle;

    // 作品list
    private List<ActivityWorkVO> mList;

    /**
     * Sign-in swipe dialog, replaced on each unsigned check, so the sendOnDuty callbacks can
     * dismiss it or mark it failed; it is null until the first one is shown.
     */
    private PCheatDialog   pDialog;

    /**
     * Null or empty while logged out; sendOnDuty sends nothing in that case, and getActivityList
     * passes it through as it is.
     */
    private String            mUserId;//登录成功后返回的ID,用户签到使用

    // 风格管理类
    private ThemeManager tManager = ThemeManager.getInstance();

    @Override
    protected void initTop() {
        enableTop(false);
    }

    @Override
    protected void initLayouts() {
        super.initLayouts();
        setContentView(R.layout.activity_public_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView = (ListView) findViewById(R.id.public_list);
        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // added only through addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_home_list_header, mListView, false);

        title = (TextView) header.findViewById(R.id.home_redball_tip);
        subTitle = (TextView) header.findViewById(R.id.home_redball_description);
        mMoney = (TextView) header.findViewById(R.id.home_top_money);
        mInvite = header.findViewById(R.id.id_inviteCode);
        mInvite.setOnClickListener(this);
        header.findViewById(R.id.id_signMoney).setOnClickListener(this);
        header.findViewById(R.id.id_shouzDetails).setOnClickListener(this);
        header.findViewById(R.id.id_sendRedbag).setOnClickListener(this);
        mSonNum = (TextView) header.findViewById(R.id.home_redball_son_count);
        mSonPanes = (TextView) header.findViewById(R.id.home_redball_son_panes);
        mListView.setOnItemClickListener(this);
        // The header takes the first row, so row positions no longer match mList indexes;
        // onItemClick works from the id instead.
        mListView.addHeaderView(header);
        // With a header present, the list wraps even a null adapter, so the header shows before
        // any activity data arrives.
        mListView.setAdapter(null);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        UserInfoVO userInfo = mApplication.getUserInfo();
        // A missing user info leaves mUserId null, which getActivityList and sendOnDuty both
        // tolerate.
        mUserId = userInfo == null ? null : userInfo.getId();

        // An empty string makes setSonMoney show the "0.00" placeholder until real data arrives.
        setSonMoney("");

        // The title text is fetched once per creation, not on every resume.
        getHongbaoTitle();
    }

    /**
     * Created on the main thread, so each step runs its request and touches views on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DRAW_WORK_GET_BALANCE:
                    // The list callback posts this code whether or not the user is logged in, so
                    // login is checked again here.
                    if (mApplication.isLogin()) {
                        getBalance();
                    }
                    break;
                case DRAW_WORK_GET_APPRENTICE_GOLD:
                    getApprenticeGold();
                    break;
                case DRAW_WORK_GET_INVITE_STATE:
                    getInviteState();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        updateUserData();
    }

    private void updateUserData() {
        // When logged out, the invite button is hidden and the header counters are reset to zero.
        if (!mApplication.isLogin()) {
            mInvite.setVisibility(View.GONE);
            initAccount();
        } else {
            // Refreshed on every resume because the user may have logged in on another screen
            // since initDatas.
            mUserId = mApplication.getUserInfo().getId();
            getBalance();
        }

        // The list is requested only until one load succeeds; after that, resumes reuse mList. A
        // failed load leaves it null, so the next resume retries.
        if (mList == null) {
            getActivityList();
        }
    }

    private void initAccount() {
        String str = "0";
        // "0" goes through the same score-to-money conversion as real balances, so the format
        // matches.
        mMoney.setText(StringUtil.scoreTOMoney(str));
        setSonNum(str);
        setSonMoney(str);
    }

    private void setSonNum(String num) {
        // Three spans: the prefix string, the count in red at the base size plus 6 px, and the
        // suffix. For example, a 42 px base gives a 48 px count. Blank input shows "0".
        mSonNum.setText(SpannableUtils.spanSizeColor(new String[] { getString(R.string.home_top_son_count_1),
                                                                   StringUtil.isBlank(num) ? "0" : num,
                                                                   getString(R.string.home_top_son_count_3) }, new int[] {
                        getResources().getColor(R.color.common_font_description), getResources().getColor(R.color.common_font_red),
                        getResources().getColor(R.color.common_font_description) }, new int[] { (int) mSonNum.getTextSize(),
                                                                                               (int) mSonNum.getTextSize() + 6,
                                                                                               (int) mSonNum.getTextSize() }));
    }

    private void setSonMoney(String num) {
        // Same layout as setSonNum, but the value is converted from score to money, and blank
        // input shows the literal "0.00".
        mSonPanes.setText(SpannableUtils.spanSizeColor(new String[] { getString(R.string.home_top_son_money_1),
                                                                      StringUtil.isBlank(num) ? "0.00" : StringUtil.scoreTOMoney(num),
                                                                      getString(R.string.home_top_son_money_3) }, new int[] {
                        getResources().getColor(R.color.common_font_description), getResources().getColor(R.color.common_font_red),
                        getResources().getColor(R.color.common_font_description) }, new int[] { (int) mSonPanes.getTextSize(),
                                                                                                (int) mSonPanes.getTextSize() + 6,
                                                                                                (int) mSonPanes.getTextSize(), }));
    }

    private void showInvited() {
        new InvitedDialog(this, new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Only result 0 counts as a finished invite: the button is hidden and the balance
                // reloaded. Returning false leaves the message unconsumed.
                if (msg.what == 0) {
                    mInvite.setVisibility(View.GONE);
                    getBalance();
                }
                return false;
            }
        }).show();
    }

    private void getBalance() {
        mClient.getBalance(new FaithAsynchRspHandler(this, false) {
            public void onResult(String str) {
                super.onResult(str);
                GetBalanceResp rsp = mGson.fromJson(str, GetBalanceResp.class);
                // The chain continues to the apprentice step only on code 200 with a non-null
                // balance; otherwise the displayed money stays as it was and later steps do not
                // run.
                if (rsp != null && rsp.getErrorCode() == 200 && rsp.getData() != null) {
                    BalanceVO info = rsp.getData();
                    String money = info.getBalance();
                    if (money != null) {
                        mMoney.setText(StringUtil.scoreTOMoney(money));
                        mHandler.sendEmptyMessage(DRAW_WORK_GET_APPRENTICE_GOLD);
                    }
                }
            }
        });
    }

    // 获取是否是第一次邀请
    private void getInviteState() {
        mClient.getinvted(new FaithAsynchRspHandler(this, false) {

            @Override
            public void onResult(String res) {
                super.onResult(res);

                CommonBooleanResp cResp = mGson.fromJson(res, CommonBooleanResp.class);

                // Codes other than 200 leave the button's visibility unchanged.
                if (cResp != null && cResp.getErrorCode() == 200) {
                    boolean b = cResp.getData();
                    // Hidden first, then shown only when the server reports false, so a true
                    // result keeps it hidden.
                    mInvite.setVisibility(View.GONE);
                    if (!b) {
                        mInvite.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void getHongbaoTitle() {
        mClient.getTitle(new FaithAsynchRspHandler(this, false) {
            public void onResult(String str) {
                super.onResult(str);
                HongbaoTitleResp rsp = mGson.fromJson(str, HongbaoTitleResp.class);
                // No error code is checked here; any response that carries data updates both
                // texts.
                if (rsp != null && rsp.getData() != null) {
                    HongbaoTitleResp.HongbaoTitle info = rsp.getData();
                    title.setText(info.title);
                    subTitle.setText(info.subtitle);
                }
            }
        });
    }

    /**
     * 检查今天是否已签到，未签到则弹出右滑签到对话框
     */
    private void gotoOnDuty() {
        //判断今天是否已经签到
        mClient.checkUserOnDuty(new FaithAsynchRspHandler(this, true) {
			
			@Override
			public void onResult(String str) {
				super.onResult(str);
				CheckUserOnDutyResp checkUserOnDutyResp = mGson.fromJson(str, CheckUserOnDutyResp.class);
				// Only code 200 is acted on; any other code closes nothing and shows nothing.
				if(checkUserOnDutyResp != null && checkUserOnDutyResp.getErrorCode() == 200){
					//res参数标示：false 代表未签到  true 代表已经签到
					Boolean res = checkUserOnDutyResp.getData();
					// False means not yet signed today, which opens a new swipe dialog whose
					// callback sends the sign-in. True shows the already-signed dialog instead.
					if(!res){
		                pDialog = new PCheatDialog(HomeActivity.this, "右滑签到有礼", new ICallback<Object>(){

							@Override
							public void callback(Object type) {
								System.out.println("开始签到...");
								sendOnDuty();
							}
		                	
		                });
		                pDialog.show();
					}else{
						//已经签到
		                new OnDutedDialog(HomeActivity.this).show();
					}
				}
			}
		});
        
    }

    /**
     * 每日签到
     */
    private void sendOnDuty() {
        // With no user id, nothing is sent and the swipe dialog is left as it is.
        if (!TextUtils.isEmpty(mUserId)) {

            // 获取当前时间戳
            String timespan = String.valueOf(System.currentTimeMillis());
           
            
            //参数规则 userId+timespan
            String params = "";
            try {
                // Signs the bytes of the user id followed by the timestamp. For example, id "42"
                // with timestamp "1000" signs "421000". If signing throws, params stays empty and
                // the request is still sent.
                params = RSAUtil.sign((mUserId + timespan).getBytes(), "YOUR_RSA_PRIVATE_KEY");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Prints the signature and timestamp to standard output.
            System.out.println("签名参数值：" + params + "-->时间戳：" + timespan);
            mClient.sendUserOnDuty(params, timespan, new FaithAsynchRspHandler(this, true) {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network or HTTP failure: the swipe dialog is marked failed and a failure
                    // toast is shown.
                    super.onFailure(statusCode, headers, responseBody, error);

                    if (pDialog != null) {
                        pDialog.pFail(false);
                    }
                    CommonUtil.toast(HomeActivity.this, R.string.home_work_onduty_failure);
                }

                @Override
                public void onResult(String res) {
                    super.onResult(res);

                    SendOnDutyResp sdResp = mGson.fromJson(res, SendOnDutyResp.class);
                    // Success needs code 200 and data. The swipe dialog is closed and the result
                    // dialog shown with the returned sign-in info.
                    if (sdResp != null && sdResp.getErrorCode() == 200 && sdResp.getData()!=null ) {
                    	if(pDialog!=null){
                    		pDialog.dismiss();
                    	}
                    	OnduteVO infoOnduteVO = sdResp.getData();
                    	
                    	OnDuteDialog dialog = new OnDuteDialog(HomeActivity.this, infoOnduteVO);
                    	dialog.show();
                    	// Set after show(), which is still in time because the listener is only
                    	// called when the dialog later closes.
                    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								System.out.println("对话框消失");
                                // The balance is reloaded only after the user closes the result
                                // dialog, which also restarts the apprentice and invite steps.
                                getBalance();
								
							}
						});
                    	
                    }else{
                        // Any other response takes the same failure path as a network error.
                        if (pDialog != null) {
                            pDialog.pFail(false);
                        }
                        CommonUtil.toast(HomeActivity.this, R.string.home_work_onduty_failure);
                    }
                }
            });
        }
    }

    /**
     * 获取徒弟金币数
     */
    private void getApprenticeGold() {
        // This handler gives raw bytes, so the body is decoded and parsed here; an empty body or a
        // non-200 code ends the chain.
        mClient.getApprenticeGold(new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    // Decoded with the platform default charset.
                    String json = new String(responseBody);
                    GetApprenticeResp rsp = mGson.fromJson(json, GetApprenticeResp.class);
                    if (rsp != null) {
                        switch (rsp.getErrorCode()) {
                            case 200:
                                ApprenticeVO apprenticeVO = rsp.getData();
                                if (apprenticeVO != null) {
                                    String num = null;
                                    try {
                                        // The shown count is the sum of the two fields. For
                                        // example, "3" and "5" give "8". If either field fails to
                                        // parse, num stays null and setSonNum shows "0".
                                        int one =  Integer.parseInt(apprenticeVO.getApprenticeNumber());
                                        int two  = Integer.parseInt( apprenticeVO.getDiscipleNumber());
                                        num = String.valueOf(one + two);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    setSonNum(num);
                                    // A missing award keeps whatever award is already shown.
                                    if(apprenticeVO.getAward()!=null){
                                        setSonMoney(apprenticeVO.getAward());   
                                    }
                                    // The invite state is fetched only after apprentice data
                                    // arrives with code 200.
                                    mHandler.sendEmptyMessage(DRAW_WORK_GET_INVITE_STATE);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns a new list without entries whose type equals ALIVE, ignoring case; the other entries
     * keep their order.
     */
    private List<ActivityWorkVO> filterWork(List<ActivityWorkVO> workLst) {
        List<ActivityWorkVO> rstWrkLst = new ArrayList<ActivityWorkVO>();
        for (ActivityWorkVO workVo : workLst) {
            if (!workVo.getType().equalsIgnoreCase(AConstants.ActivityType.ALIVE.toString()))
                rstWrkLst.add(workVo);
        }
        return rstWrkLst;
    }

    /**
     * Keeps entries whose show window strictly contains the current time in milliseconds. For
     * example, start 100, end 200 and now 200 drops the entry.
     */
    private List<ActivityWorkVO> TimeFilter(List<ActivityWorkVO> workLst) {
        List<ActivityWorkVO> rstWrkLst = new ArrayList<ActivityWorkVO>();

        long curTime = System.currentTimeMillis();

        for (ActivityWorkVO workVo : workLst) {
            if ((workVo.getStartShowTime() < curTime) && (workVo.getEndShowTime() > curTime)) {
                rstWrkLst.add(workVo);
            }
        }

        return rstWrkLst;
    }

    /**
     * 获取作品列表
     */
    private void getActivityList() {
        Log.d(TAG, "ker  getActivityList in");
        // While logged out, mUserId is null here.
        mClient.getActivityList(mUserId, "0", new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    String json = new String(responseBody);
                    GetActivityWorkResp rsp = mGson.fromJson(json, GetActivityWorkResp.class);
                    if (rsp != null) {
                        switch (rsp.getErrorCode()) {
                            case 200:
                                Log.d(TAG, "ker  getActivityList success");
                                // The raw list is replaced by filtered copies: first without ALIVE
                                // entries, then without entries outside their show window.
                                mList = rsp.getData();

                                // 过滤掉ALIVE类型的活动
                                mList = filterWork(mList);

                                // 过滤掉非生效时间的活动
                                mList = TimeFilter(mList);

                                // An empty result sets no adapter, so only the header shows. The
                                // empty list is still passed to tManager, and the balance step is
                                // still posted.
                                if (!ListUtil.isEmpty(mList)) {
                                    // 把有利夺宝活动移到列表首位
                                    int yldbPos = 0;
                                    ActivityWorkVO ydbInfo = null;
                                    // Finds the first entry whose type contains "YOULIDUOBAO" and
                                    // records its index.
                                    for (int i = 0, size = mList.size(); i < size; i++) {
                                        ActivityWorkVO info = mList.get(i);
                                        if (info.getType().contains("YOULIDUOBAO")) {
                                            ydbInfo = mList.get(yldbPos = i);
                                            break;
                                        }
                                    }
                                    // Index 0, or no match, leaves the order alone. A match at
                                    // index 3 is removed and inserted at 0, moving entries 0 to 2
                                    // down by one.
                                    if (yldbPos > 0) {
                                        mList.remove(ydbInfo);
                                        mList.add(0, ydbInfo);
                                    }
                                    // The adapter, tManager and onItemClick all use this same list
                                    // instance.
                                    mListView.setAdapter(new HomeAdapter(HomeActivity.this, mList));
                                }

                                // 更新作品列表数据
                                tManager.setOnlineActivitys(mList);

                                // 更新账户信息
                                mHandler.sendEmptyMessage(DRAW_WORK_GET_BALANCE);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Failure is only logged; mList stays null so the next resume retries.
                Log.e(TAG, "ker  getActivityList error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Details, sign-in and send buttons send logged-out users to LoginActivity. The invite
        // button opens its dialog without a login check, because updateUserData hides it while
        // logged out.
        switch (v.getId()) {
            case R.id.id_shouzDetails:
                if (mApplication.isLogin()) {
                    startActivity(new Intent(this, ShouzDetailsActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.id_signMoney:
                // 签到
                if (mApplication.isLogin()) {
                    gotoOnDuty();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.id_sendRedbag:
                // 送红包
                if (mApplication.isLogin()) {
                    startActivity(SendBurseActivity_.intent(this).get());
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.id_inviteCode:
                showInvited();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row reports id -1 through the list's header wrapper and is skipped. Any other
        // id is used directly as an index into mList.
        if (id > -1) {
            ActivityWorkVO info = mList.get((int) id);
            Intent it = new Intent();
            // Order of precedence: a YOULIDUOBAO type wins and needs login; otherwise a non-blank
            // url opens the web page with the url, share flag and image; otherwise a SHOW type
            // opens the share detail with the object id.
            if (info.getType().contains("YOULIDUOBAO")) {
                if (mApplication.isLogin())
                    it.setClass(this, IndianaActivity_.class);
                else
                    it.setClass(this, LoginActivity.class);
            } else if (StringUtil.isNotBlank(info.getUrl())) {
                it.setClass(this, WebActivity.class);
                it.putExtra("url", info.getUrl());
                it.putExtra("data", info.isShareTag());
                it.putExtra("activity_name", info.getImg());
            } else if (info.getType().equalsIgnoreCase(AConstants.ActivityType.SHOW.toString())) {
                it.setClass(this, ShareFriendDetailActivity.class);
                it.putExtra("activityId", info.getObjectId());
            }
            // 没有匹配的目标页面时不跳转
            if (it.getComponent() != null) {
                startActivity(it);
            }
        }
    }
}
