/*
 * Declares the client's server operations, each taking a response handler as its last parameter.
 * Most methods require one of this package's two handler classes: FaithAsynchRspHandler, which can
 * show a wait dialog and passes a non-empty body to onResult, or AustriaAsynchResponseHandler,
 * which by itself only logs. Both extend AsyncHttpResponseHandler but not each other, so a caller
 * must pass the declared kind or a subclass; only three methods accept the base class. Several
 * request objects are shared between operations, and paging comes either as int rows and page or
 * as Strings.
 */
package com.dalrotia.app.yuris.network;

import com.dalrotia.app.yuris.domain.req.ActivityResultReq;
import com.dalrotia.app.yuris.domain.req.BindOpenReq;
import com.dalrotia.app.yuris.domain.req.BindReq;
import com.dalrotia.app.yuris.domain.req.CashApplyReq;
import com.dalrotia.app.yuris.domain.req.CheckUpdateReq;
import com.dalrotia.app.yuris.domain.req.GetDefaultAddressReq;
import com.dalrotia.app.yuris.domain.req.GetPushIdReq;
import com.dalrotia.app.yuris.domain.req.GetSmsCodeReq;
import com.dalrotia.app.yuris.domain.req.LoginReq;
import com.dalrotia.app.yuris.domain.req.ReBindReq;
import com.dalrotia.app.yuris.domain.req.RecordDeviceReq;
import com.dalrotia.app.yuris.domain.req.RegisterReq;
import com.dalrotia.app.yuris.domain.req.SendSmsCodeErrLog;
import com.dalrotia.app.yuris.domain.req.ShareFriendAdReq;
import com.dalrotia.app.yuris.domain.req.UploadAddressReq;
import com.dalrotia.app.yuris.domain.req.UploadChannelReq;
import com.dalrotia.app.yuris.domain.req.UploadImageReq;
import com.dalrotia.app.yuris.domain.req.UserCompletionReq;
import com.dalrotia.app.yuris.domain.req.VertifySMSArrivedReq;
import com.dalrotia.app.yuris.domain.req.verImgCodeReq;
import com.loopj.android.http.handler.response.AsyncHttpResponseHandler;

public interface INetworkAPI
{
	/**
	 * RegisterReq is also the request type of findPassword, so a change to its fields affects both
	 * calls.
	 */
	public void register(RegisterReq req, AustriaAsynchResponseHandler handler);
	
	public void getUserScoreDetail( FaithAsynchRspHandler handler);
	
	/**
	 * GetSmsCodeReq is shared with findPasswordSmsCode.
	 */
	public void sendSmsCode(GetSmsCodeReq req, AustriaAsynchResponseHandler handler);
	
	/**
	 * BindReq is the request type here, in bind and in verifyCodeCorrect.
	 */
	public void changeBindMobile(BindReq req, AustriaAsynchResponseHandler handler);
	
	public void login(LoginReq req, AustriaAsynchResponseHandler handler);
	
	public void getAdShowType(AustriaAsynchResponseHandler handler);
	
	public void getAdShowTypeNotLogin(AustriaAsynchResponseHandler handler);
	/**
	 * Paging arrives here as Strings, unlike the int rows and page of most list calls; activityId
	 * comes first.
	 */
	public void getActivityList(String activityId, String pageCount, AustriaAsynchResponseHandler handler);
	
	public void newMessageAmount(FaithAsynchRspHandler handler);
	
	/**
	 * The amount is an int, whereas createPayOrder takes its amount as a String.
	 */
	public void userRecharge(int money, FaithAsynchRspHandler handler);
	
	/**
	 * Takes the base handler type, so either handler class of this package, or any other
	 * AsyncHttpResponseHandler, can be passed.
	 */
	public void getBalance(AsyncHttpResponseHandler handler);
	
	public void messageUpdateStatus(String messageId, FaithAsynchRspHandler handler);
	
	public void notReadSysMessageTypeAmount(String messageType, FaithAsynchRspHandler handler);
	
	
	public void getTaskContent(String taskId, AustriaAsynchResponseHandler handler);
	
	/**
	 * authCode, pageSelected and pageTotal are all Strings, so swapped arguments still compile;
	 * getForwordedTaskContent adds status after them.
	 */
	public void getForwordTaskContent(String authCode, String pageSelected, String pageTotal, FaithAsynchRspHandler handler);
	
	public void getForwordedTaskContent(String authCode, String pageSelected, String pageTotal, String status, FaithAsynchRspHandler handler);
	
	/**
	 * Paging is int rows then page, after authCode; the same rows-then-page order holds in every
	 * method of this interface that takes both.
	 */
	public void getAllTaskContent(String authCode, int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getUserInfo(AustriaAsynchResponseHandler handler);
	
	public void getSessionAuth(AustriaAsynchResponseHandler handler);
	
	public void sendUserAddress(UploadAddressReq req, AustriaAsynchResponseHandler handler);
	
	/**
	 * Takes the phone number and md5Pwd as separate Strings rather than a LoginReq as login does.
	 */
	public void relogin(String mobilePhone, String md5Pwd, AustriaAsynchResponseHandler handler);
	
	public void reBindMobile(ReBindReq req, AustriaAsynchResponseHandler handler);
	
	/**
	 * Shares the SendSmsCodeErrLog request type with sendSmsCodeErrLog.
	 */
	public void dectectServer(SendSmsCodeErrLog req, AustriaAsynchResponseHandler handler);
	
	public void queryServerAddr(AustriaAsynchResponseHandler handler);
	
	public void feedbackUse(String content, String contact, String questionType, FaithAsynchRspHandler handler);
	
	public void getFeedbackList(FaithAsynchRspHandler handler);
	
	public void getActivityResult(ActivityResultReq req, AustriaAsynchResponseHandler handler);
	
	public void getDefaultAddress(GetDefaultAddressReq req, AustriaAsynchResponseHandler handler);
	
	public void userActivaEncourage( FaithAsynchRspHandler handler);
	
	public void addNominateContentUrl(String title, FaithAsynchRspHandler handler);
	
	public void nominateContentList(String queryName, int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getIncomePreview( int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getIncomeWork( int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getIncomeOut( int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getToPhaseOut( int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getMyFreeChance(AustriaAsynchResponseHandler handler);
	
	public void getActivityWriteWord(String issue, AustriaAsynchResponseHandler handler);
	
	public void getActivityCatchWord(String issue, AustriaAsynchResponseHandler handler);
	
	public void getUserCompletion(UserCompletionReq req, AustriaAsynchResponseHandler handler);
	
	public void getBroadcastGenerate(AustriaAsynchResponseHandler handler);
	
	public void getAliveActivityResult(String status, AustriaAsynchResponseHandler handler);
	
	public void getUploadImage(UploadImageReq req, AustriaAsynchResponseHandler handler);
	
	public void getverImg(AustriaAsynchResponseHandler handler);
	
	public void getTheme(String issue, AustriaAsynchResponseHandler handler);
	
	public void verifyCodeCorrect(BindReq req, AustriaAsynchResponseHandler handler);
	
	public void getApprenticeGold(AustriaAsynchResponseHandler handler);
	
	public void getApprenticeGoldLog(int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void verImg(verImgCodeReq req, AustriaAsynchResponseHandler handler);
	
	/**
	 * Longitude comes before latitude here but after it in sendUserOnDuty; both are Strings, so a
	 * swapped pair compiles unnoticed.
	 */
	public void getUserGeoInfo(String longitude, String latitude, String userId, FaithAsynchRspHandler handler);
	
	public void getTopApprenticeRank(String userId, AustriaAsynchResponseHandler handler);
	
	public void getTopEarnGoldRank(String userId, AustriaAsynchResponseHandler handler);
	
	public void recordDeviceDInfo(RecordDeviceReq req, AustriaAsynchResponseHandler handler);
	
	public void getOutMoney(AustriaAsynchResponseHandler handler);
	
	public void getTitle(FaithAsynchRspHandler handler);
	
	public void getTakeOutList(int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getNoticeInfo(FaithAsynchRspHandler handler);
	
	/**
	 * indianaDetail, sureIndiana and myNumbers take a FaithAsynchRspHandler, while myIndiana, with
	 * the same detailId, takes an AustriaAsynchResponseHandler.
	 */
	public void indianaDetail(String detailId, FaithAsynchRspHandler handler);
	
	public void myIndiana(String detailId, int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void sureIndiana(String detailId, int rows, int page, FaithAsynchRspHandler handler);
	
	public void myNumbers(String detailId, FaithAsynchRspHandler handler);
	
	/**
	 * One of the three methods that accept the base handler type.
	 */
	public void getinvted(AsyncHttpResponseHandler handler);
	
	public void sendInvited(String phone, FaithAsynchRspHandler handler);
	
	public void getShareFriendAd(ShareFriendAdReq req, AustriaAsynchResponseHandler handler);
	
	public void messageAllList(String messageTypeId, int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getThemeList(String issue, String currentPage, FaithAsynchRspHandler handler);
	
	public void treasureList(int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getOrCodeStatus(String orCode, AustriaAsynchResponseHandler handler);
	
	/**
	 * Accepts the base handler, unlike sendUserOnDuty, which requires a FaithAsynchRspHandler.
	 */
	public void checkUserOnDuty(AsyncHttpResponseHandler handler);
	
	public void sendUserOnDuty(String latitude, String longitude, FaithAsynchRspHandler handler);
	
	public void vertifySmsArrvied(VertifySMSArrivedReq req, AustriaAsynchResponseHandler handler);
	
	public void bindOpen(BindOpenReq req, FaithAsynchRspHandler handler);
	
	public void bind(BindReq req, AustriaAsynchResponseHandler handler);
	
	public void uploadChannel(UploadChannelReq req, AustriaAsynchResponseHandler handler);
	
	public void sendSmsCodeErrLog(SendSmsCodeErrLog req, AustriaAsynchResponseHandler handler);
	
	public void findPasswordSmsCode(GetSmsCodeReq req, AustriaAsynchResponseHandler handler);
	
	public void findPassword(RegisterReq req, AustriaAsynchResponseHandler handler);
	
	public void getChargedArticleLog(AustriaAsynchResponseHandler handler);
	
	/**
	 * Every argument, including amount, is a String, so the caller formats the values and their
	 * order is not checked by type.
	 */
	public void createPayOrder(String orderNum, String orderTypeStr, String channel,String amount, String description, FaithAsynchRspHandler handler);
	
	public void getCashConfigureList(String currentPage, FaithAsynchRspHandler handler);
	
	/**
	 * sendCashApply and bindOpen are the only methods here that pair a request object with a
	 * FaithAsynchRspHandler.
	 */
	public void sendCashApply(CashApplyReq req, FaithAsynchRspHandler handler);
	
	/**
	 * title, userId, familyId and imgUrl are all Strings in that order, so swapped arguments
	 * compile.
	 */
	public void uploadBuinessArticle(String title, String userId, String familyId, String imgUrl, FaithAsynchRspHandler handler);
	
	public void checkupdate(CheckUpdateReq req, AustriaAsynchResponseHandler handler);
	
	public void userList(String issue, int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void shareMyParticipationInfo(AustriaAsynchResponseHandler handler);
	
	public void shareActivityInfo(String issue, FaithAsynchRspHandler handler);
	
	public void getFormulas(String repetition, FaithAsynchRspHandler handler);
	
	public void userLuckyLog(int rows, int page, AustriaAsynchResponseHandler handler);
	
	public void getPushId(GetPushIdReq req, AustriaAsynchResponseHandler handler);
	
	public void getFreeActivity(String issue, AustriaAsynchResponseHandler handler);
	
	public void getAliveShare(String issue, AustriaAsynchResponseHandler handler);
	
	public void getAliveActivityInfo(String issue, AustriaAsynchResponseHandler handler);
	
	/**
	 * Declared without public, yet interface methods are implicitly public, so implementations
	 * must still declare it public.
	 */
	void getAllSonContent(int rows, int page, AustriaAsynchResponseHandler handler);
}
