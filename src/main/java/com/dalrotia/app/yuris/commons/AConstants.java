/*
 * Holds the mutable server addresses that every API and H5 URL is built from, together with the
 * string enums the app compares server values against. getIpAddr appends a name to ADDR_HOST
 * unchanged. getHtmlIpAddr joins a path to HTML_HOST with exactly one "/".
 */
package com.dalrotia.app.yuris.commons;

/**
 * 全局常量：服务器地址和各类枚举。
 * <p>HOST holds the API server with its scheme and without a port, e.g. "http://www.app-host.example"
 * (the form IPConfigActivity's presets use and WebActivity.checkUrl matches URLs against).
 * ADDR_HOST = HOST + ":" + API_PORT + "/" is the prefix of every API call. The addresses are not
 * final: the server's queryServerAddr answer (InterUtil) and the saved server setting change them.
 */
public class AConstants {

	/** 接口服务器，含协议头不含端口 */
	public static String HOST = "http://www.app-host.example";
	/** 接口端口 */
	public static String API_PORT = "9908";
	/** 接口地址前缀，以"/"结尾 */
	public static String ADDR_HOST = HOST + ":" + API_PORT + "/";
	/** H5页面服务器，含协议头(和端口) */
	public static String HTML_HOST = "http://www.app-host.example/";

	/**
	 * 接口地址：getIpAddr("signin_check") gives ADDR_HOST + "signin_check".
	 */
	public static String getIpAddr(String name) {
		// No separator is added here; the result is correct only while ADDR_HOST ends with "/", as
		// both the initializer and applyServerSetting make it.
		return ADDR_HOST + name;
	}

	/**
	 * H5页面地址；HTML_HOST may be given with or without the trailing "/", the path is joined with one.
	 */
	public static String getHtmlIpAddr(String path) {
		return HTML_HOST.endsWith("/") ? HTML_HOST + path : HTML_HOST + "/" + path;
	}

	/** 登录方式 */
	public enum LOGIN_TYPE {
		mobile, qq, weibo
	}

	/** 分享平台 */
	public enum SHARE_PLATFORM {
		WechatMoments, Wechat, SinaWeibo, QZone, QQ
	}

	/** 活动类型，与ActivityWorkVO.getType比较(忽略大小写) */
	public enum ActivityType {
		ONLINE, ALIVE, CLICKWORD, YOULISHARE, SHOW, SHARE
	}

	/** 活动状态 */
	public enum ActivityStatus {
		show
	}

	/** 消息类型 */
	public enum MessageType {
		SYSTEM
	}

	/** 试用排行类型：贡献榜、挖宝豆榜 */
	public enum RANK_TYPE {
		Contribution, Prize
	}

}
