/*
 * Holds string names as public static final constants with no behaviour, many of them matching
 * method names of INetworkAPI. Each is a compile-time constant String, so classes that use one get
 * its value built in and must be rebuilt after a value changes. Most values are camelCase, but
 * some use underscores, hyphens, all lower case or a slash. A few constants are named differently
 * from their value, so callers should use the constant rather than retype the string.
 */
package com.dalrotia.app.yuris.network;

public class InterfaceName
{
	/**
	 * These two use underscores, unlike the camelCase of most other values.
	 */
	public static final String OPEN_LOGIN = "open_login";
	public static final String SIGNIN_CHECK = "signin_check";
	
	/**
	 * This group and the image pair below use hyphens; the exact spelling, separators included, is
	 * part of each value.
	 */
	public static final String SEND_SMS_CODE = "send-sms-code";
	public static final String FORGET_PWD = "forget-pwd";
	public static final String VALIDATE_FORGET_PWD = "validate-forget-pwd";
	
	public static final String VERIFY_IMAGE_SMS = "verify-image-sms";
	public static final String SEND_IMAGE_SMS = "send-image-sms";
	
	public static final String U = "u";
	public static final String REGISTER = "register";
	/**
	 * OPENBIND, BIND, BINDMOBILE, CHANGEBINDMOBILE and REBINDMOBILE are five distinct values, so a
	 * mixed-up constant still compiles but yields a different string.
	 */
	public static final String OPENBIND = "openBind";
	public static final String BIND = "bind";
	public static final String BINDMOBILE = "bindMobile";
	public static final String CHANGEBINDMOBILE = "changeBindMobile";
	public static final String REBINDMOBILE = "reBindMobile";
	public static final String GETMYFREECHANCE = "getMyFreeChance";
	public static final String CHECK = "check";
	public static final String SAVE = "save";
	/**
	 * GETUSERSCOREDETAILSNEW holds a separate value with a New suffix; choosing one picks a
	 * different name, not an alias.
	 */
	public static final String GETUSERSCOREDETAILS = "getUserScoreDetails";
	public static final String QUERYSERVERADDR = "queryServerAddr";
	public static final String GETBYUSERIDTOTALEXPENDITURELOG = "getByUserIdTotalExpenditureLog";
	public static final String GETOTHERBYUSERIDTOTALINCOMELOG = "getOtherByUserIdTotalIncomeLog";
	public static final String CHECKONDUTYTODAY = "checkOnDutyToday";
	public static final String USERONDUTY = "userOnDuty";
	
	public static final String USERRECHARGE = "userRecharge";
	public static final String NEWMESSAGEAMOUNT = "newMessageAmount";
	public static final String GETBALANCE = "getBalance";
	public static final String MESSAGEALLLIST = "messageAllList";
	public static final String MESSAGEUPDATESTATUS = "messageUpdateStatus";
	
	public static final String NOTREADSYSMESSAGETYPEAMOUNT = "notReadSysMessageTypeAmount";
	/**
	 * The value, getUserHistoryCashApply, differs from the constant's name, so searching for the
	 * string will not find this constant by name.
	 */
	public static final String GETTAKEOUTLIST = "getUserHistoryCashApply";
	public static final String NOMINATECONTENTLIST = "nominateContentList";
	
	public static final String ADDNOMINATECONTENTURL = "addNominateContentUrl";
	
	public static final String CASHAPPLY = "cashApply";
	public static final String USERCOMPLETION = "userCompletion";
	public static final String GETCASHAPPLYNEW = "getCashApplyNew";
	public static final String GETACTIVITYRESULT = "getActivityResult";
	public static final String GETACTIVITYORDERSTATUS = "getActivityOrderStatus";
	public static final String GETTASKCONTENTOBTAINVIEWSCORE = "getTaskContentObtainViewScore";
	
	public static final String VERIFYCODECORRECT = "verifyCodeCorrect";
	
	public static final String THEMELIST = "themeList";
	
	public static final String USERLUCKYLOG = "userLuckyLog";
	public static final String APPRENTICEEARNGOLD = "apprenticeEarnGold";
	public static final String APPRENTICEEARNGOLDLOG = "apprenticeEarnGoldLog";
	public static final String GETAPPRENTICEEARNLIST = "getApprenticeEarnList";
	
	public static final String RECORDDEVICEDINFO = "recordDeviceDInfo";
	public static final String LOGINFO = "logInfo";
	public static final String LOGERROR = "logError";
	
	public static final String TREASURELIST = "treasureList";
	/**
	 * The same word starts the value of PASTACTIVITYLIST, which holds two parts joined by a slash.
	 */
	public static final String ACTIVITY = "activity";
	public static final String CAPTURETREASURE = "captureTreasure";
	public static final String GETTOPAPPRENTICERANK = "getTopApprenticeRank";
	public static final String GETTOPEARNGOLDRANK = "getTopEarnGoldRank";
	public static final String PASTACTIVITYLIST = "activity/pastActivityList";
	public static final String INITUSERCHANNEL = "initUserChannel";
	public static final String GETACTIVITYLIST = "getActivityList";
	public static final String GETUSERGEOINFO = "getUserGeoInfo";
	public static final String GETTITLE = "getTitle";
	public static final String GETNOTICEINFO = "getNoticeInfo";
	/**
	 * The value is getDetailedActivityInfo, not a word taken from the constant's name.
	 */
	public static final String INDIANADETAILEDACTIVITYINFO = "getDetailedActivityInfo";
	public static final String MYCAPTURETREASURE = "myCaptureTreasure";
	public static final String MYNUMBERS = "myNumbers";
	public static final String INVITALONECODE = "invitAloneCode";
	public static final String GETRESTADINFO = "getRestAdInfo";
	public static final String GETTHEMEACTIVITYLIST = "getThemeActivityList";
	public static final String SHAREACTIVITYINFO = "shareActivityInfo";
	/**
	 * The value, result/calculation, contains a slash and shares no word with the constant's name.
	 */
	public static final String FORMULAS = "result/calculation";
	public static final String GETUSERINFO = "getUserInfo";
	public static final String ISGETFIRSTLOGINSCORE = "isGetFirstLoginScore";
	public static final String GETPUSHID = "getPushId";
	public static final String FORWARDTASKCONTENT = "forwardTaskContent";
	public static final String GETCHARGEDARTICLELOG = "getChargedArticleLog";
	public static final String CREATEPAYORDER = "createPayOrder";
	public static final String GETCASHCONFIGURELIST = "getCashConfigureList";
	public static final String GETJESSIONIDANDAUTHTOKEN = "getJessionIdAndAuthToken";
	/**
	 * Paired with GETSECONDSADNOTLOGIN, whose value adds a NotLogin suffix.
	 */
	public static final String GETSECONDSAD = "getSecondsAd";
	public static final String GETSECONDSADNOTLOGIN = "getSecondsAdNotLogin";
	public static final String GETUSERSCOREDETAILSNEW = "getUserScoreDetailsNew";
	public static final String GETLATESTFEEDBACKLIST = "getLatestFeedbackList";
	public static final String SAVEADDR = "saveAddr";
	public static final String USERLIST = "userList";
	public static final String SHAREMYPARTICIPATIONINFO = "shareMyParticipationInfo";
	public static final String ACTIVITYINFO = "activityInfo";
	public static final String GENERATE = "generate";
	public static final String GETDEFAULTADDR = "getDefaultAddr";
	public static final String ACTIVITYRESULT = "activityResult";
	public static final String UPDATEARRIVEFLAG = "updateArriveFlag";
	public static final String UPLOADBUINESSARTICLE = "uploadBuinessArticle";
	public static final String ACTIVITYWRITEWORD = "activityWriteWord";
	public static final String ACTIVITYCLICKWORD = "activityClickWord";
	public static final String GENERATEALIVE = "generateAlive";
	/**
	 * TASKCONTENT and ALLTASKCONTENT are all lower case, while FORWARDTASKCONTENT and
	 * FORWARDEDTASKCONTENT keep camelCase, so the values do not follow one rule.
	 */
	public static final String TASKCONTENT = "taskcontent";
	public static final String ALLTASKCONTENT = "alltaskcontent";
	public static final String FORWARDEDTASKCONTENT = "forwardedTaskContent";
	public static final String GETTHEME = "getTheme";
	
	/**
	 * Matches the method name userActivaEncourage in INetworkAPI.
	 */
	public static final String USERACTIVAENCOURAGE = "userActivaEncourage";
}
