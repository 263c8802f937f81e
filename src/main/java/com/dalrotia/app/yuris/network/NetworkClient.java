/*
 * Implements INetworkAPI on top of one AsyncHttpClientN that the constructor sets up once with
 * cookies, default headers, timeouts, retries and a User-Agent. Each API method then copies its
 * arguments into a request object, pairs it with an endpoint address, and hands both to that
 * client together with the caller's handler. Every address except one comes from
 * AConstants.getIpAddr keyed by a path name; indianaDetail builds its URL from
 * AConstants.ADDR_HOST instead. Results are not returned but reach the handler passed in, and only
 * login and register add the device and channel headers first.
 */
package com.dalrotia.app.yuris.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.domain.DeviceInfo;
import com.dalrotia.app.yuris.domain.req.ActivityListReq;
import com.dalrotia.app.yuris.domain.req.ActivityResultReq;
import com.dalrotia.app.yuris.domain.req.AddNominateReq;
import com.dalrotia.app.yuris.domain.req.AliveActitvityIdReq;
import com.dalrotia.app.yuris.domain.req.AliveLonLatReq;
import com.dalrotia.app.yuris.domain.req.BindOpenReq;
import com.dalrotia.app.yuris.domain.req.BindReq;
import com.dalrotia.app.yuris.domain.req.CashApplyReq;
import com.dalrotia.app.yuris.domain.req.CheckUpdateReq;
import com.dalrotia.app.yuris.domain.req.CommonIdReq;
import com.dalrotia.app.yuris.domain.req.CommonXListReq;
import com.dalrotia.app.yuris.domain.req.FeedBackReq;
import com.dalrotia.app.yuris.domain.req.FormulasReq;
import com.dalrotia.app.yuris.domain.req.ForwordedTaskReq;
import com.dalrotia.app.yuris.domain.req.FreeAcitvityReq;
import com.dalrotia.app.yuris.domain.req.GetCashListReq;
import com.dalrotia.app.yuris.domain.req.GetDefaultAddressReq;
import com.dalrotia.app.yuris.domain.req.GetPushIdReq;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.req.GetUserGeoReq;
import com.dalrotia.app.yuris.domain.req.IndianaDetailReq;
import com.dalrotia.app.yuris.domain.req.IndianaSureReq;
import com.dalrotia.app.yuris.domain.req.InvitedReq;
import com.dalrotia.app.yuris.domain.req.LoginReq;
import com.dalrotia.app.yuris.domain.req.MsgListReq;
import com.dalrotia.app.yuris.domain.req.MsgReq;
import com.dalrotia.app.yuris.domain.req.MyIndianaReq;
import com.dalrotia.app.yuris.domain.req.OnDuteReq;
import com.dalrotia.app.yuris.domain.req.PayOrderReq;
import com.dalrotia.app.yuris.domain.req.QueryServerAddrReq;
import com.dalrotia.app.yuris.domain.req.RankListContentReq;
import com.dalrotia.app.yuris.domain.req.ReBindReq;
import com.dalrotia.app.yuris.domain.req.ReLoginReq;
import com.dalrotia.app.yuris.domain.req.RecordDeviceReq;
import com.dalrotia.app.yuris.domain.req.RegisterReq;
import com.dalrotia.app.yuris.domain.req.SendSmsCodeErrLog;
import com.dalrotia.app.yuris.domain.req.ShareFriendAdReq;
import com.dalrotia.app.yuris.domain.req.UploadAddressReq;
import com.dalrotia.app.yuris.domain.req.UploadChannelReq;
import com.dalrotia.app.yuris.domain.req.UploadImageReq;
import com.dalrotia.app.yuris.domain.req.UserCompletionReq;
import com.dalrotia.app.yuris.domain.req.UserRechargeReq;
import com.dalrotia.app.yuris.domain.req.UserScoreDetailReq;
import com.dalrotia.app.yuris.domain.req.VertifySMSArrivedReq;
import com.dalrotia.app.yuris.domain.req.verImgCodeReq;
import com.dalrotia.app.yuris.utils.SystemUtils;
import com.loopj.android.http.AsyncHttpClientN;
import com.loopj.android.http.PersistentCookieStoreN;
import com.loopj.android.http.handler.response.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * One instance owns one HTTP client and one cookie store, both set in the constructor and never
 * reassigned in this class, so all requests made through an instance share the same cookies and
 * default headers.
 */
public class NetworkClient implements INetworkAPI {

    private static final String TAG = "NetworkClient";

    /**
     * Created in the constructor and used by every request method, so an instance can send
     * requests only after construction has finished.
     */
    private AsyncHttpClientN client = null;

    /**
     * Serves as the Android Context for the client and the cookie store, and supplies deviceInfo
     * and mChannel to addMtaHeadParam.
     */
    private final YurisApplication application;
    /**
     * Registered on the client in the constructor, so cookies the server sets are sent back on
     * later requests through this instance.
     */
    private final PersistentCookieStoreN cookieStore;

    /**
     * Returns the same store object the client sends cookies from, so anything a caller changes in
     * it affects later requests.
     */
    public PersistentCookieStoreN getCookie() {
        if (cookieStore != null)
            return cookieStore;
        else
            return null;
    }
    /**
     * Empties the store the client draws cookies from, so the requests that follow go out without
     * the cookies gathered so far.
     */
    public void clearCookie() {
        if (cookieStore != null)
            cookieStore.clear();
    }

    /**
     * Order matters here: the client must exist before the cookie store, headers and parameters
     * are attached to it, and initUA runs last because it calls client.setUserAgent. HTTP_PORT and
     * HTTPS_PORT are compile-time constants, so declaring them further down does not leave them
     * unset at this point.
     */
    public NetworkClient(YurisApplication app) {
        application = app;
        client = new AsyncHttpClientN(application, HTTP_PORT, HTTPS_PORT);
        cookieStore = new PersistentCookieStoreN(application);
        client.setCookieStore(cookieStore);
        // The locale list is read once, at construction, and this class never refreshes the
        // header, so a later locale change on the device is not reflected.
        client.addHeader(
                "Accept-Language", SystemUtils.getLocales());
        // A fixed project header that every request from this client carries.
        client.addHeader(
                "project", "youli");
        // Lets a redirect chain revisit a URL instead of being rejected as circular; the key is
        // the Apache HttpClient parameter name.
        client.getHttpClient().getParams()
                .setParameter(
                        "http.protocol.allow-circular-redirects",
                        true);
        /**
         * 检测如果 HTTP 链接已经过时并且需要在请求之前彻底关闭。
         */
        client.getHttpClient().getParams()
                .setParameter(
                        "http.connection.stalecheck", true);

        // Connection and socket timeouts are both 10000 ms, that is ten seconds each.
        client.setTimeout(10000);
        client.setSoTimeout(10000);
        // Caps concurrent connections on the shared client at five.
        client.setMaxConnections(5);
        // Up to three retries with no pause between them, so a failing request can be attempted up
        // to four times before the handler sees the failure.
        client.setMaxRetriesAndTimeout(3, 0);
        // disable expect-continue
        DefaultHttpClient defClient = (DefaultHttpClient) client.getHttpClient();
        HttpProtocolParams.setUseExpectContinue(defClient.getParams(), false);

        initUA();
    }

    private static final String HTTP_HEADER_UA = "User-Agent";
    /**
     * Holds the User-Agent built by initUA, without the closing parenthesis that the client's copy
     * gets; nothing else is put into it in this class.
     */
    private final Map<String, String> headerMap = new HashMap<String, String>();

    /**
     * Appends a product tag and device details to the base agent from SystemUtils.getUA. For
     * example, base "B", OS version "9", version 12 and version name "1.2" give "B (Hotshop;
     * Client/9 V/12|1.2", which goes into headerMap, while the client gets "B (Hotshop; Client/9
     * V/12|1.2)". If initDeviceInfo returns null, no custom agent is set and the client keeps its
     * default.
     */
    private void initUA() {
        DeviceInfo dInfo = SystemUtils.initDeviceInfo(application);
        if (dInfo != null) {
            String ua = SystemUtils.getUA(application);
            ua += " (" + "Hotshop" + "; " + "Client/" + dInfo.getOsVersion()
                    + " V/" + dInfo.version + "|" + dInfo.getVersionName();
            headerMap.put(HTTP_HEADER_UA, ua);
            client.setUserAgent(ua + ")");
            Log.d(TAG, "ua=" + ua);
        }
    }

    /**
     * Sent as the device field by queryServerAddr.
     */
    public static final String DEVICE_TYPE = "Android";

    private static final int HTTP_PORT = 80;

    private static final int HTTPS_PORT = 443;

    /**
     * Exposes the application passed to the constructor as a Context.
     */
    public Context getContext() {
        return application;
    }

    /**
     * Adds vername, modle and channel headers to the shared client, skipping any value that
     * TextUtils.isEmpty rejects, that is null or "". It reads application.deviceInfo, not the
     * DeviceInfo that initUA obtains from SystemUtils. The headers go onto the client object that
     * every method here sends through, not onto one request.
     */
    private void addMtaHeadParam() {
        // A null application adds nothing; a null deviceInfo skips only the two device headers,
        // and the channel check still runs.
        if (application != null) {
            DeviceInfo info = application.deviceInfo;
            if (info != null) {
                if (!TextUtils.isEmpty(info.getVersionName())) {
                    client.addHeader("vername", info.getVersionName());
                }
                if (!TextUtils.isEmpty(info.getModle())) {
                    client.addHeader("modle", info.getModle());
                }
            }
            if (!TextUtils.isEmpty(application.mChannel)) {
                client.addHeader("channel", application.mChannel);
            }
        }
    }

    @Override
    public void login(LoginReq req, AustriaAsynchResponseHandler responseHandler) {
        addMtaHeadParam();
        client.get(AConstants.getIpAddr("open_login"), req, responseHandler);
    }

    @Override
    public void register(RegisterReq req, AustriaAsynchResponseHandler responseHandler) {
        addMtaHeadParam();
        client.get(AConstants.getIpAddr("register"), req, responseHandler);
    }

    @Override
    public void vertifySmsArrvied(VertifySMSArrivedReq req,
                                  AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("updateArriveFlag"), req, responseHandler);
    }

    @Override
    public void relogin(String mobile, String pwd,
                        AustriaAsynchResponseHandler responseHandler) {
        ReLoginReq req = new ReLoginReq();
        req.setMobile(mobile);
        req.setPwd(pwd);
        client.post(AConstants.getIpAddr("signin_check"), req, responseHandler);
    }

    @Override
    public void feedbackUse(String name, String contact, String content,
                            FaithAsynchRspHandler responseHandler) {
        FeedBackReq req = new FeedBackReq();
        req.setName(name);
        req.setContact(contact);
        req.setContent(content);
        client.get(AConstants.getIpAddr("save"), req, responseHandler);
    }

    @Override
    public void getFeedbackList(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("getLatestFeedbackList"), null, responseHandler);
    }

    @Override
    public void sendUserOnDuty(String signtrue, String num, FaithAsynchRspHandler responseHandler) {
        OnDuteReq req = new OnDuteReq();
        req.setSigntrue(signtrue);
        req.setNum(num);
        client.get(AConstants.getIpAddr("userOnDuty"), req, responseHandler);
    }

    @Override
    public void checkUserOnDuty(AsyncHttpResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("checkOnDutyToday"), null, responseHandler);
    }

    @Override
    public void getBalance(AsyncHttpResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getBalance"), null, responseHandler);
    }

    @Override
    public void getActivityList(String userId, String themeId,
                                AustriaAsynchResponseHandler responseHandler) {
        ActivityListReq req = new ActivityListReq();
        req.setUserId(userId);
        req.setThemeId(themeId);
        client.get(AConstants.getIpAddr("getThemeActivityList"), req, responseHandler);
    }

    @Override
    public void getApprenticeGold(AustriaAsynchResponseHandler responseHandler) {
        //获取收徒赚金币抬头数据
        client.get(AConstants.getIpAddr("apprenticeEarnGold"), null, responseHandler);
    }

    @Override
    public void getFreeActivity(String id, AustriaAsynchResponseHandler responseHandler) {
        //免费活动
        FreeAcitvityReq req = new FreeAcitvityReq();
        req.setId(id);
        client.get(AConstants.getIpAddr("activity"), req, responseHandler);
    }

    @Override
    public void getActivityResult(ActivityResultReq req, AustriaAsynchResponseHandler responseHandler) {
        //活动结果
        client.get(AConstants.getIpAddr("activityResult"), req, responseHandler);
    }

    @Override
    public void sendInvited(String code, FaithAsynchRspHandler responseHandler) {
        InvitedReq req = new InvitedReq();
        req.setInviteCode(code);
        client.get(AConstants.getIpAddr("invitAloneCode"), req, responseHandler);
    }

    @Override
    public void getUserScoreDetail(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("getUserScoreDetailsNew"), null, responseHandler);
    }

    @Override
    public void sendCashApply(CashApplyReq req, FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("cashApply"), req, responseHandler);
    }

    @Override
    public void findPassword(RegisterReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("validate-forget-pwd"), req, responseHandler);
    }

    @Override
    public void findPasswordSmsCode(GetSmsCodeReq req,
                                    AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("forget-pwd"), req, responseHandler);
    }

    @Override
    public void getApprenticeGoldLog(int page, int size,
                                     AustriaAsynchResponseHandler responseHandler) {
        //获取收徒赚金币记录
        UserScoreDetailReq req = new UserScoreDetailReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("apprenticeEarnGoldLog"), req, responseHandler);
    }

    @Override
    public void getBroadcastGenerate(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("generate"), null, responseHandler);
    }

    @Override
    public void bind(BindReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("bindMobile"), req, responseHandler);
    }

    @Override
    public void getSessionAuth(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getJessionIdAndAuthToken"), null, responseHandler);
    }

    @Override
    public void getTheme(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("getTheme"), req, responseHandler);
    }

    @Override
    public void getAliveActivityInfo(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("activityInfo"), req, responseHandler);
    }

    @Override
    public void getAliveActivityResult(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("getActivityResult"), req, responseHandler);
    }

    @Override
    public void getOrCodeStatus(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("getActivityOrderStatus"), req, responseHandler);
    }

    @Override
    public void getAliveShare(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("generateAlive"), req, responseHandler);
    }

    @Override
    public void getThemeList(String lon, String lat, FaithAsynchRspHandler responseHandler) {
        AliveLonLatReq req = new AliveLonLatReq();
        req.setLon(lon);
        req.setLat(lat);
        client.get(AConstants.getIpAddr("themeList"), req, responseHandler);
    }

    @Override
    public void getUserInfo(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getUserInfo"), null, responseHandler);
    }

    @Override
    public void bindOpen(BindOpenReq req, FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("openBind"), req, responseHandler);
    }

    @Override
    public void getinvted(AsyncHttpResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("isGetFirstLoginScore"), null, responseHandler);
    }

    @Override
    public void getActivityWriteWord(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("activityWriteWord"), req, responseHandler);
    }

    @Override
    public void getActivityCatchWord(String activityId, AustriaAsynchResponseHandler responseHandler) {
        AliveActitvityIdReq req = new AliveActitvityIdReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("activityClickWord"), req, responseHandler);
    }

    @Override
    public void getAllTaskContent(String userId, int page, int size,
                                  AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setUserId(userId);
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("alltaskcontent"), req, responseHandler);
    }

    @Override
    public void getAdShowType(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getSecondsAd"), responseHandler);
    }

    @Override
    public void getAdShowTypeNotLogin(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getSecondsAdNotLogin"), responseHandler);
    }

    @Override
    public void getTaskContent(String id, AustriaAsynchResponseHandler responseHandler) {
        CommonIdReq req = new CommonIdReq();
        req.setId(id);
        client.get(AConstants.getIpAddr("taskcontent"), req, responseHandler);
    }

    @Override
    public void getShareFriendAd(ShareFriendAdReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getRestAdInfo"), req, responseHandler);
    }

    @Override
    public void getTopApprenticeRank(String type, AustriaAsynchResponseHandler responseHandler) {
        RankListContentReq req = new RankListContentReq();
        req.setType(type);
        client.get(AConstants.getIpAddr("getTopApprenticeRank"), req, responseHandler);
    }

    @Override
    public void getTopEarnGoldRank(String type, AustriaAsynchResponseHandler responseHandler) {
        RankListContentReq req = new RankListContentReq();
        req.setType(type);
        client.get(AConstants.getIpAddr("getTopEarnGoldRank"), req, responseHandler);
    }

    @Override
    public void getForwordTaskContent(String id, String signtrue, String timeSpan, FaithAsynchRspHandler responseHandler) {
        ForwordedTaskReq req = new ForwordedTaskReq();
        req.setId(id);
        req.setSigntrue(signtrue);
        req.setNum(timeSpan);
        client.get(AConstants.getIpAddr("forwardTaskContent"), req, responseHandler);
    }

    @Override
    public void getForwordedTaskContent(String id, String type, String signtrue, String timeSpan, FaithAsynchRspHandler responseHandler) {
        ForwordedTaskReq req = new ForwordedTaskReq();
        req.setId(id);
        req.setSharePlatform(type);
        req.setSigntrue(signtrue);
        req.setNum(timeSpan);
        client.get(AConstants.getIpAddr("forwardedTaskContent"), req, responseHandler);
    }

    @Override
    public void verifyCodeCorrect(BindReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("verifyCodeCorrect"), req, responseHandler);
    }

    @Override
    public void sendSmsCode(GetSmsCodeReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("send-sms-code"), req, responseHandler);
    }

    @Override
    public void getverImg(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("send-image-sms"), null, responseHandler);
    }

    @Override
    public void verImg(verImgCodeReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("verify-image-sms"), req, responseHandler);
    }

    @Override
    public void sendSmsCodeErrLog(SendSmsCodeErrLog req, AustriaAsynchResponseHandler responseHandler) {
        client.post(AConstants.getIpAddr("logError"), req, responseHandler);
    }

    @Override
    public void dectectServer(SendSmsCodeErrLog req,
                              AustriaAsynchResponseHandler responseHandler) {
        client.post(AConstants.getIpAddr("logInfo"), req, responseHandler);
    }

    @Override
    public void changeBindMobile(BindReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("changeBindMobile"), req, responseHandler);
    }

    @Override
    public void reBindMobile(ReBindReq req, final AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("reBindMobile"), req, responseHandler);
    }

    @Override
    public void recordDeviceDInfo(RecordDeviceReq req, AustriaAsynchResponseHandler responseHandler) {
        client.post(AConstants.getIpAddr("recordDeviceDInfo"), req, responseHandler);
    }

    @Override
    public void uploadChannel(UploadChannelReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("initUserChannel"), req, responseHandler);
    }

    @Override
    public void checkupdate(CheckUpdateReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("check"), req, responseHandler);
    }

    @Override
    public void getAllSonContent(int page, int size, AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("getApprenticeEarnList"), req, responseHandler);
    }

    @Override
    public void getIncomeWork(int page, int size,
                              AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("getOtherByUserIdTotalIncomeLog"), req, responseHandler);
    }

    @Override
    public void getIncomePreview(int page, int size,
                                 AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("getTaskContentObtainViewScore"), req, responseHandler);
    }

    @Override
    public void getIncomeOut(int page, int size,
                             AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("getByUserIdTotalExpenditureLog"), req, responseHandler);
    }

    @Override
    public void getUploadImage(UploadImageReq req, AustriaAsynchResponseHandler responseHandler) {
        client.post(AConstants.getIpAddr("u"), req, responseHandler);
    }

    @Override
    public void getCashConfigureList(String type, FaithAsynchRspHandler responseHandler) {
        GetCashListReq req = new GetCashListReq();
        req.setType(type);
        client.post(AConstants.getIpAddr("getCashConfigureList"), req, responseHandler);
    }

    @Override
    public void getUserCompletion(UserCompletionReq req, AustriaAsynchResponseHandler responseHandler) {
        client.post(AConstants.getIpAddr("userCompletion"), req, responseHandler);
    }

    @Override
    public void getDefaultAddress(GetDefaultAddressReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getDefaultAddr"), req, responseHandler);
    }

    @Override
    public void sendUserAddress(UploadAddressReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("saveAddr"), req, responseHandler);
    }

    @Override
    public void getOutMoney(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getCashApplyNew"), responseHandler);
    }

    @Override
    public void getPushId(GetPushIdReq req, AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getPushId"), req, responseHandler);
    }

    @Override
    public void queryServerAddr(AustriaAsynchResponseHandler responseHandler) {
        QueryServerAddrReq req = new QueryServerAddrReq();
        req.setDevice(DEVICE_TYPE);
        client.get(AConstants.getIpAddr("queryServerAddr"), req, responseHandler);
    }

    @Override
    public void getToPhaseOut(int page, int size, AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("activity/pastActivityList"), req, responseHandler);
    }

    @Override
    public void getFormulas(String activityId, FaithAsynchRspHandler responseHandler) {
        FormulasReq req = new FormulasReq();
        req.setFormulasId(activityId);
        client.get(AConstants.getIpAddr("result/calculation"), req, responseHandler);
    }

    @Override
    public void treasureList(int page, int size, AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("treasureList"), req, responseHandler);
    }

    @Override
    public void indianaDetail(String activityId, FaithAsynchRspHandler responseHandler) {
        IndianaDetailReq req = new IndianaDetailReq();
        req.setActivityId(activityId);
        StringBuffer requestUrl = new StringBuffer();
        requestUrl.append(AConstants.ADDR_HOST);
        requestUrl.append("activity");
        requestUrl.append("/");
        requestUrl.append("getDetailedActivityInfo");
        client.get(requestUrl.toString(), req, responseHandler);
    }

    @Override
    public void userList(String activityId, int page, int size, AustriaAsynchResponseHandler responseHandler) {
        IndianaDetailReq req = new IndianaDetailReq();
        req.setActivityId(activityId);
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("userList"), req, responseHandler);
    }

    @Override
    public void myIndiana(String status, int page, int size,
                          AustriaAsynchResponseHandler responseHandler) {
        MyIndianaReq req = new MyIndianaReq();
        req.setStatus(status);
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("myCaptureTreasure"), req, responseHandler);
    }

    @Override
    public void sureIndiana(String activityId, int counts, int freeCounts, FaithAsynchRspHandler responseHandler) {
        IndianaSureReq req = new IndianaSureReq();
        req.setActivityId(activityId);
        req.setCounts(counts);
        req.setFreeCounts(freeCounts);
        client.get(AConstants.getIpAddr("captureTreasure"), req, responseHandler);
    }

    @Override
    public void getMyFreeChance(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getMyFreeChance"), null, responseHandler);
    }

    @Override
    public void myNumbers(String activityId, FaithAsynchRspHandler responseHandler) {
        IndianaDetailReq req = new IndianaDetailReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("myNumbers"), req, responseHandler);
    }

    @Override
    public void shareMyParticipationInfo(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("shareMyParticipationInfo"), null, responseHandler);
    }

    @Override
    public void shareActivityInfo(String activityId, FaithAsynchRspHandler responseHandler) {
        IndianaDetailReq req = new IndianaDetailReq();
        req.setActivityId(activityId);
        client.get(AConstants.getIpAddr("shareActivityInfo"), req, responseHandler);
    }

    @Override
    public void userLuckyLog(int page, int size, AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("userLuckyLog"), req, responseHandler);
    }

    @Override
    public void userActivaEncourage(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("userActivaEncourage"), null, responseHandler);
    }

    @Override
    public void addNominateContentUrl(String url, FaithAsynchRspHandler responseHandler) {
        AddNominateReq req = new AddNominateReq();
        req.setType("free");
        req.setUrl(url);
        client.get(AConstants.getIpAddr("addNominateContentUrl"), req, responseHandler);
    }

    @Override
    public void uploadBuinessArticle(String percent, String url, String title, String company, FaithAsynchRspHandler responseHandler) {
        AddNominateReq req = new AddNominateReq();
        req.setType("charge");
        req.setPercent(percent);
        req.setUrl(url);
        req.setTitle(title);
        req.setCompany(company);
        client.get(AConstants.getIpAddr("uploadBuinessArticle"), req, responseHandler);
    }

    @Override
    public void nominateContentList(String type, int page, int size, AustriaAsynchResponseHandler responseHandler) {
        MsgListReq req = new MsgListReq();
        req.setType(type);
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("nominateContentList"), req, responseHandler);
    }

    @Override
    public void createPayOrder(String name, String phone, String articleId, String amount, String channel, FaithAsynchRspHandler responseHandler) {
        PayOrderReq req = new PayOrderReq();
        req.setName(name);
        req.setPhone(phone);
        req.setArticleId(articleId);
        req.setAmont(amount);
        req.setChannel(channel);
        client.get(AConstants.getIpAddr("createPayOrder"), req, responseHandler);
    }

    @Override
    public void getChargedArticleLog(AustriaAsynchResponseHandler responseHandler) {
        client.get(AConstants.getIpAddr("getChargedArticleLog"), null, responseHandler);
    }

    @Override
    public void newMessageAmount(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("newMessageAmount"), null, responseHandler);
    }

    @Override
    public void messageAllList(String type, int page, int size, AustriaAsynchResponseHandler responseHandler) {
        MsgListReq req = new MsgListReq();
        req.setType(type);
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("messageAllList"), req, responseHandler);
    }

    @Override
    public void notReadSysMessageTypeAmount(String type, FaithAsynchRspHandler responseHandler) {
        MsgReq req = new MsgReq();
        req.setType(type);
        client.get(AConstants.getIpAddr("notReadSysMessageTypeAmount"), req, responseHandler);
    }

    @Override
    public void messageUpdateStatus(String type, FaithAsynchRspHandler responseHandler) {
        MsgReq req = new MsgReq();
        req.setType(type);
        client.get(AConstants.getIpAddr("messageUpdateStatus"), req, responseHandler);
    }

    @Override
    public void getNoticeInfo(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("getNoticeInfo"), null, responseHandler);
    }

    @Override
    public void getTakeOutList(int page, int size, AustriaAsynchResponseHandler responseHandler) {
        CommonXListReq req = new CommonXListReq();
        req.setPage(page);
        req.setSize(size);
        client.get(AConstants.getIpAddr("getUserHistoryCashApply"), req, responseHandler);
    }

    @Override
    public void userRecharge(int score, FaithAsynchRspHandler responseHandler) {
        UserRechargeReq req = new UserRechargeReq();
        req.setScore(score);
        client.get(AConstants.getIpAddr("userRecharge"), req, responseHandler);
    }

    @Override
    public void getTitle(FaithAsynchRspHandler responseHandler) {
        client.get(AConstants.getIpAddr("getTitle"), null, responseHandler);
    }

    @Override
    public void getUserGeoInfo(String lon, String lat, String city,
                               FaithAsynchRspHandler responseHandler) {
        GetUserGeoReq req = new GetUserGeoReq();
        req.setLongitude(lon);
        req.setLatitude(lat);
        req.setCity(city);
        client.get(AConstants.getIpAddr("getUserGeoInfo"), req, responseHandler);
    }
}
